/*
 * Holds one page of receipts from a paged JSON response, with its current and last page numbers.
 */
package com.dorrifen.sdk.models.receipt

import com.google.gson.annotations.SerializedName

class ReceiptPaginationItem {

    @SerializedName("current_page")
    var currentPage: Int = 0

    @SerializedName("last_page")
    var lastPage: Int = 0

    @SerializedName("data")
    var receipts: List<Receipt> = emptyList()
}
