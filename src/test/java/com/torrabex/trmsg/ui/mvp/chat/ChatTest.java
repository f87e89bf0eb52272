/*
 * Robolectric tests that drive the chat screens end to end against a server started per test,
 * checking each feature in three places: the views, the local database through DBManager, and what
 * the server returns or serves for download. Other users' messages enter through sendAs, which
 * posts to the web service, and receive, which fetches offline messages for 1001 and parses them
 * into the database. Screens are built with Robolectric, and open waits until the chat list has an
 * adapter. The db and server fields are replaced in setUp for every test, and tearDown stops
 * whichever server is current. Waiting on asynchronous work always goes through TestSupport.await.
 */
package com.torrabex.trmsg.ui.mvp.chat;

import static com.torrabex.trmsg.TestSupport.next;
import static com.torrabex.trmsg.TestSupport.text;
import static com.torrabex.trmsg.entity.ContactMessage.ChatType.CHAT_GROUP;
import static com.torrabex.trmsg.entity.ContactMessage.ChatType.CHAT_ROOM;
import static com.torrabex.trmsg.entity.ContactMessage.ChatType.CHAT_SINGLE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.TestSupport;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.GroupMember;
import com.torrabex.trmsg.listlogic.ParseMessageXml;
import com.torrabex.trmsg.ui.ChatInfoActivity;
import com.torrabex.trmsg.ui.ChatRecordSearchActivity;
import com.torrabex.trmsg.ui.PersonalDataActivity;
import com.torrabex.trmsg.ui.RoomDataActivity;
import com.torrabex.trmsg.ui.ShowNormalFileActivity;
import com.torrabex.trmsg.ui.VideoPlayActivity;
import com.torrabex.trmsg.ui.ImageBrower.ImageBrowseActivity;
import com.torrabex.trmsg.utils.OpenFileUtil;
import com.torrabex.trmsg.utils.audio.AudioRecorderButton;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import trmsg.server.Server;

