/*
 * Robolectric tests of the notification list, the join-request screens and system messages. Each
 * test gets a fresh database, starts the in-JVM server and logs in as 1001, in that order. Push
 * JSON carrying a type code then makes the app store system data for 1001. The tests drive
 * NotificationActivity, the screen it starts for a tapped row, and the agree and refuse screens.
 * They check each request's handled flag in DBManager, where "1" means agreed and "2" means
 * refused, along with the toasts.
 */
package com.torrabex.trmsg.ui.mvp.chat;

import static com.torrabex.trmsg.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.TestSupport;
import com.torrabex.trmsg.TestSupport.Reply;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.trmsg.ui.AddGroupRequestActivity;
import com.torrabex.trmsg.ui.FindResultActivity;
import com.torrabex.trmsg.ui.PublishActivity;
import com.torrabex.trmsg.ui.RefuseRequestActivity;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import trmsg.server.Server;

/**
 * Notification list, join requests and system messages, fed by the push receiver
 * after the replacement server has queued them.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Stopped after every test, so the next test's startServer gets a fresh server.
     */
    private Server server;
    private DBManager db;

    @Before
    public void setUp() throws Exception {
        db = TestSupport.fresh();
        server = TestSupport.startServer();
        // Robolectric's MediaPlayer shadow only prepares sources it has media info for. This
        // provider answers every source with a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Must follow startServer, because the login request goes to that server.
        TestSupport.login("1001", "123456");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Robolectric does not lay out a ListView on its own. populateItems creates the child views,
     * so without it getChildAt returns null. The position is a child index, which matches the
     * adapter position only while no row is scrolled off.
     */
    private static View row(Activity list, int position) {
        ListView lv = (ListView) list.findViewById(R.id.lv);
        shadowOf(lv).populateItems();
        return lv.getChildAt(position);
    }

    /**
     * Calls row first so the clicked child exists. It then returns the intent the click started,
     * as TestSupport.next reports it.
     */
    private static Intent tap(Activity list, int position) throws InterruptedException {
        row(list, position);
        shadowOf((ListView) list.findViewById(R.id.lv)).performItemClick(position);
        return TestSupport.next(list);
    }

    /** 1003 asks to join group 2001, whose owner 1001 gets the request through a push. */
    private GroupOrRoomManageData joinRequest() throws Exception {
        Reply asked = new Reply();
        // The request is sent as 1003 while the app is logged in as 1001, so only the push brings
        // it to 1001's list.
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).sendJoinGroupRequest("1003", "2001", "请让我加入", "", asked);
        asked.get();
        TestSupport.push("{\"type\":\"5\"}");
        // Waits for exactly one stored row, so the returned notice is that request.
        TestSupport.await(() -> db.querySystemDatas("1001").size() == 1);
        return db.querySystemDatas("1001").get(0);
    }

    @Test
    public void aPushedSystemMessageIsListedAndReadAsAPublication() throws Exception {
        ActivityController<NotificationActivity> controller = Robolectric.buildActivity(NotificationActivity.class).setup();
        NotificationActivity list = controller.get();
        // Pushed after setup, so the open list must pick up the new row itself.
        TestSupport.push("{\"type\":\"4\"}");
        TestSupport.await(() -> ((ListView) list.findViewById(R.id.lv)).getCount() == 1);
        assertEquals("欢迎使用", ((TextView) row(list, 0).findViewById(R.id.content_tv)).getText().toString());
        // The unread count is 1 here. After controller.pause() it is 0, so pausing the list clears
        // the count for type "4".
        assertEquals(1, db.queryItem("1001", "4").getUnreadCount());

        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, tap(list, 0)).setup().get();
        assertEquals("系统通知", text(publish, R.id.tv_title_bar_middle));
        assertEquals("欢迎使用", text(publish, R.id.notice_tv));
        controller.pause();
        assertEquals(0, db.queryItem("1001", "4").getUnreadCount());
    }

    @Test
    public void aJoinRequestIsAgreedAndOneAnsweredMeanwhileIsStoredAsAgreed() throws Exception {
        joinRequest();
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals("请让我加入", ((TextView) row(list, 0).findViewById(R.id.additional_tv)).getText().toString());
        // The same intent is reused below to open a second screen for the request that was already
        // answered.
        Intent request = tap(list, 0);
        AddGroupRequestActivity screen = Robolectric.buildActivity(AddGroupRequestActivity.class, request).setup().get();
        assertEquals("王五", text(screen, R.id.member_name_tv));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.handler_result_ll).getVisibility());
        TestSupport.click(screen.findViewById(R.id.agree_btn));
        TestSupport.await(screen::isFinishing);
        // "1" means the request was agreed.
        assertEquals("1", db.querySystemDatas("1001").get(0).getIsHandled());

        // the server answers "already exists" now that 1003 is a member
        AddGroupRequestActivity again = Robolectric.buildActivity(AddGroupRequestActivity.class, request).setup().get();
        TestSupport.click(again.findViewById(R.id.refuse_btn));
        TestSupport.await(again::isFinishing);
        assertEquals("已经存在", ShadowToast.getTextOfLatestToast());
        // Still "1": answering with the server's "already exists" reply leaves the agreed state as
        // it was.
        assertEquals("1", db.querySystemDatas("1001").get(0).getIsHandled());
    }

    @Test
    public void theRefusalScreenMarksTheRequestRefusedAndShowsTheServersCode() throws Exception {
        GroupOrRoomManageData notice = joinRequest();
        // Built by hand with the stored notice as the "mData" extra, rather than opened from the
        // list.
        Intent intent = new Intent(TRMSG_Application.getInstance(), RefuseRequestActivity.class).putExtra("mData", notice);
        RefuseRequestActivity screen = Robolectric.buildActivity(RefuseRequestActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.refuse_content_et)).setText("群已满员");
        TestSupport.click(screen.findViewById(R.id.ll_title_bar_right));
        TestSupport.await(screen::isFinishing);
        // "2" means the request was refused.
        assertEquals("2", db.querySystemDatas("1001").get(0).getIsHandled());
        Reply told = new Reply(); // what the applicant is told
        // Fetched as the applicant 1003 to see that the refusal text reached them.
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).getGroupOrRoomManageData("1003", "", told);
        assertTrue(told.get().contains("群已满员"));
        // A successful refusal also starts FindResultActivity.
        assertEquals(FindResultActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        RefuseRequestActivity again = Robolectric.buildActivity(RefuseRequestActivity.class, intent).setup().get();
        TestSupport.click(again.findViewById(R.id.ll_title_bar_right));
        // Waits for any toast, because this screen does not finish on the "already exists" reply
        // and stays open.
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已经存在", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }
}
