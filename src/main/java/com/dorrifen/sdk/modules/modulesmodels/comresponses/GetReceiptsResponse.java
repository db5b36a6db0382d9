/*
 * Returns the receipts list read from data; it carries no paging fields, so the caller must track
 * which page it asked for.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.receipt.Receipt;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the customer's receipts.
 */
public class GetReceiptsResponse extends BaseResponse<GetReceiptsResponse> {

    @SerializedName("receipts")
    private List<Receipt> receipts;

    public List<Receipt> getReceipts() {
        return data.receipts;
    }
}
