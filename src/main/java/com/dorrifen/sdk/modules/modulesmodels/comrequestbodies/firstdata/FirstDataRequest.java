/*
 * Request body that groups an Account, a customer id and a ReferenceToken, each set and read
 * through plain accessors. No field is set at construction, so each stays null until its setter
 * runs, and no @SerializedName renames any of them.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.firstdata;

import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;

public class FirstDataRequest extends RequestBody {

    private Account account;

    private String fdCustomerId;

    private ReferenceToken referenceToken;

    public Account getAccount() {
        return account;
    }

    public String getFdCustomerId() {
        return fdCustomerId;
    }

    public ReferenceToken getReferenceToken() {
        return referenceToken;
    }


    public void setAccount(Account account) {
        this.account = account;
    }

    public void setFdCustomerId(String fdCustomerId) {
        this.fdCustomerId = fdCustomerId;
    }

    public void setReferenceToken(ReferenceToken referenceToken) {
        this.referenceToken = referenceToken;
    }


}
