/*
 * Read-only view of one referral record deserialized by Gson: snake_case JSON keys map through
 * @SerializedName to the referrer and referee ids and names, the referral program id, a status
 * string and an update time. There are no setters, so values come only from deserialization;
 * missing numeric keys stay 0, and missing strings or dates stay null.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Referral {
    private long id;
    @SerializedName("referee_id")
    private long refereeId;
    @SerializedName("referee_name")
    private String refereeName;
    @SerializedName("referral_program_id")
    private long referralProgramId;
    @SerializedName("referrer_id")
    private long referrerId;
    @SerializedName("referrer_name")
    private String referrerName;
    private String status;
    @SerializedName("updated_at")
    private Date updatedAt;

    public long getId() {
        return id;
    }

    public long getRefereeId() {
        return refereeId;
    }

    public String getRefereeName() {
        return refereeName;
    }

    public long getReferralProgramId() {
        return referralProgramId;
    }

    public long getReferrerId() {
        return referrerId;
    }

    public String getReferrerName() {
        return referrerName;
    }

    public String getStatus() {
        return status;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }
}
