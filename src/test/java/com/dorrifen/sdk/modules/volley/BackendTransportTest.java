/*
 * Sends the app's own Volley requests through VolleySingleton's queue to the test backend that
 * BackendRule starts. send clears a shared answer slot and queues a request whose success and
 * error listeners both write into that slot. It then pumps the main looper until something
 * arrives, and the caller tells a response from a VolleyError by its type. error turns a failure's
 * raw network response into the app's ErrorResponse through GsonRequest, so the tests can check
 * the backend's code, error_id and message. A session comes from BackendRule.signIn, which writes
 * the token into SavedSession's preferences.
 */
package com.dorrifen.sdk.modules.volley;

import static com.dorrifen.testing.BackendRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.dorrifen.sdk.models.richmessages.RichMessage;
import com.dorrifen.sdk.modules.modulesconstants.comconstants.NetworkConstants;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.MarkRichMessageAsReadBody;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ErrorResponse;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetRichMessagesResponse;
import com.dorrifen.sdk.modules.volley.comrequests.DeleteRichMessagesRequest;
import com.dorrifen.sdk.modules.volley.comrequests.GetRichMessagesRequest;
import com.dorrifen.sdk.modules.volley.comrequests.GsonRequest;
import com.dorrifen.sdk.modules.volley.comrequests.MarkRichMessagesAsReadRequest;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.testing.BackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/**
 * The transport against the backend stand-in, through the app's own requests on its one queue,
 * with every URL sent to the stand-in by the URL setting.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendTransportTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One slot serves every request of a test, so it only ever holds the latest answer.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    /** Queues the request and runs the main looper until its answer or error arrives. */
    private Object send(Request<?> request) {
        // Without clearing, the previous answer would end the wait at once.
        answer.set(null);
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        await(() -> answer.get() != null);
        return answer.get();
    }

    private ErrorResponse error(Object answer) {
        // If the request succeeded instead, the test fails and names the object it received.
        assertTrue("expected an error, got " + answer, answer instanceof VolleyError);
        return GsonRequest.buildErrorResponse(((VolleyError) answer).networkResponse);
    }

    private List<RichMessage> inbox() {
        // The cast assumes success; an error here would end in a ClassCastException.
        Object response = send(new GetRichMessagesRequest(context, answer::set, answer::set));
        return ((GetRichMessagesResponse) response).getMessages();
    }

    private static List<Long> ids(List<RichMessage> messages) {
        return messages.stream().map(RichMessage::getId).collect(Collectors.toList());
    }

    @Test
    public void richMessagesAreListedMarkedReadAndDeleted() {
        backend.signIn(context, "ana@dorrifen.example", "Secret123");

        // The brand's live message and Ana's own; not another customer's, not a taken-down one.
        List<RichMessage> messages = inbox();
        // Only the brand's live message and Ana's own are listed, in id order; 1002 starts unread.
        assertEquals(List.of(1001L, 1002L, 1003L), ids(messages));
        assertTrue(messages.get(1).isUnread());

        // Marking 1002 read succeeds as a plain BaseResponse. The next listing shows 1002 read and
        // 1003 still unread, so only the listed id changed.
        Object marked = send(new MarkRichMessagesAsReadRequest(context,
                new MarkRichMessageAsReadBody(Collections.singletonList(1002L)), answer::set, answer::set));
        assertTrue(marked instanceof BaseResponse);
        messages = inbox();
        assertFalse(messages.get(1).isUnread());
        assertTrue(messages.get(2).isUnread());

        // Ana's own message 1003 can be deleted, and it leaves the listing.
        assertTrue(send(new DeleteRichMessagesRequest(context, 1003L, answer::set, answer::set)) instanceof BaseResponse);
        assertEquals(List.of(1001L, 1002L), ids(inbox()));

        // A brand message can't be deleted by a customer, and without a session nothing is listed.
        assertEquals(403, error(send(new DeleteRichMessagesRequest(context, 1001L, answer::set, answer::set))).getCode());
        // Clearing SavedSession's file drops the token, so the next listing is expected to get
        // 401.
        context.getSharedPreferences(SavedSession.FILE, Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(401, error(send(new GetRichMessagesRequest(context, answer::set, answer::set))).getCode());
    }

    @Test
    public void termsUpdateErrorReachesTheErrorListenerWithItsCodeUntilAccepted() {
        backend.signIn(context, "ana@dorrifen.example", "Secret123");

        // The pending terms update arrives as an HTTP error, so it reaches the error listener.
        // Code 1016, its error_id and the info message's title are read from the parsed body.
        ErrorResponse error = error(send(new GsonRequest<>(context, Request.Method.GET, NetworkConstants.CHECK_TERMS_UPDATE,
                null, null, BaseResponse.class, answer::set, answer::set)));
        assertEquals(1016, error.getCode());
        assertEquals("legal_agreement_update_required", error.getErrorId());
        assertEquals("We updated our terms", error.getData().getInfoMessage().getTitle());

        // The accept answer isn't checked; the check that follows shows its effect, now a success
        // with code 200.
        send(new GsonRequest<>(context, Request.Method.POST, NetworkConstants.ACCEPT_TERMS,
                null, null, BaseResponse.class, answer::set, answer::set));
        Object checked = send(new GsonRequest<>(context, Request.Method.GET, NetworkConstants.CHECK_TERMS_UPDATE,
                null, null, BaseResponse.class, answer::set, answer::set));
        assertEquals(200, ((BaseResponse<?>) checked).getCode());
    }

    @Test
    public void stringResourcesLoadFromTheCustomizationBucket() {
        StringResourceManager.init(context);
        StringResourceManager strings = StringResourceManager.get();
        // The default locale is restored in finally so that later tests don't inherit es-CL or
        // English.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("es", "CL"));
            // The texts of the "dorrifen" project are downloaded, and either listener fills the
            // answer slot.
            strings.loadResourcesByTime("dorrifen", answer::set, answer::set);
            await(() -> answer.get() != null);
            assertFalse(String.valueOf(answer.get()), answer.get() instanceof VolleyError);
            // One download serves both languages: each lookup picks its language from the default
            // locale at the time of the call.
            assertEquals("Guardar", strings.getString("save"));
            Locale.setDefault(Locale.ENGLISH);
            assertEquals("Save", strings.getString("save"));
        } finally {
            Locale.setDefault(saved);
        }

        // Another brand's project is not in the bucket.
        answer.set(null);
        strings.loadResourcesByTime("other", answer::set, answer::set);
        await(() -> answer.get() != null);
        assertNotNull(((VolleyError) answer.get()).networkResponse);
        assertEquals(403, ((VolleyError) answer.get()).networkResponse.statusCode);
    }
}
