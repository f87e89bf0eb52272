/*
 * Tests the HTTPHelper singleton and the app's XML parsers against the in-JVM server. Each request
 * takes a Reply whose get() returns the response body. That body is passed to the same parser the
 * app uses, which writes into DBManager. The assertions then read the database. The server is
 * stopped after each test, and each test starts from a fresh database.
 */
package com.torrabex.trmsg.utils.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.torrabex.trmsg.TestSupport;
import com.torrabex.trmsg.TestSupport.Reply;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.trmsg.listlogic.ParseLoginACKXml;
import com.torrabex.trmsg.listlogic.ParseMessageXml;
import com.torrabex.trmsg.listlogic.ParseMsgACKXml;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import trmsg.server.Server;

/**
 * The app's requests and parsers against the replacement web service (stubs/server), started in
 * this JVM on a free port and set as the server address the way the network settings screen does.
 */
@RunWith(RobolectricTestRunner.class)
public class HTTPHelperTest {
    private Server server;
    private DBManager db;
    /**
     * Taken from the application context; getInstance hands back the app's shared instance.
     */
    private HTTPHelper http;

    @Before
    public void startServer() throws Exception {
        db = TestSupport.fresh();
        server = TestSupport.startServer();
        http = HTTPHelper.getInstance(TRMSG_Application.getInstance());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the parser's result code: "0" on success, "10" for a wrong password, as the first
     * test shows. The parser is built with a null argument here.
     */
    private String login(String userid, String password) throws Exception {
        Reply reply = new Reply();
        http.getLoginInfo(userid, password, "Users.Login", "mobile", reply);
        // LoginActivity's rewrite before parsing
        String xml = reply.get().replace("$", "S_").replace("&", "&amp;").replace("\r\n", " ");
        return new ParseLoginACKXml(null).parseXml(xml);
    }

    @Test
    public void loginWithASeedAccountFillsTheDatabaseAndAWrongPasswordReturnsItsCode() throws Exception {
        // "10" is the code ErrorInfoUtils maps to the wrong-password message.
        assertEquals("10", login("1001", "654321"));
        assertEquals("0", login("1001", "123456"));
        assertEquals("张三", db.queryUser("1001").getActualname());
        assertEquals(2, db.queryContacts("1001").size());
        assertEquals("研发群", db.queryGroup("1001", "2001").getGroupname());
        assertEquals("项目讨论组", db.queryRoom("1001", "3001").getGroupname());
    }

    @Test
    public void aSentMessageIsReadBackByTheOtherAccountsOfflineFetch() throws Exception {
        login("1001", "123456");
        Map<String, String> map = new HashMap<>();
        map.put("userids", "1001");
        map.put("msgid", "A1");
        // The ampersand and angle brackets check that escaping survives the send, store and fetch
        // round trip.
        map.put("content", "你好 & <再见>");
        map.put("sendtouserids", "1002");
        Reply sent = new Reply();
        http.sendMsg("SendMessage.php", map, "Chat.SendMessage", sent);
        // ack[0] is the result code; ack[1] is the message id the server assigned, compared below
        // with the stored sid.
        String[] ack = new ParseMsgACKXml().parseXml(sent.get());
        assertEquals("0", ack[0]);

        login("1002", "123456");
        Reply fetched = new Reply();
        // Passes 1002's last-received sid, as stored by its login, so the fetch asks for messages
        // after it.
        http.getOffLineMessages("1002", db.queryUser("1002").getMe_lastrecvmsgsid(), "Server:ReceivedMessage", fetched);
        assertEquals("0", new ParseMessageXml().parseXml(fetched.get()));
        // MainActivity tells the replies apart with ==
        assertSame("Server:ReceivedMessage", fetched.type);
        List<ContactMessage> chat = db.queryContactMessage("1002", "1001");
        assertEquals(1, chat.size());
        assertEquals("你好 & <再见>", chat.get(0).getContent());
        assertEquals(ack[1], chat.get(0).getSid());
    }

    @Test
    public void modifiedGroupIsFetchedIntoTheStoredRowWhichKeepsTheUsersOwnFields() throws Exception {
        login("1002", "123456");
        GroupOrRoom stored = db.queryGroup("1002", "2001");
        // A local change to the shared group name and to the user's own last-received sid, so the
        // refetch can show which one it overwrites.
        stored.setGroupname("旧名字");
        stored.setMe_lastrecvmsgsid("9");
        db.updateGroup(stored);
        GroupOrRoomManageData notice = new GroupOrRoomManageData();
        notice.setUserid("1002");
        // Runs asynchronously, hence the await below. The refetch restores the server's group name
        // while the sid "9" stays as stored.
        notice.getGroupInfo("2001");
        TestSupport.await(() -> "研发群".equals(db.queryGroup("1002", "2001").getGroupname()));
        assertEquals("研发群", db.queryGroup("1002", "2001").getGroupname());
        assertEquals("9", db.queryGroup("1002", "2001").getMe_lastrecvmsgsid());
    }
}
