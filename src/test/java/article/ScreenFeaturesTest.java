/*
 * Checks features shared by the article screens: the saved text sizes and the size dialog, the ad
 * banners, the analytics trackers, and closing screens by home, back and the drawer. Preferences
 * and trackers belong to the one Robolectric application of each test, so values saved at the
 * start of a test are the ones the screens read.
 */
package article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.miremex.AppTest;
import com.miremex.GoogleAnalyticTrack;
import com.miremex.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class ScreenFeaturesTest extends AppTest {

    /**
     * Clicks the first article on the given articles screen and returns the detail screen it
     * starts.
     */
    static ArticleDetail openDetail(ArticleData data) throws InterruptedException {
        data.list.performItemClick(null, 0, 0);
        return next(ArticleDetail.class);
    }

    @Test
    public void textSizeIsPreselectedSavedAndShownOnTheArticleScreens() throws Exception {
        // The sizes are saved before any screen opens, because adapters read them only once, when
        // they are built.
        RuntimeEnvironment.getApplication().getSharedPreferences("textSize", Context.MODE_PRIVATE).edit()
                .putFloat("normalSize", 17).putFloat("titleSize", 18).commit();
        openArticles();
        TextView subCategory = row(ArticleSample.list, 0).findViewById(R.id.subCategoryTextView);
        assertEquals(17, subCategory.getTextSize(), 0);
        ArticleSample.list.performItemClick(null, 0, 0);
        ArticleData data = next(ArticleData.class);
        shadowOf(data).clickMenuItem(R.id.text_size);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // A saved normal size of 17 is expected to preselect medium; choosing large saves 19 and
        // closes the dialog.
        assertTrue(((RadioButton) dialog.findViewById(R.id.mediumRadio)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.largeRadio)).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(19, data.getSharedPreferences("textSize", Context.MODE_PRIVATE).getFloat("normalSize", 0), 0);

        ArticleDetail detail = openDetail(data);
        // After choosing large, titles are one point above the body text, 20 against 19, on the
        // detail screen and in the rows of a rebuilt articles list.
        assertEquals(20, ((TextView) detail.findViewById(R.id.detailTitleTextView)).getTextSize(), 0);
        assertEquals(19, ((TextView) detail.findViewById(R.id.detailTextView)).getTextSize(), 0);
        // Refresh from the detail screen builds a new articles screen, whose adapter reads the
        // saved sizes afresh.
        shadowOf(detail).clickMenuItem(R.id.refresh);
        ArticleData again = next(ArticleData.class);
        assertEquals(20, ((TextView) row(again.list, 0).findViewById(R.id.customListTitleTextView)).getTextSize(), 0);
        assertEquals(19, ((TextView) row(again.list, 0).findViewById(R.id.customListDetailTextView)).getTextSize(), 0);
    }

    @Test
    public void eachArticleScreenLoadsItsAdBanner() throws Exception {
        openDetail(openArticleData(0));
        // Counts the ad requests logged under the Ads tag: one each for the category, articles and
        // detail screens, hence 3.
        long requests = ShadowLog.getLogsForTag("Ads").stream()
                .filter(log -> log.msg.equals("Starting ad request.")).count();
        assertEquals(3, requests);
    }

    @Test
    public void analyticsBuildsEachTrackerOnceAndTheScreensSendTheirViews() throws Exception {
        GoogleAnalyticTrack app = (GoogleAnalyticTrack) RuntimeEnvironment.getApplication();
        openArticles();
        Tracker tracker = app.getTracker(GoogleAnalyticTrack.TrackerName.APP_TRACKER);
        // "&cd" and "&tid" are the Analytics keys for screen name and tracking id; the screen name
        // follows the last screen that sent a view.
        assertEquals("Article-Category", tracker.get("&cd"));
        assertEquals("YOUR_GA_PROPERTY_ID", tracker.get("&tid"));
        ArticleSample.list.performItemClick(null, 0, 0);
        openDetail(next(ArticleData.class));
        // getTracker must return the same instance each time for one name, with a separate tracker
        // for each name.
        assertSame(tracker, app.getTracker(GoogleAnalyticTrack.TrackerName.APP_TRACKER));
        assertEquals("Article-Detail", tracker.get("&cd"));
        Tracker global = app.getTracker(GoogleAnalyticTrack.TrackerName.GLOBAL_TRACKER);
        assertNotSame(tracker, global);
        assertSame(global, app.getTracker(GoogleAnalyticTrack.TrackerName.GLOBAL_TRACKER));
        assertNotSame(global, app.getTracker(GoogleAnalyticTrack.TrackerName.ECOMMERCE_TRACKER));
    }

    @Test
    public void homeArrowAndBackCloseEachScreen() throws Exception {
        ArticleSample sample = openArticles();
        ArticleSample.list.performItemClick(null, 0, 0);
        ArticleData data = next(ArticleData.class);
        ArticleDetail detail = openDetail(data);
        ArticleDetail second = openDetail(data);
        // Home on the category and detail screens, and back on the articles screen, each finish
        // their own activity.
        shadowOf(sample).clickMenuItem(android.R.id.home);
        data.onBackPressed();
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(sample.isFinishing() && data.isFinishing() && detail.isFinishing());

        DrawerLayout drawer = second.findViewById(R.id.drawer_layout);
        // With the drawer closed, back finishes the screen instead of just closing the drawer.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        second.onBackPressed();
        assertTrue(second.isFinishing());
    }
}
