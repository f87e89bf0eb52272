/*
 * Drives MainActivity's contacts tab against the test server. Before each test it resets the app
 * state, starts the server, logs in seed account 1001 and switches to the tab. The server is
 * stopped after each test. The tests check the grouped list, the local search and the chats they
 * open, through the intents the tab starts.
 */
package com.torrabex.trmsg.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.TestSupport;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.SearchModel;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.ui.AddFriendActivity;
import com.torrabex.trmsg.ui.MainActivity;
import com.torrabex.trmsg.ui.mvp.chat.ChatActivity;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import trmsg.server.Server;

/**
 * The contacts tab: the grouped list, the local search, and the chat with one's own PC.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactListTest {
    private Server server;
    private DBManager db;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // This must run first: it resets the process-wide singletons and the event bus before the
        // server and the login write new state.
        db = TestSupport.fresh();
        // startServer saves the server's port in the network settings, so the login and the tab
        // reach that server.
        server = TestSupport.startServer();
        TestSupport.login("1001", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the contacts tab; idling the main looper lets the fragment transaction run.
        main.findViewById(R.id.btn_address_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ContactListFragment tab() {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactListFragment) {
                return (ContactListFragment) f;
            }
        }
        // Null when the tab has not been added, so view would then throw a NullPointerException.
        return null;
    }

    private <T extends View> T view(int id) {
        // The lookup is confined to the tab's own view hierarchy.
        return tab().getView().findViewById(id);
    }

    private Intent next() throws InterruptedException {
        return TestSupport.next(main);
    }

    private void assertChat(String chatId, ContactMessage.ChatType type) throws InterruptedException {
        // Waits up to 10 s for the next started intent, then checks that it opens ChatActivity
        // with the given chat id and type.
        Intent intent = next();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(chatId, intent.getStringExtra("chatId"));
        assertEquals(type, intent.getSerializableExtra("chatType"));
    }

    @Test
    public void theListShowsMyDeviceThenTheContactGroupsAndOpensChatsAndScreens() throws Exception {
        ExpandableListView list = view(R.id.contact_group_elv);
        // The list fills asynchronously, so the test waits for three groups: the device group and
        // two contact groups.
        TestSupport.await(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
        android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals("我的设备", adapter.getGroup(0));
        assertEquals("我的电脑", ((Contact) adapter.getChild(0, 0)).getActualname());
        // The order of the two contact groups is not fixed, so each group is checked by its first
        // child: contact 1002 belongs to 同事, and any other contact belongs to 我的好友.
        for (int g = 1; g < 3; g++) {
            Contact c = (Contact) adapter.getChild(g, 0);
            assertEquals("1002".equals(c.getContactid()) ? "同事" : "我的好友", adapter.getGroup(g));
        }
        list.expandGroup(1);
        // Flat positions count the group headers, so the packed child position is converted only
        // after group 1 is expanded.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        assertChat(((Contact) adapter.getChild(1, 0)).getContactid(), ContactMessage.ChatType.CHAT_SINGLE);

        view(R.id.rl_group).performClick();
        // Both buttons start the same kind of list screen; the Tag extra tells group from room.
        assertEquals("GROUP", next().getStringExtra("Tag"));
        view(R.id.rl_chat_room).performClick();
        assertEquals("ROOM", next().getStringExtra("Tag"));
        view(R.id.ll_title_bar_right).performClick();
        assertEquals(AddFriendActivity.class.getName(), next().getComponent().getClassName());

        // a contact added elsewhere shows after the update event
        Contact added = new Contact();
        added.setUserId("1001");
        added.setContactid("1009");
        added.setContactgroupid("1");
        added.setActualname("赵六");
        // The contact is written straight to the database; the list reloads only after the update
        // event below.
        db.insertOrUpdateContact(added);
        EventBus.getDefault().post(new EventModel("tag_updatecontactlist", null, null));
        // After the insert the two contact groups hold three children between them, so they held
        // two before it.
        TestSupport.await(() -> adapter.getChildrenCount(1) + adapter.getChildrenCount(2) == 3);
        assertEquals(3, adapter.getChildrenCount(1) + adapter.getChildrenCount(2));
    }

    @Test
    public void searchMatchesPinyinOrNameAndIdAndOpensTheChatOfTheHitsKind() throws Exception {
        ExpandableListView list = view(R.id.contact_group_elv);
        ListView results = view(R.id.search_result_lv);
        // Waits until the search list has an adapter and the grouped list has loaded before
        // typing.
        TestSupport.await(() -> results.getAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
        EditText query = view(R.id.query_data_et);
        query.setText("Li"); // letters: the pinyin of the name, lisi
        // Typing hides the grouped list (INVISIBLE rather than GONE) while the results show.
        assertEquals(View.INVISIBLE, view(R.id.container_sv).getVisibility());
        assertEquals(1, results.getCount());
        assertEquals("1002", ((SearchModel) results.getItemAtPosition(0)).getId());
        query.setText("20"); // anything else: name and id, 研发群2001
        assertEquals(1, results.getCount());
        results.performItemClick(null, 0, 0);
        // A group hit opens a group chat rather than a single chat.
        assertChat("2001", ContactMessage.ChatType.CHAT_GROUP);
        query.setText("xyz");
        // A query with no hits shows the empty view.
        assertEquals(View.VISIBLE, view(R.id.empty_view_tv).getVisibility());
        query.setText("");
        assertEquals(View.VISIBLE, view(R.id.container_sv).getVisibility());
        query.setText("组");
        results.performItemClick(null, 0, 0);
        // A chat room hit opens a room chat for 3001.
        assertChat("3001", ContactMessage.ChatType.CHAT_ROOM);

        // letters find a name in Latin capitals too
        Contact tom = new Contact();
        tom.setUserId("1001");
        tom.setContactid("1010");
        tom.setContactgroupid("1");
        tom.setActualname("Tom");
        db.insertOrUpdateContact(tom);
        EventBus.getDefault().post(new EventModel("tag_updatecontactlist", null, null));
        // The text is set again on every poll, because the search runs on text change and the
        // reloaded contacts may arrive after an earlier setText.
        TestSupport.await(() -> {
            query.setText("to");
            return results.getCount() == 1;
        });
        assertEquals("1010", ((SearchModel) results.getItemAtPosition(0)).getId());

        // the tab's view made again, as on a return from the back stack, with the search text
        // restored before the data loads, gets its lists back
        ContactListFragment tab = tab();
        // commitNow applies each step at once; detaching destroys the tab's view and attaching
        // builds it again.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        TestSupport.await(() -> ((ExpandableListView) view(R.id.contact_group_elv)).getExpandableListAdapter() != null
                && ((ListView) view(R.id.search_result_lv)).getAdapter() != null);
        assertEquals("to", ((EditText) view(R.id.query_data_et)).getText().toString());
        // The restored text survives, and three groups show that the list data came back as well.
        assertEquals(3, ((ExpandableListView) view(R.id.contact_group_elv)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void myComputerOpensASingleChatWithMyselfThatSendsToMyOwnId() throws Exception {
        // The tab's view may not exist yet, so the wait checks for the list before checking its
        // adapter.
        TestSupport.await(() -> view(R.id.search_result_lv) != null && ((ListView) view(R.id.search_result_lv)).getAdapter() != null);
        ((EditText) view(R.id.query_data_et)).setText("电脑");
        ListView results = view(R.id.search_result_lv);
        results.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The intent is read directly because idling has already queued it, so there is no need to
        // wait.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("1001", intent.getStringExtra("chatId"));
        assertEquals(ContactMessage.ChatType.CHAT_SINGLE, intent.getSerializableExtra("chatType"));

        // The chat screen is built from that intent, as the system would start it.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TextView title = (TextView) chat.findViewById(R.id.tv_title_bar_middle);
        // The title is filled in asynchronously.
        TestSupport.await(() -> "我的电脑".equals(title.getText().toString()));
        assertEquals("我的电脑", title.getText().toString());
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("给电脑");
        chat.findViewById(R.id.chat_send_btn).performClick();
        // Waits until the self chat holds exactly one stored message and its status is "1".
        TestSupport.await(() -> db.queryContactMessage("1001", "1001").size() == 1
                && "1".equals(db.queryContactMessage("1001", "1001").get(0).getStatus()));
        TestSupport.Reply reply = new TestSupport.Reply();
        // Fetches 1001's offline messages from the server to show that the text was addressed to
        // the account's own id.
        HTTPHelper.getInstance(main).getOffLineMessages("1001", "0", "", reply);
        assertTrue(reply.get().contains("<v userid=\"1001\"/><v msgid=") && reply.get().contains("给电脑")); // sent to my own id
        // performClick returns false when no click listener is set, so the title bar's right
        // button does nothing in this chat.
        assertFalse(chat.findViewById(R.id.ll_title_bar_right).performClick()); // no chat info button
    }
}
