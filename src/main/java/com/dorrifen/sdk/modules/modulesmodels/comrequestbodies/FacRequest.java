/*
 * Holds the fields of a card payment form post as strings: key, amount, card number, expiry date,
 * CVV2 and a submit-button value. Gson writes each annotated field under the capitalized key in
 * its @SerializedName. All state is set by the one constructor and can be read back or changed
 * through the accessors.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;

public class FacRequest extends RequestBody {

    private String HPPKey;
    @SerializedName("Amount")
    private String amount;
    @SerializedName("CardNo")
    private String cardNo;
    @SerializedName("CardExpDate")
    private String cardExpDate;
    @SerializedName("CardCVV2")
    private String cardCvv2;
    @SerializedName("BtnSubmit")
    private String btnSubmit;


    /**
     * Stores each argument as given, with no checks; under default Gson settings a null argument
     * leaves that key out of the JSON.
     */
    public FacRequest(String HPPKey,
                      String amount,
                      String cardNo,
                      String cardExpDate,
                      String cardCvv2,
                      String btnSubmit
    ) {
        this.HPPKey = HPPKey;
        this.amount = amount;
        this.cardNo = cardNo;
        this.cardExpDate = cardExpDate;
        this.cardCvv2 = cardCvv2;
        this.btnSubmit = btnSubmit;
    }

    public String getAmount() {
        return amount;
    }

    public String getBtnSubmit() {
        return btnSubmit;
    }

    public String getCardCvv2() {
        return cardCvv2;
    }

    public String getCardExpDate() {
        return cardExpDate;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getHPPKey() {
        return HPPKey;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBtnSubmit(String btnSubmit) {
        this.btnSubmit = btnSubmit;
    }

    public void setCardCvv2(String cardCvv2) {
        this.cardCvv2 = cardCvv2;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setHPPKey(String HPPKey) {
        this.HPPKey = HPPKey;
    }
}
