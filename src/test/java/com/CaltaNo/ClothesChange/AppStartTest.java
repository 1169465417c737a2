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

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launchHandsTheActivityOnAndTheApplicationLogsUncaughtExceptions() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GYApplication);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertSame(activity, JniHelper.getGameActivity());
        assertSame(activity, DeviceHelper.getGameActivity());

        Thread thread = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        thread.start();
        thread.join();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("debug");
        String last = logs.get(logs.size() - 1).msg;
        assertTrue(last, last.matches("Exception:\\n    AppStartTest\\.java:\\d+(\\n    \\S+:\\d+)*"));
        assertEquals("Start GY Application", logs.get(0).msg);
    }
}
