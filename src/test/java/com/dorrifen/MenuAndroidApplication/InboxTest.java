package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.InboxActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.richmessages.MessageDetailsFragment;
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView;
import com.dorrifen.sdk.models.Token;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.sdk.utils.Preferences;
import com.dorrifen.standin.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The inbox of rich messages, from the tab shell.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

    private BackendStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        System.clearProperty(BackendUrl.PROPERTY);
    }

    /** Ana (data.json, terms accepted) signed in, the tab shell, then its inbox. */
    private InboxActivity inboxOfAna() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        standIn.store().user(1).addProperty("accepted_terms_version", 2);
        Token token = new Token();
        token.setValue(standIn.store().login("ana@dorrifen.example", "Secret123"));
        token.setTtl(60);
        Preferences.saveToken(RuntimeEnvironment.getApplication(), token);
        Preferences.saveUserId(RuntimeEnvironment.getApplication(), 1);
        TabNavigationActivity shell = ShellTestSupport.launchToTabs().get();
        shell.goToInbox();
        Intent intent = ShellTestSupport.awaitStartedActivity(InboxActivity.class, null);
        return Robolectric.buildActivity(InboxActivity.class, intent).setup().get();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) ((ViewGroup) list.getChildAt(i)).getChildAt(0)).getText().toString());
        }
        return titles;
    }

    @Test
    public void theInboxListsTheUsersLiveMessagesAndOpensOne() throws Exception {
        InboxActivity inbox = inboxOfAna();
        RecyclerView list = inbox.findViewById(R.id.messages_component);
        assertTrue(ShellTestSupport.await(() -> list.getChildCount() == 3));
        assertEquals(List.of("Winter menu is here", "You earned a reward", "Thanks for your visit"), titles(list));

        list.getChildAt(1).performClick();
        assertTrue(ShellTestSupport.await(() -> inbox.getActiveFragment() instanceof MessageDetailsFragment));
        DefaultHeadingView title = inbox.getActiveFragment().getView().findViewById(R.id.tvTitle);
        assertTrue(ShellTestSupport.await(() -> "You earned a reward".equals(title.getTitle())));
    }
}
