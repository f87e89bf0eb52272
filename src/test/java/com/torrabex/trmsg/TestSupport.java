package com.torrabex.trmsg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.User;
import com.torrabex.trmsg.listlogic.ParseLoginACKXml;
import com.torrabex.trmsg.utils.NotificationUtil;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;
import com.torrabex.trmsg.utils.SharedPreferencesTag;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import cn.jpush.android.api.JPushInterface;
import trmsg.server.Server;

/**
 * Test helpers: a fresh app state in each Robolectric test, the replacement web service in this
 * JVM, a seed account logged in as LoginActivity does it, and waiting for replies.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * The preferences helper, DBManager and NotificationUtil are process-wide and outlive a test's
     * application: clears the first, drops the others and opens the current application's database.
     * The default event bus still holds the screens of earlier tests: a new bus. Binds
     * FileDownloader's service for the new application.
     */
    public static DBManager fresh() throws Exception {
        TRMSG_Application.getInstance().getSP().clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        for (Class<?> type : new Class<?>[] {DBManager.class, NotificationUtil.class}) {
            Field instance = type.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // ButterKnife ignores clicks until a posted runnable re-enables them; a test's end drops it
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        bindDownloadService();
        return DBManager.getInstance(TRMSG_Application.getInstance());
    }

    /** Starts the replacement server on a free port and saves it as the network settings do. */
    public static Server startServer() throws Exception {
        Server server = Server.start(0, Paths.get("stubs/server/seed.txt"));
        SharedPreferencesHelper sp = TRMSG_Application.getInstance().getSP();
        sp.putStringValue(SharedPreferencesTag.KEY_IP_ADDRESS, "127.0.0.1");
        sp.putStringValue(SharedPreferencesTag.KEY_IP_PORT, String.valueOf(server.port()));
        feedbackThrough("127.0.0.1", String.valueOf(server.port()), Server.trustStore().toString());
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).changeNetIp();
        return server;
    }

    /**
     * Points the feedback page's fixed https host at the replacement server, as a setting of the
     * JVM that hosts the app: the server is the HTTPS proxy, and its certificate is trusted.
     */
    public static void feedbackThrough(String host, String port, String trustStore) {
        System.setProperty("https.proxyHost", host);
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", trustStore);
        System.setProperty("javax.net.ssl.trustStorePassword", Server.TRUST_PASSWORD);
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

    private static IBinder downloadService;

    /**
     * Robolectric binds no service itself: hands FileDownloader its download service as the system
     * would. One service for the run, as the library's static state, which its two processes share
     * here, stays with the first.
     */
    private static void bindDownloadService() {
        Class<FileDownloadService.SeparateProcessService> type = FileDownloadService.SeparateProcessService.class;
        if (downloadService == null) {
            downloadService = Robolectric.buildService(type).create().get().onBind(new Intent());
        }
        shadowOf(TRMSG_Application.getInstance()).setComponentNameAndServiceForBindService(
                new ComponentName(TRMSG_Application.getInstance(), type), downloadService);
    }

    /** A custom message as the push service hands it to PushReceiver: extras is its JSON. */
    public static void push(String extras) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.torrabex.trmsg");
        TRMSG_Application.getInstance().sendBroadcast(intent.putExtra(JPushInterface.EXTRA_EXTRA, extras));
    }

    /** ButterKnife takes the next click only once the main looper has run: clicks and runs it. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the given one starts, waited for. */
    public static Intent next(Activity activity) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with the given text. */
    public static void toast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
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
