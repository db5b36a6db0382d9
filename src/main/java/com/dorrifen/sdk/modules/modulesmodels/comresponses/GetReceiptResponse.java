/*
 * Returns the single Receipt from the receipt key of data; GetReceiptsResponse uses the same model
 * for its page.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.receipt.Receipt;
import com.google.gson.annotations.SerializedName;

/**
 * The receipt of one order.
 */
public class GetReceiptResponse extends BaseResponse<GetReceiptResponse> {

    @SerializedName("receipt")
    private Receipt receipt;

    public Receipt getReceipt() {
        return data.receipt;
    }
}
