/*
 * Shows an info screen for a one-to-one chat with three clickable rows, routed through
 * onViewClicked. They open the contact's profile, open the message search for this chat, or ask
 * for confirmation before deleting the stored messages. The chat id read from the launching Intent
 * in onCreate is the only state those actions share, so getIntentData must run before any click is
 * handled. A rightward horizontal swipe, tracked in dispatchTouchEvent, closes the screen through
 * the inherited back helper.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.ContactMessage;

public class ChatInfoActivity extends BaseActivity {

    /**
     * Contact id of the other party. It is passed on as both "chatId" and "contactId" and is the
     * key for the contact lookup and the message deletion. It stays null if the Intent carried no
     * "chatId" extra.
     */
    private String chatId;
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_info, R.string.chat_info,RETURNBACK);
        ButterKnife.bind(this);
        getIntentData();
        initView();
    }


    private void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            chatId = intent.getStringExtra("chatId");
        }
    }

    private void initView() {

    }

    /**
     * 跳转到聊天记录搜索
     */
    private void toChatRecordSearchActivity() {

        Intent mIntent = new Intent(mContext, ChatRecordSearchActivity.class);
        mIntent.putExtra("chatId", chatId);
        // Fixed to CHAT_SINGLE because this screen serves one-to-one chats; the search screen uses
        // this value to pick which message table it queries.
        mIntent.putExtra("chatType", ContactMessage.ChatType.CHAT_SINGLE);
        startActivity(mIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * 跳转到详细信息界面
     */
    private void toPersonalDataActivity() {
        Intent mIntent = new Intent(mContext, PersonalDataActivity.class);
        // The "noSendMessage" type flag is sent to the profile screen together with the contact
        // id.
        mIntent.putExtra("type", "noSendMessage");
        mIntent.putExtra("contactId", chatId);
        startActivity(mIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * 显示清除聊天记录对话框
     */
    private void showClearRecordDialog() {
        // The name comes from the local contact record for (userId, chatId) and fills the
        // placeholder in the confirmation hint.
        String contentText = String.format(getString(R.string.clear_chat_record_hint),getContactName(chatId));
        dialog = new SweetAlertDialog(mContext)
                .setTitleText(getString(R.string.hint))
                .setContentText(contentText)
                .setConfirmText(getString(R.string.sure))
                .setCancelText(getString(R.string.cancel))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {

                        // Deletion runs only on confirm; cancel just closes the dialog. userId is
                        // the inherited current-user id, so only this account's stored messages
                        // with chatId are targeted.
                        clearChatRecord(userId,chatId);
                        sweetAlertDialog.dismiss();
                    }
                });
        // A new dialog is built on each call, so this check only covers the fresh instance.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 清除聊天记录
     * @param userId
     * @param chatId
     */
    private void clearChatRecord(String userId,String chatId){
        //清除单聊天记录
        DBManager.getInstance(TRMSG_Application.getInstance()).deleteContactMessages(userId,chatId);
    }

    private String getContactName(String chatId){

        Contact contact = DBManager.getInstance(TRMSG_Application.getInstance()).queryContact(userId,chatId);

        return contact.getActualname();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Swipe-to-go-back works in three steps. ACTION_DOWN records the start point. ACTION_MOVE
        // marks a slide once the finger is further right by more than touchSlop while staying
        // within touchSlop vertically. ACTION_UP after a slide closes the screen and consumes the
        // event. Example with touchSlop 8: down at (100,200) and move to (130,204) give xDiff 30 >
        // 8 and yDiff 4 < 8, so isSliding becomes true.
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
                // Without a slide this case falls through to default, and the event is dispatched
                // normally.
                if (isSliding){
                    back((Activity)mContext);
                    return true;
                }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    @OnClick({R.id.info_tv, R.id.chat_record_tv, R.id.chat_record_clear_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.info_tv:
                toPersonalDataActivity();
                break;
            case R.id.chat_record_tv:
                toChatRecordSearchActivity();
                break;
            case R.id.chat_record_clear_tv:
                showClearRecordDialog();
                break;
            default:
                break;
        }
    }
}
