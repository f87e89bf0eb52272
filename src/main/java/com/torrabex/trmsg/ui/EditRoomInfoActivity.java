/*
 * Lets the user edit a chat room's name, introduction, notice and join setting. It starts from a
 * GroupOrRoom passed in the launching Intent under the key mData. The join setting is held as an
 * index into a string-array of labels, both for display and for sending. Submitting validates the
 * fields and sends them through HTTPHelper with this activity as listener, and onNext hands the
 * reply to ParseModifyGroupACKXml. onEventMainThread reacts to events tagged tag_modify_group: on
 * success it copies the edited fields into the stored room in the local database and closes the
 * screen, otherwise it toasts the error.
 */
package com.torrabex.trmsg.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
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

public class EditRoomInfoActivity extends BaseActivity implements ResultSubscriber.OnResultListener {


    @BindView(R.id.group_name_et)
    EditText groupNameEt;
    @BindView(R.id.group_check_tv)
    TextView groupCheckTv;
    @BindView(R.id.group_introduction_et)
    EditText groupIntroductionEt;
    @BindView(R.id.group_notice_et)
    EditText groupNoticeEt;

    /**
     * Room being edited, read from the Intent; its group id identifies the room both in the
     * request and in the database lookup.
     */
    private GroupOrRoom groupOrRoom;
    private String[] checkArrays;
    /**
     * Index of the selected join option in checkArrays; it starts from the room's joinsetting and
     * is sent back as that same number, so the order of the labels decides which value each choice
     * sends.
     */
    private int currentCheckPosition;
    /**
     * Built on the first call to showCheckFunction and reused after that.
     */
    private PopupWindow popupWindow;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_room_info, R.string.edit_room_info, RETURNBACK);
        ButterKnife.bind(this);
        // Order matters: the room must be read and the labels loaded before initValiData uses the
        // room's join setting to index checkArrays.
        getIntentData();
        getCheckArrays();
        initValiData(groupOrRoom);
    }

    private void getCheckArrays() {
        checkArrays = getResources().getStringArray(R.array.add_room_check_function);
    }

    private void initValiData(GroupOrRoom groupOrRoom) {
        groupNameEt.setText(groupOrRoom.getGroupname());
        // Places the cursor after the existing name rather than at position 0.
        groupNameEt.setSelection(groupOrRoom.getGroupname().length());
        // joinsetting must be a decimal string that is a valid index into checkArrays; for example
        // "1" selects the second label, while a non-numeric value makes parseInt throw.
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

    /**
     * Turns a rightward swipe anywhere on the screen into a back action; xDown, yDown, touchSlop,
     * isSliding and mContext come from BaseActivity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = (int) ev.getX();
                yDown = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int xMove = (int) ev.getX();
                int yMove = (int) ev.getY();
                int xDiff = xMove - xDown;
                int yDiff = yMove - yDown;
                //判断与touch的可滑动距离
                if (xMove > xDown && Math.abs(xDiff) > touchSlop && Math.abs(yDiff) < touchSlop) {
                    isSliding = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Returning true without calling super keeps the release from reaching the view
                // under the finger, so no click fires as the screen closes.
                if (isSliding) {
                    back((Activity) mContext);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @OnClick({R.id.btn_commit_query_friend, R.id.group_check_rl})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_commit_query_friend:
                // Values are trimmed, so input made only of spaces counts as empty.
                String groupName = groupNameEt.getText().toString().trim();
                String introduction = groupIntroductionEt.getText().toString().trim();
                String notice = groupNoticeEt.getText().toString().trim();
                // Name and introduction are required; the notice may be sent empty.
                if (TextUtils.isEmpty(groupName)) {
                    ToastUtils.showShortToast("组名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(introduction)) {
                    ToastUtils.showShortToast("组介绍不能为空");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                // Keys are the request's parameter names; userId comes from BaseActivity and
                // joinsetting is the selected index as text, e.g. "2".
                map.put("userids", userId);
                map.put("roomid", groupOrRoom.getGroupid());
                map.put("roomname", groupName);
                map.put("introduction", introduction);
                map.put("joinsetting", String.valueOf(currentCheckPosition));
                map.put("notice", notice);
                // This activity is passed as the listener, so the reply comes back to onNext
                // below.
                HTTPHelper.getInstance(TRMSG_Application.getInstance()).modifyRoomInformation(map, "function_modify_room", this);
                break;
            case R.id.group_check_rl:
                showCheckFunction(checkArrays);
                break;
        }
    }

    /**
     * The base class sees every event first; only events tagged tag_modify_group are handled here.
     */
    @Override
    public void onEventMainThread(EventModel eventModel) {
        super.onEventMainThread(eventModel);
        String tag = eventModel.getTag();
        String errorCode = eventModel.getResult();
        if ("tag_modify_group".equals(tag)) {
            if (EventTag.ERRORCODE_OK.equals(errorCode)) {
                // On success the event carries the updated room, and its four edited values are
                // copied onto this user's stored row for that room, so the row's other fields are
                // kept.
                GroupOrRoom groupOrRoom = (GroupOrRoom) eventModel.getObject();
                if (groupOrRoom != null) {
                    GroupOrRoom groupfromDb = DBManager.getInstance(TRMSG_Application.getInstance()).queryRoom(userId, groupOrRoom.getGroupid());
                    // If the room is not in the local database, nothing is written and the screen
                    // stays open.
                    if (groupfromDb != null) {
                        groupfromDb.setGroupname(groupOrRoom.getGroupname());
                        groupfromDb.setIntroduction(groupOrRoom.getIntroduction());
                        groupfromDb.setNotice(groupOrRoom.getNotice());
                        groupfromDb.setJoinsetting(groupOrRoom.getJoinsetting());
                        DBManager.getInstance(TRMSG_Application.getInstance()).updateRoom(groupfromDb);
                        back(this);
                    }
                }
            } else {
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
            }
        }
    }

    /**
     * Shows the join options as a dropdown under the option label; the list and popup are built
     * once, sized to the label's width at that first call, and the checkArrays captured then are
     * also used by later calls.
     */
    private void showCheckFunction(final String[] checkArrays) {
        if (popupWindow == null) {
            listView = new ListView(this);
            listView.setDividerHeight(1);
            listView.setAdapter(new ArrayAdapter(mContext, R.layout.group_check_item, checkArrays));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking an option only changes the local selection and label; nothing is
                    // sent until submit.
                    currentCheckPosition = position;
                    groupCheckTv.setText(checkArrays[position]);
                    popupWindow.dismiss();
                }
            });
            popupWindow = new PopupWindow(listView, groupCheckTv.getWidth(), ActionBar.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            // A background drawable together with outside-touchable lets a tap outside the list
            // dismiss the popup; focusable lets the popup take the back key.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
        }
        popupWindow.showAsDropDown(groupCheckTv, 0, 0);
    }

    /**
     * The modify request gets no progress or error handling here; only onNext acts.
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

    /**
     * The reply text goes to the parser and is not inspected here; the screen reacts only in
     * onEventMainThread.
     */
    @Override
    public void onNext(String result, String requestType) {
        ParseModifyGroupACKXml parseModifyGroupACKXml = new ParseModifyGroupACKXml();
        parseModifyGroupACKXml.parseXml(result);
    }
}
