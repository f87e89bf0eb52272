/*
 * Feeds ParseLoginACKXml a canned login reply and checks what it writes to the database and
 * preferences, starting from a fresh database in each test. The first test parses the same reply
 * twice, the second time with a renamed contact and group, to show that rows are updated in place
 * and not duplicated. The second test checks the result codes for error replies.
 */
package com.torrabex.trmsg.listlogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.TestSupport;
import com.torrabex.trmsg.entity.Contact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ParseLoginACKXmlTest {
    private DBManager db;

    @Before
    public void openDatabase() throws Exception {
        db = TestSupport.fresh();
    }

    /**
     * Loads login_reply.xml from the test resources next to this class. The "\\A" delimiter makes
     * the whole stream a single token.
     */
    private String reply() {
        InputStream in = getClass().getResourceAsStream("login_reply.xml");
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void loginReplyFillsTheDatabaseAndALaterLoginUpdatesTheSameRows() {
        ParseLoginACKXml parser = new ParseLoginACKXml(null);
        // A successful parse returns "0" and stores the username preference, user, contact group,
        // contacts, group, room and conversation item.
        assertEquals("0", parser.parseXml(reply()));
        assertEquals("1001", TRMSG_Application.getInstance().getSP().getStringValue("username"));
        assertEquals("张三", db.queryUser("1001").getActualname());
        assertEquals("我的好友", db.queryContactgroup("1001", "0").getContactgroupname());
        List<Contact> contacts = db.queryContacts("1001", "0");
        assertEquals(1, contacts.size());
        assertEquals("李四", contacts.get(0).getActualname());
        assertEquals("1234", db.queryGroup("1001", "2001").getMe_lastrecvmsgsid());
        assertEquals("讨论组", db.queryRoom("1001", "3001").getGroupname());
        assertEquals(0, db.queryItem("1001", "2", "2001").getUnreadCount());
        // Updates the logged-in user's last received sid to 1240, which the next line reads back
        // from the user row.
        parser.messageSidUpdate("1240", "1002", "1");
        assertEquals("1240", db.queryUser("1001").getMe_lastrecvmsgsid());

        // The second login changes only two names. The row counts that follow stay at their first
        // values, and the changed names replace the old ones.
        assertEquals("0", new ParseLoginACKXml(null).parseXml(reply().replace("李四", "李小四").replace("Team", "Team 2")));
        assertEquals(1, db.getAllUsers().size());
        assertEquals(1, db.queryContactgroups("1001").size());
        contacts = db.queryContacts("1001");
        assertEquals(1, contacts.size());
        assertEquals("李小四", contacts.get(0).getActualname());
        // The two entries are group 2001 and room 3001.
        assertEquals(2, db.queryGroupsAndRooms("1001").size());
        assertEquals("Team 2", db.queryGroup("1001", "2001").getGroupname());
        assertEquals(1, db.queryItems("1001").size());
    }

    @Test
    public void replyWithAnErrorCodeReturnsItAndStoresNoUser() {
        // An errorcode attribute is returned unchanged. A reply without one yields "-1", and in
        // neither case is a user stored.
        assertEquals("10", new ParseLoginACKXml(null).parseXml("<Exception Name=\"Users.Login[ACK]\"><v errorcode=\"10\"/></Exception>"));
        assertEquals("-1", new ParseLoginACKXml(null).parseXml("<Exception Name=\"Users.Login[ACK]\"><v userdata_userid=\"1001\"/></Exception>"));
        assertTrue(db.getAllUsers().isEmpty());
    }
}
