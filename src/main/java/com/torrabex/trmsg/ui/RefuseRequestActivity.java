/*
 * Lets the user type a reason and refuse a request to join a group, then records that request as
 * handled. onCreate binds the views, turns the title bar's right button into a send button and
 * reads the request item from the intent. A tap on the right bar area posts the refusal. The HTTP
 * helper reports back through the OnResultListener methods, and only onNext acts on the reply. On
 * a success code it updates the stored system message, opens the find-result screen and closes
 * this one; otherwise it shows an error toast.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.trmsg.listlogic.ParseMsgACKXml;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.eventbus.EventTag;

import java.util.HashMap;
import java.util.Map;

public class RefuseRequestActivity extends BaseActivity implements ResultSubscriber.OnResultListener {
    @BindView(R.id.refuse_content_et)
    EditText refuseContentEt;
    @BindView(R.id.btn_title_bar_right)
    Button btnTitleBarRight;
    /**
     * This is the request being refused, read once in onCreate. onViewClicked and onNext both
     * dereference it, so the intent is expected to carry it under "mData".
     */
    private GroupOrRoomManageData item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse_request, R.string.refuse_apply, RETURNBACK);
        ButterKnife.bind(this);
        initRightBar();
        getIntentData();
    }

    /**
     * 获取跳转至该界面传递过来的数据
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            item = (GroupOrRoomManageData) intent.getSerializableExtra("mData");
        }
    }

    private void initRightBar() {
        // The cast assumes the button's parent is a LinearLayout. Switching the width to wrap
        // content makes the button size itself to its send label.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnTitleBarRight.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnTitleBarRight.setLayoutParams(params);
        btnTitleBarRight.setText(R.string.send);
    }

    @OnClick(R.id.ll_title_bar_right)
    public void onViewClicked() {
        Map<String, String> parameters = new HashMap<>();
        // userId comes from the base class. Requestuserid below carries the member who asked to
        // join.
        parameters.put("userids", userId);
        parameters.put("groupid", item.getGrouporroomid());
        parameters.put("content", refuseContentEt.getText().toString());
        parameters.put("Requestuserid", item.getMemberid());
        // "agree" set to "0" is what marks this response as a refusal.
        parameters.put("agree", "0");
        // The second argument is the request key, which is handed back to each listener method.
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).sendJoinGroupResponse(parameters, "", this);
    }

    /**
     * The start, completion and error callbacks are left empty, so only onNext reacts to the
     * reply.
     */
    @Override
    public void onStart(String requestKey) {

    }

    @Override
    public void onCompleted(String requestKey) {

    }

    @Override
    public void onError(String requestKey) {

    }

    @Override
    public void onNext(String result, String requestKey) {
        ParseMsgACKXml parseMsgACKXml = new ParseMsgACKXml();
        // The first element of the parsed reply is the error code compared below.
        String[] resultStr = parseMsgACKXml.parseXml(result);
        String errorCode = resultStr[0];
        if (EventTag.ERRORCODE_OK.equals(errorCode)) {
            //发送成功，拒绝加入讨论组后，更新系统消息
            item.setIsHandled("2");
            DBManager.getInstance(TRMSG_Application.getInstance()).updateSystemData(item);
            startNewActivityRight2Left(mContext, FindResultActivity.class);
            back((Activity) mContext);
        } else {
            // Any other code is turned into readable text by ErrorInfoUtils, and the screen stays
            // open.
            ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                xDown = (int) event.getX();
                yDown = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int xMove = (int) event.getX();
                int yMove = (int) event.getY();
                int moveX = xMove - xDown;
                int moveY = yMove - yDown;
                // This uses the same rightward swipe rule as PublishActivity: more than touchSlop
                // horizontally and less than touchSlop vertically.
                if (xMove > xDown && Math.abs(moveX) > touchSlop && Math.abs(moveY) < touchSlop) {
                    isSliding = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSliding) {
                    back((Activity) mContext);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
