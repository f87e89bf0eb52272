/*
 * Chat screen shared by one-to-one, group and room chats: onCreate reads the chat id, type, name
 * and an optional message from the starting intent, wires the input bar and the four-item more
 * panel, and then creates a ChatPresenter that calls back through the IChatView methods below to
 * fill the list, title bar and recorder. Typed text, @-mentions, pictures, captures and files are
 * turned into paths or tagged text here and handed to the presenter, with picked content first
 * copied into the per-chat folder from getChatDir. The presenter is registered in onResume and
 * unregistered in onPause, and unread is cleared in both. Voice messages play one at a time
 * through the mediaPlayer and playingAnim pair, which stopVoice always resets together.
 */
package com.torrabex.trmsg.ui.mvp.chat;

import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.adapter.ChatAdapter;
import com.torrabex.trmsg.adapter.ChatBottomItem;
import com.torrabex.trmsg.adapter.CommonAdapter;
import com.torrabex.trmsg.adapter.ViewHolder;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.ui.ChatInfoActivity;
import com.torrabex.trmsg.ui.GroupDataActivity;
import com.torrabex.trmsg.ui.RoomDataActivity;
import com.torrabex.trmsg.utils.OpenFileUtil;
import com.torrabex.trmsg.utils.audio.AudioRecorderButton;
import com.torrabex.trmsg.utils.audio.AudioUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 聊天界面：单聊、群聊、聊天室共用，由 ChatPresenter 驱动
 */
