package com.lanradex.mt.myfarm;

import com.lanradex.mt.myfarm.activitys.SampleApplication;

/**
 * The app's SampleApplication as every test runs it (robolectric.properties names it). When a test ends,
 * Robolectric calls onTerminate before it empties the main looper for the next test; it first waits here until
 * every request that the test's screens sent has been answered and handled, so that no answer crosses over.
 */
public class TestApplication extends SampleApplication {
    @Override
    public void onTerminate() {
        ServerSupport.awaitAnswers();
        super.onTerminate();
    }
}
