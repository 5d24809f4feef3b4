/*
 * Starts AppActivity under Robolectric to check window setup, config reading, crash reporter
 * setup, the sendUserInfo handler and forwarding to a channel class named in the app's meta-data.
 * Static state is reset before each test, and the default uncaught exception handler is put back
 * after it. A config goes into config.txt in the app's external files directory before the
 * activity is built. Results are read from log lines, from the channel SDK's User instance and
 * from the Channel recorder below.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.WindowManager;

import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.tencent.bugly.crashreport.CrashReport;

import org.cocos2dx.base.AppInterface;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void saveHandler() {
        // Bugly makes itself the default handler when the game starts.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Both are static and outlive a test, so clearing them keeps one test's calls or stored
        // role from passing another test's asserts.
        Channel.calls.clear();
        User.getInstance().lastRoleInfo = null;
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    private static String log(String tag) {
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Joins every message under the tag, one per line, so contains() and split() can
            // search them all at once.
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    private static void writeConfig(String line) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "config.txt");
        FileWriter writer = new FileWriter(file);
        writer.write(line + "\n");
        writer.close();
    }

    @Test
    public void gameStartsFullscreenImmersiveAndReadsConfig() throws Exception {
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        writeConfig("{\"countly_report_url\":\"https://r.example\",\"countly_upload_url\":\"https://u.example\","
                + "\"switch_list\":{\"countly_report\":true}}");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        String log = log("game-activity");
        assertTrue(log.contains("countly_report_url = https://r.example"));
        assertTrue(log.contains("countly_upload_url = https://u.example"));
        // countly_report under switch_list comes out logged as local_report_enable.
        assertTrue(log.contains("local_report_enable = true"));
    }

    @Test
    public void aConfigThatIsNotJsonIsSkipped() throws Exception {
        writeConfig("not json");
        Robolectric.buildActivity(AppActivity.class).setup();
        // A config that isn't JSON logs no countly values, yet onResume still appears, so start-up
        // carries on past it.
        assertFalse(log("game-activity").contains("countly"));
        assertTrue(log("game-activity").contains("onResume"));
    }

    @Test
    public void crashReportingIsSetUpOnce() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("3.3.3", CrashReport.getAppVer());
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
        controller.pause().stop().restart().resume();
        // Splitting with limit -1 keeps a trailing empty piece, so N occurrences give N+1 pieces;
        // one "bugly init" line splits into 2, and 2 - 1 = 1 shows the restart and resume set
        // nothing up again.
        assertEquals(1, log("game-activity").split("bugly init\n", -1).length - 1);
    }

    private static JSONObject role(String dataType) throws Exception {
        JSONObject role = new JSONObject();
        String[] keys = {"zone_id", "server_name", "role_name", "role_id", "role_level", "vip_level", "money_yb",
                "party_name", "role_createtime", "party_id", "gender", "prof", "professional"};
        for (String key : keys) {
            // Each value is its key plus "-v", so the joined string below shows which key fed each
            // field.
            role.put(key, key + "-v");
        }
        return role.put("data_type", dataType);
    }

    @Test
    public void sendUserInfoReachesTheChannelSdk() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("", AppInterface.call("sendUserInfo", role("0").toString(), ""));
        GameRoleInfo info = User.getInstance().lastRoleInfo;
        assertTrue(User.getInstance().lastCreateRole);
        String[] fields = {info.getServerID(), info.getServerName(), info.getGameRoleName(), info.getGameRoleID(),
                info.getGameUserLevel(), info.getVipLevel(), info.getGameBalance(), info.getPartyName(),
                info.getRoleCreateTime(), info.getPartyId(), info.getGameRoleGender(), info.getGameRolePower(),
                info.getPartyRoleId(), info.getPartyRoleName(), info.getProfessionId(), info.getProfession(),
                info.getFriendlist()};
        // Beside the mapped keys, the power reads 0, the party role ID and name repeat role_id and
        // role_name, and the friend list holds a fixed value.
        assertEquals("zone_id-v server_name-v role_name-v role_id-v role_level-v vip_level-v money_yb-v party_name-v "
                + "role_createtime-v party_id-v gender-v 0 role_id-v role_name-v prof-v professional-v 无",
                String.join(" ", fields));

        AppInterface.call("sendUserInfo", role("1").toString(), "");
        // data_type "0" marked a newly created role above, and "1" clears that flag.
        assertEquals(false, User.getInstance().lastCreateRole);

        User.getInstance().lastRoleInfo = null;
        JSONObject missing = role("0");
        missing.remove("party_id");
        AppInterface.call("sendUserInfo", missing.toString(), "");
        // With party_id gone no role reaches the SDK; lastRoleInfo was reset to null first, so a
        // role left from the earlier calls can't pass this check.
        assertNull(User.getInstance().lastRoleInfo);
    }

    /** Stands for a channel build's class that the meta-data "refelect" names. */
    public static class Channel {
        /**
         * Records each forwarded call by name, in order, so the test can check both which calls
         * came and their sequence.
         */
        static final List<String> calls = new ArrayList<String>();
        public static void initInApplication() { calls.add("initInApplication"); }
        public static void initInActivity() { calls.add("initInActivity"); }
        public static void onResume() { calls.add("onResume"); }
        public static void onPause() { calls.add("onPause"); }
        public static void uploadData(String a, String b) { calls.add("uploadData " + a + " " + b); }
        public static void delayInit() { calls.add("delayInit"); }
        public static String getLoginAdd() { return "login-add"; }
    }

    private static void startWithChannel(String className) {
        Application app = RuntimeEnvironment.getApplication();
        // Puts the class name under the meta-data key "refelect" before app.onCreate runs again,
        // so start-up reads the new name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("refelect", className);
        app.onCreate();
        // setup() takes the activity through create and resume, pause() adds the onPause step, and
        // the last two calls go through ReflectClass directly.
        Robolectric.buildActivity(AppActivity.class).setup().pause();
        ReflectClass.uploadData("a", "b");
        ReflectClass.delayInit();
    }

    @Test
    public void channelCallsAreForwardedToTheNamedClass() {
        // The padded name still reaches Channel, so surrounding spaces are dropped before the
        // class is looked up.
        startWithChannel(" " + Channel.class.getName() + " ");
        // The order follows start-up: application create, activity create, resume and pause, then
        // the two direct calls.
        assertEquals("[initInApplication, initInActivity, onResume, onPause, uploadData a b, delayInit]",
                Channel.calls.toString());
        assertEquals("login-add", ReflectClass.getLoginAdd());
    }

    @Test
    public void anEmptyOrBlankNameTurnsForwardingOff() {
        // Both names turn forwarding off: nothing is recorded and getLoginAdd answers an empty
        // string.
        for (String name : new String[]{"", "   "}) {
            startWithChannel(name);
            // calls is cleared only before the test, so [] after the second pass shows that
            // neither name forwarded anything.
            assertEquals("[]", Channel.calls.toString());
            assertEquals("", ReflectClass.getLoginAdd());
        }
    }
}
