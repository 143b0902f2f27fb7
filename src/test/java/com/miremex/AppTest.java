/*
 * Gives the screen tests a shared local server, a loop that waits on the main looper, and helpers
 * that tap through screens as a user would. Each helper waits until the app has started its next
 * activity and then builds that activity from the intent, so tests read results from what next
 * returns, not from the click itself.
 */
package com.miremex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import article.ArticleData;
import article.ArticleSample;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Portal;
import services.GlobalDeclaration;

/**
 * Runs the app in Robolectric against the portal stand-in of stubs/, with the statics that
 * Synchronize fills cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so one server started by the first test serves every later test in the JVM; this
     * class never stops it.
     */
    static Portal portal;

    @Before
    public void startPortal() throws Exception {
        if (portal == null) {
            // The path is relative to the working directory, so the tests must run from the module
            // root.
            portal = new Portal("stubs/portal/portal.tsv");
        }
        // The link is reset on every test, which undoes tests that append "missing/" to
        // commonLink.
        GlobalDeclaration.commonLink = portal.link();
        // Clearing the maps makes sure no data loaded by an earlier test carries over to the next
        // one.
        GlobalDeclaration.articleCategoryMap.clear();
        GlobalDeclaration.articleSubCategoryMap.clear();
        GlobalDeclaration.articleListMap.clear();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
    }

    /**
     * Runs the main looper, with the clock moving on, until the condition holds, as background work
     * and timers post to it.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up with an AssertionError after 10 seconds of wall time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idleFor moves the paused looper's clock forward 20 ms and runs whatever is due, so
            // timers fire; the sleep gives background threads real time to finish their work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Waits for the next activity the app starts and brings it up as Android would. */
    protected static <T extends Activity> T next(Class<T> type) throws InterruptedException {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The intent is taken off the queue, so the next call waits for a new one, and the class
        // check fails early if the app opened a different screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts at the Dashboard and taps its articles button. */
    protected static ArticleSample openArticles() throws InterruptedException {
        Robolectric.buildActivity(Dashboard.class).setup().get().findViewById(R.id.articleButton).performClick();
        return next(ArticleSample.class);
    }

    /** Opens the articles of the sub-category at a position of the category screen's list. */
    protected static ArticleData openArticleData(int subCategory) throws InterruptedException {
        openArticles();
        // The click passes a null view, so it depends only on the list's item click listener.
        ArticleSample.list.performItemClick(null, subCategory, subCategory);
        return next(ArticleData.class);
    }

    /** The row the list shows at a position, made by the list's own adapter. */
    protected static View row(ListView list, int position) {
        // Passing no view to reuse builds a fresh row, which reflects the adapter's current data
        // and text size.
        return list.getAdapter().getView(position, null, list);
    }
}
