/*
 * Hands card approval to an in-app web page. tokenize registers a local broadcast receiver, then
 * starts ApprovalActivity in a new task with the redirect URL taken from the payment token. The
 * card details are not read here. The result comes only from an "approval_broadcast" broadcast,
 * which sets status, unregisters the receiver and counts down the caller's latch, so a caller
 * waiting on that latch waits until the approval page reports back.
 */
package com.dorrifen.sdk.models.payment_processors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.util.CollectionUtils;
import com.dorrifen.sdk.activities.ApprovalActivity;
import com.dorrifen.sdk.models.Action;
import com.dorrifen.sdk.models.CreditCard;
import com.dorrifen.sdk.models.PaymentProcessor;

import java.util.concurrent.CountDownLatch;

public class AurusPaymentProcessor extends PaymentProcessor {
    /**
     * The URL of the first REDIRECT action, or null when the token has no actions or none of that
     * type.
     */
    private transient String url;

    private transient Context context;
    private transient CountDownLatch countDownLatch;

    private transient PaymentProcessorStatus status = PaymentProcessorStatus.SUCCESS;

    public AurusPaymentProcessor(PaymentToken paymentToken) {
        this.url = getUrl(paymentToken);
    }

    @Override
    public void tokenize(Context context, CreditCard creditCard, CountDownLatch countDownLatch) {
        // Only the application context is stored, so the processor keeps no reference to the
        // calling activity.
        this.context = context.getApplicationContext();
        this.countDownLatch = countDownLatch;
        // The receiver is registered once the context is known, before the approval page opens,
        // and stays registered until the first broadcast arrives.
        registerReceiver();
        // The thread only starts the activity and ends; it does not wait for the result.
        new Thread(tokenization).start();
    }

    private final Runnable tokenization = this::openWebView;

    private void openWebView() {
        Intent intent = new Intent(context.getApplicationContext(), ApprovalActivity.class);
        // Needed because the activity is started from the application context rather than from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
            // A broadcast without this extra counts as failure and sets ERROR.
            boolean isSuccess = intent.getBooleanExtra("intent_isSuccess", false);

            status = isSuccess ? PaymentProcessorStatus.SUCCESS : PaymentProcessorStatus.ERROR;

            // Unregistering on the first broadcast means this processor ignores any later approval
            // broadcasts.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mMessageReceiver);
            countDownLatch.countDown();
        }
    };

    private String getUrl(PaymentToken paymentToken) {
        if (!CollectionUtils.isEmpty(paymentToken.getActions()))
            for (Action action : paymentToken.getActions())
                if (action.getType() == Action.Type.REDIRECT)
                    return action.getUrl();
        return null;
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
