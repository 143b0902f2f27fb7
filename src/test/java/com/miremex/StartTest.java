package com.miremex;

import static org.junit.Assert.assertTrue;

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
}
