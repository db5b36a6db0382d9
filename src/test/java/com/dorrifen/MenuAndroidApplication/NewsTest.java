/*
 * Drives the news flow under Robolectric: a BackendStandIn serves the data, the tab shell asks for
 * news, and the OrderActivity that starts lists the news items. Clicking an item starts a
 * PopupActivity that shows the article. Robolectric records each activity start without running
 * it, so every screen is built by hand from the intent that was captured.
 */
package com.dorrifen.MenuAndroidApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.activities.OrderActivity;
import com.dorrifen.menuwhite.activities.PopupActivity;
import com.dorrifen.menuwhite.activities.TabNavigationActivity;
import com.dorrifen.menuwhite.fragments.news.NewsDetailsFragment;
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView;
import com.dorrifen.sdk.modules.volley.BackendUrl;
import com.dorrifen.standin.BackendStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The brand's news, from the tab shell.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private BackendStandIn standIn;

    @After
    public void tearDown() {
        if (standIn != null) {
            standIn.stop();
        }
        System.clearProperty(BackendUrl.PROPERTY);
    }

    @Test
    public void theNewsListOpensOneNewsItemWithItsArticle() throws Exception {
        standIn = ShellTestSupport.startStandIn();
        TabNavigationActivity shell = ShellTestSupport.launchToTabs().get();
        shell.onGoToNews();
        Intent news = ShellTestSupport.awaitStartedActivity(OrderActivity.class, null);
        assertNotNull(news);
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, news).setup().get();
        RecyclerView list = order.findViewById(R.id.recylcer_news);
        // The heading and the one news item that is not an announcement.
        assertTrue(ShellTestSupport.await(() -> list.getChildCount() == 2));

        // Child 0 is the heading, so child 1 is the only news row, and clicking it is what starts
        // the details popup.
        list.getChildAt(1).performClick();
        Intent details = ShellTestSupport.awaitStartedActivity(PopupActivity.class, null);
        assertNotNull(details);
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, details).setup().get();
        // The popup attaches its fragment after setup, so the test waits for NewsDetailsFragment
        // before it reads any views.
        assertTrue(ShellTestSupport.await(() -> popup.getActiveFragment() instanceof NewsDetailsFragment));
        DefaultHeadingView title = popup.findViewById(R.id.news_title);
        TextView article = popup.findViewById(R.id.news_article);
        // The title is awaited because it is filled in after loading. The article text is then
        // read without waiting, on the expectation that both are set together.
        assertTrue(ShellTestSupport.await(() -> "New veggie burger".equals(title.getTitle())));
        assertEquals("Try our new black bean burger at every Dorrifen.", article.getText().toString());
    }
}
