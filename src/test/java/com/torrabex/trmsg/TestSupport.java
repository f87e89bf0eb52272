package com.torrabex.trmsg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.User;
import com.torrabex.trmsg.listlogic.ParseLoginACKXml;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;
import com.torrabex.trmsg.utils.SharedPreferencesTag;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import trmsg.server.Server;

/**
 * Test helpers: a fresh app state in each Robolectric test, the replacement web service in this
 * JVM, a seed account logged in as LoginActivity does it, and waiting for replies.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The preferences helper and DBManager are process-wide and outlive a test's application:
     * clears the one and opens the other on the current application's database. ButterKnife turns
     * all its clicks off after one click until the main looper runs, which a test may end before.
     */
    public static DBManager fresh() throws Exception {
        TRMSG_Application.getInstance().getSP().clear();
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        Field instance = DBManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DBManager.getInstance(TRMSG_Application.getInstance());
    }

    /** Starts the replacement server on a free port and saves it as the network settings do. */
    public static Server startServer() throws Exception {
        Server server = Server.start(0, Paths.get("stubs/server/seed.txt"));
        SharedPreferencesHelper sp = TRMSG_Application.getInstance().getSP();
        sp.putStringValue(SharedPreferencesTag.KEY_IP_ADDRESS, "127.0.0.1");
        sp.putStringValue(SharedPreferencesTag.KEY_IP_PORT, String.valueOf(server.port()));
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).changeNetIp();
        return server;
    }

    /** Logs a seed account in and stores what LoginActivity stores on success. */
    public static void login(String userid, String password) throws Exception {
        Reply reply = new Reply();
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).getLoginInfo(userid, password, "Users.Login", "mobile", reply);
        String xml = reply.get().replace("$", "S_").replace("&", "&amp;").replace("\r\n", " ");
        assertEquals("0", new ParseLoginACKXml(null).parseXml(xml));
        SharedPreferencesHelper sp = TRMSG_Application.getInstance().getSP();
        DBManager db = DBManager.getInstance(TRMSG_Application.getInstance());
        User user = db.queryUser(userid);
        sp.putStringValue("password", password);
        sp.putBooleanValue("key_is_login", true);
        sp.putStringValue("key_nickname", user.getNickname());
        sp.putStringValue("key_actualname", user.getActualname());
    }

    /** Replies reach the main looper: runs it, its clock going on, until done, for 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** A listener that keeps the reply of one request. */
    public static class Reply implements ResultSubscriber.OnResultListener {
        public String response;
        public String type;

        public void onStart(String requestType) {
        }

        public void onCompleted(String requestType) {
        }

        public void onError(String requestType) {
            response = "error";
        }

        public void onNext(String response, String requestType) {
            this.response = response;
            type = requestType;
        }

        public String get() throws InterruptedException {
            await(() -> response != null);
            return response;
        }
    }
}
