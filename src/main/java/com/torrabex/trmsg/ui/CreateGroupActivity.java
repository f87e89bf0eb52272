/*
 * Screen for creating either a group or a room, chosen by the intent extra "type" ("GROUP" or
 * "ROOM"), which sets the labels and the join-setting choices. Submitting checks the trimmed name
 * and introduction, then sends a create request through HTTPHelper with this activity as the
 * result listener. onNext hands the XML reply to the matching parser, picked by request type.
 * onEventMainThread handles the events tagged for group or room creation: it stores the new record
 * locally and opens its chat. The join-setting index is shared state: the popup's item listener
 * writes it and the submit path reads it.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.listlogic.ParseCreateGroupACKXml;
import com.torrabex.trmsg.listlogic.ParseCreateRoomACKXml;
import com.torrabex.trmsg.ui.mvp.chat.ChatActivity;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.eventbus.EventTag;

/**
 * 创建群组
 */
public class CreateGroupActivity extends BaseActivity implements ResultSubscriber.OnResultListener {

    @BindView(R.id.group_check_tv)
    TextView groupCheckTv;
    @BindView(R.id.group_name_et)
    EditText groupNameEt;
    @BindView(R.id.group_introduction_et)
    EditText groupIntroductionEt;
    @BindView(R.id.group_name_hint_tv)
    TextView groupNameHintTv;
    @BindView(R.id.group_check_hint_tv)
    TextView groupCheckHintTv;
    @BindView(R.id.group_introduction_hint_tv)
    TextView groupIntroductionHintTv;
    @BindView(R.id.group_check_rl)
    RelativeLayout groupCheckRl;


