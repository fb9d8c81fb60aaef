/*
 * Robolectric tests of the blog tab that the home screen's drawer opens. The first two tests use a
 * helper that signs in, selects drawer entry 6, waits for the fragment's two posts and opens one
 * row by capturing the Intent it starts and building the detail screen from it. They check a
 * post's title and the share chooser; the third seeds 68 more posts and checks that scrolling
 * pages through all of them.
 */
package com.privonex.health.hppatient.fragments.TalteVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.privonex.health.hppatient.fragments.TalteVia.ui.detailview.BlogDetailView;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.testutil.TestSession;
import com.privonex.health.hppatient.testutil.Waits;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Store;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BlogTest {

    @Test
    public void healthNetworkEntryListsTheOrganisationsBlogsAndOpensOne() throws Exception {
        // Newest first: the blog of 05-Dec-2023 heads the list.
        BlogDetailView detail = openBlog(0);
        // The detail screen fills its title asynchronously, so the test waits for it.
        assertTrue(Waits.until(() -> "Sleep better".contentEquals(detail.title.getText())));
    }

    @Test
    public void aBlogPostIsSharedThroughTheSystemChooser() throws Exception {
        BlogDetailView detail = openBlog(1);
        assertTrue(Waits.until(() -> "Welcome to our blog".contentEquals(detail.title.getText())));
        assertTrue(detail.shareButton.isShown() && detail.shareButton.getHeight() > 0);
        detail.shareButton.performClick();
        // Share starts the system chooser; the SEND intent inside it carries the title and summary
        // joined by a newline, trimmed before comparison.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Welcome to our blog\nNews and advice from your care team.",
                send.getStringExtra(Intent.EXTRA_TEXT).trim());
    }

    /** 70 blogs in pages of 24: scrolling to the end of the list, each time, shows them all, each once. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrollingToTheEndLoadsEveryPageOfBlogs() throws Exception {
        Store store = StubServer.start().store;
        TestSession.signIn();
        // The 68 posts plus the 2 already held (the count openBlog waits for) make 70, served in
        // pages of 24, 24 and 22.
        for (int i = 0; i < 68; i++) {
            store.insert("blogs", new JSONObject().put("uuid", "tip-" + i).put("organizationUuid", "org-uuid-1")
                    .put("title", "Tip " + i).put("author", "Dr. Mia Lee").put("created", "01-Nov-2023 09:00")
                    .put("post", "<p>Tip</p>").put("type", "HEALTHTIP"));
        }
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class).setup().get();
        home.onGropItemClicked(null, 6);
        // A one-element array lets the lambda hand back the ListView it found, since captured
        // locals must be effectively final.
        ListView[] list = new ListView[1];
        assertTrue(Waits.settles(() -> home.blogFragment != null && home.blogFragment.blogs != null
                && (list[0] = home.blogFragment.listView.listViewCustom).getCount() == 24));
        for (int shown : new int[]{48, 70}) {
            // Selecting the last row scrolls to the end, which must load the next page: 24 rows
            // grow to 48, then to 70.
            list[0].setSelection(list[0].getCount() - 1);
            assertTrue(Waits.until(() -> list[0].getCount() == shown));
        }
        java.util.Set<String> uuids = new java.util.HashSet<>();
        home.blogFragment.blogs.forEach(blog -> uuids.add(blog.getUuid()));
        // 70 distinct uuids show that no page repeated or skipped a post.
        assertEquals(70, uuids.size());
    }

    /** Home -> the drawer's "health network" entry (the blog tab) -> the blog of the given row. */
    private static BlogDetailView openBlog(int row) throws Exception {
        TestSession.signIn();
        // The primary account is recorded already (as after the first visit of the home screen).
        AppPreference.savePRIMARY_PID(RuntimeEnvironment.getApplication(), "uuid-101");
        ContinuousCareHome home = Robolectric.buildActivity(ContinuousCareHome.class).setup().get();
        // The drawer's "health network" entry selects the blog tab.
        home.onGropItemClicked(null, 6);
        // Advances the main looper's clock by one second so delayed tasks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Waits.until(() -> home.blogFragment != null && home.blogFragment.blogs != null
                && home.blogFragment.blogs.size() == 2));
        ListView list = home.blogFragment.listView.listViewCustom;
        // The row is built by the adapter and clicked directly, which starts an activity.
        list.getAdapter().getView(row, null, list).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intents queued earlier by the home screen are skipped until the one for BlogDetailView.
        while (open != null && !BlogDetailView.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return Robolectric.buildActivity(BlogDetailView.class, open).setup().get();
    }
}
