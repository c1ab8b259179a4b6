/*
 * Tests AppUserConfig under Robolectric: the logged-out defaults, stored settings, a user that a
 * new instance reads back from storage, logout that clears the session and tells observers, and a
 * failed save that keeps the user stored before. Before each test, the private static instance
 * fields of AppUserConfig and SharedPrefsStore are set to null by reflection, so getInstance
 * builds fresh objects.
 */
package com.ixtatec.assistant.sdk.biz.account.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixtatec.assistant.SessionHelper;
import com.ixtatec.assistant.sdk.BoxApplication;
import com.ixtatec.assistant.sdk.biz.account.beans.UserInfoBean;
import com.ixtatec.assistant.sdk.biz.account.beans.UserInfoWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUserConfigTest {

    @Before
    public void newProcess() throws Exception {
        // Each test runs in a new application, as after a restart; the singletons start over too.
        for (Class<?> singleton : new Class<?>[]{AppUserConfig.class, SharedPrefsStore.class}) {
            // Both classes must keep a static field named instance; renaming it makes every test
            // fail here with NoSuchFieldException.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static UserInfoWrapper user(String token, String nickname) {
        // Only the nickname is set; the other values stay at their defaults.
        UserInfoBean bean = new UserInfoBean();
        bean.setNickname(nickname);
        return new UserInfoWrapper(token, bean);
    }

    @Test
    public void firstStartIsLoggedOutAndSettingsAreStored() {
        AppUserConfig config = AppUserConfig.getInstance();
        assertFalse(config.isAppIsLogin());
        // A logged-out config reports an empty token, not null.
        assertEquals("", config.getToken());
        assertEquals(-1, config.getLoginType());
        assertEquals("金块", config.getProductName());
        config.setLoginType(3);
        config.setProductName("钻石");
        config.setProductImg("d.png");
        assertEquals(3, config.getLoginType());
        assertEquals("钻石", config.getProductName());
        assertEquals("d.png", config.getProductImg());
    }

    @Test
    public void updatedUserIsStoredAndReadBackAfterRestart() {
        AppUserConfig config = AppUserConfig.getInstance();
        config.updateUserInfo(user("t1", "amy"));
        assertTrue(config.isAppIsLogin());
        assertEquals("t1", config.getToken());
        assertEquals("t1", SessionHelper.sessionCache);
        // A non-empty box_app_config file in the app's files folder shows the user was written to
        // disk, not only kept in memory.
        assertTrue(new File(BoxApplication.getInstance().getFilesDir(), "box_app_config").length() > 0);

        config.updateNickName("bob");
        config.updateScore(42);
        // A new AppUserConfig stands for a restart: the token, nickname and score must come back
        // from storage, not from the first object.
        AppUserConfig restarted = new AppUserConfig();
        assertEquals("t1", restarted.getToken());
        assertEquals("bob", restarted.getUserNickName());
        assertEquals(42, restarted.getUserIntegralCount());
    }

    @Test
    public void loginOutClearsUserSessionAndTellsObservers() {
        AppUserConfig config = AppUserConfig.getInstance();
        config.updateUserInfo(user("t1", "amy"));
        config.setLoginType(2);
        List<UserInfoBean> told = new ArrayList<>();
        // The observer collects every bean it is told, so the list shows both how many calls there
        // were and their arguments.
        LoginObserver observer = told::add;
        config.registerObserver(observer);

        config.loginOut();
        assertEquals("", config.getToken());
        assertFalse(config.isAppIsLogin());
        assertEquals(-1, config.getLoginType());
        assertNull(SessionHelper.sessionCache);
        // Exactly one call, with a null bean, for one logout.
        assertEquals(Collections.singletonList(null), told);
        // Logout must also reach storage, so a new instance is logged out too.
        assertFalse(new AppUserConfig().isAppIsLogin());
    }

    @Test
    public void unserializableUserLeavesTheStoredOne() {
        AppUserConfig.getInstance().updateUserInfo(user("t1", "amy"));
        // An ArrayList holding a plain Object fails Java serialization because Object isn't
        // Serializable; the user stored before must still read back as amy.
        ArrayList<Object> unserializable = new ArrayList<>();
        unserializable.add(new Object());
        SharedPrefsStore.getInstance(BoxApplication.getInstance()).saveUserInfo(unserializable);
        assertEquals("amy", new AppUserConfig().getUserNickName());
    }
}
