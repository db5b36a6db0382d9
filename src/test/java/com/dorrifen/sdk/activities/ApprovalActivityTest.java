/*
 * Tests the web approval of CCVPaymentProcessor. tokenize starts ApprovalActivity with the token's
 * approval URL, and the test builds that activity from the captured intent. It then feeds the
 * activity page-finished URLs and back presses. The processor counts the latch down when approval
 * settles, and its status shows the outcome: SUCCESS for the success return page, ERROR when the
 * user backs out.
 */
package com.dorrifen.sdk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorrifen.sdk.models.PaymentProcessor;
import com.dorrifen.sdk.models.payment_processors.CCVPaymentProcessor;
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorStatus;
import com.dorrifen.sdk.models.payment_processors.PaymentToken;
import com.google.gson.Gson;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A web-approval processor opens ApprovalActivity and takes its result from the page it ends on. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalActivityTest {

    private final Application application = RuntimeEnvironment.getApplication();

    private ActivityController<ApprovalActivity> approve(CCVPaymentProcessor processor, CountDownLatch latch) throws InterruptedException {
        processor.tokenize(application, null, latch);
        Intent started = null;
        // The start may arrive after tokenize returns, so the next started intent is polled every
        // 10 ms for up to 200 tries, about 2 seconds.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(10);
            started = shadowOf(application).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("https://pay.example/approve", started.getStringExtra(PaymentProcessor.APPROVAL_URL));
        // The activity is built from the captured intent so it sees the same extras, and only
        // create() is driven.
        return Robolectric.buildActivity(ApprovalActivity.class, started).create();
    }

    private static CCVPaymentProcessor ccv() {
        // The approval_url in this token is the value that approve expects in the started intent.
        PaymentToken token = new Gson().fromJson("{\"pp_id\":3,\"type_id\":\"6\",\"token\":\"t1\",\"approval_url\":\"https://pay.example/approve\"}", PaymentToken.class);
        return new CCVPaymentProcessor(token);
    }

    @Test
    public void theSuccessPageApprovesTheCard() throws Exception {
        LocalBroadcastManager.getInstance(application);
        CCVPaymentProcessor processor = ccv();
        CountDownLatch latch = new CountDownLatch(1);

        approve(processor, latch).get().onApprovalPageFinished("https://pay.example/return?result=success");
        // Idling runs any work posted to the main looper before the latch is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The wait is bounded to 1 second, so a result that never comes fails the test instead of
        // hanging it.
        assertTrue(latch.await(1, TimeUnit.SECONDS));
        assertEquals(PaymentProcessorStatus.SUCCESS, processor.getStatus());
    }

    @Test
    public void leavingThePageRefusesIt() throws Exception {
        LocalBroadcastManager.getInstance(application);
        CCVPaymentProcessor processor = ccv();
        CountDownLatch latch = new CountDownLatch(1);

        ActivityController<ApprovalActivity> controller = approve(processor, latch);
        // An intermediate page on the approval host settles nothing; only the back press that
        // follows ends with ERROR and a finishing activity.
        controller.get().onApprovalPageFinished("https://pay.example/approve?step=2");
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(latch.await(1, TimeUnit.SECONDS));
        assertEquals(PaymentProcessorStatus.ERROR, processor.getStatus());
        assertTrue(controller.get().isFinishing());
    }
}