public class ChatActivity extends BaseActivity implements IChatView, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request codes that onActivityResult tells apart; REQUEST_AT is started by the @ watcher, the
     * others by the more panel.
     */
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_VIDEO = 3;
    private static final int REQUEST_FILE = 4;
    private static final int REQUEST_AT = 5;

    private ListView chatLv;
    private EditText inputEt;
    private AudioRecorderButton recorderBtn;
    private Button voiceBtn;
    private GridView moreGv;
    private TextView newMessageTv;

    private ChatPresenter presenter;
    /**
     * Read once from the starting intent in onCreate and handed to the presenter through the
     * getters below.
     */
    private String chatId;
    private ContactMessage.ChatType chatType;
    private String actualname;
    private ContactMessage defineMessage;
    /**
     * Target file of the last camera or video capture, set before the capture app starts and read
     * back in onActivityResult.
     */
    private String capturePath;
    /**
     * The voice message now playing and the icon blinking for it; both are null when nothing
     * plays.
     */
    private MediaPlayer mediaPlayer;
    private View playingAnim;
    /**
     * "@名字" -> 成员id，发送时换成 [Msg_UserId]@名字-id[/Msg_UserId]
     */
    private Map<String, String> atMembers = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat, R.string.title_empty, RETURNBACK);
        Intent intent = getIntent();
        chatId = intent.getStringExtra("chatId");
        // A missing chatType extra falls back to a one-to-one chat.
        chatType = (ContactMessage.ChatType) intent.getSerializableExtra("chatType");
        if (chatType == null) {
            chatType = ContactMessage.ChatType.CHAT_SINGLE;
        }
        actualname = intent.getStringExtra("actualname");
        defineMessage = (ContactMessage) intent.getSerializableExtra("chatMessage");

        chatLv = (ListView) findViewById(R.id.chat_lv);
        inputEt = (EditText) findViewById(R.id.chat_input_et);
        recorderBtn = (AudioRecorderButton) findViewById(R.id.chat_recorder_btn);
        voiceBtn = (Button) findViewById(R.id.chat_voice_btn);
        moreGv = (GridView) findViewById(R.id.chat_more_gv);
        newMessageTv = (TextView) findViewById(R.id.chat_new_message_tv);
        // 标题栏右侧按钮在知道聊天对象后才显示（与自己聊天时没有）
        findViewById(R.id.ll_title_bar_right).setVisibility(View.GONE);
        voiceBtn.setOnClickListener(this);
        newMessageTv.setOnClickListener(this);
        findViewById(R.id.chat_more_btn).setOnClickListener(this);
        findViewById(R.id.chat_send_btn).setOnClickListener(this);
        // The @ picker is wired only for group and room chats; one-to-one input is never watched.
        if (chatType != ContactMessage.ChatType.CHAT_SINGLE) {
            inputEt.addTextChangedListener(new AtWatcher());
        }
        // The order of these items is the order onItemClick switches on: 0 gallery, 1 camera, 2
        // video, 3 file.
        List<ChatBottomItem> items = Arrays.asList(new ChatBottomItem(android.R.drawable.ic_menu_gallery, "图片"),
                new ChatBottomItem(android.R.drawable.ic_menu_camera, "拍照"),
                new ChatBottomItem(android.R.drawable.ic_media_play, "视频"),
                new ChatBottomItem(android.R.drawable.ic_menu_upload, "文件"));
        moreGv.setAdapter(new CommonAdapter<ChatBottomItem>(this, items, R.layout.item_group_content) {
            @Override
            public void convert(ViewHolder holder, ChatBottomItem item) {
                ImageView icon = holder.getView(R.id.group_content_iv);
                icon.setImageResource(item.getImageId());
                holder.setText(R.id.group_content_tv, item.getImageName());
            }
        });
        moreGv.setOnItemClickListener(this);

        // 构造时就会回调 setAudioFinishRecorderListener、setVoiceFilePath 和各个 getter
        presenter = new ChatPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes back, the list is refreshed before the presenter registers,
        // and unread is cleared.
        presenter.refreshView();
        presenter.register();
        presenter.cleanUnread();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen unregisters the presenter, clears unread once more and stops any
        // voice playback.
        presenter.unregister();
        presenter.cleanUnread();
        stopVoice();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_send_btn:
                String text = inputEt.getText().toString();
                // Blank or whitespace-only text is not sent, and the input is left as it is.
                if (text.trim().isEmpty()) {
                    return;
                }
                // Each picked mention is rewritten everywhere it appears, e.g. "hi @Tom" with
                // {"@Tom" -> "42"} becomes "hi [Msg_UserId]@Tom-42[/Msg_UserId]".
                for (Map.Entry<String, String> at : atMembers.entrySet()) {
                    text = text.replace(at.getKey(), "[Msg_UserId]" + at.getKey() + "-" + at.getValue() + "[/Msg_UserId]");
                }
                // The map is emptied on every send, whether or not each name was still in the
                // text.
                atMembers.clear();
                presenter.clickSend(text);
                break;
            case R.id.chat_voice_btn:
                // Swaps the hold-to-talk button and the text field in place and changes the button
                // label to match.
                boolean toVoice = recorderBtn.getVisibility() != View.VISIBLE;
                recorderBtn.setVisibility(toVoice ? View.VISIBLE : View.GONE);
                inputEt.setVisibility(toVoice ? View.GONE : View.VISIBLE);
                voiceBtn.setText(toVoice ? R.string.chat_keyboard : R.string.chat_voice);
                break;
            case R.id.chat_more_btn:
                moreGv.setVisibility(moreGv.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.chat_new_message_tv:
                presenter.cleanNewMessageHint();
                break;
        }
    }

    /**
     * 更多面板：图片、拍照、视频、文件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The panel closes before the chosen action starts.
        moreGv.setVisibility(View.GONE);
        switch (position) {
            case 0:
                // Several pictures may be picked; they come back as ClipData, or as a single Uri.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), REQUEST_GALLERY);
                break;
            case 1:
                // The capture app writes into a fresh file in the chat folder, whose path is kept
                // for the result.
                capturePath = generateFilePath(OpenFileUtil.FileType.IMAGE);
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath))), REQUEST_CAMERA);
                break;
            case 2:
                capturePath = generateFilePath(OpenFileUtil.FileType.VIDEO);
                startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath))), REQUEST_VIDEO);
                break;
            case 3:
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                        .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_FILE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns here, so nothing is copied or sent.
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            switch (requestCode) {
                case REQUEST_AT:
                    // 用选中的 "@名字" 替换刚输入的 "@"
                    String name = data.getStringExtra("key_name");
                    atMembers.put(name, data.getStringExtra("key_id"));
                    int end = inputEt.getSelectionStart();
                    // Replaces the one character before the cursor, the @ just typed, with the
                    // picked name and a space; with the cursor at 0 the range is empty and the
                    // name is inserted at the start.
                    inputEt.getText().replace(Math.max(end - 1, 0), end, name + " ");
                    break;
                case REQUEST_GALLERY:
                    ArrayList<String> paths = new ArrayList<>();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            // Each picture is copied to a new UUID-named .jpg in the chat folder;
                            // if any copy throws, selectedImgs is never reached and none of the
                            // batch is sent.
                            paths.add(copyToChatDir(clipData.getItemAt(i).getUri(), new File(generateFilePath(OpenFileUtil.FileType.IMAGE))));
                        }
                    } else {
                        paths.add(copyToChatDir(data.getData(), new File(generateFilePath(OpenFileUtil.FileType.IMAGE))));
                    }
                    presenter.selectedImgs(paths);
                    break;
                case REQUEST_CAMERA:
                    presenter.selectedImg(capturePath);
                    break;
                case REQUEST_VIDEO:
                    presenter.sendVideoMessage(capturePath);
                    break;
                case REQUEST_FILE:
                    // The file keeps its display name in the chat folder, so a file already there
                    // with that name is overwritten.
                    presenter.sendFileMessage(copyToChatDir(data.getData(), new File(getChatDir(), getDisplayName(data.getData()))));
                    break;
            }
        } catch (IOException e) {
            // Only I/O failures are caught here; the user sees a short toast.
            LogUtils.e("exception", e.getMessage());
            ToastUtils.showShortToast("文件读取失败");
        }
    }

    /**
     * Copies the content at uri into target in 8 KB chunks and returns target's path; both streams
     * are closed in finally blocks even when a read or write throws, and the exception still
     * reaches the caller.
     */
    private String copyToChatDir(Uri uri, File target) throws IOException {
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return target.getPath();
    }

    private String getDisplayName(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * 聊天文件目录，与 ParseMessageXml 存放接收文件的目录一致
     */
    private File getChatDir() {
        // Group files go under <external>/trmsg/groupchatfiles/<chatId>, room files under
        // roomchatfiles/<chatId>, every other type under chatfiles/<userId>; the folder is created
        // on each call if missing.
        String root = Environment.getExternalStorageDirectory() + "/trmsg";
        File dir;
        if (chatType == ContactMessage.ChatType.CHAT_GROUP) {
            dir = new File(root + "/groupchatfiles/" + chatId);
        } else if (chatType == ContactMessage.ChatType.CHAT_ROOM) {
            dir = new File(root + "/roomchatfiles/" + chatId);
        } else {
            dir = new File(root + "/chatfiles/" + userId);
        }
        dir.mkdirs();
        return dir;
    }

    private class AtWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 群聊和聊天室里输入 "@" 时选择要@的成员
            if (count == 1 && s.charAt(start) == '@') {
                // count == 1 means exactly one character was inserted at start, so a single typed
                // @ opens the picker while pasted text containing @ does not.
                Intent intent = new Intent(ChatActivity.this, MemberAtActivity.class);
                // Group chats pass the id as groupId; every other type reaches here with roomId.
                intent.putExtra(chatType == ContactMessage.ChatType.CHAT_GROUP ? "groupId" : "roomId", chatId);
                startActivityForResult(intent, REQUEST_AT);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void setTitle(String name) {
        showTitle(name);
    }

    @Override
    public ContactMessage.ChatType getChatType() {
        return chatType;
    }

    @Override
    public void setMessageAdapter(ChatAdapter chatAdapter) {
        chatLv.setAdapter(chatAdapter);
    }

    @Override
    public String getChatId() {
        return chatId;
    }

    @Override
    public String getActualname() {
        return actualname;
    }

    @Override
    public ContactMessage getDefineMessage() {
        return defineMessage;
    }

    @Override
    public void showDeleteTipDialog(final int adapterPosition) {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getString(R.string.hint))
                .setContentText("删除这条消息？")
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.sure))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // The message is found by its adapter position, deleted from the database,
                        // and the presenter then refreshes the list.
                        DBManager.getInstance(TRMSG_Application.getInstance()).deleteContactMessage(presenter.getMessage(adapterPosition));
                        presenter.refreshView();
                    }
                }).show();
    }

    @Override
    public void locateFinalitem(int size) {
        chatLv.setSelection(size - 1);
    }

    @Override
    public void clearEdit() {
        inputEt.setText("");
    }

    @Override
    public void setAudioFinishRecorderListener(AudioRecorderButton.AudioRecorderFinishListener AudioRecorderFinish) {
        recorderBtn.setAudioFinishRecorderListener(AudioRecorderFinish);
    }

    @Override
    public void setVoiceFilePath() {
        recorderBtn.setVoiceFilePath(getChatDir().getPath());
    }

    /**
     * 播放语音；再次点击正在播放的语音则停止
     */
    @Override
    public void playVoice(View v, ContactMessage cm) {
        // Messages with direction "1" blink the left icon, all others the right one.
        View anim = v.findViewById(cm.getMsgDirection() != null && "1".equals(cm.getMsgDirection())
                ? R.id.id_recorder_anim_left : R.id.id_recorder_anim_right);
        // A tap on the message already playing only stops it; any other tap stops the current
        // playback first, so at most one message plays.
        boolean same = anim != null && anim == playingAnim;
        stopVoice();
        if (same) {
            return;
        }
        AudioUtils.setSpeakerphoneOn(this, sp.isSpeakOn());
        mediaPlayer = new MediaPlayer();
        try {
            // The content is the file path wrapped in audio tags, e.g.
            // "[Msg_Audio]/a/b.m4a[/Msg_Audio]" gives "/a/b.m4a"; prepare runs synchronously and
            // an unreadable file ends in the toast below.
            mediaPlayer.setDataSource(cm.getContent().replace("[Msg_Audio]", "").replace("[/Msg_Audio]", ""));
            mediaPlayer.prepare();
        } catch (IOException e) {
            LogUtils.e("exception", e.getMessage());
            ToastUtils.showShortToast("语音文件不存在");
            stopVoice();
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopVoice();
            }
        });
        mediaPlayer.start();
        if (anim != null) {
            // The icon fades from full to 20% opacity over 400 ms and back, repeating until
            // stopVoice clears it.
            Animation blink = new AlphaAnimation(1f, 0.2f);
            blink.setDuration(400);
            blink.setRepeatCount(Animation.INFINITE);
            blink.setRepeatMode(Animation.REVERSE);
            anim.startAnimation(blink);
            playingAnim = anim;
        }
    }

    private void stopVoice() {
        // With nothing playing this does nothing, so onPause, onDestroy, playVoice and the
        // completion listener can all call it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (playingAnim != null) {
            playingAnim.clearAnimation();
            playingAnim = null;
        }
    }

    @Override
    public void showNewMessageHint(int size) {
        newMessageTv.setText(getString(R.string.new_message_hint, size));
        newMessageTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNewMessageHint() {
        newMessageTv.setVisibility(View.GONE);
    }

    @Override
    public void scrollToDefinePosition(int position) {
        // Negative positions leave the list where it is.
        if (position >= 0) {
            chatLv.setSelection(position);
        }
    }

    @Override
    public String generateFilePath(OpenFileUtil.FileType type) {
        // VIDEO gets .mp4, VOICE .m4a and every other type .jpg; the UUID name gives a new file on
        // each call, e.g. <chat folder>/<uuid>.jpg for IMAGE.
        String suffix = type == OpenFileUtil.FileType.VIDEO ? ".mp4" : type == OpenFileUtil.FileType.VOICE ? ".m4a" : ".jpg";
        return new File(getChatDir(), UUID.randomUUID().toString() + suffix).getPath();
    }

    /**
     * presenter 在 io 线程调用，切回主线程设置标题栏右侧按钮
     */
    @Override
    public void initGroupTitleBar() {
        // Group chats open the group page with a groupid extra; every other type opens the room
        // page with roomid.
        Intent intent = new Intent(this, chatType == ContactMessage.ChatType.CHAT_GROUP ? GroupDataActivity.class : RoomDataActivity.class);
        intent.putExtra(chatType == ContactMessage.ChatType.CHAT_GROUP ? "groupid" : "roomid", chatId);
        showInfoButton(intent);
    }

    @Override
    public void initContactTitleBar() {
        showInfoButton(new Intent(this, ChatInfoActivity.class).putExtra("chatId", chatId));
    }

    private void showInfoButton(final Intent intent) {
        // Runs on the main thread whatever thread calls it; the button is widened to fit its
        // label, and the right area hidden in onCreate becomes visible and opens the given intent
        // with the slide animation.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Button rightBtn = (Button) findViewById(R.id.btn_title_bar_right);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightBtn.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                rightBtn.setLayoutParams(params);
                rightBtn.setText(R.string.chat_info_btn);
                View right = findViewById(R.id.ll_title_bar_right);
                right.setVisibility(View.VISIBLE);
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    }
                });
            }
        });
    }

    @Override
    public void clipBoard(String text) {
        ClipboardUtils.copyText(text);
    }

    @Override
    protected void onDestroy() {
        // Playback is released before the activity is torn down.
        stopVoice();
        super.onDestroy();
    }
}
