/*
 * Tokenizes a card through a form page shown in ApprovalActivity. The CREATE_TOKEN action supplies
 * a URL and Base64 params holding JSON with MerchantID, Data and Len. On a new thread, prepareHtml
 * decodes those params and fills the html_computop_form string resource with them and the card
 * fields, and the result is passed to the activity. A local receiver, registered in tokenize
 * before the thread starts, maps the page's broadcast to SUCCESS, TERMINATED or ERROR, stores the
 * transaction id on success, unregisters itself and counts down the latch.
 */
package com.dorrifen.sdk.models.payment_processors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorrifen.R;
import com.dorrifen.sdk.activities.ApprovalActivity;
import com.dorrifen.sdk.models.Action;
import com.dorrifen.sdk.models.AdditionalInfo;
import com.dorrifen.sdk.models.CreditCard;
import com.dorrifen.sdk.models.PPProperties;
import com.dorrifen.sdk.models.PaymentProcessor;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public class ComputopPaymentProcessor extends PaymentProcessor {
    /**
     * Intent extra key under which openWebView passes the prepared form, not a plain URL.
     */
    public static final String APPROVAL_URL = "approval_url";
    private transient String url;
    private transient String params;
    private transient AdditionalInfo additionalInfo;

    private transient Context context;
    private transient CountDownLatch countDownLatch;
    private transient CreditCard creditCard;
    /**
     * Holds the last decoded params object after prepareHtml runs.
     */
    JSONObject jresponse;
    private transient PaymentProcessorStatus status = PaymentProcessorStatus.SUCCESS;

    public ComputopPaymentProcessor(PaymentToken paymentToken) {
        this.id = paymentToken.getPpId();
        this.additionalInfo = paymentToken.getAdditionalInfo();
        // Both url and params come from the first CREATE_TOKEN action, and fall back to "" when
        // there is none.
        this.url = getUrl(paymentToken.getActions());
        this.params = getParams(paymentToken.getActions());
        properties = new PPProperties();
    }

    @Override
    public void tokenize(Context context, CreditCard creditCard, CountDownLatch countDownLatch) {
        this.countDownLatch = countDownLatch;
        this.context = context.getApplicationContext();
        registerReceiver();
        this.creditCard = creditCard;
        new Thread(tokenization).start();
    }

    /**
     * Builds the form and opens the page on the same background thread, so the card data is read
     * only after tokenize has stored it.
     */
    private final Runnable tokenization = () -> openWebView(prepareHtml());

    private String getUrl(List<Action> actionList) {
        for (Action action: actionList)
            if (action.getType() == Action.Type.CREATE_TOKEN)
                return action.getUrl();
        return "";
    }
    private String getParams(List<Action> actionList) {
        for (Action action: actionList)
            if (action.getType() == Action.Type.CREATE_TOKEN)
                return action.getParams();
        return "";
    }

    private void registerReceiver(){
        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver,
                new IntentFilter("approval_broadcast"));
    }

    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isSuccess = intent.getBooleanExtra("intent_isSuccess", false);
            boolean terminatedPayment = intent.getBooleanExtra("terminated_payment", false);

            // Success is checked first, so a broadcast flagged both successful and terminated
            // counts as SUCCESS.
            if(isSuccess){
                status = PaymentProcessorStatus.SUCCESS;
                // The transaction id comes from the token's additional info stored at
                // construction, not from the broadcast.
                properties.setTransactionId(additionalInfo.getTransactionId());
            } else if(terminatedPayment){
                status = PaymentProcessorStatus.TERMINATED;
            } else {
                status = PaymentProcessorStatus.ERROR;
            }

            LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);
            countDownLatch.countDown();
        }
    };

    private void openWebView(String url) {
        Intent intent = new Intent(context.getApplicationContext(), ApprovalActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(APPROVAL_URL, url);
        context.startActivity(intent);
    }

    private String prepareHtml() {
        String merchantId = "";
        String len = "";
        String data = "";

        // The params are Base64-decoded and read as UTF-8 JSON text.
        String decodeDecodedParams = new String(Base64.decode(params, Base64.DEFAULT), StandardCharsets.UTF_8);
        try {
            jresponse = new JSONObject(decodeDecodedParams);
            merchantId = jresponse.getString("MerchantID");
            data = jresponse.getString("Data");
            // Len is read as an integer and turned back into text, so 128 in the JSON becomes
            // "128".
            int lenInt = jresponse.getInt("Len");
            len = String.valueOf(lenInt);
        } catch (JSONException e) {
            // After a JSON error, the fields not yet read stay as empty strings and are still
            // placed into the form.
            e.printStackTrace();
        }

        // The resource's placeholders are filled in this order: URL, merchant id, length, data,
        // card number, year, month, and the payment method's type name.
        return context.getString(R.string.html_computop_form, url, merchantId, len, data, creditCard.getNumber(), creditCard.getYear(), creditCard.getMonth(), creditCard.getPaymentMethodType().getTypeName());
    }

    @Override
    public PaymentProcessor getRequestPaymentProcessor() {
        return this;
    }

    @Override
    public PaymentProcessorStatus getStatus() {
        return status;
    }
}