    /**
     * Labels for the join setting; the index of the chosen label, not its text, is what gets sent
     * to the server.
     */
    private String[] checkArrays;
    private ListView listView;
    /**
     * Created on the first open by showCheckFunction and reused afterwards, so its width and its
     * item list are fixed from then on.
     */
    private PopupWindow popupWindow;
    //判断申请方式的当前位置
    private int currentCheckPosition = 1;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group, R.string.title_empty, RETURNBACK);
        ButterKnife.bind(this);


        // getType() is compared against exactly these two strings; any other value changes no
        // labels and loads no label array.
        if (getType().equals("GROUP")) {//建群
            showTitle("群创建");

            // Group mode starts on index 1 of this array, shown by initValiData.
            checkArrays = getResources().getStringArray(R.array.add_group_check_function);
            initValiData();
        } else if (getType().equals("ROOM")) {//建组
            // The join-setting row is hidden for rooms, so its popup cannot be opened and
            // currentCheckPosition stays at 1 for every room request.
            groupCheckRl.setVisibility(View.GONE);
            showTitle("组创建");
            groupNameHintTv.setText("组名称");
            groupIntroductionHintTv.setText("组介绍");
            groupIntroductionEt.setHint(R.string.room_introduction_hint);
            checkArrays = getResources().getStringArray(R.array.add_room_check_function);
        }
    }

    private void initValiData() {
        // Shows the label for the current index; with the starting value of 1 the array needs at
        // least two entries.
        groupCheckTv.setText(checkArrays[currentCheckPosition]);
    }

    /**
     * Reads the "type" string extra from the launching intent on every call rather than caching
     * it.
     */
    public String getType() {
        return getIntent().getStringExtra("type");
    }

    @OnClick({R.id.btn_commit_query_friend, R.id.group_check_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.group_check_rl:
                showCheckFunction(checkArrays);
                break;
            case R.id.btn_commit_query_friend:
                // Both inputs are trimmed, so a field holding only spaces counts as empty and gets
                // the matching toast below.
                String groupName = groupNameEt.getText().toString().trim();
                String introduction = groupIntroductionEt.getText().toString().trim();
                if (getType().equals("GROUP")) {
                    if (TextUtils.isEmpty(groupName)) {
                        ToastUtils.showShortToast("群名称不能为空");
                    } else if (TextUtils.isEmpty(introduction)) {
                        ToastUtils.showShortToast("群介绍不能为空");
                    } else {
                        // The join setting is sent as its decimal index, e.g. position 2 becomes
                        // "2". The "function_create_group" string comes back as requestType in
                        // onNext and selects the group parser there.
                        HTTPHelper.getInstance(TRMSG_Application.getInstance()).createGroups(userId, groupName,
                                introduction, String.valueOf(currentCheckPosition), "function_create_group",
                                this);
                    }
                } else if (getType().equals("ROOM")) {
                    if (TextUtils.isEmpty(groupName)) {
                        ToastUtils.showShortToast("组名称不能为空");
                    } else if (TextUtils.isEmpty(introduction)) {
                        ToastUtils.showShortToast("组介绍不能为空");
                    } else {
                        // Same request shape as for groups, tagged "function_create_room" so that
                        // onNext picks the room parser.
                        HTTPHelper.getInstance(TRMSG_Application.getInstance()).createRooms(userId, groupName,
                                introduction, String.valueOf(currentCheckPosition), "function_create_room",
                                this);
                    }
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(EventModel eventModel) {
        super.onEventMainThread(eventModel);
        // The result string is compared against EventTag.ERRORCODE_OK; any other code is turned
        // into a message by ErrorInfoUtils and shown as a toast.
        String tag = eventModel.getTag();
        String errorCode = eventModel.getResult();
        if ("tag_create_group".equals(tag)) {
            if (EventTag.ERRORCODE_OK.equals(errorCode)) {
                GroupOrRoom groupOrRoom = (GroupOrRoom) eventModel.getObject();
                if (groupOrRoom != null) {
                    // The record is stamped with the local type and the current userId before it
                    // is saved, so the stored row belongs to this user.
                    groupOrRoom.setType("group");
                    groupOrRoom.setUserId(userId);
                    DBManager.getInstance(TRMSG_Application.getInstance()).insertOrUpdateGroup(groupOrRoom);
                    // back is called on this screen before the chat screen is started. Nothing
                    // happens at all when the event carries no record.
                    back((Activity) mContext);
                    toChatActivity(groupOrRoom, ContactMessage.ChatType.CHAT_GROUP);
                }
            } else {
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
            }
        } else if ("tag_create_room".equals(tag)) {
            if (EventTag.ERRORCODE_OK.equals(errorCode)) {
                GroupOrRoom groupOrRoom = (GroupOrRoom) eventModel.getObject();
                if (groupOrRoom != null) {
                    groupOrRoom.setType("room");
                    groupOrRoom.setUserId(userId);
                    DBManager.getInstance(TRMSG_Application.getInstance()).insertOrUpdateRoom(groupOrRoom);
                    back((Activity) mContext);
                    toChatActivity(groupOrRoom, ContactMessage.ChatType.CHAT_ROOM);
                }
            } else {
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
            }
        }
    }

    /**
     * Opens ChatActivity with the new record's group id as chatId and the given chat type, using a
     * right-in/left-out animation.
     */
    private void toChatActivity(GroupOrRoom groupOrRoom, ContactMessage.ChatType chatType) {
        Intent intent = new Intent(CreateGroupActivity.this, ChatActivity.class);
        intent.putExtra("chatId", groupOrRoom.getGroupid());
        intent.putExtra("chatType", chatType);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in,R.anim.left_out);
    }

    /**
     * 显示群验证信息
     */
    private void showCheckFunction(final String[] checkArrays) {
        // Built lazily: the popup width is read from groupCheckTv at the first open, after layout,
        // and the click listener keeps the array passed that first time.
        if (popupWindow == null) {
            listView = new ListView(this);
            listView.setDividerHeight(1);
            listView.setAdapter(new ArrayAdapter(mContext, R.layout.group_check_item, checkArrays));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position becomes the join setting sent on the next submit.
                    currentCheckPosition = position;
                    groupCheckTv.setText(checkArrays[position]);
                    popupWindow.dismiss();
                }
            });

            popupWindow = new PopupWindow(listView, groupCheckTv.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            // A PopupWindow needs a background drawable for outside touches to dismiss it;
            // setFocusable also lets it take the back key.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);

        }
        // Anchors the list directly below the label, with no offset.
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
        // Dispatches on the tag that was passed to HTTPHelper; a reply carrying any other
        // requestType is ignored.
        if ("function_create_group".equals(requestType)) {
            ParseCreateGroupACKXml parseCreateGroupACKXml = new ParseCreateGroupACKXml();
            parseCreateGroupACKXml.parseXml(t);
        } else if ("function_create_room".equals(requestType)) {
            ParseCreateRoomACKXml parseCreateRoomACKXml = new ParseCreateRoomACKXml();
            parseCreateRoomACKXml.parseXml(t);
        }
    }
}
