/*
 * Sends card approval to a web page whose URL comes from the payment token's additional info.
 * tokenize stores the application context, latch and card, registers a local receiver for
 * "approval_broadcast", and opens ApprovalActivity from a new thread. The receiver turns the
 * broadcast's success extra into SUCCESS or ERROR, unregisters itself and counts down the latch.
 * Status stays SUCCESS until that broadcast arrives.
 */
package com.dorrifen.sdk.models.payment_processors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorrifen.sdk.activities.ApprovalActivity;
import com.dorrifen.sdk.models.CreditCard;
import com.dorrifen.sdk.models.PPProperties;
import com.dorrifen.sdk.models.PaymentProcessor;

import java.util.concurrent.CountDownLatch;

public class CyberSourcePaymentProcessor extends PaymentProcessor {
    /**
     * Unlike the other fields, this one is not transient. It is null when the token has no
     * additional info.
     */
    private String url;

    private transient Context context;
    private transient CountDownLatch countDownLatch;

    //request info
    private transient CreditCard creditCard;

    private transient PaymentProcessorStatus status = PaymentProcessorStatus.SUCCESS;

    public CyberSourcePaymentProcessor(PaymentToken paymentToken) {
        properties = new PPProperties();
        this.id = paymentToken.getPpId();
        this.url = paymentToken.getAdditionalInfo() != null ? paymentToken.getAdditionalInfo().getUrl() : null;
        this.additionalInfo = paymentToken.additionalInfo;
    }

    @Override
    public void tokenize(Context context, CreditCard creditCard, CountDownLatch countDownLatch) {
        this.countDownLatch = countDownLatch;
        this.context = context.getApplicationContext();
        // Registered before the approval page opens so its result can be received.
        registerReceiver();
        this.creditCard = creditCard;

        new Thread(tokenization).start();
    }
    /**
     * Bound at construction and run on each new tokenization thread.
     */
    private Runnable tokenization = this::openWebView;

    private void openWebView() {
        Intent intent = new Intent(context.getApplicationContext(), ApprovalActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null URL is passed to the activity unchanged.
        intent.putExtra("approval_url", url);
        context.startActivity(intent);
    }

    private void registerReceiver(){
        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver,
                new IntentFilter("approval_broadcast"));
    }

    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to false and gives ERROR.
            boolean isSuccess = intent.getBooleanExtra("intent_isSuccess", false);

            status = isSuccess ? PaymentProcessorStatus.SUCCESS : PaymentProcessorStatus.ERROR;

            // Unregistering on the first result means this processor reacts to only one broadcast
            // per registration.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);
            countDownLatch.countDown();
        }
    };

    @Override
    public PaymentProcessor getRequestPaymentProcessor() {
        return this;
    }

    @Override
    public PaymentProcessorStatus getStatus() {
        return status;
    }
}
