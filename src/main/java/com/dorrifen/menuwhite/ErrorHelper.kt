/*
 * Turns a failed Volley request into a one-button alert dialog. handleError parses the server's
 * error body with GsonRequest.buildErrorResponse and picks a title, message and gateway code from
 * the parsed code. A punch-loyalty 422 takes a separate branch. When there is no response body, it
 * falls back to generic strings. For code 1001, decideTitleContent and decideMessageContent refine
 * the text by looking for Transbank or gift card markers in the info message body.
 * parseErrorResponse and getCustomErrorCode give other callers the parsed body and its code
 * without showing anything.
 */
package com.dorrifen.menuwhite

import android.content.Context
import android.view.View
import com.android.volley.NetworkResponse
import com.android.volley.VolleyError
import com.dorrifen.menuwhite.utils.AlertDialogUtils
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ErrorResponse
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest
import com.dorrifen.sdk.resources.StringResourceManager

class ErrorHelper {

    companion object {

        private const val VALUE_0 = 0
        private const val COLON = ":"
        private const val TRANSBANK_FLAG = "TRANSBANK"
        private const val GIFT_CARD_FLAG = "giftcard"
        private const val ERROR_CODE_1017 = 1017
        private const val ERROR_CODE_1014 = 1014
        private const val ERROR_CODE_1009 = 1009
        private const val ERROR_CODE_1008 = 1008
        private const val ERROR_CODE_1006 = 1006
        private const val ERROR_CODE_1004 = 1004
        private const val ERROR_CODE_1003 = 1003
        private const val ERROR_CODE_1002 = 1002
        private const val ERROR_CODE_1001 = 1001
        private const val ERROR_CODE_1000 = 1000
        private const val ERROR_CODE_MINUS_1001 = -1001
        private const val ERROR_CODE_401 = 401
        private const val ERROR_CODE_422 = 422
        private const val EMPTY = ""
        const val TERMS_UPDATE_CODE = 1016

        @JvmStatic
        @JvmOverloads
        fun handleError(context: Context?, volleyError: VolleyError?, onOkClickListener: View.OnClickListener? = null) {
            var title: String? = EMPTY
            var content: String? = EMPTY
            var gatewayCode: Int? = null
            // customErrorId stays empty unless a body is parsed and its data part is present; it
            // is passed to the dialog along with the gateway code.
            var customErrorId: String? = EMPTY
            val mStringResourceManager = StringResourceManager.get()

            // Parse the error response returned by the server.
            var handled = false
            // A Volley error can have no network response at all, such as on a timeout or lost
            // connection, so this stays nullable.
            val networkResponse: NetworkResponse? = volleyError?.networkResponse
            // Parsing needs the error, its response and the raw body bytes; if any is missing,
            // handled stays false and the generic branch below runs.
            if (volleyError != null && networkResponse != null && networkResponse.data != null) {
                val errorResponse = GsonRequest.buildErrorResponse(networkResponse)
                // errorId is read only when data is non-null; otherwise the id is forced to empty.
                customErrorId = if (errorResponse.data != null) errorResponse.errorId ?: EMPTY else EMPTY
                when {
                    // This check comes before the code switch, so a 422 under a punch loyalty
                    // program shows the server's own infoMessage from data instead of the generic
                    // 422 text. Title or content stay empty when that infoMessage is absent.
                    MenuCoreModule.get().isPunchLoyaltyProgram && errorResponse.code == ERROR_CODE_422 -> {
                        if(errorResponse.data.infoMessage != null) {
                            title = errorResponse.data.infoMessage!!.title ?: EMPTY
                        }
                        if(errorResponse.data.infoMessage != null) {
                            content = errorResponse.data.infoMessage!!.message ?: EMPTY
                        }

                        gatewayCode = errorResponse.code
                    }
                    else -> {
                        // Custom error code
                        when (errorResponse.code) {
                            ERROR_CODE_1004 -> {
                                title = mStringResourceManager.getString("order_time_changed")
                                content = mStringResourceManager.getString("order_time_changed_description")
                                gatewayCode = ERROR_CODE_1004
                            }
                            ERROR_CODE_1006 -> {
                                title = mStringResourceManager.getString("order_time_changed_title")
                                content = mStringResourceManager.getString("order_time_changed_message")
                                gatewayCode = ERROR_CODE_1006
                            }
                            ERROR_CODE_1008 -> {
                                title = mStringResourceManager.getString("temporarily_unavailable")
                                content = mStringResourceManager.getString("temporarily_unavailable_alert_order_message")
                                gatewayCode = ERROR_CODE_1008
                            }
                            ERROR_CODE_1009 -> {
                                content = mStringResourceManager.getString("already_left_feedback")
                                gatewayCode = ERROR_CODE_1009
                            }
                            ERROR_CODE_1017 -> {
                                // Unlike the 422 branch, 1017 reads infoMessage from the top level
                                // of the response, not from data, and uses its body as the
                                // content.
                                title = errorResponse.infoMessage?.title ?: EMPTY
                                content = errorResponse.infoMessage?.body ?: EMPTY
                                gatewayCode = ERROR_CODE_1017
                            }
                            ERROR_CODE_1014 -> {
                                title = mStringResourceManager.getString("payment_already_added_title")
                                content = mStringResourceManager.getString("payment_already_added_message")
                                gatewayCode = ERROR_CODE_1014
                            }
                            ERROR_CODE_1003 -> {
                                title = mStringResourceManager.getString("bill_modified_dialog_title")
                                content = mStringResourceManager.getString("bill_modified_dialog_message")
                                gatewayCode = ERROR_CODE_1003
                            }
                            ERROR_CODE_1002 -> {
                                title = mStringResourceManager.getString("bill_in_process_dialog_title")
                                content = mStringResourceManager.getString("bill_in_process_dialog_message")
                                gatewayCode = ERROR_CODE_1002
                            }
                            // This branch sets no gatewayCode, so it stays null for -1001.
                            ERROR_CODE_MINUS_1001 -> {
                                title = mStringResourceManager.getString("could_not_add_payment_method_dialog_title")
                                content = mStringResourceManager.getString("could_not_add_payment_method_dialog_message")
                            }
                            ERROR_CODE_1001 -> {
                                // 1001 is a declined payment, and both texts are derived from the
                                // info message body by the helpers below.
                                title = decideTitleContent(mStringResourceManager, errorResponse)
                                content = decideMessageContent(mStringResourceManager, errorResponse)
                                gatewayCode = ERROR_CODE_1001
                            }
                            ERROR_CODE_1000 -> {
                                // An empty or missing server title becomes an empty string, so the
                                // dialog shows only the body.
                                title = if(!errorResponse.infoMessage?.title.isNullOrEmpty()) errorResponse.infoMessage?.title ?: EMPTY else EMPTY
                                content = errorResponse.infoMessage?.body ?: EMPTY
                                gatewayCode = ERROR_CODE_1000
                            }
                            ERROR_CODE_401 -> {
                                title = mStringResourceManager.getString("logged_out_title")
                                content = mStringResourceManager.getString("logged_out_message")
                                gatewayCode = ERROR_CODE_401
                            }
                            else -> {
                                title = mStringResourceManager.getString("generic_error_title")
                                content = mStringResourceManager.getString("generic_error_message")
                                // For unknown codes the HTTP status is reported, not the body's
                                // code. For example, a 409 response whose body code is 1005 shows
                                // the generic texts with gateway code 409.
                                gatewayCode = networkResponse.statusCode
                            }
                        }
                    }
                }
                // Set only after a body was parsed, whatever branch matched, so the generic
                // fallback below never overrides it.
                handled = true
            }
            if(!handled) {
                title = mStringResourceManager.getString("generic_error_title")
                content = mStringResourceManager.getString("generic_error_message")
                // This is reached when the response exists but has no data, in which case its HTTP
                // status is still shown, and also when there is no response, in which case it is
                // null.
                gatewayCode = networkResponse?.statusCode ?: null
            }
            AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(context, title, content, gatewayCode, customErrorId, null, onOkClickListener)
        }

        /**
         * Builds the dialog message for a 1001 decline. It strips any text after the first colon,
         * then lowercases and trims the result and matches it against known codes. For example,
         * "TRANSBANK_ERROR_5: declined" becomes "transbank_error_5", which gives the
         * transbank_error_5 text, a blank line, and the generic declined message.
         */
        private fun decideMessageContent(resources: StringResourceManager, errorResponse: ErrorResponse): String {
            var rawErrorCode = errorResponse.infoMessage?.body ?: EMPTY
            when {
                // contains is case-sensitive, so a lowercase "transbank_error_5: x" body is not
                // stripped. After lowercasing it is the whole "transbank_error_5: x" string, which
                // misses every case and falls to else.
                rawErrorCode.contains(TRANSBANK_FLAG) -> {
                    // For a Transbank or GIFTCARD body, keeps only the text before the first
                    // colon, so "TRANSBANK_ERROR_5: detail" becomes "TRANSBANK_ERROR_5". If the
                    // body has no colon, the whole body is kept.
                    rawErrorCode = rawErrorCode.substringBefore(COLON)
                }
                // Only a body that reduces exactly to "giftcard" reaches the insufficient funds
                // text. "GIFTCARD: low" does, but "GIFTCARD_LOW: x" becomes "giftcard_low" and
                // gets the declined message.
                rawErrorCode.contains(GIFT_CARD_FLAG.uppercase()) -> {
                    rawErrorCode = rawErrorCode.substringBefore(COLON)
                }
            }
            // A missing body gives an empty string here, which matches no case and falls to the
            // default.
            return when (rawErrorCode.lowercase().trim()) {
                "transbank_error_11" -> "${resources.getString("transbank_error_11")}\n\n${resources.getString("payment_method_declined_dialog_message")}"
                "transbank_error_10" -> "${resources.getString("transbank_error_10")}\n\n${resources.getString("payment_method_declined_dialog_message")}"
                "transbank_error_9" -> "${resources.getString("transbank_error_9")}\n\n${resources.getString("payment_method_declined_dialog_message")}"
                "transbank_error_8" -> "${resources.getString("transbank_error_8")}\n\n${resources.getString("payment_method_declined_dialog_message")}"
                "transbank_error_7" -> "${resources.getString("transbank_error_7")}\n\n${resources.getString("payment_method_declined_dialog_message")}"
                "transbank_error_6" -> "${resources.getString("transbank_error_6")}\n\n${resources.getString("payment_method_declined_dialog_message")}"
                "transbank_error_5" -> "${resources.getString("transbank_error_5")}\n\n${resources.getString("payment_method_declined_dialog_message")}"
                "transbank_error_4" -> "${resources.getString("transbank_error_4")}\n\n${resources.getString("payment_method_declined_dialog_message")}"
                "transbank_error_3" -> "${resources.getString("transbank_error_3")}\n\n${resources.getString("payment_method_declined_dialog_message")}"
                "transbank_error_2" -> "${resources.getString("transbank_error_2")}\n\n${resources.getString("payment_method_declined_dialog_message")}"
                "transbank_error_1" -> "${resources.getString("transbank_error_1")}\n\n${resources.getString("payment_method_declined_dialog_message")}"
                "transbank_error_96" -> "${resources.getString("transbank_error_96")}\n\n${resources.getString("payment_method_declined_dialog_message")}"
                "transbank_error_97" -> "${resources.getString("transbank_error_97")}\n\n${resources.getString("payment_method_declined_dialog_message")}"
                "transbank_error_98" -> "${resources.getString("transbank_error_98")}\n\n${resources.getString("payment_method_declined_dialog_message")}"
                "transbank_error_99" -> "${resources.getString("transbank_error_99")}\n\n${resources.getString("payment_method_declined_dialog_message")}"
                "giftcard" -> {
                    resources.getString("insufficient_funds_description")
                }
                else -> {
                    // Any unlisted Transbank code, including numbers 12 to 95, gets only the
                    // generic declined message without a code-specific line.
                    resources.getString("payment_method_declined_dialog_message")
                }
            }
        }

        /**
         * Chooses the 1001 title. It tests with startsWith rather than the contains used for the
         * message, so "ERR GIFTCARD: x" gets the declined title. Its message is also the declined
         * one, because it reduces to "err giftcard".
         */
        private fun decideTitleContent(stringResourceManager :StringResourceManager, errorResponse: ErrorResponse): String {
            return if (errorResponse.infoMessage != null && errorResponse.infoMessage?.body != null && errorResponse.infoMessage?.body!!.startsWith(GIFT_CARD_FLAG.uppercase())) {
                stringResourceManager.getString("insufficient_funds_dialog_title")
            } else {
                stringResourceManager.getString("payment_method_declined_dialog_title")
            }
        }

        /**
         * Parses the error response of a failed request, or returns null when it has no body.
         */
        fun parseErrorResponse(error: VolleyError): ErrorResponse? {
            // Uses the same parse as handleError but does not look at the HTTP status, so any
            // error with body bytes is parsed.
            return if (error.networkResponse != null && error.networkResponse.data != null) GsonRequest.buildErrorResponse(error.networkResponse) else null
        }

        @JvmStatic
        fun getCustomErrorCode(error: VolleyError) : Int {
            // Returns 0 when there is no body, so a missing body and a parsed code of 0 give the
            // same result.
            return parseErrorResponse(error)?.code ?: 0
        }

    }
}