/**
 * The chat as 1001 张三, against the replacement server; 1002 李四 and 1003 王五
 * send through the web service and the app fetches as MainActivity does.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Application context used to build intents, reach HTTPHelper and look up system services; it
     * does not belong to any one activity.
     */
    private final Context app = TRMSG_Application.getInstance();
    /**
     * Replaced in setUp and again when a test restarts the server, so tearDown always stops the
     * latest instance.
     */
    private Server server;
    /**
     * Set from TestSupport.fresh for each test; tests read stored messages and conversation rows
     * from it to check what the screens persisted.
     */
    private DBManager db;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own database and server, and logs in as 1001, before any activity is
        // built, so no state carries over between tests.
        db = TestSupport.fresh();
        server = TestSupport.startServer();
        TestSupport.login("1001", "123456");
        // Every media source reports a 2000 ms duration and no preparation delay, so voice
        // playback in the tests can prepare and start at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Registers MediaScanner under the MediaStore authority, so calls the app makes to that
        // provider reach the class below.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The camera intents' file:// output is scanned by the media provider first; the host has none. */
    public static class MediaScanner extends ContentProvider {
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Returning true marks the provider as loaded; it keeps no state to set up.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining provider operations are inert: queries and types return null, inserts
         * return null, and deletes and updates report 0 rows.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri u) {
            return null;
        }

        public Uri insert(Uri u, ContentValues v) {
            return null;
        }

        public int delete(Uri u, String s, String[] a) {
            return 0;
        }

        public int update(Uri u, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * setup() runs the activity through create, start and resume. The wait for a list adapter lets
     * callers read counts and items at once, without racing the loading of messages.
     */
    private ChatActivity open(Intent intent) throws Exception {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        TestSupport.await(() -> list(chat).getAdapter() != null);
        return chat;
    }

    /**
     * chatType is passed as the enum value itself, so the activity reads it as a serializable
     * extra.
     */
    private ChatActivity open(String id, ContactMessage.ChatType type) throws Exception {
        return open(new Intent(app, ChatActivity.class).putExtra("chatId", id).putExtra("chatType", type));
    }

    /**
     * Cast to ListView, because the chat layout's chat_lv view is used as a list throughout these
     * tests.
     */
    private static ListView list(Activity chat) {
        return (ListView) chat.findViewById(R.id.chat_lv);
    }

    /** The list row of a position, once laid out. */
    private static View row(ListView list, int position) throws Exception {
        // A ListView only has children for visible positions, so this waits until the position is
        // on screen, then turns it into a child index. For example, with the first visible
        // position at 3, position 5 is child 2.
        TestSupport.await(() -> position >= list.getFirstVisiblePosition() && position <= list.getLastVisiblePosition());
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The items of the long-press menu (OptionCenterDialog). */
    private static ListView menu() {
        // Takes the newest dialog and treats the first child of its content view as the menu list,
        // so it only fits dialogs whose content view starts with a ListView.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The stored messages of a single chat once the last of n is no longer sending. */
    private List<ContactMessage> stored(String contact, int n) throws Exception {
        // Waits until exactly n messages are stored and the last one has left status "0"; in these
        // tests that then leaves "1" for sent or "-1" for failed. Only the last row is checked,
        // and the list is queried again so the caller gets the settled rows.
        TestSupport.await(() -> {
            List<ContactMessage> l = db.queryContactMessage("1001", contact);
            return l.size() == n && !"0".equals(l.get(n - 1).getStatus());
        });
        return db.queryContactMessage("1001", contact);
    }

    /** The message contents the server returns to a user, in order. */
    private List<String> serverContents(String user) throws Exception {
        // Fetches the user's offline messages with a start of "0" and pulls every content
        // attribute out of the XML in document order. Only &amp; is unescaped: content="a&amp;b"
        // becomes "a&b", and any other entity stays as written.
        TestSupport.Reply reply = new TestSupport.Reply();
        HTTPHelper.getInstance(app).getOffLineMessages(user, "0", "t", reply);
        Matcher m = Pattern.compile("content=\"([^\"]*)\"").matcher(reply.get());
        List<String> contents = new ArrayList<>();
        while (m.find()) {
            contents.add(m.group(1).replace("&amp;", "&"));
        }
        return contents;
    }

    private byte[] download(String path) throws Exception {
        // Paths are relative to the server root; the tests use the chatfiles/, offlinefiles/ and
        // groupsharefiles/ folders.
        return new URL("http://127.0.0.1:" + server.port() + "/" + path).openStream().readAllBytes();
    }

    /**
     * Writes an 8 by 8 red PNG, creating parent folders first, and returns the bytes exactly as
     * written. Downloads can then be compared byte for byte, and the width of 8 checked after
     * decoding.
     */
    private static byte[] png(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Writes the text with the platform default charset; the tests compare it against getBytes()
     * of the same text, so the two match.
     */
    private static void bytes(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    /** Another user sends through the web service; group and room targets are "g:2001", "r:3001". */
    private void sendAs(String from, String to, String msgid, String content) throws Exception {
        // Builds the form fields of a send: sender, message id and raw content, with any tags left
        // as they are.
        Map<String, String> map = new HashMap<>();
        map.put("userids", from);
        map.put("msgid", msgid);
        map.put("content", content);
        // A "g:" prefix picks the group endpoint and the groupid field with the prefix removed;
        // for example, "g:2001" posts groupid=2001 to SendGroupMessage.php, and "1001" posts
        // sendtouserids=1001 to SendMessage.php.
        String method = to.startsWith("g:") ? "SendGroupMessage.php" : "SendMessage.php";
        map.put(to.startsWith("g:") ? "groupid" : "sendtouserids", to.replace("g:", ""));
        TestSupport.Reply reply = new TestSupport.Reply();
        HTTPHelper.getInstance(app).sendMsg(method, map, "Chat.SendMessage", reply);
        // A send the server refuses fails the test here, during setup, not later at an unrelated
        // assertion.
        assertTrue(reply.get().contains("errorcode=\"0\""));
    }

    /** 1001 fetches and stores its personal messages (or a group's) as MainActivity does. */
    private void receive(String groupId) throws Exception {
        TestSupport.Reply reply = new TestSupport.Reply();
        // A null group id fetches 1001's personal messages; otherwise it fetches the named group's
        // messages. Both start from "0".
        if (groupId == null) {
            HTTPHelper.getInstance(app).getOffLineMessages("1001", "0", "Server:ReceivedMessage", reply);
        } else {
            HTTPHelper.getInstance(app).GetGroupOfflineMessages("1001", groupId, "0", "Server:ReceivedGroupMessage", reply);
        }
        // parseXml must return "0" here. The later database checks in the tests rely on this call
        // having stored the fetched messages.
        assertEquals("0", new ParseMessageXml().parseXml(reply.get()));
    }

    /**
     * Clicks one cell of the chat's "more" grid and returns the activity started for a result.
     * Across these tests, cell 0 is the gallery, 1 the camera, 2 video recording and 3 the file
     * picker.
     */
    private ShadowActivity.IntentForResult pick(ChatActivity chat, int item) {
        ((GridView) chat.findViewById(R.id.chat_more_gv)).performItemClick(null, item, item);
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    private static File output(ShadowActivity.IntentForResult capture) {
        // Reads the EXTRA_OUTPUT Uri the capture intent carries and treats its path as a local
        // file, which the test then fills in before delivering the result.
        return new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    @Test
    public void openingAChatShowsItsMessagesClearsUnreadAndLinksTheInfoScreens() throws Exception {
        // before is formatted ahead of the send, and the shown time is later compared with it and
        // with the current minute. The check then still passes if a minute boundary falls between
        // the two.
        SimpleDateFormat minute = new SimpleDateFormat("MM月dd日HH:mm");
        String before = minute.format(new Date());
        sendAs("1002", "1001", "M1", "你好");
        // A group message carrying a mention tag for 1001, which should set the group row's isAt
        // flag.
        sendAs("1002", "g:2001", "M2", "[Msg_UserId]@张三-1001[/Msg_UserId] 开会");
        receive(null);
        receive("2001");
        // In these calls the second queryItem argument is "1" for the single-chat conversation row
        // and "2" for the group row.
        assertEquals(1, db.queryItem("1001", "1", "1002").getUnreadCount());
        assertEquals("1", db.queryItem("1001", "2", "2001").getIsAt());

        ChatActivity chat = open("1002", CHAT_SINGLE);
        assertEquals("李四", text(chat, R.id.tv_title_bar_middle));
        assertEquals(1, list(chat).getCount());
        // Opening the chat resets its unread count from 1 to 0.
        assertEquals(0, db.queryItem("1001", "1", "1002").getUnreadCount());
        // the received message shows the moment it came; a reply sent after it stays after it
        String shown = text(chat, R.id.tv_chat_time);
        assertTrue(shown, shown.equals(before) || shown.equals(minute.format(new Date())));
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("好");
        chat.findViewById(R.id.chat_send_btn).performClick();
        stored("1002", 2);
        // A fresh activity reloads from the database, so reading the reply at index 1 shows it was
        // stored after the received message at index 0.
        ChatActivity reopened = open("1002", CHAT_SINGLE);
        assertEquals("好", ((ContactMessage) list(reopened).getItemAtPosition(1)).getContent());
        // The right title-bar button depends on chat type: a single chat opens ChatInfoActivity
        // with chatId, a group passes groupid, and a room opens RoomDataActivity with roomid.
        chat.findViewById(R.id.ll_title_bar_right).performClick();
        Intent info = next(chat);
        assertEquals(ChatInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("1002", info.getStringExtra("chatId"));

        ChatActivity group = open("2001", CHAT_GROUP);
        assertEquals("研发群", text(group, R.id.tv_title_bar_middle));
        // The mention tag is shown as "@" plus the name, with the user id and tag markers removed.
        assertEquals("@张三 开会", ((ContactMessage) list(group).getItemAtPosition(0)).getContent());
        // Opening the group clears the mention flag set at the start of the test.
        assertEquals("0", db.queryItem("1001", "2", "2001").getIsAt());
        group.findViewById(R.id.ll_title_bar_right).performClick();
        assertEquals("2001", next(group).getStringExtra("groupid"));

        ChatActivity room = open("3001", CHAT_ROOM);
        assertEquals("项目讨论组", text(room, R.id.tv_title_bar_middle));
        room.findViewById(R.id.ll_title_bar_right).performClick();
        Intent roomData = next(room);
        assertEquals(RoomDataActivity.class.getName(), roomData.getComponent().getClassName());
        assertEquals("3001", roomData.getStringExtra("roomid"));

        // A chat with oneself gets a fixed title, and the right title-bar button has empty text.
        ChatActivity self = open("1001", CHAT_SINGLE);
        assertEquals("我的电脑", text(self, R.id.tv_title_bar_middle));
        assertEquals("", text(self, R.id.btn_title_bar_right));
    }

    @Test
    public void textIsSentStoredAndMarkedByTheReply() throws Exception {
        ChatActivity chat = open("1002", CHAT_SINGLE);
        EditText input = (EditText) chat.findViewById(R.id.chat_input_et);
        // The text includes |, { and }, which the send must pass to the server unchanged, as the
        // server contents check shows.
        input.setText("你好 a|b{c}");
        chat.findViewById(R.id.chat_send_btn).performClick();
        // Sending empties the input box at once, before the server has replied.
        assertEquals("", input.getText().toString());
        assertEquals("1", stored("1002", 1).get(0).getStatus());
        assertEquals("[你好 a|b{c}]", serverContents("1002").toString());
        // After the confirmed send, 1001's user record holds "1" as its last message id.
        assertEquals("1", db.queryUser("1001").getMe_lastrecvmsgsid());

        // a refusal of the server (no such receiver) marks the message failed
        ChatActivity nobody = open("9999", CHAT_SINGLE);
        ((EditText) nobody.findViewById(R.id.chat_input_et)).setText("喂");
        nobody.findViewById(R.id.chat_send_btn).performClick();
        assertEquals("-1", stored("9999", 1).get(0).getStatus());
        assertEquals("不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emoticonsShowAsImagesAndAsATagInTheConversationList() throws Exception {
        // An emoticon tag followed by text: the conversation list shows a tag word in place of the
        // content, and the chat bubble renders the emoticon as exactly one ImageSpan.
        sendAs("1002", "1001", "M1", "[EM]01[/EM]好");
        receive(null);
        assertEquals("[表情]", db.queryItem("1001", "1", "1002").getContent());
        ChatActivity chat = open("1002", CHAT_SINGLE);
        Spanned shown = (Spanned) ((TextView) row(list(chat), 0).findViewById(R.id.msg_tv)).getText();
        assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
    }

    @Test
    public void picturesFromTheCameraAndTheGalleryAreUploadedThenSent() throws Exception {
        ChatActivity chat = open("1002", CHAT_SINGLE);
        // The photo is written to the camera intent's output path only after the intent is
        // captured and before the result is delivered, which is when the activity reads the file.
        ShadowActivity.IntentForResult camera = pick(chat, 1);
        File photo = output(camera);
        byte[] bytes = png(photo);
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ContactMessage sent = stored("1002", 1).get(0);
        assertEquals("1", sent.getStatus());
        // The local copy keeps the on-device path inside the image tag, while the server holds its
        // own uploaded name, which can be downloaded from chatfiles/.
        assertEquals("[Msg_Image]" + photo.getPath() + "[/Msg_Image]", sent.getContent());
        String content = serverContents("1002").get(0);
        assertTrue(OpenFileUtil.isImg(content));
        assertArrayEquals(bytes, download("chatfiles/" + OpenFileUtil.removeContentTag(content)));

        ShadowActivity.IntentForResult gallery = pick(chat, 0);
        File a = new File(chat.getCacheDir(), "a.png");
        File b = new File(chat.getCacheDir(), "b.png");
        png(a);
        png(b);
        // A gallery result with two items in its ClipData, with an empty label, makes two image
        // messages. Together with the camera picture, that makes three stored messages and three
        // on the server.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(a));
        clip.addItem(new ClipData.Item(Uri.fromFile(b)));
        Intent data = new Intent();
        data.setClipData(clip);
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_OK, data);
        assertEquals("1", stored("1002", 3).get(2).getStatus());
        assertEquals(3, serverContents("1002").size());
    }

    /**
     * Reaches the recorder button's private finish listener by reflection and calls it with 2.5
     * seconds and a path, so no real recording runs. With a null voice no file is written, and the
     * upload then fails. The row at position 0 is returned.
     */
    private View voiceMessage(ChatActivity chat, byte[] voice) throws Exception {
        Field listener = AudioRecorderButton.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        String path = chat.generateFilePath(OpenFileUtil.FileType.VOICE);
        if (voice != null) {
            Files.write(new File(path).toPath(), voice);
        }
        ((AudioRecorderButton.AudioRecorderFinishListener) listener.get(chat.findViewById(R.id.chat_recorder_btn))).onFinish(2.5f, path);
        return row(list(chat), 0);
    }

    @Test
    public void aRecordingIsUploadedThenSentWithItsLength() throws Exception {
        ChatActivity chat = open("1002", CHAT_SINGLE);
        voiceMessage(chat, "voice".getBytes());
        ContactMessage sent = stored("1002", 1).get(0);
        assertEquals("1", sent.getStatus());
        // The recording length is stored in the message's time field as the text "2.5".
        assertEquals("2.5", sent.getTime());
        String content = serverContents("1002").get(0);
        assertTrue(OpenFileUtil.isVoice(content));
        assertArrayEquals("voice".getBytes(), download("chatfiles/" + OpenFileUtil.removeContentTag(content)));
    }

    @Test
    public void voicePlaysOnTapAndLongPressSwitchesSpeakerAndEarpiece() throws Exception {
        ChatActivity chat = open("1002", CHAT_SINGLE);
        View row = voiceMessage(chat, "voice".getBytes());
        stored("1002", 1);
        // The bubble shows whole seconds, so a 2.5 second recording appears as 2".
        assertEquals("2\"", text(chat, R.id.recorder_time_right));
        View bubble = row.findViewById(R.id.layout_voice_right);
        // The first tap starts the playing animation and the second tap stops it, leaving no
        // animation on the view.
        bubble.performClick();
        assertNotNull(row.findViewById(R.id.id_recorder_anim_right).getAnimation());
        bubble.performClick();
        assertEquals(null, row.findViewById(R.id.id_recorder_anim_right).getAnimation());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // chat.sp holds the speaker preference, which starts off. Choosing the first item of the
        // long-press menu turns on both the preference and the AudioManager speakerphone, and the
        // menu then offers the earpiece.
        assertFalse(chat.sp.isSpeakOn());
        bubble.performLongClick();
        assertEquals("使用扬声器模式", menu().getItemAtPosition(0));
        menu().performItemClick(null, 0, 0);
        assertTrue(chat.sp.isSpeakOn());
        assertTrue(audio.isSpeakerphoneOn());
        // TestSupport.toast is given the expected confirmation text shown after the switch.
        TestSupport.toast("已切换为扬声器模式");
        bubble.performLongClick();
        assertEquals("使用听筒模式", menu().getItemAtPosition(0));
    }

    @Test
    public void aMissingVoiceFileShowsAnErrorIconThatOffersDelete() throws Exception {
        ChatActivity chat = open("1002", CHAT_SINGLE);
        // With no voice file the upload fails. The message is stored as "-1", the bubble is
        // hidden, and only the error icon remains.
        View row = voiceMessage(chat, null);
        assertEquals("-1", stored("1002", 1).get(0).getStatus());
        assertEquals(View.GONE, row.findViewById(R.id.layout_voice_right).getVisibility());
        row.findViewById(R.id.voice_error_iv).performLongClick();
        // The delete item at position 1 removes the message both from the list and from the
        // database.
        assertEquals("删除", menu().getItemAtPosition(1));
        menu().performItemClick(null, 1, 1);
        assertEquals(0, list(chat).getCount());
        assertEquals(0, db.queryContactMessage("1001", "1002").size());
    }

    @Test
    public void aRecordedVideoIsUploadedSentAndPlaysOnTap() throws Exception {
        ChatActivity chat = open("1002", CHAT_SINGLE);
        // Cell 2 records video. The server content is a file tag ending in .mp4, and the uploaded
        // bytes can be downloaded unchanged.
        ShadowActivity.IntentForResult video = pick(chat, 2);
        File movie = output(video);
        bytes(movie, "movie");
        shadowOf(chat).receiveResult(video.intent, Activity.RESULT_OK, null);
        assertEquals("1", stored("1002", 1).get(0).getStatus());
        String content = serverContents("1002").get(0);
        assertTrue(OpenFileUtil.isFile(content) && content.endsWith(".mp4[/Msg_File]"));
        assertArrayEquals("movie".getBytes(), download("chatfiles/" + OpenFileUtil.removeContentTag(content)));

        // Tapping the video row starts VideoPlayActivity with the local recording path, and that
        // activity puts its player fragment in fragment_container.
        row(list(chat), 0).findViewById(R.id.layout_video).performClick();
        Intent play = next(chat);
        assertEquals(movie.getPath(), play.getStringExtra("filePath"));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertNotNull(player.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    @Test
    public void aFileIsUploadedAnnouncedThenSent() throws Exception {
        // The document exists before the chat opens; the picker's result carries its file Uri as
        // data.
        File doc = new File(app.getCacheDir(), "notes.txt");
        bytes(doc, "notes");
        ChatActivity chat = open("1002", CHAT_SINGLE);
        ShadowActivity.IntentForResult picker = pick(chat, 3);
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        assertEquals("1", stored("1002", 1).get(0).getStatus());
        // The server content is split on '|'. Part 0 names the folder and part 1 is the name the
        // server stores; with "notes.txt" that name begins "notes-{", and the file is served from
        // offlinefiles/1001/<part 0>/<part 1>.
        String[] sent = OpenFileUtil.removeContentTag(serverContents("1002").get(0)).split("\\|");
        assertTrue(sent[1].startsWith("notes-{"));
        assertArrayEquals("notes".getBytes(), download("offlinefiles/1001/" + sent[0] + "/" + sent[1]));
        assertEquals("发送成功", text(chat, R.id.tv_file_status_right));

        // in a group the file is shared: [Msg_ShareFile]1|group|uuid|name
        ChatActivity group = open("2001", CHAT_GROUP);
        // stored() only reads single-chat messages, so the group send is awaited by querying group
        // messages directly.
        picker = pick(group, 3);
        shadowOf(group).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        TestSupport.await(() -> db.queryGroupMessage("1001", "2001").size() == 1
                && "1".equals(db.queryGroupMessage("1001", "2001").get(0).getStatus()));
        assertEquals("1", db.queryGroupMessage("1001", "2001").get(0).getStatus());
        TestSupport.Reply reply = new TestSupport.Reply();
        HTTPHelper.getInstance(app).GetGroupOfflineMessages("1002", "2001", "0", "t", reply);
        // The group reply is searched for a share tag whose \w+ group captures the id and whose
        // name runs up to the next '['. The two groups then build the
        // groupsharefiles/2001/<id>/<name> download path.
        Matcher shared = Pattern.compile("\\[Msg_ShareFile\\]1\\|2001\\|(\\w+)\\|(notes-[^\\[]+)\\[").matcher(reply.get());
        assertTrue(shared.find());
        assertArrayEquals("notes".getBytes(), download("groupsharefiles/2001/" + shared.group(1) + "/" + shared.group(2)));
    }

    @Test
    public void fileNamesKeepTheirExtensionAndFilesThatCannotBeSentAreMarkedFailed() throws Exception {
        ChatActivity chat = open("1002", CHAT_SINGLE);
        // These names cover a file with no extension and one with several dots. The brace id of
        // upper-case hex and dashes goes before the last extension only: README becomes
        // README-{…}, and notes.v2.txt becomes notes.v2-{…}.txt.
        String[] names = {"README", "notes.v2.txt"};
        for (int i = 0; i < 2; i++) {
            ShadowActivity.IntentForResult picker = pick(chat, 3);
            File doc = new File(app.getCacheDir(), names[i]);
            bytes(doc, "notes");
            shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
            assertEquals("1", stored("1002", i + 1).get(i).getStatus());
        }
        List<String> sent = serverContents("1002");
        assertTrue(sent.get(0), sent.get(0).matches(".*\\|README-\\{[-0-9A-F]+}\\[.*"));
        assertTrue(sent.get(1), sent.get(1).matches(".*\\|notes\\.v2-\\{[-0-9A-F]+}\\.txt\\[.*"));

        // a file that cannot be read, and one that a group gone from the server refuses to announce
        Field presenter = ChatActivity.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        ((ChatPresenter) presenter.get(chat)).sendFileMessage(new File(app.getCacheDir(), "gone.txt").getPath());
        assertEquals("-1", stored("1002", 3).get(2).getStatus());
        // Group 2999 is not on the server, so announcing the file fails. README is still in the
        // cache from the loop above, and the group message ends as "-1".
        ChatActivity gone = open("2999", CHAT_GROUP);
        ShadowActivity.IntentForResult picker = pick(gone, 3);
        shadowOf(gone).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "README"))));
        TestSupport.await(() -> db.queryGroupMessage("1001", "2999").size() == 1
                && !"0".equals(db.queryGroupMessage("1001", "2999").get(0).getStatus()));
        assertEquals("-1", db.queryGroupMessage("1001", "2999").get(0).getStatus());
    }

    @Test
    public void theMemberListShowsTheOwnerThenTheManagersInTheServersOrder() throws Exception {
        // 1003 is added to group 2001 and made a manager before the member screen opens. get() on
        // the add reply only waits for it, while the manager reply must report errorcode "0".
        TestSupport.Reply added = new TestSupport.Reply();
        HTTPHelper.getInstance(app).addGroupMember("1001", "2001", "1003", "t", added);
        added.get();
        TestSupport.Reply manager = new TestSupport.Reply();
        HTTPHelper.getInstance(app).setGroupManager("1001", "2001", "1003", "1", "t", manager);
        assertTrue(manager.get().contains("errorcode=\"0\""));
        MemberAtActivity members = Robolectric.buildActivity(MemberAtActivity.class,
                new Intent(app, MemberAtActivity.class).putExtra("groupId", "2001")).setup().get();
        ListView memberList = (ListView) members.findViewById(R.id.member_lv);
        TestSupport.await(() -> memberList.getAdapter() != null);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < memberList.getCount(); i++) {
            ids.add(((GroupMember) memberList.getItemAtPosition(i)).getMemberid());
        }
        // The expected order is exactly 1001, then 1002, then 1003.
        assertEquals("[1001, 1002, 1003]", ids.toString());
    }

    @Test
    public void aMentionChosenFromTheMemberListIsSentAsATag() throws Exception {
        ChatActivity chat = open("2001", CHAT_GROUP);
        EditText input = (EditText) chat.findViewById(R.id.chat_input_et);
        input.setText("看");
        // With the cursor after the first character, inserting "@" there makes the chat start
        // MemberAtActivity for a result, passing the group id.
        input.setSelection(1);
        input.getText().insert(1, "@");
        ShadowActivity.IntentForResult at = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals("2001", at.intent.getStringExtra("groupId"));

        MemberAtActivity members = Robolectric.buildActivity(MemberAtActivity.class, at.intent).setup().get();
        ListView memberList = (ListView) members.findViewById(R.id.member_lv);
        TestSupport.await(() -> memberList.getAdapter() != null);
        // Two members are listed here. Typing "li" in the filter box narrows the list to one, and
        // picking it returns the "@"-prefixed name under key_name.
        assertEquals(2, memberList.getCount());
        ((EditText) members.findViewById(R.id.query_data_et)).setText("li");
        assertEquals(1, memberList.getCount());
        memberList.performItemClick(null, 0, 0);
        assertEquals("@李四", shadowOf(members).getResultIntent().getStringExtra("key_name"));

        // Feeding the member screen's result back inserts the name plus a trailing space at the
        // cursor.
        shadowOf(chat).receiveResult(at.intent, Activity.RESULT_OK, shadowOf(members).getResultIntent());
        assertEquals("看@李四 ", input.getText().toString());
        chat.findViewById(R.id.chat_send_btn).performClick();
        TestSupport.await(() -> db.queryGroupMessage("1001", "2001").size() == 1
                && "1".equals(db.queryGroupMessage("1001", "2001").get(0).getStatus()));
        // The stored content keeps the plain "@name " form, while the server receives the mention
        // as a tag carrying 1002's id.
        assertEquals("看@李四 ", db.queryGroupMessage("1001", "2001").get(0).getContent());
        TestSupport.Reply reply = new TestSupport.Reply();
        HTTPHelper.getInstance(app).GetGroupOfflineMessages("1002", "2001", "0", "t", reply);
        assertTrue(reply.get().contains("content=\"看[Msg_UserId]@李四-1002[/Msg_UserId] \""));
    }

    @Test
    public void failedMessagesShowAnErrorIconAndAreResentFromItsDialog() throws Exception {
        ChatActivity chat = open("1002", CHAT_SINGLE);
        // With the server stopped, both the text and the camera picture fail and are stored as
        // "-1".
        server.stop();
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("你好");
        chat.findViewById(R.id.chat_send_btn).performClick();
        assertEquals("-1", stored("1002", 1).get(0).getStatus());
        ShadowActivity.IntentForResult camera = pick(chat, 1);
        png(output(camera));
        shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals("-1", stored("1002", 2).get(1).getStatus());

        // A fresh server is stored in the field so tearDown stops it. Each failed row then shows
        // the error icon, and confirming its dialog resends the message.
        server = TestSupport.startServer();
        for (int i = 0; i < 2; i++) {
            View error = row(list(chat), i).findViewById(R.id.send_error_iv);
            assertEquals(View.VISIBLE, error.getVisibility());
            error.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        }
        // Waits until every stored message reports "1". The server then holds two contents, and
        // the error icon is hidden again.
        TestSupport.await(() -> db.queryContactMessage("1001", "1002").stream().allMatch(m -> "1".equals(m.getStatus())));
        assertEquals("1", stored("1002", 2).get(0).getStatus());
        assertEquals("1", stored("1002", 2).get(1).getStatus());
        assertEquals(2, serverContents("1002").size());
        assertEquals(View.GONE, row(list(chat), 1).findViewById(R.id.send_error_iv).getVisibility());
    }

    @Test
    public void longPressCopiesTextAndDeletesMessages() throws Exception {
        // Copy puts the raw stored content on the clipboard, emoticon tag included, not the text
        // as shown. Delete, item 1, removes the second message from both the list and the
        // database.
        sendAs("1002", "1001", "M1", "抄送[EM]01[/EM]");
        sendAs("1002", "1001", "M2", "删掉");
        receive(null);
        ChatActivity chat = open("1002", CHAT_SINGLE);
        row(list(chat), 0).findViewById(R.id.msg_tv).performLongClick();
        assertEquals("复制", menu().getItemAtPosition(0));
        menu().performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("抄送[EM]01[/EM]", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(list(chat), 1).findViewById(R.id.msg_tv).performLongClick();
        menu().performItemClick(null, 1, 1);
        assertEquals(1, list(chat).getCount());
        assertEquals(1, db.queryContactMessage("1001", "1002").size());
    }

    @Test
    public void receivedMessagesJoinTheOpenChatOrRaiseTheNewMessageHint() throws Exception {
        ChatActivity chat = open("1002", CHAT_SINGLE);
        byte[] photo = png(new File(chat.getCacheDir(), "x.png"));
        TestSupport.Reply up = new TestSupport.Reply();
        // The picture is uploaded as 1002 with Base64 flag 0, under a name that the image tag then
        // refers to; a reply of "1" means the upload was accepted.
        HTTPHelper.getInstance(app).uploadUserPicture("1002", Base64.encodeToString(photo, 0), "x-{1}.png", "t", up);
        assertEquals("1", up.get());
        sendAs("1002", "1001", "M1", "[Msg_Image]x-{1}.png[/Msg_Image]");
        sendAs("1002", "1001", "M2", "看图");
        sendAs("1003", "1001", "M3", "在吗");
        // The push of type "1" makes the app fetch on its own. Both of 1002's messages join the
        // open chat, and 1003's message only raises the hint, giving a count of 1.
        TestSupport.push("{\"type\":\"1\"}");
        TestSupport.await(() -> list(chat).getCount() == 2);
        assertEquals("看图", ((TextView) row(list(chat), 1).findViewById(R.id.msg_tv)).getText().toString());
        TextView hint = (TextView) chat.findViewById(R.id.chat_new_message_tv);
        TestSupport.await(() -> "1条新消息".equals(hint.getText().toString()));
        // Tapping the hint hides it.
        hint.performClick();
        assertEquals(View.GONE, hint.getVisibility());

        // the picture shows once downloaded (its browse click is set on a loaded image only)
        File local = new File(OpenFileUtil.removeContentTag(((ContactMessage) list(chat).getItemAtPosition(0)).getContent()));
        View image = row(list(chat), 0).findViewById(R.id.msg_iv);
        // The click listener is set only once the picture has loaded, so waiting for it also waits
        // for the download before the local bytes are compared.
        TestSupport.await(image::hasOnClickListeners);
        assertArrayEquals(photo, Files.readAllBytes(local.toPath()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatDecodesToNoImageShowsThePlaceholder() throws Exception {
        TestSupport.Reply up = new TestSupport.Reply();
        // "no image" is 8 bytes, so a local length of 8 means the download is complete. Native
        // graphics then really try to decode it, fail, and keep the loading drawable with no click
        // listener.
        HTTPHelper.getInstance(app).uploadUserPicture("1002", Base64.encodeToString("no image".getBytes(), 0), "y-{1}.png", "t", up);
        assertEquals("1", up.get());
        sendAs("1002", "1001", "M1", "[Msg_Image]y-{1}.png[/Msg_Image]");
        receive(null);
        File local = new File(OpenFileUtil.removeContentTag(db.queryContactMessage("1001", "1002").get(0).getContent()));
        TestSupport.await(() -> local.length() == 8);
        ChatActivity chat = open("1002", CHAT_SINGLE);
        ImageView image = (ImageView) row(list(chat), 0).findViewById(R.id.msg_iv);
        Drawable.ConstantState loading = chat.getResources().getDrawable(R.drawable.loading).getConstantState();
        TestSupport.await(() -> image.getDrawable() != null && loading.equals(image.getDrawable().getConstantState()));
        assertEquals(loading, image.getDrawable().getConstantState());
        assertFalse(image.hasOnClickListeners());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLoadedPictureOpensTheBrowserWhichSavesItOnLongPress() throws Exception {
        ChatActivity chat = open("1002", CHAT_SINGLE);
        // Two camera pictures are sent, each one awaited before the next, so tapping the second
        // opens the browser at index "2/2".
        for (int i = 0; i < 2; i++) {
            ShadowActivity.IntentForResult camera = pick(chat, 1);
            png(output(camera));
            shadowOf(chat).receiveResult(camera.intent, Activity.RESULT_OK, null);
            stored("1002", i + 1);
        }
        View image = row(list(chat), 1).findViewById(R.id.msg_iv);
        TestSupport.await(image::hasOnClickListeners);
        image.performClick();
        Intent intent = next(chat);
        ImageBrowseActivity browse = Robolectric.buildActivity(ImageBrowseActivity.class, intent).setup().get();
        assertEquals("2/2", text(browse, R.id.image_browse_index_tv));
        ViewPager pager = (ViewPager) browse.findViewById(R.id.image_browse_vp);
        TestSupport.await(() -> pager.getChildCount() == 2);
        // A long press on the second page saves the picture. The toast text minus its fixed prefix
        // is the saved path, which must end in .jpg and decode to the source's width of 8.
        pager.getChildAt(1).performLongClick();
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        String saved = ShadowToast.getTextOfLatestToast().replace("图片已保存至", "");
        assertTrue(saved.endsWith(".jpg"));
        assertEquals(8, BitmapFactory.decodeFile(saved).getWidth());
    }

    @Test
    public void aReceivedFileOpensItsScreenWhichDownloadsItThenOpensIt() throws Exception {
        // A received file tag carries the id u1 and the file name; the row first shows the
        // not-downloaded status.
        sendAs("1002", "1001", "M1", "[Msg_ReceiveFile]u1|plan-{2}.txt[/Msg_ReceiveFile]");
        receive(null);
        ChatActivity chat = open("1002", CHAT_SINGLE);
        assertEquals("未下载", text(chat, R.id.tv_file_status_left));
        row(list(chat), 0).findViewById(R.id.layout_file_left).performClick();
        Intent intent = next(chat);
        assertEquals(ShowNormalFileActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("u1", intent.getStringExtra("uuid"));
        ShowNormalFileActivity show = Robolectric.buildActivity(ShowNormalFileActivity.class, intent).setup().get();
        assertEquals("plan-{2}.txt", text(show, R.id.tv_title_bar_middle));

        // not on the server yet: an error, then a second try
        show.findViewById(R.id.btn_download).performClick();
        TestSupport.await(() -> "重新下载".equals(text(show, R.id.btn_download)));
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        TestSupport.Reply up = new TestSupport.Reply();
        HTTPHelper.getInstance(app).uploadUserFile("1002", Base64.encodeToString("plan".getBytes(), 0), "plan-{2}.txt", "u1", "t", up);
        assertEquals("1", up.get());
        // Idling the main looper runs any queued main-thread work before the retry click.
        shadowOf(Looper.getMainLooper()).idle();
        // The second try downloads "plan" to the intent's filePath and relabels the button to open
        // with another app; a third click starts an ACTION_VIEW intent.
        show.findViewById(R.id.btn_download).performClick();
        TestSupport.await(() -> "用其他应用打开".equals(text(show, R.id.btn_download)));
        File local = new File(intent.getStringExtra("filePath"));
        assertEquals("plan", new String(Files.readAllBytes(local.toPath())));
        show.findViewById(R.id.btn_download).performClick();
        assertEquals(Intent.ACTION_VIEW, next(show).getAction());

        // Once the file exists, the chat row shows it as downloaded, and tapping it opens the
        // local file's Uri directly.
        TestSupport.await(() -> "已下载".equals(text(chat, R.id.tv_file_status_left)));
        row(list(chat), 0).findViewById(R.id.layout_file_left).performClick();
        assertEquals(Uri.fromFile(local), next(chat).getData());
    }

    @Test
    public void avatarsOpenTheSenderOrTheOwnProfile() throws Exception {
        sendAs("1002", "1001", "M1", "你好");
        receive(null);
        ChatActivity chat = open("1002", CHAT_SINGLE);
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("嗨");
        chat.findViewById(R.id.chat_send_btn).performClick();
        stored("1002", 2);
        // The left avatar opens 1002's profile with type "sendMessage", and the right avatar, on
        // 1001's own reply, opens 1001's profile.
        row(list(chat), 0).findViewById(R.id.iv_icon_left).performClick();
        Intent left = next(chat);
        assertEquals(PersonalDataActivity.class.getName(), left.getComponent().getClassName());
        assertEquals("1002", left.getStringExtra("contactId"));
        assertEquals("sendMessage", left.getStringExtra("type"));
        row(list(chat), 1).findViewById(R.id.iv_icon_right).performClick();
        assertEquals("1001", next(chat).getStringExtra("contactId"));
    }

    @Test
    public void chatInfoOpensTheProfileTheRecordsAndClearsThem() throws Exception {
        sendAs("1002", "1001", "M1", "你好");
        receive(null);
        ChatInfoActivity info = Robolectric.buildActivity(ChatInfoActivity.class,
                new Intent(app, ChatInfoActivity.class).putExtra("chatId", "1002")).setup().get();
        // From chat info the profile opens with type "noSendMessage", and the records screen gets
        // the chat type as a serializable extra.
        info.findViewById(R.id.info_tv).performClick();
        Intent profile = next(info);
        assertEquals("noSendMessage", profile.getStringExtra("type"));
        assertEquals("1002", profile.getStringExtra("contactId"));
        info.findViewById(R.id.chat_record_tv).performClick();
        Intent records = next(info);
        assertEquals(ChatRecordSearchActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(CHAT_SINGLE, records.getSerializableExtra("chatType"));

        // Cancel in the clear dialog keeps the single message. Confirm, in a dialog that names the
        // contact, deletes it from the database.
        info.findViewById(R.id.chat_record_clear_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
        assertEquals(1, db.queryContactMessage("1001", "1002").size());
        info.findViewById(R.id.chat_record_clear_tv).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定清空与李四的聊天记录吗？", ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(0, db.queryContactMessage("1001", "1002").size());
    }

    @Test
    public void chatRecordsAreSearchedAndAHitOpensTheChatAtIt() throws Exception {
        // Twelve messages, M0 to M11, arrive in order. M5 holds text plus an emoticon tag, M6 a
        // file tag, and the rest "消息" plus their number.
        for (int i = 0; i < 12; i++) {
            sendAs("1002", "1001", "M" + i, i == 5 ? "你好[EM]01[/EM]" : i == 6 ? "[Msg_ReceiveFile]u1|plan-{2}.txt[/Msg_ReceiveFile]" : "消息" + i);
        }
        receive(null);
        ChatRecordSearchActivity search = Robolectric.buildActivity(ChatRecordSearchActivity.class,
                new Intent(app, ChatRecordSearchActivity.class).putExtra("chatId", "1002").putExtra("chatType", CHAT_SINGLE)).setup().get();
        EditText key = (EditText) search.findViewById(R.id.query_data_et);
        ListView hits = (ListView) search.findViewById(R.id.chat_info_lv);
        // "plan" matches only the file name in M6. "01" matches nothing, although M5's stored
        // emoticon tag contains it, so tags are not searched.
        key.setText("plan");
        assertEquals(1, hits.getCount());
        key.setText("01");
        assertEquals(0, hits.getCount());
        assertEquals("没有找到“01”相关的聊天记录", text(search, R.id.empty_view_tv));
        // A key of a single space hides the result list and shows the prompt text.
        key.setText(" ");
        assertEquals(View.INVISIBLE, hits.getVisibility());
        assertEquals("搜索指定内容", text(search, R.id.empty_view_tv));
        key.setText("你好");
        assertEquals(1, hits.getCount());
        // The one hit for "你好" is M5, which is passed to the chat as the chatMessage extra.
        hits.performItemClick(null, 0, 0);

        Intent intent = next(search);
        assertEquals("M5", ((ContactMessage) intent.getSerializableExtra("chatMessage")).getMsgid());
        ListView found = list(open(intent));
        // Opened at a hit, the chat scrolls so M5, at position 5, is the first visible row. Opened
        // plainly, it shows the last message, at position 11.
        TestSupport.await(() -> found.getFirstVisiblePosition() == 5);
        assertEquals(5, found.getFirstVisiblePosition());
        ListView last = list(open("1002", CHAT_SINGLE));
        TestSupport.await(() -> last.getLastVisiblePosition() == 11);
        assertEquals(11, last.getLastVisiblePosition());
    }
}
