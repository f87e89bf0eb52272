/*
 * Searches the stored messages of one chat for a typed keyword, lists the matches with the keyword
 * coloured, and opens the chat at a tapped message. onCreate reads chatId and chatType from the
 * Intent, loads the current user and the full message list for that chat type, then wires the
 * adapter and a text watcher. This order fills originalDatas before any filtering can run. Each
 * text change hands the trimmed text to the adapter's performFiltering, which rebuilds filterDatas
 * from originalDatas and stores the keyword in filterKey for the row drawing. Empty input hides
 * the list and shows a prompt instead.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.utils.AutoUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.User;
import com.torrabex.trmsg.listlogic.ParseQueryFriendACKXml;
import com.torrabex.trmsg.ui.mvp.chat.ChatActivity;
import com.torrabex.trmsg.utils.DelphiTimeUtils;
import com.torrabex.trmsg.utils.OpenFileUtil;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ChatRecordSearchActivity extends BaseActivity {

    @BindView(R.id.query_data_et)
    EditText queryDataEt;
    @BindView(R.id.chat_info_lv)
    ListView chatInfoLv;
    @BindView(R.id.empty_view_tv)
    TextView emptyViewTv;
    private String chatId;
    /**
     * Every message of the chat, loaded once in onCreate. Filtering never changes it, so each new
     * keyword is matched against the full set.
     */
    private List<ContactMessage> originalDatas;
    /**
     * Matches for the current keyword and the adapter's only data source; it is cleared and
     * refilled on each filter pass.
     */
    private List<ContactMessage> filterDatas = new ArrayList<>();
    private ChatRecordSearchAdapter adapter;
    /**
     * Last keyword given to performFiltering, read when rows are drawn to colour its first
     * occurrence; null until the first non-empty search.
     */
    private CharSequence filterKey;
    private ContactMessage.ChatType chatType;
    /**
     * Current account's record, used for the own avatar in setRightUserIcon and updated by
     * queryUserIcon.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_record_search, R.string.chat_record, RETURNBACK);
        ButterKnife.bind(this);
        getIntentData();
        getUserIcon();
        getOriginalData();
        initValidata();
    }

    private void getUserIcon() {

        user = DBManager.getInstance(TRMSG_Application.getInstance()).queryUser(userId);
    }


    private void getOriginalData() {

        // chatType picks the message table: single, group or room. Any other constant leaves
        // originalDatas unassigned.
        switch (chatType) {
            case CHAT_SINGLE:
                originalDatas = DBManager.getInstance(TRMSG_Application.getInstance())
                        .queryContactMessage(userId, chatId);

                break;
            case CHAT_GROUP:
                originalDatas = DBManager.getInstance(TRMSG_Application.getInstance())
                        .queryGroupMessage(userId, chatId);
                break;
            case CHAT_ROOM:
                originalDatas = DBManager.getInstance(TRMSG_Application.getInstance())
                        .queryRoomMessage(userId, chatId);
                break;
            default:
                break;
        }
    }

    private void toChatActivity(ContactMessage message) {

        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("chatId", chatId);
        intent.putExtra("chatType", chatType);
        // The tapped message travels with chatId and chatType to the chat screen; putExtra accepts
        // it only because ContactMessage is Serializable or Parcelable.
        intent.putExtra("chatMessage", message);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            chatId = intent.getStringExtra("chatId");
            // Read as a Serializable enum, matching how ChatInfoActivity puts CHAT_SINGLE.
            chatType = (ContactMessage.ChatType) intent.getSerializableExtra("chatType");
        }
    }

    private void initValidata() {
        adapter = new ChatRecordSearchAdapter();
        chatInfoLv.setAdapter(adapter);
        chatInfoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes filterDatas, so the item is the match the user sees, not an
                // entry of the full list.
                toChatActivity(adapter.getItem(position));
            }
        });
        queryDataEt.setHint(R.string.search_hint);
        queryDataEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Whitespace-only input counts as empty. The list hides and the prompt shows,
                // while filterDatas and filterKey keep their last values.
                if (s == null | TextUtils.isEmpty(s.toString().trim())) { // if the delete all content

                    chatInfoLv.setVisibility(View.INVISIBLE);
                    emptyViewTv.setVisibility(View.VISIBLE);
                    emptyViewTv.setText(R.string.search_defined_content_hint);

                } else {

                    chatInfoLv.setVisibility(View.VISIBLE);
                    // The text is trimmed, so " abc " searches for "abc".
                    adapter.performFiltering(s.toString().trim());

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Same right-swipe-to-close handling as ChatInfoActivity. A move right beyond touchSlop with
     * vertical drift under touchSlop sets isSliding, and the next ACTION_UP closes the screen and
     * consumes the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                xDown = x;
                yDown = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int xMove = x;
                int yMove = y;
                int xDiff = xMove - xDown;
                int yDiff = yMove - yDown;
                if (xMove > xDown && Math.abs(xDiff) > touchSlop
                        && Math.abs(yDiff) < touchSlop) {
                    isSliding = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSliding){
                    back((Activity)mContext);
                    return true;
                }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Adapter over filterDatas. Rows reuse the conversation item layout and fill time, content,
     * avatar and sender name from each message.
     */
    private class ChatRecordSearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterDatas.size();
        }

        @Override
        public ContactMessage getItem(int position) {
            return filterDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactMessage message = getItem(position);
            // New rows are inflated and get their holder attached as the view tag in
            // bindViewHolder. Recycled rows already carry one, so the tag read below works in both
            // cases.
            if (null == convertView) {

                convertView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_conversation, parent, false);
                ChatRecordViewHolder viewHolder = new ChatRecordViewHolder();
                bindViewHolder(viewHolder, convertView);

            }

            ChatRecordViewHolder viewHolder = (ChatRecordViewHolder) convertView.getTag();
            showChatTime(viewHolder, message);
            showChatContent(viewHolder, message);
            showChatAvadar(viewHolder, message);
            showChatName(viewHolder, message);


            return convertView;
        }

        private class ChatRecordViewHolder {

            private TextView timeTv;
            private TextView contentTv;
            private TextView nameTv;
            private ImageView avadarIv;

        }

        private void showChatName(ChatRecordViewHolder viewHolder, ContactMessage message) {
            viewHolder.nameTv.setText(message.getSender_actualname());
        }


        private void showChatAvadar(ChatRecordViewHolder viewHolder, ContactMessage message) {
            boolean isSelf = false;
            // msgDirection "0" selects the own avatar. Any other value, including null, selects
            // the sender's avatar.
            if ("0".equals(message.getMsgDirection())) {
                isSelf = true;
            }

            if (isSelf) {
                setRightUserIcon(message, viewHolder.avadarIv);
            } else {
                setLeftUserIcon(message, viewHolder.avadarIv);
            }

        }

        /**
         * 设置右侧头像
         *
         * @param iv_icon 显示头像的控件
         */
        private void setRightUserIcon(ContactMessage contactMessage, ImageView iv_icon) {
            String contactId = contactMessage.getContactId();

            // When the message is flagged as a contact message and its contactId is the user's own
            // id, a fixed phone icon is shown and the user's face file is not consulted.
            if (contactMessage.isContact() && userId.equals(contactId)) {
                Glide.with((Activity) mContext)
                        .load(R.drawable.icon_iphone)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .into(iv_icon);
                return;
            }
            if (user.getFacefile() != null && !TextUtils.isEmpty(user.getFacefile())) {
                showChatIcon(user.getFacefile(), iv_icon);

            } else {
                Glide.with((Activity) mContext)
                        .load(R.drawable.default_avatar)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .into(iv_icon);
            }
        }


        /**
         * 设置左侧头像
         *
         * @param iv_icon 显示头像的控件
         */
        private void setLeftUserIcon(ContactMessage contactMessage, ImageView iv_icon) {

            String contactId = contactMessage.getContactId();
            // An incoming message whose contactId is the user's own id gets a fixed PC icon. Other
            // senders are looked up in the local contacts. The default avatar is used when no
            // contact row or no face file exists.
            if (userId.equals(contactId)) {
                Glide.with((Activity) mContext).load(R.drawable.icon_pc)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .into(iv_icon);
                return;
            }
            Contact contact = DBManager.getInstance(TRMSG_Application.getInstance())
                    .queryContact(userId, contactId);

            if (contact != null && (contact.getFacefile() != null)) {
                showChatIcon(contact.getFacefile(), iv_icon);
            } else {
                Glide.with((Activity) mContext)
                        .load(R.drawable.default_avatar)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .into(iv_icon);
            }
        }


        /**
         * 当不存在联系人时查询好友信息
         *
         * @param iv_icon  显示头像信息的控件
         * @param userName 用户名
         * @param ID       ID
         */
        private void queryUserIcon(final ImageView iv_icon, final String userName, final String ID) {

            // Asks the server for the friend matching userName and ID and applies the reply in
            // onNext. onStart, onCompleted and onError do nothing, so a failed request leaves the
            // ImageView as it was.
            HTTPHelper.getInstance(TRMSG_Application.getInstance()).searchFriend(userName, ID, "",
                    "", new ResultSubscriber.OnResultListener() {
                        @Override
                        public void onStart(String requestType) {

                        }

                        @Override
                        public void onCompleted(String requestType) {

                        }

                        @Override
                        public void onError(String requestType) {

                        }


                        @Override
                        public void onNext(String t, String requestType) {

                            ParseQueryFriendACKXml parseQueryFriendACKXml = new ParseQueryFriendACKXml();
                            List<Contact> contacts = parseQueryFriendACKXml.parseXml(t);
                            // Only a single result is used. A null list, zero results or several
                            // results all fall back to the default avatar.
                            if (contacts != null && contacts.size() == 1) {
                                Contact contact = contacts.get(0);
                                showChatIcon(contact.getFacefile(), iv_icon);
                                // When userName equals ID, the returned face file is also copied
                                // into the current user's record and saved through DBManager.
                                if (userName.equals(ID)) {
                                    user.setFacefile(contact.getFacefile());
                                    DBManager.getInstance(TRMSG_Application.getInstance()).updateUser(user);
                                }

                            } else {
                                Glide.with((Activity) mContext)
                                        .load(R.drawable.default_avatar)
                                        .bitmapTransform(new CropCircleTransformation(mContext))
                                        .into(iv_icon);
                            }
                        }
                    });
        }

        /**
         * 在ImageView 上显示 头像信息
         *
         * @param myFaceFile 头像文件名
         * @param iv ImageView 控件
         */
        void showChatIcon(String myFaceFile, ImageView iv) {
            String faceUrlPath;

            // A non-null, non-empty file name is appended to FACE_BASE_URL and loaded, with the
            // default avatar shown if loading fails. Otherwise the default avatar is loaded
            // directly. Every avatar path crops the image to a circle.
            if (!"".equals(myFaceFile) && myFaceFile != null) {
                faceUrlPath = DeliverConsts.FACE_BASE_URL + myFaceFile;
                Glide.with((Activity) mContext).load(faceUrlPath)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .error(R.drawable.default_avatar)
                        .into(iv);
            } else {
                Glide.with((Activity) mContext).load(R.drawable.default_avatar)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .into(iv);
            }
        }


        private void showChatContent(ChatRecordViewHolder viewHolder, ContactMessage message) {

            String content = message.getChatContent();
            // Only the first occurrence of the keyword in the raw content is coloured. Filtering
            // matched on text derived from cutContent, which can differ from the raw content, so
            // indexOf can return -1 for a listed row and the plain text is shown then.
            if (null != filterKey) {
                int index = content.indexOf(filterKey.toString());
                if (index != -1) {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
                    // The span runs from index to index plus the key length. Example: content
                    // "hello world" with key "wor" colours characters 6 up to 9.
                    stringBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.title_bar_normal_bg)),
                            index, index + filterKey.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.contentTv.setText(stringBuilder);
                } else {
                    viewHolder.contentTv.setText(content);
                }
            } else {
                viewHolder.contentTv.setText(content);
            }

        }

        private void bindViewHolder(ChatRecordViewHolder viewHolder, View convertView) {

            viewHolder.avadarIv = convertView.findViewById(R.id.iv_conversation_avatar);
            viewHolder.contentTv = convertView.findViewById(R.id.tv_conversation_content);
            viewHolder.nameTv = convertView.findViewById(R.id.tv_conversation_name);
            viewHolder.timeTv = convertView.findViewById(R.id.tv_conversation_time);
            // If the content view comes out GONE from the layout it is made visible, since every
            // search row shows message text.
            if (viewHolder.contentTv.getVisibility() == View.GONE) { // 把隐藏的字体 可见

                viewHolder.contentTv.setVisibility(View.VISIBLE);

            }

            convertView.setTag(viewHolder);
            // Scaling is applied here, once per inflated row, rather than on every bind in
            // getView.
            AutoUtils.autoSize(convertView);
        }


        private void showChatTime(ChatRecordViewHolder holder, ContactMessage message) {
            // The send time is stored as numeric text. It is parsed as a double and converted with
            // DTime2JTime before formatting.
            if (message.getSendtime() != null) {
                holder.timeTv.setText(DelphiTimeUtils
                        .getTimeFormatText(DelphiTimeUtils.DTime2JTime(
                                Double.parseDouble(message.getSendtime()))));
            } else {
                holder.timeTv.setText("");
            }

        }

        /**
         * 过滤数据
         *
         * @param text 过滤关键字
         */
        public void performFiltering(CharSequence text) {

            // Stored before matching, so rows redrawn after notifyDataSetChanged colour the same
            // keyword.
            ChatRecordSearchActivity.this.filterKey = text;
            String newFiltterData = null;
            ContactMessage message;
            List<String> cutContents;
            // Each message's cutContent pieces are turned into searchable text by piece type.
            // Image and voice pieces add none. File pieces give the part of the file name before
            // the first "-", except mp4 files, which give none. Received and shared files give the
            // same part. Mentions give the text before "-" when there are exactly two parts. Plain
            // text is used with emoji tags removed. A message is added on its first matching
            // piece, so each appears at most once.
            int count = originalDatas.size();
            filterDatas.clear();
            for (int i = 0; i < count; i++) {
                message = originalDatas.get(i);
                cutContents = message.cutContent();
                // Reset once per message, not per piece, so an image, voice or mp4 piece re-tests
                // the text derived from the piece before it.
                newFiltterData = null;
                for (String item : cutContents) {
                    if (OpenFileUtil.isImg(item) || OpenFileUtil.isVoice(item)) {

                    } else if (OpenFileUtil.isFile(item)) {
                        // 去掉 站位字符串
                        String str = item.replace("[Msg_File]", "").replace("[/Msg_File]", "");
                        // 以 路径形式 获取文件名称
                        String fileName = OpenFileUtil.getFileName(str);
                        // 获取文件后缀
                        String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                        // Example: "clip.mp4" gives extension "mp4" and adds no text, while
                        // "report-1234.pdf" yields "report".
                        if ("mp4".equals(extension)) {

                        } else {
                            // 分割文件名称 形成数组
                            String[] datas = fileName.split("-");
                            // The length check matters only for names made solely of "-", for
                            // which split returns an empty array; a name without "-" yields
                            // itself.
                            if (datas.length > 0) {
                                newFiltterData = datas[0];
                            }
                        }
                    } else if (OpenFileUtil.isReceiveFile(item) || OpenFileUtil.isShareFile(item)) {
                        // 去掉 站位字符串
                        String str = item.replace("[Msg_ReceiveFile]", "")
                                .replace("[/Msg_ReceiveFile]", "").replace("[Msg_ShareFile]", "")
                                .replace("[/Msg_ShareFile]", "");
                        // 以 路径形式 获取文件名称
                        String fileName = OpenFileUtil.getFileName(str);
                        // 分割 文件名称 形成数组
                        String[] datas = fileName.split("-");
                        if (datas.length > 0) {
                            newFiltterData = datas[0];
                        }
                    } else if (OpenFileUtil.isAt(item)) {
                        String cutContent = item.replace("[Msg_UserId]", "").replace("[/Msg_UserId]", "");
                        String[] textAndcontactId = cutContent.split("-");
                        // A mention split into any other number of parts adds no text; for example
                        // "Ann-Lee-42" gives three parts.
                        if (textAndcontactId.length == 2) {
                            newFiltterData = textAndcontactId[0];
                        }
                    } else {
                        // Removes every [EM]...[/EM] tag so tag codes cannot match the keyword;
                        // for example "hi[EM]x[/EM]" becomes "hi".
                        Pattern pattern = Pattern.compile("\\[EM\\][^\\]]+\\[/EM\\]");
                        Matcher matcher = pattern.matcher(item);
                        while (matcher.find()) {
                            item = item.replace(matcher.group(), "");
                        }
                        newFiltterData = item;
                    }

                    if (null != newFiltterData) {
                        // contains is case-sensitive, so "Hello" does not match the key "hello".
                        if (newFiltterData.contains(text)) {
                            filterDatas.add(message);
                            break;
                        }
                    }
                }
            }

            // With no match, the empty view shows the no-result text with the keyword coloured. If
            // the formatted text does not contain the keyword, the view's text is left unchanged.
            if (filterDatas.size() == 0) {
                if (emptyViewTv.getVisibility() == View.GONE) {
                    emptyViewTv.setVisibility(View.VISIBLE);
                }
                String content = String.format(getString(R.string.empty_find_result), filterKey.toString());
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
                int index = content.indexOf(filterKey.toString());
                if (index != -1) {
                    stringBuilder.setSpan(new ForegroundColorSpan(getColor(R.color.title_bar_normal_bg)),
                            index, index + filterKey.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    emptyViewTv.setText(stringBuilder);
                }
            } else {
                // With matches the empty view becomes GONE; the empty-input branch of the text
                // watcher makes it visible again.
                if (emptyViewTv.getVisibility() == View.VISIBLE) {
                    emptyViewTv.setVisibility(View.GONE);
                }
            }

            // The list redraws from the rebuilt filterDatas, using the updated filterKey for
            // highlighting.
            notifyDataSetChanged();
        }
    }
}
