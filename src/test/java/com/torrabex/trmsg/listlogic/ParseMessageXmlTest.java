/*
 * Checks how ParseMessageXml stores an offline-messages reply for logged-in user 1001: personal
 * messages by conversation and direction, group messages, unread counts on conversation items, and
 * the last received sids. The same reply is parsed twice to show that no message is stored twice.
 */
package com.torrabex.trmsg.listlogic;

import static org.junit.Assert.assertEquals;

import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.TestSupport;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParseMessageXmlTest {

    /**
     * Builds one message element, where target is a userid or groupid element naming the
     * conversation. Values are concatenated without escaping, so none may contain a double quote.
     */
    private static String message(String sid, String target, String msgid, String content, String sender, String sendtime) {
        return "<msg sid=\"" + sid + "\">" + target + "<v msgid=\"" + msgid + "\"/><v msgtype=\"0\"/><v content=\"" + content
                + "\"/><v sender_userid=\"" + sender + "\"/><v sendtime=\"" + sendtime + "\"/></msg>";
    }

    /**
     * Stores a contact of user 1001 with only its id set, which is enough for messages from or to
     * it to be filed.
     */
    private static void contact(DBManager db, String contactid) {
        Contact contact = new Contact();
        contact.setUserId("1001");
        contact.setContactid(contactid);
        db.insertOrUpdateContact(contact);
    }

    @Test
    public void messagesAreStoredOnceWithTheirConversationItemsAndLastSids() throws Exception {
        DBManager db = TestSupport.fresh();
        // The username preference tells the parser which user the messages belong to.
        TRMSG_Application.getInstance().getSP().putStringValue("username", "1001");
        User user = new User();
        user.setUserid("1001");
        db.insertOrUpdateUser(user);
        contact(db, "1002");
        contact(db, "1003");
        String reply = "<Exception Name=\"Chat.GetOfflineMessages[ACK]\"><v errorcode=\"0\"/>"
                + message("5", "<v userid=\"1001\"/>", "A5", "你好", "1002", "45291.60")
                + message("6", "<v userid=\"1001\"/>", "A6", "在吗", "1002", "45291.61")
                + message("7", "<v userid=\"1003\"/>", "A7", "from my other phone", "1001", "45291.62")
                + message("8", "<v groupid=\"2001\"/>", "A8", "大家好", "1003", "45291.63")
                // a mention without "-id", as another client may send it
                + message("9", "<v groupid=\"2001\"/>", "A9", "[Msg_UserId]@全体成员[/Msg_UserId]开会", "1003", "45291.64")
                + "</Exception>";

        assertEquals("0", new ParseMessageXml().parseXml(reply));
        // The second parse of the same reply must leave every count below unchanged.
        assertEquals("0", new ParseMessageXml().parseXml(reply));

        List<ContactMessage> chat = db.queryContactMessage("1001", "1002");
        assertEquals(2, chat.size());
        assertEquals("在吗", chat.get(1).getContent());
        // Direction "1" marks a message received from 1002.
        assertEquals("1", chat.get(1).getMsgDirection());
        assertEquals(2, db.queryItem("1001", "1", "1002").getUnreadCount());
        List<ContactMessage> sent = db.queryContactMessage("1001", "1003");
        assertEquals(1, sent.size());
        // Message 7 was sent by 1001 itself to 1003, so it is filed under 1003 with direction "0".
        assertEquals("0", sent.get(0).getMsgDirection());
        assertEquals(2, db.queryGroupMessage("1001", "2001").size());
        // Both group messages are unread, including the mention written in the bracketed form
        // without "-id".
        assertEquals(2, db.queryItem("1001", "2", "2001").getUnreadCount());
        // The user's last sid is 7, the highest of the personal sids 5, 6 and 7; the group's is 9,
        // the highest of its sids 8 and 9.
        assertEquals("7", db.queryUser("1001").getMe_lastrecvmsgsid());
        assertEquals("9", db.queryGroup("1001", "2001").getMe_lastrecvmsgsid());
    }
}
