/*
 * Exercises the people and group search, its results, a person's profile, and the group and room
 * lists, under Robolectric against a server started for each test. Searches go through query(),
 * which picks a criterion row, checks the input type that row sets, types the text and submits.
 * search() then returns the intent that was started, usually for FindResultActivity, with the
 * found list in "mdatas". Started screens are not run by Robolectric, so tests take the intent
 * with next() and build the target themselves. Results are checked through toasts, view text,
 * intents, the clipboard and DBManager.
 */
package com.torrabex.trmsg.ui;

import static com.torrabex.trmsg.TestSupport.next;
import static com.torrabex.trmsg.TestSupport.text;
import static com.torrabex.trmsg.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.TestSupport;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.QueryFriend;
import com.torrabex.trmsg.ui.mvp.chat.ChatActivity;
import com.torrabex.trmsg.utils.SharedPreferencesTag;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.widget.LoadMoreListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import trmsg.server.Server;

/**
 * Finding people and groups: the search screen, its results, a person's profile with
 * its add-and-chat button, the group and room lists, and group results with paging.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleAndGroupsTest {
    private Server server;
    private DBManager db;

    @Before
    public void setUp() throws Exception {
        db = TestSupport.fresh();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void query(AddFriendActivity screen, int criterion, String text) {
        ListView criteria = (ListView) screen.findViewById(R.id.lv_addfriend);
        // Lets the criteria list lay out its rows before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        criteria.getChildAt(criterion).performClick();
        EditText query = (EditText) screen.findViewById(R.id.query_data_et);
        // Criterion 1 switches the field to numeric input and criterion 0 to plain text.
        assertEquals(criterion == 1 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT, query.getInputType());
        query.setText(text);
        screen.findViewById(R.id.btn_commit_query_friend).performClick();
    }

    private static Intent search(AddFriendActivity screen, int criterion, String text) throws InterruptedException {
        // next() returns the started intent, so call search() only where the query is expected to
        // find something.
        query(screen, criterion, text);
        return next(screen);
    }

    @Test
    public void peopleAreFoundByNameOrAccountAndTheResultOpensTheProfile() throws Exception {
        TestSupport.login("1001", "123456");
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // Criterion 0 searches by name; the matches travel in "mdatas" with the type "contact".
        Intent found = search(screen, 0, "李");
        assertEquals(FindResultActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("contact", found.getStringExtra("type"));
        assertEquals("1002", ((List<Contact>) found.getSerializableExtra("mdatas")).get(0).getContactid());

        ((ListView) screen.findViewById(R.id.lv_addfriend)).getChildAt(1).performClick();
        assertEquals("", text(screen, R.id.query_data_et)); // another criterion clears the field
        // Criterion 1 searches by account number; "1003" matches exactly one person.
        found = search(screen, 1, "1003");
        List<Contact> people = (List<Contact>) found.getSerializableExtra("mdatas");
        assertEquals(1, people.size());
        assertEquals("王五", people.get(0).getActualname());

        FindResultActivity results = Robolectric.buildActivity(FindResultActivity.class, found).setup().get();
        ListView list = (ListView) results.findViewById(R.id.findresult_lv);
        shadowOf(Looper.getMainLooper()).idle();
        // The row shows department and job joined by "/".
        assertEquals("市场部/经理", ((TextView) list.getChildAt(0).findViewById(R.id.department_tv)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = next(results);
        assertEquals(PersonalDataActivity.class.getName(), profile.getComponent().getClassName());
        // A result opens the profile with type "sendMessage", which lets the profile offer its
        // button.
        assertEquals("sendMessage", profile.getStringExtra("type"));
        assertEquals("1003", profile.getStringExtra("contactId"));
    }

    @Test
    public void anEmptyQueryOrNobodyFoundShowsItsToastAndStays() throws Exception {
        TestSupport.login("1001", "123456");
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // A query of only spaces counts as empty and gets its own toast.
        query(screen, 0, "  ");
        toast("查询内容不能为空");
        query(screen, 0, "赵");
        toast(screen.getString(R.string.errorcode_noaddfriendresult));
        // ll_group switches the screen to group search, which has its own no-result toast.
        screen.findViewById(R.id.ll_group).performClick();
        query(screen, 1, "9999");
        toast(screen.getString(R.string.errorcode_noaddgroupresult));
        // None of the three failed queries started a screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private PersonalDataActivity profile(String type, String contactId) {
        // The caller must log in first; type decides whether the send button may show.
        Intent intent = new Intent().putExtra("type", type).putExtra("contactId", contactId);
        return Robolectric.buildActivity(PersonalDataActivity.class, intent).setup().get();
    }

    @Test
    public void theProfileShowsThePersonAndDialsOrCopiesAField() throws Exception {
        TestSupport.login("1001", "123456");
        // The button stays hidden on one's own profile and for any type other than "sendMessage".
        assertEquals(View.GONE, profile("sendMessage", "1001").findViewById(R.id.btn_sendMessage).getVisibility());
        assertEquals(View.GONE, profile("noSendMessage", "1002").findViewById(R.id.btn_sendMessage).getVisibility());
        PersonalDataActivity screen = profile("sendMessage", "1002");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_sendMessage).getVisibility());
        // The person's details arrive from the server, so the test waits for the name first.
        TestSupport.await(() -> "李四".equals(text(screen, R.id.mine_realname_tv)));
        assertEquals("小李", text(screen, R.id.mine_title_name_et));
        assertEquals("测试工程师", text(screen, R.id.mine_title_job_tv));
        assertEquals("1002", text(screen, R.id.mine_number_tv));
        assertEquals("研发部", text(screen, R.id.user_dep_tv));
        assertEquals("女", text(screen, R.id.mine_sex_tv));
        screen.findViewById(R.id.user_mobile_no_et).performClick();
        Intent dial = next(screen);
        // Tapping the mobile field starts ACTION_DIAL with a tel: URI, which opens the dialer
        // without calling.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        screen.findViewById(R.id.user_email_et).performLongClick();
        // A long press shows a list dialog; its first item copies the field's text to the
        // clipboard.
        ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("lisi@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sendMessageAddsAStrangerAsContactThenChatsAndAServerRefusalOpensNoChat() throws Exception {
        TestSupport.login("1003", "123456");
        // User 1003 has 1002 as a stranger, so sending a message first adds 1002 as a contact.
        PersonalDataActivity screen = profile("sendMessage", "1002");
        screen.findViewById(R.id.btn_sendMessage).performClick();
        Intent chat = next(screen);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1002", chat.getStringExtra("chatId"));
        assertEquals(ContactMessage.ChatType.CHAT_SINGLE, chat.getSerializableExtra("chatType"));
        assertEquals("李四", chat.getStringExtra("actualname"));
        Contact added = db.queryContact("1003", "1002");
        // The new contact is stored locally with contact group id "0".
        assertEquals("0", added.getContactgroupid());
        ChatActivity opened = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        TestSupport.await(() -> "李四".equals(text(opened, R.id.tv_title_bar_middle)));
        assertEquals("李四", text(opened, R.id.tv_title_bar_middle));

        screen.findViewById(R.id.btn_sendMessage).performClick(); // now a local contact: straight to the chat
        assertEquals("1002", next(screen).getStringExtra("chatId"));
        screen = profile("sendMessage", "1009"); // no such user: the server refuses
        screen.findViewById(R.id.btn_sendMessage).performClick();
        toast(screen.getString(R.string.errorcode_notexists));
        TRMSG_Application.getInstance().getSP().putStringValue(SharedPreferencesTag.KEY_IP_PORT, "1"); // nothing listens there
        // changeNetIp makes HTTPHelper use the address just stored, so the next request fails and
        // shows the network-error toast.
        HTTPHelper.getInstance(screen).changeNetIp();
        screen.findViewById(R.id.btn_sendMessage).performClick();
        toast(screen.getString(R.string.network_error));
        // Neither the refusal nor the network failure started a chat.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theGroupAndRoomListsOpenTheirChatsAndTheCreateScreen() throws Exception {
        TestSupport.login("1001", "123456");
        // Each case holds the Tag extra, the expected title, the single listed name and its id.
        String[][] cases = {{"GROUP", "群聊", "研发群", "2001"}, {"ROOM", "聊天室", "项目讨论组", "3001"}};
        for (String[] c : cases) {
            GroupOrRoomActivity screen = Robolectric.buildActivity(GroupOrRoomActivity.class,
                    new Intent().putExtra("Tag", c[0])).setup().get();
            assertEquals(c[1], text(screen, R.id.tv_title_bar_middle));
            ListView list = (ListView) screen.findViewById(R.id.lv_group_room);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, list.getCount());
            assertEquals(c[2], ((TextView) list.getChildAt(0).findViewById(R.id.tv_conversation_name)).getText().toString());
            list.performItemClick(list.getChildAt(0), 0, 0);
            Intent chat = next(screen);
            assertEquals(c[3], chat.getStringExtra("chatId"));
            // The chat type follows the Tag: GROUP opens a group chat, ROOM a room chat.
            assertEquals(c[0].equals("GROUP") ? ContactMessage.ChatType.CHAT_GROUP : ContactMessage.ChatType.CHAT_ROOM,
                    chat.getSerializableExtra("chatType"));
            screen.findViewById(R.id.btn_title_bar_right).performClick();
            Intent create = next(screen);
            assertEquals(CreateGroupActivity.class.getName(), create.getComponent().getClassName());
            // The create screen gets the same Tag value as its "type" extra.
            assertEquals(c[0], create.getStringExtra("type"));
        }
    }

    @Test
    public void groupsAreFoundByNameOrIdAndTheResultsPageToTheEnd() throws Exception {
        TestSupport.login("1001", "123456");
        AddFriendActivity screen = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        screen.findViewById(R.id.ll_group).performClick();
        assertEquals("添加群组", text(screen, R.id.tv_title_bar_middle));
        // Criterion 1 in group mode finds a group by its id.
        Intent found = search(screen, 1, "2002");
        assertEquals("group", found.getStringExtra("type"));
        assertEquals("公开群", ((List<GroupOrRoom>) found.getSerializableExtra("mdatas")).get(0).getGroupname());

        for (int i = 0; i < 16; i++) { // 17 groups named 研发…: two pages of 15
            TestSupport.Reply reply = new TestSupport.Reply();
            // Each group is created as user 1002, and reply.get() waits for it, so all exist
            // before the search.
            HTTPHelper.getInstance(screen).createGroups("1002", "研发" + i, "介绍", "0", "", reply);
            reply.get();
        }
        found = search(screen, 0, "研发");
        // The result intent carries the page count and the query criteria, which
        // FindResultActivity reuses to ask for later pages.
        assertEquals(2, found.getIntExtra("maxPageSize", 0));
        QueryFriend criteria = (QueryFriend) found.getSerializableExtra("queryFriend");
        assertEquals("2", criteria.getSearchtype());
        assertEquals("-1", criteria.getGroupId());

        FindResultActivity results = Robolectric.buildActivity(FindResultActivity.class, found).setup().get();
        LoadMoreListView list = (LoadMoreListView) results.findViewById(R.id.findresult_lv);
        // The adapter also counts the load-more footer: 16 items minus the footer leaves 15
        // groups, one full page.
        assertEquals(15, list.getAdapter().getCount() - 1);
        for (int page = 2; page <= 3; page++) { // the second page is appended; past the last nothing is asked
            // Reports the last rows as visible and then an idle scroll state, which asks for the
            // next page while one is left; the footer hides once loading ends.
            list.onScroll(list, list.getCount() - 5, 5, list.getCount()); // scrolled to the footer
            list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            View footer = results.findViewById(R.id.widget_load_more);
            TestSupport.await(() -> footer.getVisibility() == View.GONE);
            assertEquals(View.GONE, footer.getVisibility());
        }
        // 15 on the first page plus 2 appended gives 17 groups.
        assertEquals(17, list.getAdapter().getCount() - 1);
        // Position 16 is the last group, the one created as "研发15" in the loop above.
        list.performItemClick(null, 16, 16);
        Intent group = next(results);
        assertEquals(GroupDataActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("研发15", ((GroupOrRoom) group.getSerializableExtra("group")).getGroupname());
    }
}
