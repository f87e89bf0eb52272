/*
 * Shows a contact's profile, fetched from the server by the id passed in the Intent, and offers
 * actions on it. initView sets the send-message button's visibility from the "type" extra and the
 * id. It then asks searchFriend for the contact, and showUserInfo fills the views when the XML
 * reply parses to exactly one contact. The send button opens a single chat at once if the contact
 * is in the local database; otherwise it adds the friend over the network first. Long-pressing a
 * text field offers to copy it, tapping a phone field opens the dialer after a format check, and a
 * rightward swipe goes back.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.listlogic.ParseAddFriendACKXml;
import com.torrabex.trmsg.listlogic.ParseQueryFriendACKXml;
import com.torrabex.trmsg.ui.mvp.chat.ChatActivity;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.widget.OptionCenterDialog;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 個人資料
 */
public class PersonalDataActivity extends BaseActivity {

    @BindView(R.id.mine_title_iv)
    ImageView mineTitleIv;
    @BindView(R.id.mine_title_name_et)
    TextView mineTitleNameEt;
    @BindView(R.id.mine_realname_tv)
    TextView mineRealnameTv;
    @BindView(R.id.mine_title_job_tv)
    TextView mineTitleJobTv;
    @BindView(R.id.mine_number_tv)
    TextView mineNumberTv;
    @BindView(R.id.user_phone_no)
    TextView userPhoneNo;
    @BindView(R.id.userphone_no_et)
    TextView userphoneNoEt;
    @BindView(R.id.user_mobile_no)
    TextView userMobileNo;
    @BindView(R.id.user_mobile_no_et)
    TextView userMobileNoEt;
    @BindView(R.id.user_email)
    TextView userEmail;
    @BindView(R.id.user_email_et)
    TextView userEmailEt;
    @BindView(R.id.user_dep)
    TextView userDep;
    @BindView(R.id.user_dep_tv)
    TextView userDepTv;
    @BindView(R.id.login_rl)
    LinearLayout loginRl;
    /**
     * initView shows or hides this button based on the type extra and on whether the profile is
     * the current user's.
     */
    @BindView(R.id.btn_sendMessage)
    TextView btnSendMessage;
    @BindView(R.id.mine_sex_tv)
    TextView mineSexTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_data, R.string.personal_data_title, RETURNBACK);
        // Binding must come before initView, which sets visibility on bound views and whose reply
        // handler fills them.
        ButterKnife.bind(this);

        initView();
    }


    private void initView() {
        String contactId = getContactId();
        // With no type extra, or a value other than these two, the button keeps the visibility set
        // in the layout.
        if ("noSendMessage".equals(getType())) {
            btnSendMessage.setVisibility(View.GONE);
        } else if ("sendMessage".equals(getType())) {
            // userId is the signed-in user's id, inherited from the base class. Comparing it with
            // the page's id hides the button on the user's own profile.
            if (userId.equals(getContactId())){  //不能对自己发送消息
                btnSendMessage.setVisibility(View.GONE);
            } else {
                btnSendMessage.setVisibility(View.VISIBLE);
            }
        }
        // Without a contactId no request is made, and the views keep the text from the layout.
        if (contactId != null) {
            HTTPHelper.getInstance(TRMSG_Application.getInstance())
                    .searchFriend(userId, contactId, "", "", new ResultSubscriber.OnResultListener() {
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
                        public void onNext(String response, String requestType) {
                            ParseQueryFriendACKXml parseQueryFriendACKXml = new ParseQueryFriendACKXml();
                            List<Contact> contacts = parseQueryFriendACKXml.parseXml(response);
                            // Only a reply with exactly one contact fills the page. A null, empty
                            // or multiple result, or an error, leaves the layout values in place;
                            // a page already left is not filled.
                            if (contacts != null && contacts.size() == 1 && !isDestroyed()) {
                                Contact contact = contacts.get(0);
                                showUserInfo(contact);
                            }


                        }
                    });
        }


    }

    /**
     * Reads the extra on every call rather than caching it. It returns null when the activity has
     * no Intent or the extra is missing.
     */
    public String getContactId() {
        Intent intent = getIntent();
        return intent != null ? intent.getStringExtra("contactId") : null;
    }

    /**
     * Read the same way as getContactId. The values this page acts on are "noSendMessage" and
     * "sendMessage".
     */
    public String getType() {
        Intent intent = getIntent();
        return intent != null ? intent.getStringExtra("type") : null;
    }


    /**
     * 调用系统拨号器
     */
    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void showUserInfo(Contact user) {
        // The avatar URL is FACE_BASE_URL followed by the contact's face file name. If loading
        // fails, the default avatar drawable is shown instead.
        String faceFilePath = DeliverConsts.FACE_BASE_URL + user.getFacefile();
        Glide.with(this).load(faceFilePath)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .error(R.drawable.icon_default_avadar)        //异常时候显示的图片
                .into(mineTitleIv);

        // The title shows the nickname, or falls back to the actual name when the nickname is null
        // or empty, so the actual name can appear twice on the page.
        if (!TextUtils.isEmpty(user.getNickname())){ //昵称不为空
            mineTitleNameEt.setText(user.getNickname());
        } else { //昵称为空  显示姓名
            mineTitleNameEt.setText(user.getActualname());
        }

        mineRealnameTv.setText(user.getActualname());
        mineTitleJobTv.setText(user.getJobtitle());
        mineNumberTv.setText(user.getContactid());
        userphoneNoEt.setText(user.getTelephone());
        userMobileNoEt.setText(user.getMobile());
        userEmailEt.setText(user.getEmail());
        userDepTv.setText(user.getDepartname());
        // "1" shows 男; any other value, including null, shows 女.
        mineSexTv.setText("1".equals(user.getSex()) ? "男" : "女");


    }

    /**
     * 跳轉到聊天界面
     */
    private void goToChatActivity(String contactId, String actualName) {
        // Opens a one-to-one chat keyed by the contact id, with the actual name passed along. The
        // slide animation is set right after the start call so that it applies to this transition.
        Intent chatIntent = new Intent(mContext, ChatActivity.class);
        chatIntent.putExtra("chatId", contactId);
        chatIntent.putExtra("chatType", ContactMessage.ChatType.CHAT_SINGLE);
        chatIntent.putExtra("actualname", actualName);
        startActivity(chatIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * 右滑返回上一页
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Same right-swipe-to-go-back handling as in the network page. A move is a swipe when it
        // goes right by more than touchSlop and vertically by less than touchSlop, and the release
        // that ends a swipe is consumed.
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
                int dx = xMove - xDown;
                int dy = yMove - yDown;
                if (xMove > xDown && Math.abs(dx) > touchSlop && Math.abs(dy) < touchSlop) {
                    isSliding = true;
                }

                break;

            case MotionEvent.ACTION_UP:

                if (isSliding) {
                    back((Activity) mContext);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Looks in the local contact table first, using userId and the page's id, so a known contact
     * opens chat with no network call. Otherwise it asks addFriend, and chat opens only when the
     * reply parses to a contact. A network error shows a toast; a reply that does not parse does
     * nothing.
     */
    @OnClick(R.id.btn_sendMessage)
    public void onViewClicked() {
        //检查本地
        Contact contact = DBManager.getInstance(TRMSG_Application.getInstance()).queryContact(userId, getContactId());
        //如果有好友，直接进入聊天界面
        if (contact != null) {
            // The chat uses the stored contact's id and name, not the Intent's values.
            String contactId = contact.getContactid();
            String actualName = contact.getActualname();
            goToChatActivity(contactId, actualName);
        } else {
            //如果本地没有此好友，通过网络请求
            HTTPHelper.getInstance(TRMSG_Application.getInstance())
                    .addFriend(userId, getContactId(), "Contacts.AddContact", new ResultSubscriber.OnResultListener() {
                        @Override
                        public void onStart(String requestType) {

                        }

                        @Override
                        public void onCompleted(String requestType) {

                        }

                        @Override
                        public void onError(String requestType) {
                            ToastUtils.showShortToast(R.string.network_error);
                        }

                        @Override
                        public void onNext(String response, String requestType) {
                            ParseAddFriendACKXml parseAddFriendACKXml = new ParseAddFriendACKXml();
                            Contact contact1 = parseAddFriendACKXml.parseXml(response);
                            //进入聊天界面
                            if (contact1 != null) {
                                goToChatActivity(contact1.getContactid(), contact1.getActualname());
                            }
                        }
                    });
        }

    }

    /**
     * Registered on six text views. It returns true in every case, so the long press is consumed
     * even when the text is empty and no menu appears.
     */
    @OnLongClick({R.id.mine_title_name_et, R.id.mine_realname_tv, R.id.userphone_no_et, R.id.user_mobile_no_et, R.id.user_email_et, R.id.user_dep_tv})
    public boolean onViewLongClicked(View view) {
        String copyText = ((TextView) view).getText().toString();
        if (copyText != null && !TextUtils.isEmpty(copyText)) {
            showItemLongClickListener(copyText);
        }
        return true;
    }

    /**
     * 长按文本，复制内容
     */
    public void showItemLongClickListener(String textString) {
        // Builds a one-item menu. Tapping the item copies the text captured when the menu opened,
        // not the view's current text.
        ArrayList<String> list = new ArrayList<>();
        final OptionCenterDialog optionCenterDialog = new OptionCenterDialog();
        list.add("复制");
        optionCenterDialog.show(mContext, list);
        optionCenterDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClipboardUtils.copyText(textString);
                optionCenterDialog.dismiss();
            }
        });
    }

    /**
     * Landline text must pass RegexUtils.isTel and mobile text must pass isMobileExact before the
     * dialer opens. Text that fails shows a format toast, and empty text does nothing.
     */
    @OnClick({R.id.userphone_no_et, R.id.user_mobile_no_et})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userphone_no_et:
                String phone = userphoneNoEt.getText().toString();
                if (phone != null && !TextUtils.isEmpty(phone)) {
                    if (RegexUtils.isTel(phone)) {
                        call(phone);
                    } else {
                        ToastUtils.showShortToast("电话号码格式不正确");
                    }
                }
                break;
            case R.id.user_mobile_no_et:
                String mobile = userMobileNoEt.getText().toString();
                if (mobile != null && !TextUtils.isEmpty(mobile)) {
                    if (RegexUtils.isMobileExact(mobile)) {
                        call(mobile);
                    } else {
                        ToastUtils.showShortToast("手机号码格式不正确");
                    }
                }
                break;
        }
    }
}
