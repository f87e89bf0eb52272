/*
 * Screen for editing an existing group's name, join setting, introduction and notice. onCreate
 * reads the GroupOrRoom passed as "mData", loads the join-setting labels and fills the form in
 * that order, because filling needs both. Submitting sends the trimmed values as a parameter map
 * through HTTPHelper, and onNext hands the reply to the modify parser. The "tag_modify_group"
 * event then copies the returned fields into the locally stored group before the screen goes back.
 * A rightward horizontal swipe anywhere on the screen also goes back.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.listlogic.ParseModifyGroupACKXml;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.eventbus.EventTag;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑群组信息
 */
public class EditGroupInfoActivity extends BaseActivity implements ResultSubscriber.OnResultListener {

    @BindView(R.id.group_name_et)
    EditText groupNameEt;
    @BindView(R.id.group_check_tv)
    TextView groupCheckTv;
    @BindView(R.id.group_introduction_et)
    EditText groupIntroductionEt;
    @BindView(R.id.group_notice_et)
    EditText groupNoticeEt;

    /**
     * The group being edited, supplied by the caller; its group id is sent with every modify
     * request.
     */
    private GroupOrRoom groupOrRoom;
    /**
     * Index into checkArrays; it is loaded from the group's join setting and sent back as its
     * decimal string.
     */
    private int currentCheckPosition;
    private String[] checkArrays;
    private ListView listView;
    /**
     * Created on the first open by showCheckFunction and reused afterwards.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_info, R.string.edit_group_info, RETURNBACK);
        ButterKnife.bind(this);

        // Intent data and labels must be loaded before initValiData, which reads both.
        getIntentData();
        getCheckArrays();
        initValiData(groupOrRoom);
    }

    private void getCheckArrays() {
        checkArrays = getResources().getStringArray(R.array.add_group_check_function);
    }

    private void initValiData(GroupOrRoom groupOrRoom) {
        groupNameEt.setText(groupOrRoom.getGroupname());
        // Puts the cursor after the existing name.
        groupNameEt.setSelection(groupOrRoom.getGroupname().length());
        // The stored join setting is a numeric string used directly as an array index, e.g. "0"
        // selects the first label, so it must lie within checkArrays' length.
        currentCheckPosition = Integer.parseInt(groupOrRoom.getJoinsetting());
        groupCheckTv.setText(checkArrays[currentCheckPosition]);
        groupIntroductionEt.setText(groupOrRoom.getIntroduction());
        groupNoticeEt.setText(groupOrRoom.getNotice());
    }


    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            groupOrRoom = (GroupOrRoom) intent.getSerializableExtra("mData");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // xDown, yDown, touchSlop and isSliding are inherited fields; the down point is
                // the origin for the swipe test below.
                xDown = x;
                yDown = y;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int xMove = x;
                int yMove = y;
                int xDistance = xMove - xDown;
                int yDistance = yMove - yDown;
                // 右滑
                if (xMove > xDown && Math.abs(xDistance) > touchSlop
                        && Math.abs(yDistance) < touchSlop) {
                    // Counts as a swipe when the finger has moved right by more than touchSlop
                    // while staying within touchSlop vertically. With touchSlop 24, a move from
                    // (100,200) to (140,210) gives dx 40 and dy 10, so it counts.
                    isSliding = true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                // On release after a swipe, returning true consumes the up event, so no child view
                // treats it as a tap.
                if (isSliding) {
                    back((Activity) mContext);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @OnClick({R.id.btn_commit_query_friend, R.id.group_check_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.group_check_rl:
                showCheckFunction(checkArrays);
                break;
            case R.id.btn_commit_query_friend:
                // The notice may be empty; only the name and introduction are required after
                // trimming.
                String groupName = groupNameEt.getText().toString().trim();
                String introduction = groupIntroductionEt.getText().toString().trim();
                String notice = groupNoticeEt.getText().toString().trim();
                if (TextUtils.isEmpty(groupName)) {
                    ToastUtils.showShortToast("群组名不能为空");
                } else if (TextUtils.isEmpty(introduction)) {
                    ToastUtils.showShortToast("群介绍不能为空");
                } else {
                    // userId goes under the key "userids", and the join setting goes as the index
                    // string, e.g. position 1 becomes "1".
                    Map<String, String> parms = new HashMap<>();
                    parms.put("userids", userId);
                    parms.put("groupid", groupOrRoom.getGroupid());
                    parms.put("groupname", groupName);
                    parms.put("introduction", introduction);
                    parms.put("joinsetting", String.valueOf(currentCheckPosition));
                    parms.put("notice", notice);
                    HTTPHelper.getInstance(TRMSG_Application.getInstance()).modifyGroupInformation(parms,
                            "function_modify_group", this);
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(EventModel eventModel) {
        super.onEventMainThread(eventModel);
        String tag = eventModel.getTag();
        String errorCode = eventModel.getResult();
        if ("tag_modify_group".equals(tag)) {
            if (EventTag.ERRORCODE_OK.equals(errorCode)) {
                GroupOrRoom groupOrRoom = (GroupOrRoom) eventModel.getObject();
                if (groupOrRoom != null) {
                    // The reply's group id selects the local row for the current user. If no such
                    // row exists, nothing is updated and the screen stays open.
                    GroupOrRoom groupfromDb = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(userId, groupOrRoom.getGroupid());
                    if (groupfromDb != null) {
                        //更改本地群组信息
                        groupfromDb.setGroupname(groupOrRoom.getGroupname());
                        groupfromDb.setIntroduction(groupOrRoom.getIntroduction());
                        groupfromDb.setNotice(groupOrRoom.getNotice());
                        groupfromDb.setJoinsetting(groupOrRoom.getJoinsetting());
                        // Only these four fields are copied from the reply, so anything else
                        // stored on the local row is kept.
                        DBManager.getInstance(TRMSG_Application.getInstance()).updateGroup(groupfromDb);
                        //返回上一个页面
                        back(EditGroupInfoActivity.this);
                    }
                }
            } else {
                // Any result other than ERRORCODE_OK is shown as the message ErrorInfoUtils gives
                // for that code.
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
            }
        }
    }

    /**
     * 显示群验证信息
     */
    private void showCheckFunction(final String[] checkArrays) {
        // Built lazily: the width comes from groupCheckTv at the first open, and the listener
        // keeps the array passed that first time.
        if (popupWindow == null) {
            listView = new ListView(this);
            listView.setDividerHeight(1);
            listView.setAdapter(new ArrayAdapter(mContext,R.layout.group_check_item, checkArrays));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    currentCheckPosition = position;
                    // The tapped position replaces the loaded join setting and is sent on the next
                    // submit.
                    groupCheckTv.setText(checkArrays[position]);
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(listView, groupCheckTv.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);

        }
        popupWindow.showAsDropDown(groupCheckTv, 0, 0);
    }

    /**
     * The request's start, completion and error callbacks are left empty; only a reply delivered
     * to onNext moves the screen forward.
     */
    @Override
    public void onStart(final String requestType) {

    }

    @Override
    public void onCompleted(final String requestType) {

    }

    @Override
    public void onError(final String requestType) {

    }

    @Override
    public void onNext(final String t, final String requestType) {
        // Every reply is parsed as a modify result whatever its requestType, since this screen
        // sends only the "function_modify_group" request.
        ParseModifyGroupACKXml parseModifyGroupACKXml = new ParseModifyGroupACKXml();
        parseModifyGroupACKXml.parseXml(t);
    }
}
