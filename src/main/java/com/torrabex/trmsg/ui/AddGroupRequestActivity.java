/*
 * Shows one request to join a group and lets the user agree to or refuse it. The request arrives
 * as a serialized GroupOrRoomManageData in the intent extra "requestData". Either button sends
 * sendJoinGroupResponse with agree set to "1" or "0". onNext parses the acknowledgement and, on
 * success, records the outcome in the item's isHandled flag, saves it with
 * DBManager.updateSystemData and closes the screen. initValiData reads the same flag: "0" shows
 * the action buttons, while "1" and "2" show the final result text.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.torrabex.trmsg.utils.DelphiTimeUtils;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.eventbus.EventTag;

import java.util.HashMap;
import java.util.Map;

/**
* @类描述 ：  同意拒绝加群请求
*/
public class AddGroupRequestActivity extends BaseActivity implements ResultSubscriber.OnResultListener {

    @BindView(R.id.member_name_tv)
    TextView memberNameTv;
    @BindView(R.id.group_name_tv)
    TextView groupNameTv;
    @BindView(R.id.starttime_tv)
    TextView starttimeTv;
    @BindView(R.id.request_content_tv)
    TextView requestContentTv;
    @BindView(R.id.handler_result_ll)
    LinearLayout handlerResultLl;
    @BindView(R.id.handler_result_tv)
    TextView handlerResultTv;
    /**
     * item is filled only by getRequestData. If the intent lacks the extra, the later uses of item
     * throw NullPointerException.
     */
    private GroupOrRoomManageData item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_request, R.string.add_group_request,RETURNBACK);
        ButterKnife.bind(this);
        // getRequestData must run before initValiData, because the view setup reads the item it
        // loads.
        getRequestData();
        initValiData();
    }
    /**
    * @方法名称 : initValiData
    * @功能描述 : 初始化数据
    * @返回值 : void
    */
    private void initValiData(){
        memberNameTv.setText(item.getMembername());
        groupNameTv.setText(item.getGrouporroomname());
        requestContentTv.setText(item.getContent());
        // The send time is converted by DelphiTimeUtils.getNormalDate before display.
        starttimeTv.setText(DelphiTimeUtils.getNormalDate(item.getSendtime()));
        // Any isHandled value other than "0", "1" or "2" leaves both the button row and the result
        // text as the layout defines them.
        if("0".equals(item.getIsHandled())){
            handlerResultLl.setVisibility(View.VISIBLE);
        }else if("1".equals(item.getIsHandled())){
            handlerResultTv.setVisibility(View.VISIBLE);
            handlerResultTv.setText("已同意该申请");
        }else if("2".equals(item.getIsHandled())){
            handlerResultTv.setVisibility(View.VISIBLE);
            handlerResultTv.setText("已拒绝该申请");
        }
    }

    private void getRequestData(){
        Intent intent = getIntent();
        if(intent!=null){
            item = (GroupOrRoomManageData) intent.getSerializableExtra("requestData");
        }
    }

    @OnClick({R.id.refuse_btn, R.id.agree_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.refuse_btn://拒绝申请
                // The refuse and agree requests differ only in agree ("0" or "1") and in
                // requestType. Requestuserid is the member who asked to join.
                Map<String, String> paramsRefuse = new HashMap<String, String>();
                paramsRefuse.put("userids",userId);
                paramsRefuse.put("groupid",item.getGrouporroomid());
                paramsRefuse.put("content","");
                paramsRefuse.put("Requestuserid",item.getMemberid());
                paramsRefuse.put("agree","0");
                // onNext uses this requestType to decide which handled state to store.
                HTTPHelper.getInstance(TRMSG_Application.getInstance()).sendJoinGroupResponse(paramsRefuse, "function_refuse_request", AddGroupRequestActivity.this);
                break;
            case R.id.agree_btn://同意申请
                Map<String, String> params = new HashMap<String, String>();
                params.put("userids",userId);
                params.put("groupid",item.getGrouporroomid());
                params.put("content","");
                params.put("Requestuserid",item.getMemberid());
                params.put("agree","1");
                HTTPHelper.getInstance(TRMSG_Application.getInstance()).sendJoinGroupResponse(params, "function_agree_request", AddGroupRequestActivity.this);
                break;
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Uses the same right-swipe-to-go-back detection as the other activities, with the
        // inherited touch fields.
        int action = ev.getAction();
        // 获取当前手指的横纵坐标
        int xMove = (int) ev.getX();
        int yMove = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:// 手指按下时的坐标记录
                xDown = xMove;
                yDown = yMove;
                break;
            case MotionEvent.ACTION_MOVE:// 手指滑动时的记录滑动时的横纵坐标
                int dx = xMove - xDown;
                int dy = yMove - yDown;
                // 向右滑动距离大于最小滑动距离且纵向偏移小于最小滑动距离时视为滑动返回
                if (xMove > xDown && Math.abs(dx) > touchSlop && Math.abs(dy) < touchSlop) {
                    isSliding = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(isSliding){
                    back((Activity) mContext);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passes the item under the extra key "mData" and uses the same slide animation as back
     * navigation.
     */
    private void toRefuseRequestActivity(GroupOrRoomManageData item){
        Intent mIntent = new Intent(mContext, RefuseRequestActivity.class);
        mIntent.putExtra("mData", item);
        startActivity(mIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * This listener shows no progress UI, and only onNext does any work.
     */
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
        ParseMsgACKXml parseMesACKXml = new ParseMsgACKXml();
        // The parser returns an array whose first element is the error code.
        String errorCode = parseMesACKXml.parseXml( response )[0];
        if (EventTag.ERRORCODE_OK.equals( errorCode )) {//成功
            if (requestType.equals( "function_refuse_request" )) {
                // "2" means refused and "1" means agreed, the same codes initValiData shows.
                item.setIsHandled("2");
            } else if (requestType.equals( "function_agree_request" )) {
                item.setIsHandled("1");
            }
            DBManager.getInstance( TRMSG_Application.getInstance() ).updateSystemData( item );
            back((Activity) mContext);
        }else{
            ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
            // For ERRORCODE_EXISTS, after the toast the item is stored as agreed ("1") whichever
            // button was pressed, then the screen closes. Other errors leave the item unchanged
            // and keep the screen open.
            if(EventTag.ERRORCODE_EXISTS.equals(errorCode)){
                item.setIsHandled("1");
                DBManager.getInstance( TRMSG_Application.getInstance() ).updateSystemData( item );
                back((Activity) mContext);
            }
        }
    }
}
