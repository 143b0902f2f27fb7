/*
 * Drives the article screens through Robolectric against the local portal server, from the
 * dashboard through the category tabs, the sub-category articles and the article detail, then
 * refresh and failures. Each test taps as a user would and runs the main looper until background
 * loads and polling timers have acted. The counts and titles it checks come from the rows of the
 * portal data file. Toasts are how failures are checked, and a timer's cancellation is tested by
 * trying to schedule a task on it.
 */
package article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.miremex.AppTest;
import com.miremex.Dashboard;
import com.miremex.R;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import services.GlobalDeclaration;

public class ArticleScreensTest extends AppTest {

    /**
     * getText returns a CharSequence, so it is turned into a String that assertEquals can compare
     * with a literal.
     */
    static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int icon(android.view.View row) {
        // Robolectric's drawable shadow gives the resource id the image was created from, so it
        // can be compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.subCategoryImageView)).getDrawable()).getCreatedFromResId();
    }

    /** Selects a tab and waits until the screen's timer has put a new adapter on the list. */
    static void selectTab(TabLayout tabs, int position, android.widget.ListView list) throws InterruptedException {
        ListAdapter old = list.getAdapter();
        tabs.getTabAt(position).select();
        // The adapters are compared by identity, so the wait ends only when a different adapter
        // object is set, not when the old one changes.
        waitFor(() -> list.getAdapter() != old);
    }

