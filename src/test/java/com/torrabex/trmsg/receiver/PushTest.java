/*
 * Sends a push broadcast after queuing data on the local test server through HTTPHelper, then
 * waits for what the receiver fetches and stores. Before each test it gives the app a fresh
 * database, records each media player created and each EventBus tag posted, logs in 1001, and
 * turns sound and vibration on. The tests cover a chat message from an unknown sender, group
 * management notices, and the background case, where the alert becomes a notification.
 */
package com.torrabex.trmsg.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.TestSupport;
import com.torrabex.trmsg.TestSupport.Reply;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.listlogic.ParseMsgACKXml;
import com.torrabex.trmsg.ui.MainActivity;
import com.torrabex.trmsg.ui.mvp.chat.NotificationActivity;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import trmsg.server.Server;

/**
 * The push receiver and what it fetches: a broadcast as the push service delivers it
 * after the server has queued something for the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Server server;
    private DBManager db;
    private HTTPHelper http;
    /**
     * These collect what the app creates or posts while the tests wait, and are only read by the
     * assertions.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        db = TestSupport.fresh();
        server = TestSupport.startServer();
        http = HTTPHelper.getInstance(TRMSG_Application.getInstance());
        // Gives every source a 60000 ms duration so a shadow player can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Registration comes before the login so that events posted from the login on are
        // recorded.
        EventBus.getDefault().register(this);
        TestSupport.login("1001", "123456");
        TRMSG_Application.getInstance().getSP().putBooleanValue("sound_state", true);
        TRMSG_Application.getInstance().getSP().putBooleanValue("vibrate_state", true);
    }

    @After
    public void tearDown() {
        // Unregistering stops this test object from receiving events posted in later tests.
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * EventBus calls methods of this name on the main thread for each posted EventModel, and the
     * tag is recorded for the waits.
     */
    public void onEventMainThread(EventModel event) {
        events.add(event.getTag());
    }

    @Test
    public void aPushedChatMessageFromAnUnknownSenderAlertsIsStoredAndItsPictureIsFetched() throws Exception {
        byte[] picture = {1, 2, 3, 4};
        Reply uploaded = new Reply();
        // The picture travels Base64-encoded, and the upload reply is "1".
        http.uploadUserPicture("1001", Base64.getEncoder().encodeToString(picture), "p1.jpg", "", uploaded);
        assertEquals("1", uploaded.get());
        Map<String, String> message = new HashMap<>();
        message.put("userids", "1002");
        message.put("msgid", "B1");
        message.put("content", "[Msg_Image]p1.jpg[/Msg_Image]");
        message.put("sendtouserids", "1001");
        ok(r -> http.sendMsg("SendMessage.php", message, "", r));
        // With the contact removed, 1002 is unknown to the app, so the push also fetches its
        // profile; the last assertion reads the fetched name.
        db.deleteContact(db.queryContact("1001", "1002"));

        TestSupport.push("{\"type\":\"1\"}");
        // Both the picture download and the contact list refresh happen asynchronously, so the
        // test waits for both tags.
        TestSupport.await(() -> events.contains("tag_download") && events.contains("tag_updatecontactlist"));
        assertTrue(players.get(0).isPlaying());
        Vibrator vibrator = (Vibrator) TRMSG_Application.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        assertArrayEquals(new long[] {500, 500}, shadowOf(vibrator).getPattern());
        String content = db.queryContactMessage("1001", "1002").get(0).getContent();
        String path = content.replace("[Msg_Image]", "").replace("[/Msg_Image]", "");
        // The image tag's file name is replaced by a local path under trmsg/chatfiles/1001/, and
        // that file holds the uploaded bytes.
        assertTrue(path.endsWith("/trmsg/chatfiles/1001/p1.jpg"));
        assertArrayEquals(picture, Files.readAllBytes(new File(path).toPath()));
        assertEquals(1, db.queryItem("1001", "1", "1002").getUnreadCount());
        assertTrue(events.contains("tag_receivedmessage"));
        assertEquals("李四", db.queryContact("1001", "1002").getActualname());
    }

    /**
     * Starts the call with a fresh Reply, waits for its text, and requires the first field parsed
     * from it to be "0".
     */
    private static void ok(Consumer<Reply> call) throws InterruptedException {
        Reply reply = new Reply();
        call.accept(reply);
        assertEquals("0", new ParseMsgACKXml().parseXml(reply.get())[0]);
    }

    @Test
    public void managementNoticesAreStoredOrActedOnByTheirCommand() throws Exception {
        // 1002, owner of 2002, adds 1001 and 1003 and writes there; 1001 gets it through a push
        ok(r -> http.addGroupMember("1002", "2002", "1001", "", r));
        ok(r -> http.addGroupMember("1002", "2002", "1003", "", r));
        Map<String, String> message = new HashMap<>();
        message.put("userids", "1002");
        message.put("groupid", "2002");
        message.put("msgid", "G1");
        message.put("content", "大家好");
        ok(r -> http.sendMsg("SendGroupMessage.php", message, "", r));
        TestSupport.push("{\"type\":\"2\",\"groupid\":\"2002\"}");
        // Waiting for the group's conversation item ensures the first push is handled before the
        // changes that follow.
        TestSupport.await(() -> db.queryItem("1001", "2", "2002") != null);
        // 2002 passes to 1003, who dissolves it; 1002, a manager of 2001, renames 2001
        ok(r -> http.changeGroupOwner("1002", "2002", "1003", "", r));
        ok(r -> http.removeGroup("1003", "2002", "", r));
        Map<String, String> rename = new HashMap<>();
        rename.put("userids", "1002");
        rename.put("groupid", "2001");
        rename.put("groupname", "研发一群");
        ok(r -> http.modifyGroupInformation(rename, "", r));

        TestSupport.push("{\"type\":\"5\"}");
        // The rename is applied to the stored group and is not kept as a notice, so the stored
        // commands are only the add and the removal.
        TestSupport.await(() -> "研发一群".equals(db.queryGroup("1001", "2001").getGroupname()));
        List<String> stored = new ArrayList<>();
        for (GroupOrRoomManageData notice : db.querySystemDatas("1001")) {
            stored.add(notice.getCommandname());
        }
        // Sorting by natural order makes the comparison independent of the order in which notices
        // were stored.
        stored.sort(null);
        assertEquals(Arrays.asList("Server:AddGroupMember", "Server:RemoveGroup"), stored);
        // Item type "4" gathers system notices, and both stored notices count as unread.
        assertEquals(2, db.queryItem("1001", "4").getUnreadCount());
        assertEquals("1003", db.queryGroup("1001", "2002").getOwnerid());
        // The dissolved group loses its conversation item, although its row remains with the new
        // owner.
        assertNull(db.queryItem("1001", "2", "2002"));
        assertTrue(events.contains("tag_receivedsystemnotification"));
    }

    @Test
    public void inTheBackgroundTheAlertIsOneNotificationThatTheNextScreenClears() throws Exception {
        Context app = TRMSG_Application.getInstance();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // A cached importance makes the app count as running in the background, so the alert
        // becomes a notification and no player is created.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        TestSupport.push("{\"type\":\"1\"}");
        TestSupport.await(() -> notifications.size() == 1);
        Notification notification = notifications.getNotification(0);
        assertEquals("android.resource://com.torrabex.trmsg/" + R.raw.voice_message_sound, notification.sound.toString());
        assertArrayEquals(new long[] {500, 500}, notification.vibrate);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(players.isEmpty());

        TRMSG_Application.getInstance().getSP().putBooleanValue("sound_state", false);
        TRMSG_Application.getInstance().getSP().putBooleanValue("vibrate_state", false);
        TestSupport.push("{\"type\":\"1\"}");
        // The second push replaces the single notification instead of adding one, now with no
        // sound and no vibration because both switches are off.
        TestSupport.await(() -> notifications.getNotification(0).sound == null);
        assertNull(notifications.getNotification(0).vibrate);
        // Building the screen the notification leads to clears the notification.
        Robolectric.buildActivity(NotificationActivity.class).setup();
        assertEquals(0, notifications.size());
    }
}
