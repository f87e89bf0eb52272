/*
 * Drives the group and room member screens under Robolectric against a server started for each
 * test, checking what the owner, a manager and a plain member see and may do. Each test logs in as
 * a user id, builds a screen with a group or room id extra, and waits until every member has a
 * laid-out row. It then reads the rows as one string, picks a title-bar management option by
 * index, clicks rows and answers dialogs. Results are checked through toasts, started intents, the
 * list contents and DBManager queries.
 */
package com.torrabex.trmsg.ui;

import static com.torrabex.trmsg.TestSupport.next;
import static com.torrabex.trmsg.TestSupport.text;
import static com.torrabex.trmsg.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.TestSupport;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import trmsg.server.Server;

/** The group and room member screens with their management menus, and chat records. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
    /**
     * Ids of the SweetAlert confirm and cancel buttons, passed to dialog() to answer whichever
     * dialog was shown last.
     */
    private static final int OK = cn.pedant.SweetAlert.R.id.confirm_button, CANCEL = cn.pedant.SweetAlert.R.id.cancel_button;
    private Server server;
    private DBManager db;

    @Before
    public void setUp() throws Exception {
        // The DBManager is kept so tests can read local rows after UI actions, such as the group's
        // owner after a transfer.
        db = TestSupport.fresh();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Stops the server started in setUp, so each test runs only against its own.
        server.stop();
    }

    /**
     * Logs in before building, so the activity goes through setup() as that user; key is the extra
     * the screen reads: "groupId" for GroupMemberActivity, "roomId" for RoomMemberActivity.
     */
    private <T extends Activity> T open(String userId, Class<T> type, String key, String id) throws Exception {
        TestSupport.login(userId, "123456");
        return Robolectric.buildActivity(type, new Intent().putExtra(key, id)).setup().get();
    }

    /** Adds a member on the server as the owner's invitation does. */
    private void add(String groupId, String userId) throws Exception {
        // The request is sent as user 1001, the owner of group 2001 in these tests; reply.get()
        // waits for the answer, so the member exists before the next screen opens.
        TestSupport.Reply reply = new TestSupport.Reply();
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).addGroupMember("1001", groupId, userId, "", reply);
        reply.get();
    }

    private ListView list(Activity activity) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(R.id.group_member_lv);
        // Waits until the adapter is set and has a child view for each item, so rows() and
        // clickRow() see every member.
        TestSupport.await(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    /** Each row: the name, its label, and "+" where a checkbox shows. */
    private String rows(ListView list) {
        // Runs pending main-looper work so the latest adapter changes are laid out before the rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = (TextView) row.findViewById(R.id.group_owner_biaoshi);
            // A row with a visible label and no checkbox gives the name directly followed by the
            // label, as in the owner's "…群主"; a plain selectable member gives the name followed by
            // "+". Rows are joined by one space.
            b.append(i > 0 ? " " : "").append(((TextView) row.findViewById(R.id.group_name_tv)).getText())
                    .append(label.getVisibility() == View.VISIBLE ? label.getText() : "")
                    .append(row.findViewById(R.id.checkbox).getVisibility() == View.VISIBLE ? "+" : "");
        }
        return b.toString();
    }

    private void clickRow(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The position is passed as both the position and the id of the clicked item.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    private void menu(Activity activity, int option) {
        // Opens the management menu from the title bar's right area; the menu is the first child
        // of the latest dialog's content view. For groups the tests use 0 invite, 1 remove
        // members, 2 add a manager, 3 remove a manager, 4 transfer and 5 dissolve; for rooms 0
        // invite, 1 remove and 2 dissolve.
        activity.findViewById(R.id.ll_title_bar_right).performClick();
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ListView) content.getChildAt(0)).performItemClick(null, option, option);
    }

    private void dialog(int button) {
        // Acts on the most recent dialog, so call it right after the click that shows the one
        // meant.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void memberListPutsTheOwnerFirstAndOpensAProfile() throws Exception {
        // User 1001 owns group 2001 and 1002 is its manager; the owner's row comes first.
        GroupMemberActivity owner = open("1001", GroupMemberActivity.class, "groupId", "2001");
        ListView list = list(owner);
        assertEquals("群成员", text(owner, R.id.tv_title_bar_middle));
        assertEquals("张三群主 李四管理员", rows(list));
        assertEquals("群管理", text(owner, R.id.btn_title_bar_right));
        // Row 1 is user 1002, so the started profile carries that contactId.
        clickRow(list, 1);
        Intent profile = next(owner);
        assertEquals(PersonalDataActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1002", profile.getStringExtra("contactId"));

        // A plain member added by the owner gets no management button: the right title text is
        // empty.
        add("2001", "1003");
        GroupMemberActivity member = open("1003", GroupMemberActivity.class, "groupId", "2001");
        list(member);
        assertEquals("", text(member, R.id.btn_title_bar_right));

        // a group that is not stored here lists its members, with no management
        GroupMemberActivity stranger = open("1003", GroupMemberActivity.class, "groupId", "2002");
        // Group 2002 is not in the local database for user 1003, yet its single member is still
        // listed.
        assertEquals(1, list(stranger).getCount());
        assertEquals("", text(stranger, R.id.btn_title_bar_right));
    }

    @Test
    public void invitingAContactFoundBySearchAddsHimToTheGroup() throws Exception {
        TestSupport.login("1001", "123456");
        ActivityController<GroupMemberActivity> members = Robolectric.buildActivity(GroupMemberActivity.class,
                new Intent().putExtra("groupId", "2001")).setup();
        ListView list = list(members.get());
        menu(members.get(), 0);
        // The invite intent is taken from the member screen and built by hand, since Robolectric
        // does not run started activities.
        ChooseGroupMemeberActivity choose = Robolectric.buildActivity(ChooseGroupMemeberActivity.class, next(members.get())).setup().get();
        // Confirming with nobody chosen only shows a toast.
        choose.findViewById(R.id.btn_title_bar_right).performClick();
        toast("未选择群组成员");
        SearchView search = (SearchView) choose.findViewById(R.id.searchView);
        // A query in latin letters only gets a toast; the search by name then finds exactly one
        // contact.
        search.setQuery("wang", true);
        toast("请输入工号或者姓名进行搜索");
        search.setQuery("王五", true);
        ListView contacts = (ListView) choose.findViewById(R.id.list);
        TestSupport.await(() -> contacts.getCount() == 1);
        clickRow(contacts, 0);
        // Clearing the query without submitting lists all contacts again, with the existing member
        // first.
        search.setQuery("", false);
        clickRow(contacts, 0); // 李四, a member: stays checked and is not counted
        assertEquals("确定(1)", text(choose, R.id.btn_title_bar_right));
        assertTrue(((CheckBox) contacts.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) contacts.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        // Confirming sends the invitation, toasts and finishes the chooser.
        choose.findViewById(R.id.btn_title_bar_right).performClick();
        toast("已发送邀请");
        assertTrue(choose.isFinishing());
        // Pausing and resuming the member screen reloads it, so the new member shows as a third
        // row.
        members.pause().resume();
        TestSupport.await(() -> list.getCount() == 3);
        assertEquals("张三群主 李四管理员 王五", rows(list(members.get())));
    }

    @Test
    public void removingMembersAsOwnerAndWhomAManagerMayPick() throws Exception {
        add("2001", "1003");
        // As manager 1002, remove mode offers a checkbox only on the plain member 1003, not on the
        // owner or a manager.
        GroupMemberActivity manager = open("1002", GroupMemberActivity.class, "groupId", "2001");
        ListView list = list(manager);
        menu(manager, 1);
        assertEquals("张三群主 李四管理员 王五+", rows(list));

        GroupMemberActivity owner = open("1001", GroupMemberActivity.class, "groupId", "2001");
        ListView ownerList = list(owner);
        menu(owner, 1);
        // The owner may pick both the manager and the member; the confirm area starts disabled,
        // and two picks set its text to the delete label with a count of 2.
        assertEquals("张三群主 李四管理员+ 王五+", rows(ownerList));
        assertFalse(owner.findViewById(R.id.ll_title_bar_right).isEnabled());
        clickRow(ownerList, 1);
        clickRow(ownerList, 2);
        assertEquals("删除(2)", text(owner, R.id.btn_title_bar_right));
        owner.findViewById(R.id.ll_title_bar_right).performClick();
        dialog(OK);
        toast("删除成功");
        // After the server deletes both, the list reloads to the owner alone.
        TestSupport.await(() -> ownerList.getCount() == 1);
        assertEquals("张三群主", rows(ownerList));
    }

    @Test
    public void addingAManager() throws Exception {
        add("2001", "1003");
        GroupMemberActivity owner = open("1001", GroupMemberActivity.class, "groupId", "2001");
        ListView list = list(owner);
        // In add-manager mode only the plain member 1003 is offered a checkbox.
        menu(owner, 2);
        assertEquals("张三群主 李四管理员 王五+", rows(list));
        clickRow(list, 2);
        assertEquals("确定(1)", text(owner, R.id.btn_title_bar_right));
        owner.findViewById(R.id.ll_title_bar_right).performClick();
        toast("添加成功");
        // The relabel arrives only after the server answers and the list reloads, so the test
        // waits for it.
        TestSupport.await(() -> rows(list).contains("王五管理员"));
        assertEquals("张三群主 李四管理员 王五管理员", rows(list)); // managers in the server's order
    }

    @Test
    public void removingAManager() throws Exception {
        GroupMemberActivity owner = open("1001", GroupMemberActivity.class, "groupId", "2001");
        ListView list = list(owner);
        // In remove-manager mode only the manager row is selectable.
        menu(owner, 3);
        assertEquals("张三群主 李四管理员+", rows(list));
        clickRow(list, 1);
        assertEquals("删除(1)", text(owner, R.id.btn_title_bar_right));
        owner.findViewById(R.id.ll_title_bar_right).performClick();
        dialog(OK);
        toast("删除成功");
        // After removal, 1002's row keeps its name with no label.
        TestSupport.await(() -> rows(list).equals("张三群主 李四"));
        assertEquals("张三群主 李四", rows(list));
    }

    @Test
    public void transferringOwnershipButNotToOneself() throws Exception {
        GroupMemberActivity owner = open("1001", GroupMemberActivity.class, "groupId", "2001");
        ListView list = list(owner);
        // Row 0 is the owner; choosing it and confirming only shows a toast, with no transfer.
        menu(owner, 4);
        clickRow(list, 0);
        dialog(OK);
        toast("不能转让给自己");
        clickRow(list, 1);
        // The confirmation text names the chosen member.
        assertEquals("转让给李四后你将失去群主身份",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText());
        dialog(OK);
        toast("转让成功");
        // A transfer finishes the screen and updates the local group row: owner 1002, and the flag
        // "0" for me_ismanager.
        assertTrue(owner.isFinishing());
        assertEquals("1002", db.queryGroup("1001", "2001").getOwnerid());
        assertEquals("0", db.queryGroup("1001", "2001").getMe_ismanager());
    }

    @Test
    public void dissolvingAGroupAfterACancel() throws Exception {
        GroupMemberActivity owner = open("1001", GroupMemberActivity.class, "groupId", "2001");
        list(owner);
        menu(owner, 5);
        dialog(CANCEL);
        // After a cancelled dissolve the left title item stays visible; the first back press hides
        // it instead of finishing the screen.
        assertEquals(View.VISIBLE, owner.findViewById(R.id.tv_title_bar_left).getVisibility());
        owner.onBackPressed();
        assertFalse(owner.isFinishing());
        assertEquals(View.GONE, owner.findViewById(R.id.tv_title_bar_left).getVisibility());
        menu(owner, 5);
        dialog(OK);
        // Confirming the dissolve starts MainActivity and removes the group from the local
        // database.
        assertEquals(MainActivity.class.getName(), next(owner).getComponent().getClassName());
        toast("操作成功");
        assertNull(db.queryGroup("1001", "2001"));
    }

    @Test
    public void roomMembersAreRemovedAndTheRoomDissolvedByItsOwner() throws Exception {
        // Plain member 1003 of room 3001 gets no management button.
        RoomMemberActivity member = open("1003", RoomMemberActivity.class, "roomId", "3001");
        list(member);
        assertEquals("", text(member, R.id.btn_title_bar_right));

        RoomMemberActivity owner = open("1001", RoomMemberActivity.class, "roomId", "3001");
        ListView list = list(owner);
        assertEquals("组成员", text(owner, R.id.tv_title_bar_middle));
        // In a room the owner's row carries the manager label, and the other members are
        // unlabelled.
        assertEquals("张三管理员 李四 王五", rows(list));
        assertEquals("组管理", text(owner, R.id.btn_title_bar_right));
        menu(owner, 0);
        // Room invitations reuse ChooseGroupMemeberActivity, with the room passed as "roomId".
        Intent invite = next(owner);
        assertEquals(ChooseGroupMemeberActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("3001", invite.getStringExtra("roomId"));
        menu(owner, 1);
        assertEquals("张三管理员 李四+ 王五+", rows(list));
        clickRow(list, 2);
        owner.findViewById(R.id.ll_title_bar_right).performClick();
        dialog(OK);
        toast("删除成功");
        TestSupport.await(() -> list.getCount() == 2);
        // Leaves remove mode, as in the group test, before option 2 dissolves the room.
        owner.onBackPressed();
        menu(owner, 2);
        dialog(OK);
        assertEquals(MainActivity.class.getName(), next(owner).getComponent().getClassName());
        toast("操作成功");
        assertNull(db.queryRoom("1001", "3001"));
    }

    @Test
    public void chatRecordsOfAGroupOrRoomAreSearchedAndCleared() throws Exception {
        // One message for group 2001 and one for room 3001, both owned by 1001; the other id is
        // null, so queryGroupMessage finds exactly one before clearing.
        for (String[] m : new String[][] {{"2001", null}, {null, "3001"}}) {
            ContactMessage message = new ContactMessage();
            message.setUserId("1001");
            message.setGroupId(m[0]);
            message.setRoomId(m[1]);
            db.insertContactMessage(message);
        }
        // The data screens read lowercase "groupid" and "roomid", unlike the member screens'
        // "groupId" and "roomId".
        GroupDataActivity group = open("1001", GroupDataActivity.class, "groupid", "2001");
        group.findViewById(R.id.find_chat_record_rl).performClick();
        Intent search = next(group);
        assertEquals(ChatRecordSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("2001", search.getStringExtra("chatId"));
        assertEquals(ContactMessage.ChatType.CHAT_GROUP, search.getSerializableExtra("chatType"));
        group.findViewById(R.id.clear_chat_record_rl).performClick();
        // Cancelling the clear dialog keeps the message; confirming it deletes all of them.
        dialog(CANCEL);
        assertEquals(1, db.queryGroupMessage("1001", "2001").size());
        group.findViewById(R.id.clear_chat_record_rl).performClick();
        dialog(OK);
        assertEquals(0, db.queryGroupMessage("1001", "2001").size());

        RoomDataActivity room = open("1001", RoomDataActivity.class, "roomid", "3001");
        room.findViewById(R.id.find_chat_record_rl).performClick();
        // The room's search intent differs only in its chat type.
        assertEquals(ContactMessage.ChatType.CHAT_ROOM, next(room).getSerializableExtra("chatType"));
        room.findViewById(R.id.clear_chat_record_rl).performClick();
        dialog(OK);
        assertEquals(0, db.queryRoomMessage("1001", "3001").size());
    }
}
