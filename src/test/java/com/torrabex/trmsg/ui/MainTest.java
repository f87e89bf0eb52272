/*
 * Tests MainActivity while 1001 is logged in against a test server started for each test. Messages
 * are posted to the server first with send(), and server notices arrive through push(), which
 * drains the main looper so their handlers run. Tests then check the local database, the
 * conversation list, dialogs, toasts and the next started activity. open() returns the
 * ActivityController so tests can pause, stop, destroy or deliver new intents in the order the
 * lifecycle needs. sessionCheck() asks the server directly whether 1001 needs logging in, to
 * confirm what logout and relogin did to the session.
 */
package com.torrabex.trmsg.ui;

import static com.torrabex.trmsg.TestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.TestSupport;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.Item;
import com.torrabex.trmsg.entity.User;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.fragment.ContactListFragment;
import com.torrabex.trmsg.fragment.ConversationListFragment;
import com.torrabex.trmsg.ui.mvp.chat.ChatActivity;
import com.torrabex.trmsg.ui.mvp.chat.NotificationActivity;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import trmsg.server.Server;

/**
 * The main screen, its session check, forced offline, PC notices, logout, tabs, Back, conversations.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private Server server;
    private DBManager db;

    @Before
    public void setUp() throws Exception {
        db = TestSupport.fresh();
        server = TestSupport.startServer();
        // Each test starts logged in as 1001.
        TestSupport.login("1001", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sends through the same HTTP call the chat uses. The message id is "M" plus the text, so each
     * text has its own id, and waiting for the reply puts the message on the server before a
     * screen fetches it.
     */
    private void send(String from, String to, String text) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("userids", from);
        map.put("msgid", "M" + text);
        map.put("content", text);
        map.put("sendtouserids", to);
        TestSupport.Reply sent = new TestSupport.Reply();
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).sendMsg("SendMessage.php", map, "Chat.SendMessage", sent);
        sent.get();
    }

    /**
     * fromLogin adds the empty isNotifyLogin extra that the login screen sends. Without it the
     * screen checks the session on opening.
     */
    private ActivityController<MainActivity> open(boolean fromLogin) {
        Intent intent = new Intent(TRMSG_Application.getInstance(), MainActivity.class);
        if (fromLogin) {
            intent.putExtra("isNotifyLogin", "");
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * True when a message with this exact content from 1002 to 1001 is stored locally.
     */
    private boolean received(String text) {
        return db.queryContactMessage("1001", "1002").stream().anyMatch(m -> text.equals(m.getContent()));
    }

    @Test
    public void theMainScreenActivatesOrChecksTheSessionAndFetchesOfflineMessages() throws Exception {
        // A contact of 1001 with itself is stored so the test can see the main screen delete it.
        Contact self = new Contact();
        self.setUserId("1001");
        self.setContactid("1001");
        db.insertContact(self);
        send("1002", "1001", "one");
        ActivityController<MainActivity> main = open(true);
        assertNull(db.queryContact("1001", "1001"));
        TestSupport.await(() -> received("one"));
        assertTrue(received("one"));
        // The screen is destroyed before each reopen so only one main screen fetches messages at a
        // time.
        main.pause().stop().destroy();

        send("1002", "1001", "two"); // the session is the seed login's, on another device: a silent relogin
        main = open(false);
        // The relogin shows up as the account password being written back, so the wait covers it
        // as well as the message.
        TestSupport.await(() -> received("two") && db.queryUser("1001").getAccountpassword() != null);
        assertTrue(received("two"));
        assertEquals("123456", db.queryUser("1001").getAccountpassword());
        main.pause().stop().destroy();

        // The password is cleared so a relogin would be seen, and it stays null after this open.
        User user = db.queryUser("1001");
        user.setAccountpassword(null);
        db.updateUser(user);
        send("1002", "1001", "three"); // now this device's session: no relogin
        main = open(false);
        TestSupport.await(() -> received("three"));
        assertTrue(received("three"));
        assertNull(db.queryUser("1001").getAccountpassword());
    }

    @Test
    public void theConversationListShowsAnUnreadChatOpensItAndRefreshesOnAPull() throws Exception {
        send("1002", "1001", "hello");
        MainActivity main = open(true).get();
        ListView list = (ListView) main.findViewById(R.id.conversation_lv);
        // Offline messages arrive asynchronously, so the list is awaited before its row is read.
        TestSupport.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_conversation_name)).getText().toString());
        assertEquals("hello", ((TextView) row.findViewById(R.id.tv_conversation_content)).getText().toString());
        // One unread message puts "1" on the badge.
        assertEquals("1", TestSupport.text(main, R.id.unread_msg_number));
        list.performItemClick(row, 0, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1002", chat.getStringExtra("chatId"));
        assertEquals(ContactMessage.ChatType.CHAT_SINGLE, chat.getSerializableExtra("chatType"));

        send("1003", "1001", "pulled");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) main.findViewById(R.id.conversation_refresh);
        // Refreshing is turned on before onRefresh so the wait can see the fragment turn it off.
        // Fragment 0 is the conversation list.
        refresh.setRefreshing(true);
        ((ConversationListFragment) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        TestSupport.await(() -> list.getAdapter().getCount() == 2 && !refresh.isRefreshing());
        assertEquals(2, list.getAdapter().getCount());
        assertFalse(refresh.isRefreshing());

        // A type "4" push adds a system notification row. The loop clicks whichever row it is,
        // since its place in the list is not fixed.
        push("4");
        TestSupport.await(() -> list.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            if (((Item) list.getAdapter().getItem(i)).isSystomNotication()) {
                list.performItemClick(null, i, 0);
            }
        }
        assertEquals(NotificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Push handlers post to the main looper, so draining it makes their effects visible before the
     * next assertion.
     */
    private void push(String type) {
        TestSupport.push("{\"type\":\"" + type + "\"}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the server's raw answer, checked by the tests as "1" or "0".
     */
    private String sessionCheck(String mobile) throws Exception {
        TestSupport.Reply reply = new TestSupport.Reply();
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).isNeedLogin("1001", mobile, "function_isneedlogin", reply);
        return reply.get();
    }

    @Test
    public void anotherLoginShowsTheOfflineDialogWhoseButtonsLogInAgainOrLogOut() throws Exception {
        MainActivity main = open(true).get();
        push("anotherlogin");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The offline dialog is a SweetAlert dialog whose text is the offline string.
        assertEquals(main.getString(R.string.offline), ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        // A wrong saved password makes the relogin from the dialog fail with the password error
        // toast.
        TRMSG_Application.getInstance().getSP().putStringValue("password", "654321");
        click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        TestSupport.toast(main.getString(R.string.errorcode_pwderror));

        TRMSG_Application.getInstance().getSP().putStringValue("password", "123456");
        // The same dialog object is clicked after the second push, so the screen reuses one
        // offline dialog.
        push("anotherlogin");
        click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        // A correct relogin stores the password and closes the dialog, after which the server's
        // answer for an empty mobile argument is "1".
        TestSupport.await(() -> "123456".equals(db.queryUser("1001").getAccountpassword()) && !dialog.isShowing());
        assertFalse(dialog.isShowing());
        assertEquals("1", sessionCheck(""));

        push("anotherlogin");
        assertTrue(dialog.isShowing());
        // Cancel logs out instead: the login screen opens and the main screen finishes.
        click(dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void anotherLoginReachesTheMainScreenFromAnotherScreenOrFromTheBackground() throws Exception {
        // Main is paused behind another screen, so that screen passes the notice on as an intent
        // with key_force_quit set.
        ActivityController<MainActivity> main = open(true).pause();
        NetManageActivity other = Robolectric.buildActivity(NetManageActivity.class).setup().get();
        push("anotherlogin");
        Intent intent = shadowOf(other).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("key_force_quit", false));
        // Delivering that intent to the main screen and resuming it shows the offline dialog,
        // which is then hidden for the next case.
        main.newIntent(intent).resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        main.get().hideOfflineDialog();

        main.pause().stop();
        // The app's process is reported as cached, as when the app is in the background. Then the
        // notice starts MainActivity from the application context.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = other.getPackageName();
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) other.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
        push("anotherlogin");
        intent = shadowOf(TRMSG_Application.getInstance()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        main.newIntent(intent).restart().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The forced-offline path leaves key_is_logout false.
        assertFalse(TRMSG_Application.getInstance().getSP().getBooleanValue("key_is_logout"));
    }

    private String title(Dialog dialog) {
        // These notices use AppCompat's title view, unlike the SweetAlert offline dialog.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void pcClientNoticesShowOnTheScreenInFront() throws Exception {
        ActivityController<MainActivity> main = open(true);
        // Type "6" shows the online notice while the main screen is in front, and type "7" the
        // offline notice while another screen is.
        push("6");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("上线通知", title(dialog));
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("您的账号已在电脑端登录 "));
        main.pause();
        Robolectric.buildActivity(NetManageActivity.class).setup();
        push("7");
        assertEquals("下线通知", title(ShadowDialog.getLatestDialog()));
        Dialog last = ShadowDialog.getLatestDialog();
        // A tag_login_hint event after the notice opens no new dialog, as the latest dialog is
        // still the same one.
        EventBus.getDefault().post(new EventModel("tag_login_hint", "", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void logoutClosesTheAppOrEndsTheSession() throws Exception {
        // Confirming logout finishes the screen but keeps key_is_login true, and the server
        // answers "1" for the session.
        MainActivity main = open(true).get();
        click(main.findViewById(R.id.btn_setting));
        click(main.findViewById(R.id.btn_logout));
        click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        assertTrue(main.isFinishing());
        assertTrue(TRMSG_Application.getInstance().getSP().getBooleanValue("key_is_login"));
        assertEquals("1", sessionCheck("mobile"));

        main = open(true).get();
        click(main.findViewById(R.id.btn_setting));
        click(main.findViewById(R.id.btn_logout));
        // Cancelling ends the session instead: the login screen opens, key_is_login turns false, a
        // toast confirms it, and the server answers "0".
        click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button));
        // An effectively final copy for the lambda, since main was reassigned above.
        MainActivity shown = main;
        TestSupport.await(() -> shown.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(TRMSG_Application.getInstance().getSP().getBooleanValue("key_is_login"));
        assertEquals("退出账号成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", sessionCheck("mobile"));
    }

    @Test
    public void tabsSwitchFragmentsAndTheBadgeCapsAt99() throws Exception {
        MainActivity main = open(true).get();
        // The list is read before the switch, so index 0 stays the conversation fragment, hidden
        // while the contacts tab shows.
        List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
        click(main.findViewById(R.id.btn_address_list));
        assertTrue(fragments.get(0).isHidden());
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof ContactListFragment);
        assertTrue(main.findViewById(R.id.btn_address_list).isSelected());
        click(main.findViewById(R.id.btn_conversation));
        assertFalse(fragments.get(0).isHidden());

        TextView badge = (TextView) main.findViewById(R.id.unread_msg_number);
        // Worked case: a total of 150 shows "99", and 0 hides the badge.
        TRMSG_Application.setTotalUnreadNumber(150);
        EventBus.getDefault().post(new EventModel("tag_showtotalunreadinfo", "", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("99", badge.getText().toString());
        TRMSG_Application.setTotalUnreadNumber(0);
        EventBus.getDefault().post(new EventModel("tag_showtotalunreadinfo", "", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void oneBackOnlyWarns() throws Exception {
        MainActivity main = open(true).get();
        // The first Back is consumed, since onKeyDown returns true. It only shows the double-click
        // warning and leaves the screen open.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(main.getString(R.string.double_click_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // the volume keys are left to the system
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }
}
