/*
 * Holds the four envelope fields Gson fills from the answer, each handed out by a plain getter
 * with no conversion.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope every backend answer arrives in: {code, data, serverDate, status}. Subclasses pass
 * their own type as T, so Gson fills data with the payload and their getters read data.x.
 */
public class BaseResponse<T> {

    @SerializedName("code")
    protected int code;

    /**
     * Typed by the subclass parameter; it stays null when the answer has no data key, and the
     * subclasses' getters then fail on data.x.
     */
    @SerializedName("data")
    protected T data;

    /**
     * Kept as the raw string; GetVenueResponse and GetDirectorySearchResponse parse it as ISO 8601
     * when handing out venues.
     */
    @SerializedName("serverDate")
    protected String serverDate;

    @SerializedName("status")
    protected String status;

    /**
     * Gives Gson a no-argument constructor to create the envelope with.
     */
    public BaseResponse() {
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getServerDate() {
        return serverDate;
    }

    public String getStatus() {
        return status;
    }
}
