/*
 * Checks that the application class is GYApplication and that launching AppActivity gives both
 * JniHelper and DeviceHelper that activity. It also checks that the handler installed by the
 * application's onCreate logs an uncaught exception under the tag debug and still passes it on to
 * the handler that was set before it.
 */
package com.CaltaNo.ClothesChange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.CaltaNo.ext.DeviceHelper;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launchHandsTheActivityOnAndTheApplicationLogsUncaughtExceptions() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GYApplication);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, JniHelper.getGameActivity());
        assertSame(activity, DeviceHelper.getGameActivity());

        // The system's handler, there before the application starts, still gets the exception.
        List<Throwable> passedOn = new ArrayList<>();
        // This handler plays the system's part. It is set before onCreate runs so that the
        // application's handler wraps it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
        // onCreate is called again by hand so that its handler goes on top of the one just set.
        RuntimeEnvironment.getApplication().onCreate();
        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        // join waits for the thread to end, and by then its uncaught handler has already run.
        thread.start();
        thread.join();
        assertEquals(1, passedOn.size());
        assertEquals("boom", passedOn.get(0).getMessage());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("debug");
        String last = logs.get(logs.size() - 1).msg;
        // The last log is the word Exception followed by one indented file:line per stack frame,
        // and the first frame is this test file, where the lambda threw.
        assertTrue(last, last.matches("Exception:\\n    AppStartTest\\.java:\\d+(\\n    \\S+:\\d+)*"));
        // The first debug log is the application's start message, which shows that the launch
        // logged before the exception did.
        assertEquals("Start GY Application", logs.get(0).msg);
    }
}