    /** Fails unless the timer was cancelled, as only a cancelled timer refuses a new task. */
    static void assertCancelled(Timer timer) {
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 0));
    }

    /** Waits until Picasso has shown its error image, then checks the header has the default background. */
    static void assertDefaultHeader(ArticleDetail detail) throws InterruptedException {
        ImageView image = detail.findViewById(R.id.collaborateImageView);
        // The wait is needed because Picasso loads images off the main thread and sets the error
        // image later.
        waitFor(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.default_image);
        assertEquals(R.drawable.colaborate,
                shadowOf(detail.findViewById(R.id.toolbar_layout).getBackground()).getCreatedFromResId());
    }

    @Test
    public void dashboardOpensCategoriesAsTabsAndTheFirstOnesSubCategories() throws Exception {
        ArticleSample sample = openArticles();
        TabLayout tabs = sample.findViewById(R.id.firstTab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("news", tabs.getTabAt(0).getText());
        assertEquals("sports", tabs.getTabAt(2).getText());
        assertEquals(3, ArticleSample.list.getCount());
        assertEquals("Politics", text(row(ArticleSample.list, 0), R.id.subCategoryTextView));
        assertEquals(R.drawable.p, icon(row(ArticleSample.list, 0)));
        assertEquals(R.drawable.e, icon(row(ArticleSample.list, 1)));
        assertEquals(R.drawable.star, icon(row(ArticleSample.list, 2)));
    }

    @Test
    public void categoryTabShowsItsSubCategoriesOrNoItems() throws Exception {
        ArticleSample sample = openArticles();
        TabLayout tabs = sample.findViewById(R.id.firstTab);
        // Tab 1 has a single sub-category; tab 2 has none, which empties the list and shows the No
        // Items Found toast.
        selectTab(tabs, 1, ArticleSample.list);
        assertEquals(1, ArticleSample.list.getCount());
        assertEquals("Reviews", text(row(ArticleSample.list, 0), R.id.subCategoryTextView));
        assertEquals(R.drawable.r, icon(row(ArticleSample.list, 0)));

        selectTab(tabs, 2, ArticleSample.list);
        assertEquals(0, ArticleSample.list.getCount());
        assertEquals("No Items Found", ShadowToast.getTextOfLatestToast());

        String link = GlobalDeclaration.commonLink;
        // Appending "missing/" makes the server answer 404, so the load for tab 0 fails with a
        // second toast. The timer captured then must be cancelled by the next tab switch, which
        // runs after the link is restored.
        GlobalDeclaration.commonLink += "missing/";
        tabs.getTabAt(0).select();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        Timer polling = sample.timer;
        GlobalDeclaration.commonLink = link;
        selectTab(tabs, 1, ArticleSample.list);
        assertCancelled(polling);
    }

    @Test
    public void subCategoryOpensItsArticlesWithItsTabSelected() throws Exception {
        // Opening the sub-category at position 1 shows the sub-categories as tabs with tab 1
        // selected and that sub-category's name as the title.
        ArticleData data = openArticleData(1);
        TabLayout tabs = data.findViewById(R.id.firstTab);
        assertEquals(3, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("economy", data.getSupportActionBar().getTitle());
        assertEquals(1, data.list.getCount());
        assertEquals("Markets rise", text(row(data.list, 0), R.id.customListTitleTextView));
        assertEquals("Markets rose today.", text(row(data.list, 0), R.id.customListDetailTextView));
    }

    @Test
    public void otherSubCategoryTabShowsItsArticlesOrNoItems() throws Exception {
        ArticleData data = openArticleData(1);
        TabLayout tabs = data.findViewById(R.id.firstTab);
        // The third sub-category has no articles: the toast appears, but the list keeps the one
        // article that was shown before.
        tabs.getTabAt(2).select();
        waitFor(() -> "No Items Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, data.list.getCount());
        Timer polling = data.timer;

        // Switching to tab 0 must cancel the previous load's timer and retitle the action bar with
        // the new sub-category.
        selectTab(tabs, 0, data.list);
        assertCancelled(polling);
        assertEquals("Politics", data.getSupportActionBar().getTitle());
        assertEquals(3, data.list.getCount());
        assertEquals("Budget passed", text(row(data.list, 1), R.id.customListTitleTextView));

        tabs.getTabAt(2).select();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // Destroying the screen while a load is running must cancel its current timer as well.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(data);
        assertCancelled(data.timer);
    }

    @Test
    public void articleOpensItsDetailAndStepsWithButtonsAndSwipes() throws Exception {
        ArticleData data = openArticleData(0);
        // Opens the middle one of the first sub-category's three articles.
        data.list.performItemClick(null, 1, 1);
        ArticleDetail detail = next(ArticleDetail.class);
        TextView title = detail.findViewById(R.id.detailTitleTextView);
        assertEquals("Budget passed", title.getText().toString());
        assertEquals("The budget was passed.", ((TextView) detail.findViewById(R.id.detailTextView)).getText().toString().trim());
        assertEquals(R.drawable.colaborate,
                shadowOf(detail.findViewById(R.id.toolbar_layout).getBackground()).getCreatedFromResId());

        // The left button steps back to the previous article; at the first article, another press
        // only shows the First Article toast.
        detail.findViewById(R.id.detailLeftImageButton).performClick();
        assertEquals("Assembly meets", title.getText().toString());
        assertEquals("The assembly meets on Monday.", ((TextView) detail.findViewById(R.id.detailTextView)).getText().toString().trim());
        detail.findViewById(R.id.detailLeftImageButton).performClick();
        assertEquals("First Article", ShadowToast.getTextOfLatestToast());

        // Going from x 600 to x 100 is a left swipe, which acts as the right button and moves on
        // to the next article.
        swipe(detail, 600, 100);
        assertEquals("Budget passed", title.getText().toString());
        assertDefaultHeader(detail);
        swipe(detail, 600, 100);
        assertEquals("New ministers", title.getText().toString());
        detail.findViewById(R.id.detailRightImageButton).performClick();
        assertEquals("Last Article", ShadowToast.getTextOfLatestToast());
        // Going from x 100 to x 600 is a right swipe, which steps back from New ministers to
        // Budget passed.
        swipe(detail, 100, 600);
        assertEquals("Budget passed", title.getText().toString());
        assertDefaultHeader(detail);
    }

    static void swipe(ArticleDetail detail, float fromX, float toX) {
        // Only a down and an up event are sent, 100 ms apart at height 300; with no move events in
        // between, the listener sees just the two x values.
        long now = SystemClock.uptimeMillis();
        android.view.View layout = detail.findViewById(R.id.detailCoordinateLayout);
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void refreshLoadsAgainOnEachArticleScreen() throws Exception {
        ArticleSample sample = openArticles();
        shadowOf(sample).clickMenuItem(R.id.refresh);
        TabLayout tabs = next(ArticleSample.class).findViewById(R.id.firstTab);
        assertEquals(3, tabs.getTabCount());

        ArticleSample.list.performItemClick(null, 0, 0);
        ArticleData data = next(ArticleData.class);
        shadowOf(data).clickMenuItem(R.id.refresh);
        assertEquals(3, next(ArticleData.class).list.getCount());

        data.list.performItemClick(null, 2, 2);
        ArticleDetail detail = next(ArticleDetail.class);
        shadowOf(detail).clickMenuItem(R.id.refresh);
        assertEquals(3, next(ArticleData.class).list.getCount());
    }

    @Test
    public void noConnectionOrAFailedServiceIsToldInAToast() throws Exception {
        // A failing service and a missing network must both end in the same toast, whose text is
        // matched exactly as the app writes it.
        GlobalDeclaration.commonLink += "missing/";
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        dashboard.findViewById(R.id.articleButton).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Internet connection is reqiured", ShadowToast.getTextOfLatestToast());

        ConnectivityManager manager = (ConnectivityManager) dashboard.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, MobileConnectivity.CheckInternet returns false.
        shadowOf(manager).setActiveNetworkInfo(null);
        dashboard.findViewById(R.id.contactButton).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Internet connection is reqiured", ShadowToast.getTextOfLatestToast());
        // A null next intent shows that neither failure opened a screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
