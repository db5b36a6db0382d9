/*
 * Completes card approval through ApprovalActivity, using the approval URL carried directly on the
 * payment token. tokenize stores the application context and the latch, registers a local receiver
 * for "approval_broadcast", and opens the page from a new thread. When the page reports back, the
 * receiver sets status from the success extra, unregisters itself and counts down the latch. Until
 * then status keeps its initial SUCCESS.
 */
package com.dorrifen.sdk.models.payment_processors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorrifen.sdk.activities.ApprovalActivity;
import com.dorrifen.sdk.models.CreditCard;
import com.dorrifen.sdk.models.PaymentProcessor;

import java.util.concurrent.CountDownLatch;

public class CCVPaymentProcessor extends PaymentProcessor {

    private transient Context context;
    private transient String token;
    private transient String url;
    private transient CountDownLatch countDownLatch;

    private transient PaymentProcessorStatus status = PaymentProcessorStatus.SUCCESS;

    public CCVPaymentProcessor(PaymentToken paymentToken) {
        this.token = paymentToken.getToken();
        // Read as given from the token. A null value is passed on to the activity unchanged.
        this.url = paymentToken.getApprovalUrl();
    }

    @Override
    public void tokenize(Context context, CreditCard creditCard, CountDownLatch countDownLatch) {
        this.countDownLatch = countDownLatch;
        this.context = context.getApplicationContext();
        // Registered once the context is known, so the receiver exists before the approval page
        // can report back.
        registerReceiver();
        // The thread only launches the activity. Completion is signalled through the receiver, not
        // through this thread.
        new Thread(this::openWebView).start();
    }

    private void openWebView() {
        Intent intent = new Intent(context.getApplicationContext(), ApprovalActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("approval_url", url);
        // FLAG_ACTIVITY_NEW_TASK is required here because the context is the application context.
        context.startActivity(intent);
    }

    private void registerReceiver(){
        LocalBroadcastManager.getInstance(context).registerReceiver(mMessageReceiver,
                new IntentFilter("approval_broadcast"));
    }

    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to false, which gives ERROR.
            boolean isSuccess = intent.getBooleanExtra("intent_isSuccess", false);

            status = isSuccess ? PaymentProcessorStatus.SUCCESS : PaymentProcessorStatus.ERROR;

            // Removed after the first result, so one tokenize call handles exactly one broadcast.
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
