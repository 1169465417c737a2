/*
 * Checks the analytics helpers' reports by calling their private static methods through
 * reflection, as the engine's bridge would, and reading what each one logged under its tag.
 * ReyunHelper must turn gender m or M into M, f into F and anything else into O in its register
 * reports. TrackingIoHelper must report the account id it is given.
 */
package com.CaltaNo.ext;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /** Calls a helper's private static method as the engine's bridge does. */
    private static void bridge(Class<?> helper, String name, Object... args) throws Exception {
        // Every declared method with that name is made accessible and invoked, so all overloads
        // that share the name are called; if one's parameters don't match the arguments, invoke
        // throws.
        for (Method method : helper.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                // The target is null because the methods are static.
                method.invoke(null, args);
            }
        }
    }

    @Test
    public void reyunReportsGenderMFOrO() throws Exception {
        for (String gender : new String[] {"m", "M", "f", "x"}) {
            bridge(ReyunHelper.class, "setRegisterWithAccountID", "a1", "guest", gender, "18", "s1", "hero");
        }
        // Login passes the level as an int and the gender as an upper-case F, and the report keeps
        // it as F.
        bridge(ReyunHelper.class, "setLoginWithAccountID", "a1", 5, "s1", "hero", "F", "18");
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("ReYunGame");
        String register = "register accountId=a1 accountType=guest gender=%s age=18 serverId=s1 roleName=hero";
        // Reports arrive in call order: m and M both give M, f gives F, and x gives O.
        assertEquals(String.format(register, "M"), reports.get(0).msg);
        assertEquals(String.format(register, "M"), reports.get(1).msg);
        assertEquals(String.format(register, "F"), reports.get(2).msg);
        assertEquals(String.format(register, "O"), reports.get(3).msg);
        assertEquals("login accountId=a1 level=5 serverId=s1 roleName=hero gender=F age=18", reports.get(4).msg);
    }

    @Test
    public void trackingIoReportsThePlayerGuid() throws Exception {
        bridge(TrackingIoHelper.class, "setRegisterWithAccountID", "guid-1");
        bridge(TrackingIoHelper.class, "setLoginSuccessBusiness", "guid-1");
        List<ShadowLog.LogItem> reports = ShadowLog.getLogsForTag("TrackingIO");
        assertEquals("register accountId=guid-1", reports.get(0).msg);
        assertEquals("login accountId=guid-1", reports.get(1).msg);
    }
}
