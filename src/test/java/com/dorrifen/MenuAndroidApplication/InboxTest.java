package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.InboxActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.activities.VideoPlayerActivity;
import com.dorrifen.menuwhite.activities.WebViewActivity;
import com.dorrifen.menuwhite.fragments.richmessages.InboxFragment;
import com.dorrifen.menuwhite.fragments.richmessages.MessageDetailsFragment;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The inbox of rich messages, from the tab shell.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    /**
     * Started per test inside inboxOfAna; it stays null if a test fails before that, which is why
     * tearDown checks it.
     */
    private BackendStandIn standIn;
    /**
     * Controller of the launched tab shell, kept so a test can read the shell's views and drive
     * its lifecycle after moving on to the inbox.
     */
    private ActivityController<TabNavigationActivity> shell;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        // Cleared after every test so the backend URL property does not carry over into the next
        // test.
        System.clearProperty(BackendUrl.PROPERTY);
    }

    /** Ana (data.json, terms accepted, with the given rows) signed in, the tab shell, then its inbox. */
    private InboxActivity inboxOfAna(String table, JsonObject... rows) throws Exception {
        standIn = ShellTestSupport.startStandIn();
        for (JsonObject row : rows) {
            standIn.store().insert(table, row);
        }
        ShellTestSupport.signInAsAna(standIn);
        shell = ShellTestSupport.launchToTabs();
        // The shell only starts the inbox by Intent and Robolectric does not launch it. The
        // captured Intent is therefore built into a real activity and run through setup (create,
        // start, resume).
        shell.get().goToInbox();
        Intent intent = ShellTestSupport.awaitStartedActivity(InboxActivity.class, null);
        return Robolectric.buildActivity(InboxActivity.class, intent).setup().get();
    }

    /**
     * Reads each row's first child as a TextView, so it relies on the title being the row's first
     * view and covers only rows currently attached to the list.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theInboxListsTheUsersLiveMessagesAndOpensOne() throws Exception {
        InboxActivity inbox = inboxOfAna("rich_messages");
        RecyclerView list = inbox.findViewById(R.id.messages_component);
        assertTrue(ShellTestSupport.await(() -> list.getChildCount() == 3));
        assertEquals(List.of("Winter menu is here", "You earned a reward", "Thanks for your visit"), titles(list));

        // Index 1 is the second row, "You earned a reward", so the details heading must show that
        // same title.
        list.getChildAt(1).performClick();
        assertTrue(ShellTestSupport.await(() -> inbox.getActiveFragment() instanceof MessageDetailsFragment));
        DefaultHeadingView title = inbox.getActiveFragment().getView().findViewById(R.id.tvTitle);
        assertTrue(ShellTestSupport.await(() -> "You earned a reward".equals(title.getTitle())));
    }

    @Test
    public void theUnreadFilterShowsOnlyUnreadMessages() throws Exception {
        JsonObject read = new JsonObject();
        read.addProperty("customer_account_id", 1);
        read.addProperty("message_id", 1002);
        read.addProperty("read_at", "2026-01-02T00:00:00Z");
        read.addProperty("deleted", false);
        InboxActivity inbox = inboxOfAna("rich_message_states", read);
        RecyclerView list = inbox.findViewById(R.id.messages_component);
        assertTrue(ShellTestSupport.await(() -> list.getChildCount() == 3));

        RecyclerView filter = inbox.findViewById(R.id.filter_component);
        // Child 1 of the filter list is taken as the unread filter; its position, not a label,
        // selects it.
        filter.getChildAt(1).performClick();
        assertTrue(ShellTestSupport.await(() -> list.getChildCount() == 1));
        assertEquals(List.of("Thanks for your visit"), titles(list));
    }

    /**
     * Drains the main looper so the pending dialog is shown, then presses its positive button; it
     * is called right after the click that opens a confirmation.
     */
    private static void confirmDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void markAllAsReadMarksTheMessagesReadAtTheBackendAndClearsTheProfileTabsDot() throws Exception {
        InboxActivity inbox = inboxOfAna("rich_messages");
        // The indicator inside the PROFILE tab's view, found by its tag. It must be seen VISIBLE
        // first, so that the later GONE shows that mark-all cleared it.
        View dot = shell.get().findViewById(R.id.tab_navigation_view).findViewWithTag(TabType.PROFILE)
                .findViewById(R.id.viewIndicator);
        assertTrue(ShellTestSupport.await(() -> dot.getVisibility() == View.VISIBLE));
        View markAll = inbox.findViewById(R.id.tvMarkAllAsRead);
        assertTrue(ShellTestSupport.await(() -> markAll.getVisibility() == View.VISIBLE));

        markAll.performClick();
        confirmDialog();
        // The mark-all link hides itself once nothing is left unread.
        assertTrue(ShellTestSupport.await(() -> markAll.getVisibility() == View.GONE));
        // Messages 1002 and 1003 must each now have a stored state with read_at; find returns null
        // when no row matches the predicate.
        for (long id : new long[] {1002, 1003}) {
            assertTrue(standIn.store().find("rich_message_states",
                    m -> m.get("message_id").getAsLong() == id && m.has("read_at")) != null);
        }
        // Back in the shell, which counts the unread messages again.
        shell.pause().resume();
        assertTrue(ShellTestSupport.await(() -> dot.getVisibility() == View.GONE));
    }

    @Test
    public void aVideoMessagesHeroPlaysItsVideoFullScreen() throws Exception {
        InboxActivity inbox = inboxOfAna("rich_messages");
        RecyclerView list = inbox.findViewById(R.id.messages_component);
        assertTrue(ShellTestSupport.await(() -> list.getChildCount() == 3));
        // Index 2 is the third row, the message whose hero carries a video.
        list.getChildAt(2).performClick();
        assertTrue(ShellTestSupport.await(() -> inbox.getActiveFragment() instanceof MessageDetailsFragment));

        inbox.getActiveFragment().getView().findViewById(R.id.ivHeroImage).performClick();
        Intent video = ShellTestSupport.awaitStartedActivity(VideoPlayerActivity.class, null);
        String url = "https://cdn.dorrifen.example/messages/thanks.mp4";
        assertEquals(url, video.getStringExtra("rich_message_video_url"));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get();
        PlayerView playerView = player.findViewById(R.id.videoView);
        assertEquals(url, playerView.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
        // Back from the player, its only screen, closes it.
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void anInternalLinkOpensInTheAppsWebView() throws Exception {
        // A message with one CTA of type internal_web_link, which the await below expects to find
        // at the top of the list.
        JsonObject message = JsonParser.parseString("{\"id\": 1006, \"type\": \"customer_account\", "
                + "\"customer_account_id\": 1, \"title\": \"Our story\", \"rank\": 0, \"cta\": [{\"type\": "
                + "\"internal_web_link\", \"link\": \"https://www.dorrifen.example/story\", \"label\": \"Read\", "
                + "\"cta_type\": \"primary\"}], \"launch_time\": \"2026-01-01T00:00:00Z\"}").getAsJsonObject();
        InboxActivity inbox = inboxOfAna("rich_messages", message);
        RecyclerView list = inbox.findViewById(R.id.messages_component);
        assertTrue(ShellTestSupport.await(() -> list.getChildCount() > 0 && titles(list).get(0).equals("Our story")));

        ((ViewGroup) list.getChildAt(0)).getChildAt(2).performClick();
        // Child 2 of the first row, clicked above, is taken as the CTA button; clicking it must
        // start WebViewActivity carrying the link.
        Intent web = ShellTestSupport.awaitStartedActivity(WebViewActivity.class, null);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The WebView is the fragment container's first child; Robolectric's shadow records the
        // last URL given to it instead of fetching the page.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.fragment_container)).getChildAt(0);
        assertEquals("https://www.dorrifen.example/story", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void deleteRemovesTheMessage() throws Exception {
        InboxActivity inbox = inboxOfAna("rich_messages");
        RecyclerView list = inbox.findViewById(R.id.messages_component);
        assertTrue(ShellTestSupport.await(() -> list.getChildCount() == 3));

        // Child 3 of the second row is its delete link, confirmed by its label before the click.
        View delete = ((ViewGroup) list.getChildAt(1)).getChildAt(3);
        assertEquals("Delete", ((TextView) delete.findViewById(R.id.text_view_link)).getText().toString());
        delete.performClick();
        confirmDialog();
        // After confirmation two rows remain, the deleted second one gone and the others in their
        // original order.
        assertTrue(ShellTestSupport.await(() -> list.getChildCount() == 2));
        assertEquals(List.of("Winter menu is here", "Thanks for your visit"), titles(list));
    }

    /** Opens the list's second message and waits for its details. */
    private static void openSecond(InboxActivity inbox, RecyclerView list) throws InterruptedException {
        // Waits for the list fragment and at least two rows, because it is also called right after
        // returning from the details.
        assertTrue(ShellTestSupport.await(() -> inbox.getActiveFragment() instanceof InboxFragment && list.getChildCount() > 1));
        list.getChildAt(1).performClick();
        assertTrue(ShellTestSupport.await(() -> inbox.getActiveFragment() instanceof MessageDetailsFragment));
    }

    @Test
    public void backAndDeletingInsideAMessagesDetailsReturnToTheListAndBackFromTheListClosesTheInbox() throws Exception {
        InboxActivity inbox = inboxOfAna("rich_messages");
        RecyclerView list = inbox.findViewById(R.id.messages_component);
        // Details are left three ways in turn: system Back, the toolbar back button, and below,
        // deleting. Each must return to the list rather than close the inbox.
        openSecond(inbox, list);
        inbox.onBackPressed(); // the system's Back
        openSecond(inbox, list);
        inbox.findViewById(R.id.toolbar_back).performClick();
        openSecond(inbox, list);

        // Deleting from the details, once confirmed, must return to the list without that message
        // and store a deleted state for message 1002.
        inbox.getActiveFragment().requireView().findViewById(R.id.btnDelete).performClick();
        confirmDialog();
        assertTrue(ShellTestSupport.await(() -> inbox.getActiveFragment() instanceof InboxFragment
                && titles(list).equals(List.of("Winter menu is here", "Thanks for your visit"))));
        assertTrue(standIn.store().find("rich_message_states",
                m -> m.get("message_id").getAsLong() == 1002 && m.get("deleted").getAsBoolean()) != null);
        // No earlier Back finished the activity; only the toolbar back pressed on the list does.
        assertFalse(inbox.isFinishing());
        inbox.findViewById(R.id.toolbar_back).performClick();
        assertTrue(inbox.isFinishing());
    }
}
