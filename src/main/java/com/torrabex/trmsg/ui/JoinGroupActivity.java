/*
 * Sends a request to join a group, using the group id from the "groupId" intent extra and a
 * message typed by the user. The request goes through HTTPHelper with this activity as the result
 * listener. onNext parses the XML reply. On success it shows a toast, opens the find-results
 * screen and closes this one; otherwise it shows the error text for the returned code. A rightward
 * horizontal swipe also closes the screen.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.listlogic.ParseMsgACKXml;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.eventbus.EventTag;

public class JoinGroupActivity extends BaseActivity implements ResultSubscriber.OnResultListener {

    @BindView(R.id.join_group_et)
    EditText joinGroupEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_group, R.string.check_info, RETURNBACK);
        ButterKnife.bind(this);
        getGroupId();
    }

    /**
     * Returns null when there is no intent or no "groupId" extra; the extra is read anew on each
     * call.
     */
    private String getGroupId() {
        String groupId = null;
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("groupId");
        }
        return groupId;
    }

    @OnClick(R.id.join_group_tv)
    public void onViewClicked() {
        // Trimming drops surrounding spaces; an empty box sends an empty string.
        String info = joinGroupEt.getText().toString().trim();
        // userId comes from the base class, and this activity receives the result callbacks.
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).sendJoinGroupRequest(userId, getGroupId(), info, "", this);
    }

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
        // parseXml returns an array whose first element is the result code checked below.
        ParseMsgACKXml parseMsgACKXml = new ParseMsgACKXml();
        String[] erNum = parseMsgACKXml.parseXml(t);
        // Calling equals on the constant means a null code goes to the else branch instead of
        // throwing.
        if (EventTag.ERRORCODE_OK.equals(erNum[0])) {
            ToastUtils.showShortToast( "申请成功");
            startNewActivityRight2Left(mContext, FindResultActivity.class);
            // The results screen is started before this activity goes back, so it takes this
            // screen's place.
            back((Activity) mContext);
        } else {
            // Any other code is turned into a message by ErrorInfoUtils.
            ToastUtils.showShortToast( ErrorInfoUtils.errInfo(erNum[0]));
        }
    }

    /**
     * Closes the screen on a swipe. A rightward move beyond touchSlop with vertical drift under
     * touchSlop sets isSliding, and the next ACTION_UP goes back and is consumed; other releases
     * are dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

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
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
