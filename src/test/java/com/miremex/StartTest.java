/*
 * Checks app start: Splash hands over to Dashboard and finishes, and the contact button opens
 * About with the page text shown as plain words.
 */
package com.miremex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
    @Test
    public void splashOpensDashboardAfterItsWaitAndLeavesTheBackStack() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GoogleAnalyticTrack);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        next(Dashboard.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void contactButtonShowsTheContactPageWithoutItsMarkup() throws Exception {
        Robolectric.buildActivity(Dashboard.class).setup().get().findViewById(R.id.contactButton).performClick();
        TextView text = next(about.About.class).findViewById(R.id.aboutTextView);
        // The text is trimmed because whitespace can remain once the page's markup is removed.
        assertEquals("Write to editor@portal.example.", text.getText().toString().trim());
    }
}
