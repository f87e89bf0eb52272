/*
 * Tests the group and room screens against a test server started for each test and a database from
 * TestSupport.fresh(). Each test logs in as an account the server knows, opens a screen with
 * Robolectric and drives its clicks, dialogs and popups. It then checks the intent of the next
 * started activity, the toast shown, and the group or room rows the screen wrote locally. Screens
 * reach each other through next(), which asserts the target class and returns the intent so open()
 * can start that screen. searched() gets a group the way the search results do, so a screen can be
 * opened with a "group" extra instead of a "groupid".
 */
package com.torrabex.trmsg.ui;

import static com.torrabex.trmsg.TestSupport.text;
import static com.torrabex.trmsg.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.TestSupport;
import com.torrabex.trmsg.TestSupport.Reply;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.Item;
import com.torrabex.trmsg.listlogic.ParseQueryGroupsACKXml;
import com.torrabex.trmsg.ui.mvp.chat.ChatActivity;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import trmsg.server.Server;

/**
 * Groups and rooms: the data screens, joining, creating, editing, notices, leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupRoomTest {
    /**
     * Started in setUp and stopped in tearDown, so each test talks to its own server.
     */
    private Server server;
    /**
     * Used only to check what the screens stored, such as a group row after joining or no row
     * after leaving.
     */
    private DBManager db;

    @Before
    public void setUp() throws Exception {
        // A new database each test; assertNull checks on group and room rows depend on no rows
        // being left from an earlier test.
        db = TestSupport.fresh();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views are inflated and
     * findViewById works right after.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * TestSupport.next may wait for the screen to start something. The class-name check fails the
     * test at the step where the flow went elsewhere, not later at an unrelated assertion.
     */
    private static Intent next(Activity activity, Class<?> type) throws InterruptedException {
        Intent started = TestSupport.next(activity);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started;
    }

    /** A click as ButterKnife takes it: its debouncing drops a second click until the looper runs. */
    private static void click(Activity activity, int id) {
        TestSupport.click(activity.findViewById(id));
    }

    /**
     * Presses the confirm button of whichever dialog was shown last, so call it right after the
     * step that shows the dialog.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    /**
     * Reads the message of the last shown SweetAlert dialog, used to tell a notice prompt or leave
     * warning from another.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    /**
     * Clicks the first cell of the content grid, which both data screens use as the notice entry;
     * the view is null and the id 0 since only the position is used here.
     */
    private static void tapNotice(Activity activity) {
        ((GridView) activity.findViewById(R.id.group_content_gv)).performItemClick(null, 0, 0);
    }

    /** A group as the search results screen hands it on. */
    private static GroupOrRoom searched(String groupid) throws Exception {
        // Search parameters as the search screen sends them: the searcher is the logged-in user
        // read from preferences, searchtype "1" looks up by groupid, and groupname "-1" with page
        // 1 of 15 results.
        Map<String, String> query = new HashMap<>();
        query.put("userids", TRMSG_Application.getInstance().getSP().getStringValue("username"));
        query.put("searchtype", "1");
        query.put("groupid", groupid);
        query.put("groupname", "-1");
        query.put("pagesize", "15");
        query.put("pageindex", "1");
        // Reply collects the server's raw answer; reply.get() hands it over once the search call
        // has replied, and the XML is parsed into groups with the first one returned.
        Reply reply = new Reply();
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).searchGroups(query, "HTTP.SearchGroups", reply);
        return new ParseQueryGroupsACKXml().parseXml(reply.get()).get(0);
    }

    @Test
    public void groupDataShowsTheGroupAndItsNoticeToAMemberAndAJoinPromptToOthers() throws Exception {
        // 1003 is not a member of 2001: the join button shows, the edit row is hidden, and a
        // notice tap shows the group_hint dialog instead of the notice.
        TestSupport.login("1003", "123456");
        GroupDataActivity stranger = open(GroupDataActivity.class, new Intent().putExtra("group", searched("2001")));
        assertEquals("研发群", text(stranger, R.id.group_name_tv));
        assertEquals("研发部的群", text(stranger, R.id.group_introduction_tv));
        assertTrue(text(stranger, R.id.group_create_time_tv).startsWith("本群成立于20"));
        assertEquals("申请加群", text(stranger, R.id.btn_group));
        assertEquals(View.GONE, stranger.findViewById(R.id.group_info_rl).getVisibility());
        tapNotice(stranger);
        assertEquals(stranger.getString(R.string.group_hint), dialogText());

        // As 1001 the same group opens by id alone. The edit row shows, the title bar offers
        // leaving, and a notice tap opens PublishActivity with the stored notice.
        TestSupport.login("1001", "123456");
        GroupDataActivity owner = open(GroupDataActivity.class, new Intent().putExtra("groupid", "2001"));
        assertEquals(View.VISIBLE, owner.findViewById(R.id.group_info_rl).getVisibility());
        assertEquals("退出该群", text(owner, R.id.btn_title_bar_right));
        tapNotice(owner);
        PublishActivity publish = open(PublishActivity.class, next(owner, PublishActivity.class));
        assertEquals("群公告", text(publish, R.id.tv_title_bar_middle));
        assertEquals("周五例会", text(publish, R.id.notice_tv));
    }

    @Test
    public void joiningAnOpenGroupStoresItAndOpensItsChatAndAnApprovalGroupTakesAMessage() throws Exception {
        // 2002 admits joiners directly, so one click opens the chat with chatId "2002", stores the
        // group for 1003 and finishes the data screen.
        TestSupport.login("1003", "123456");
        GroupDataActivity open = open(GroupDataActivity.class, new Intent().putExtra("group", searched("2002")));
        click(open, R.id.btn_group);
        Intent chat = next(open, ChatActivity.class);
        assertEquals("2002", chat.getStringExtra("chatId"));
        toast("申请成功");
        assertNotNull(db.queryGroup("1003", "2002"));
        assertTrue(open.isFinishing());

        // 2001 needs approval: the members row first asks for confirmation, then JoinGroupActivity
        // takes a message.
        GroupDataActivity approval = open(GroupDataActivity.class, new Intent().putExtra("group", searched("2001")));
        click(approval, R.id.group_member_rl);
        confirm();
        JoinGroupActivity join = open(JoinGroupActivity.class, next(approval, JoinGroupActivity.class));
        ((TextView) join.findViewById(R.id.join_group_et)).setText("我是王五");
        click(join, R.id.join_group_tv);
        // Sending leads to FindResultActivity but stores no group, since the request still waits
        // for approval.
        next(join, FindResultActivity.class);
        assertNull(db.queryGroup("1003", "2001"));
        // Sending the same request again gets the already-exists toast instead of a second
        // request.
        click(join, R.id.join_group_tv);
        toast("已经存在");
    }

    @Test
    public void aGroupIsCreatedWithItsPickedJoinSettingWhichAnInviteOnlyGroupEnforces() throws Exception {
        // The owner creates a group. The empty-field checks run in order, name before
        // introduction, so each click reports only the first empty field.
        TestSupport.login("1001", "123456");
        CreateGroupActivity create = open(CreateGroupActivity.class, new Intent().putExtra("type", "GROUP"));
        assertEquals("群创建", text(create, R.id.tv_title_bar_middle));
        assertEquals("需要验证信息", text(create, R.id.group_check_tv));
        click(create, R.id.btn_commit_query_friend);
        toast("群名称不能为空");
        ((TextView) create.findViewById(R.id.group_name_et)).setText("邀请群");
        click(create, R.id.btn_commit_query_friend);
        toast("群介绍不能为空");
        ((TextView) create.findViewById(R.id.group_introduction_et)).setText("只能邀请");
        // The join setting is picked from a popup list. Row 2 ends up as joinsetting "2" in the
        // stored group, while the default shown is the one needing a verification message.
        click(create, R.id.group_check_rl);
        // The picker is the latest popup window known to the application, and its content view is
        // the list of settings.
        ListView picker = (ListView) shadowOf(TRMSG_Application.getInstance()).getLatestPopupWindow().getContentView();
        shadowOf(picker).performItemClick(2);
        click(create, R.id.btn_commit_query_friend);
        Intent chat = next(create, ChatActivity.class);
        assertEquals(ContactMessage.ChatType.CHAT_GROUP, chat.getSerializableExtra("chatType"));
        GroupOrRoom stored = db.queryGroup("1001", chat.getStringExtra("chatId"));
        assertEquals("邀请群", stored.getGroupname());
        assertEquals("2", stored.getJoinsetting());

        // 1003 finds the new group by the id the server gave it. The join button is refused with
        // the invite-only toast, so the picked setting is enforced, not just stored.
        TestSupport.login("1003", "123456");
        GroupDataActivity stranger = open(GroupDataActivity.class, new Intent().putExtra("group", searched(stored.getGroupid())));
        click(stranger, R.id.btn_group);
        toast("该群群主只允许邀请加群");
    }

    @Test
    public void aRoomIsCreatedWithoutAPickerAndOpensItsChat() throws Exception {
        TestSupport.login("1001", "123456");
        // A ROOM create screen hides the join-setting row and titles itself for a room. The stored
        // room has joinsetting "1" without any picker, and the chat opens as CHAT_ROOM.
        CreateGroupActivity create = open(CreateGroupActivity.class, new Intent().putExtra("type", "ROOM"));
        assertEquals("组创建", text(create, R.id.tv_title_bar_middle));
        assertEquals(View.GONE, create.findViewById(R.id.group_check_rl).getVisibility());
        ((TextView) create.findViewById(R.id.group_name_et)).setText("小组");
        click(create, R.id.btn_commit_query_friend);
        toast("组介绍不能为空");
        ((TextView) create.findViewById(R.id.group_introduction_et)).setText("讨论");
        click(create, R.id.btn_commit_query_friend);
        Intent chat = next(create, ChatActivity.class);
        assertEquals(ContactMessage.ChatType.CHAT_ROOM, chat.getSerializableExtra("chatType"));
        // Rooms are read with queryRoom, not queryGroup, so they are stored apart from groups.
        GroupOrRoom stored = db.queryRoom("1001", chat.getStringExtra("chatId"));
        assertEquals("小组", stored.getGroupname());
        assertEquals("1", stored.getJoinsetting());
        assertTrue(create.isFinishing());
    }

    @Test
    public void roomDataShowsTheRoomItsMembersRowAndNoNoticeToAMember() throws Exception {
        // 1002 is a member but not the owner of room 3001: the edit row is hidden and the title
        // bar offers leaving.
        TestSupport.login("1002", "123456");
        RoomDataActivity room = open(RoomDataActivity.class, new Intent().putExtra("roomid", "3001"));
        assertEquals("项目讨论组", text(room, R.id.group_name_tv));
        assertEquals("项目讨论", text(room, R.id.group_introduction_tv));
        assertTrue(text(room, R.id.group_create_time_tv).startsWith("本讨论组成立于20"));
        assertEquals(View.GONE, room.findViewById(R.id.group_info_rl).getVisibility());
        assertEquals("退出该组", text(room, R.id.btn_title_bar_right));
        // The room has no notice, so a notice tap only toasts, unlike the group screen.
        tapNotice(room);
        toast("暂无公告");
        click(room, R.id.group_member_rl);
        // The members row hands the room id on as "roomId", with a capital I.
        assertEquals("3001", next(room, RoomMemberActivity.class).getStringExtra("roomId"));
    }

    @Test
    public void theOwnerEditsTheGroupFromItsDataScreen() throws Exception {
        // The edit screen is filled from the stored group: name, join setting and notice.
        TestSupport.login("1001", "123456");
        GroupDataActivity data = open(GroupDataActivity.class, new Intent().putExtra("groupid", "2001"));
        click(data, R.id.group_info_rl);
        EditGroupInfoActivity edit = open(EditGroupInfoActivity.class, next(data, EditGroupInfoActivity.class));
        assertEquals("研发群", text(edit, R.id.group_name_et));
        assertEquals("需要验证信息", text(edit, R.id.group_check_tv));
        assertEquals("周五例会", text(edit, R.id.group_notice_et));
        ((TextView) edit.findViewById(R.id.group_name_et)).setText(" ");
        click(edit, R.id.btn_commit_query_friend);
        toast("群组名不能为空");
        ((TextView) edit.findViewById(R.id.group_name_et)).setText("研发一群");
        ((TextView) edit.findViewById(R.id.group_notice_et)).setText("");
        click(edit, R.id.btn_commit_query_friend);
        // Saving waits for the server, so the test waits until the screen finishes before reading
        // the database. The later search shows that the server holds the new name too.
        TestSupport.await(edit::isFinishing);
        GroupOrRoom stored = db.queryGroup("1001", "2001");
        assertEquals("研发一群", stored.getGroupname());
        assertEquals("", stored.getNotice());
        assertEquals("研发一群", searched("2001").getGroupname());
    }

    @Test
    public void theOwnerEditsTheRoomFromItsDataScreen() throws Exception {
        TestSupport.login("1001", "123456");
        RoomDataActivity data = open(RoomDataActivity.class, new Intent().putExtra("roomid", "3001"));
        click(data, R.id.group_info_rl);
        EditRoomInfoActivity edit = open(EditRoomInfoActivity.class, next(data, EditRoomInfoActivity.class));
        // The room's join setting shows as open to anyone and is not changed here.
        assertEquals("允许任何人加入", text(edit, R.id.group_check_tv));
        ((TextView) edit.findViewById(R.id.group_introduction_et)).setText("");
        click(edit, R.id.btn_commit_query_friend);
        toast("组介绍不能为空");
        ((TextView) edit.findViewById(R.id.group_introduction_et)).setText("项目与进度");
        ((TextView) edit.findViewById(R.id.group_notice_et)).setText("明天开会");
        click(edit, R.id.btn_commit_query_friend);
        TestSupport.await(edit::isFinishing);
        GroupOrRoom stored = db.queryRoom("1001", "3001");
        assertEquals("项目与进度", stored.getIntroduction());
        assertEquals("明天开会", stored.getNotice());
    }

    @Test
    public void aMemberLeavesTheGroupAndTheOwnerDissolvesIt() throws Exception {
        TestSupport.login("1002", "123456");
        // An item of type "2" whose value is the group id is stored first, to check that leaving
        // deletes it along with the group row.
        Item item = new Item();
        item.setUserid("1002");
        item.setItemtype("2");
        item.setItemvalue("2001");
        db.insertOrUpdateItem(item);
        GroupDataActivity member = open(GroupDataActivity.class, new Intent().putExtra("groupid", "2001"));
        // As a member, leaving asks with the group's name and id in the message and then goes back
        // to MainActivity.
        click(member, R.id.ll_title_bar_right);
        assertEquals("您将退出群研发群(2001)", dialogText());
        confirm();
        next(member, MainActivity.class);
        toast("操作成功");
        assertNull(db.queryGroup("1002", "2001"));
        assertNull(db.queryItem("1002", "2", "2001"));

        TestSupport.login("1001", "123456");
        // As owner the same button shows quit_group_warming instead, and confirming removes the
        // group, so the owner's exit dissolves it.
        GroupDataActivity owner = open(GroupDataActivity.class, new Intent().putExtra("groupid", "2001"));
        click(owner, R.id.ll_title_bar_right);
        assertEquals(owner.getString(R.string.quit_group_warming), dialogText());
        confirm();
        next(owner, MainActivity.class);
        assertNull(db.queryGroup("1001", "2001"));
    }

    @Test
    public void theOwnerDissolvesTheRoomAndThenAMembersExitIsRefused() throws Exception {
        // 1003 logs in first so that account has its own local copy of room 3001 before 1001 takes
        // over.
        TestSupport.login("1003", "123456");
        TestSupport.login("1001", "123456");
        RoomDataActivity owner = open(RoomDataActivity.class, new Intent().putExtra("roomid", "3001"));
        click(owner, R.id.ll_title_bar_right);
        assertEquals(owner.getString(R.string.quit_room_warming), dialogText());
        confirm();
        next(owner, MainActivity.class);
        toast("操作成功");
        assertNull(db.queryRoom("1001", "3001"));

        // Only the stored username changes, with no new login. The screen acts as 1003, whose room
        // row from the earlier login is still there.
        TRMSG_Application.getInstance().getSP().putStringValue("username", "1003");
        RoomDataActivity member = open(RoomDataActivity.class, new Intent().putExtra("roomid", "3001"));
        click(member, R.id.ll_title_bar_right);
        assertEquals("您将退出讨论组项目讨论组(3001)", dialogText());
        confirm();
        // The server no longer has the room, so the exit is refused with a not-found toast and
        // 1003's local row stays.
        toast("不存在");
        assertNotNull(db.queryRoom("1003", "3001"));
    }
}
