/*
 * Shows a chat room's details: name, introduction, creation date, a notice grid, member and edit
 * entries, chat-record search and clearing, and a title-bar quit action. The room comes either as
 * a serialized "room" intent extra or as a "roomid" extra that is looked up in the local database.
 * onResume rebuilds the views from that source, so data read by roomId is read again after
 * returning from another screen. Quitting sends an exit or removal request through HTTPHelper with
 * this activity as listener; onNext parses the reply, deletes the local rows on success and
 * returns to MainActivity. A rightward swipe caught in dispatchTouchEvent closes the screen.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.adapter.ChatBottomItem;
import com.torrabex.trmsg.adapter.CommonAdapter;
import com.torrabex.trmsg.adapter.ViewHolder;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.Item;
import com.torrabex.trmsg.listlogic.ParseExitGroupACKXml;
import com.torrabex.trmsg.utils.DelphiTimeUtils;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.eventbus.EventTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnResultListener so HTTPHelper can report quit-request replies back; of its four
 * callbacks only onNext has a body.
 */
public class RoomDataActivity extends BaseActivity implements ResultSubscriber.OnResultListener {
    @BindView(R.id.group_name_tv)
    TextView groupNameTv;
    @BindView(R.id.group_introduction_tv)
    TextView groupIntroductionTv;
    @BindView(R.id.group_create_time_tv)
    TextView groupCreateTimeTv;
    @BindView(R.id.btn_group)
    Button btnGroup;
    @BindView(R.id.group_info_rl)
    RelativeLayout groupInfoRl;
    @BindView(R.id.group_manager_rl)
    RelativeLayout groupManagerRl;
    @BindView(R.id.btn_title_bar_right)
    Button btnTitleBarRight;
    @BindView(R.id.ll_title_bar_right)
    LinearLayout llTitleBarRight;
    @BindView(R.id.group_content_gv)
    GridView groupContentGv;
    @BindView(R.id.chat_record_container_ll)
    LinearLayout chatRecordContainerLl;
    @BindView(R.id.find_chat_record_rl)
    RelativeLayout findChatRecordRl;
    @BindView(R.id.clear_chat_record_rl)
    RelativeLayout clearChatRecordRl;
    /**
     * Adapter for the notice grid; a new one replaces it each time initGroupContainer runs.
     */
    private CommonAdapter<ChatBottomItem> mAdapter;
    private List<ChatBottomItem> mDatas;
    /**
     * Room passed in as the "room" extra; null when the screen was opened with only a "roomid"
     * extra.
     */
    private GroupOrRoom room;
    /**
     * Holds the last join or quit dialog, while the dialog field holds the clear-record
     * confirmation.
     */
    private SweetAlertDialog sweetAlertDialog;
    private SweetAlertDialog dialog;
    /**
     * ID from the "roomid" extra; when set, the click handlers use it before room and query the
     * database again with it.
     */
    private String roomId;

    /**
     * Only inflates the layout and binds views; data is filled in onResume so it is loaded on
     * every return to the screen.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_data, R.string.room_data_text, RETURNBACK);
        // Binding must follow setContentView, because the bindings search the window's decor view
        // for each id.
        ButterKnife.bind(this);
    }

    /**
     * Chooses the data source. A passed room is checked for a local row: a member gets the send
     * button, quit bar and record tools, while a non-member sees the basic data and a join button.
     * With only roomId, the room is read from the database, and if no row exists nothing but the
     * grid is set up.
     */
    private void initView() {
        room = getRoom();
        roomId=getRoomId();
        if (room != null) {
            if (isRoomExistInDataBase(room)) {
                initValiData(room, true);
                initRightBar(room);
                initGroupChatRecord(room.getGroupid());
            } else {
                initValiData(room, false);
            }
        }else if (roomId!=null) {
            GroupOrRoom groupDb=getRoomDatafromDB(roomId);
            if (groupDb!=null){
                initValiData(groupDb);
                initRightBar(groupDb);
                initGroupChatRecord(roomId);
            }
        }
        // The notice grid is built on every path, even when neither extra yields a room.
        initGroupContainer();

    }

    /**
     * Makes the record area visible if it is gone and binds both the search and the clear actions
     * to this chatId.
     */
    private void initGroupChatRecord(String chatId) {
        if (chatRecordContainerLl.getVisibility() == View.GONE) {
            chatRecordContainerLl.setVisibility(View.VISIBLE);
        }
        findChatRecordRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toChatRecordSearchActivity(chatId);
            }
        });
        clearChatRecordRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearRecordDialog(chatId);
            }
        });
    }

    /**
     * Builds a new confirmation on each call; confirming deletes this user's stored messages for
     * chatId from the local database, then dismisses the dialog.
     */
    private void showClearRecordDialog(String chatId) {
        dialog = new SweetAlertDialog(mContext)
                .setTitleText(getString(R.string.hint))
                .setContentText(getString(R.string.clear_group_chat_record_hint))
                .setConfirmText(getString(R.string.sure))
                .setCancelText(getString(R.string.cancel))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        clearChatRecord(userId, chatId);
                        sweetAlertDialog.dismiss();
                    }
                });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Deletes only local rows for this user and chat; no server request is made.
     */
    private void clearChatRecord(String userId, String chatId) {
        DBManager.getInstance(TRMSG_Application.getInstance()).deleteRoomMessages(userId, chatId);
    }

    /**
     * Opens record search for this room by passing the chat id together with the CHAT_ROOM chat
     * type.
     */
    private void toChatRecordSearchActivity(String groupId) {
        Intent mIntent = new Intent(mContext, ChatRecordSearchActivity.class);
        mIntent.putExtra("chatId", groupId);
        mIntent.putExtra("chatType", ContactMessage.ChatType.CHAT_ROOM);
        startActivity(mIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Makes the right title-bar button wrap its text, gives it the quit-group label and lets the
     * whole right container start quiteRoom for this room.
     */
    private void initRightBar(final GroupOrRoom room) {
        // The layout params are changed in place and set back so the button is measured again to
        // fit the longer label.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnTitleBarRight.getLayoutParams();
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        btnTitleBarRight.setLayoutParams(params);
        btnTitleBarRight.setText("退出该组");
        llTitleBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quiteRoom(room);
            }
        });
    }

    /**
     * The owner and other members get different dialogs: the owner's confirm sends a room removal
     * request, a member's sends an exit request.
     */
    private void quiteRoom(GroupOrRoom room) {
        if (isRoomOwner(room)) {
            showRoomOwnerQuitGroupDialog(room);
        } else {
            showMemberQuitGroupDialog(room);
        }
    }

    /**
     * Treats the user as a member when queryGroup finds a row for this user and the room's group
     * id.
     */
    private boolean isRoomExistInDataBase(GroupOrRoom room) {
        GroupOrRoom roomDb = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(userId, room.getGroupid());
        return roomDb != null;
    }

    /**
     * Calling initView here resets the text, the listeners and the grid each time the screen
     * becomes visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }
    /**
     * Returns null for a null id without touching the database.
     */
    private GroupOrRoom getRoomDatafromDB(String roomId){
        GroupOrRoom groupOrRoom=null;
        if (roomId!=null){
            groupOrRoom= DBManager.getInstance(TRMSG_Application.getInstance()).queryRoom(userId,roomId);
        }
        return groupOrRoom;
    }

    /**
     * Compares the current user id with the room's owner id; userId must be non-null, or equals
     * throws.
     */
    private boolean isRoomOwner(GroupOrRoom room) {
        return userId.equals(room.getOwnerid());
    }

    /**
     * The manager flag is the string "1"; any other value, including null, counts as not a
     * manager.
     */
    private boolean isRoomManager(GroupOrRoom room) {
        return "1".equals(room.getMe_ismanager());
    }

    /**
     * Adds the main button to the basic fill: it is labelled to send a message when isExist is
     * true, otherwise to apply to join.
     */
    private void initValiData(GroupOrRoom group, Boolean isExist) {
        initValiData(group);
        btnGroup.setVisibility(View.VISIBLE);
        if (isExist) {
            btnGroup.setText("发消息");
        } else {
            btnGroup.setText("申请加组");
        }
    }

    /**
     * Fills name and introduction, and the creation date only when it is present, formatted by
     * DelphiTimeUtils. The manager row is always hidden; the info-editing row is shown only to the
     * owner or a manager.
     */
    private void initValiData(GroupOrRoom room) {
        groupNameTv.setText(room.getGroupname());
        groupIntroductionTv.setText(room.getIntroduction());
        if (room.getCreatetime() != null) {
            groupCreateTimeTv.setText("本讨论组成立于" + DelphiTimeUtils.getNotmalDateYMD(room.getCreatetime()));
        }
        groupManagerRl.setVisibility(View.GONE);
        if (!isRoomOwner(room) && !isRoomManager(room)) {
            groupInfoRl.setVisibility(View.GONE);
        } else {
            groupInfoRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null when the activity has no intent or the "room" extra is absent.
     */
    private GroupOrRoom getRoom() {
        GroupOrRoom groupOrRoom = null;
        Intent intent = getIntent();
        if (intent != null) {
            groupOrRoom = (GroupOrRoom) intent.getSerializableExtra("room");
        }
        return groupOrRoom;
    }

    /**
     * Returns null when the activity has no intent or the "roomid" extra is absent.
     */
    private String getRoomId() {
        String roomId = null;
        Intent intent = getIntent();
        if (intent != null) {
            roomId = intent.getStringExtra("roomid");
        }
        return roomId;
    }

    /**
     * Builds a one-item grid holding the notice entry, so only position 0 has an action.
     */
    private void initGroupContainer() {
        mDatas = new ArrayList<>();
        mDatas.add(new ChatBottomItem(R.drawable.icon_gg, "公告"));
        groupContentGv.setAdapter(mAdapter = new CommonAdapter<ChatBottomItem>(mContext, mDatas, R.layout.item_group_content) {
            @Override
            public void convert(ViewHolder holder, ChatBottomItem item) {
                ImageView groupContentIv = holder.getView(R.id.group_content_iv);
                TextView groupContentTv = holder.getView(R.id.group_content_tv);
                groupContentIv.setImageResource(item.getImageId());
                groupContentTv.setText(item.getImageName());
            }
        });
        groupContentGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // With roomId the room is read from the database again, so a notice
                        // changed elsewhere is shown; a passed room opens its notice only for a
                        // member, and a non-member gets the join dialog.
                        if (roomId!=null){
                            GroupOrRoom group=getRoomDatafromDB(roomId);
                            initTopContainer(group);
                        }else if(room!=null){
                            if (isRoomExistInDataBase(room)){
                                initTopContainer(room);
                            } else {
                                showAddRoomDialog();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Opens the notice screen only for a non-empty notice; a null room or an empty notice shows a
     * short toast instead.
     */
    private void initTopContainer(GroupOrRoom room) {
        if (room != null && room.getNotice()!=null && !TextUtils.isEmpty(room.getNotice())) {
                goToPublishActivity(room.getNotice());
        } else {
            ToastUtils.showShortToast("暂无公告");
        }
    }

    private void goToPublishActivity(String notice) {
        startNewActivityRight2LeftWithString(this, PublishActivity.class, "notice", notice);
    }

    /**
     * Handles the member, info and manager rows, using roomId before room as the grid handler
     * does. For a passed room, the member list needs a local membership row, while the edit screen
     * opens from either source.
     */
    @OnClick({R.id.group_member_rl, R.id.group_info_rl, R.id.group_manager_rl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.group_member_rl:
                if (roomId!=null){
                    goToRoomMemberActivity(roomId);
                }else if(room!=null){
                    if (isRoomExistInDataBase(room)){
                        goToRoomMemberActivity(room.getGroupid());
                    } else {
                        showAddRoomDialog();
                    }
                }
                break;
            case R.id.group_info_rl:
                if (roomId!=null){
                    // group may be null when the database has no row for roomId; it is passed on
                    // unchanged.
                    GroupOrRoom group=getRoomDatafromDB(roomId);
                    toEditRoomInfoActivity(group);
                }else if(room!=null){
                    toEditRoomInfoActivity(room);
                }
                break;
            case R.id.group_manager_rl:
                break;
            default:
                break;
        }
    }

    /**
     * Passes the whole room object as the serializable "mData" extra.
     */
    private void toEditRoomInfoActivity(GroupOrRoom room) {
        Intent intent = new Intent(this, EditRoomInfoActivity.class);
        intent.putExtra("mData", room);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void goToRoomMemberActivity(String groupId) {
        startNewActivityRight2LeftWithString(this, RoomMemberActivity.class, "roomId", groupId);
    }

    /**
     * Join prompt shown when a non-member of a passed room opens the notice or the member list.
     */
    private void showAddRoomDialog() {
        sweetAlertDialog = new SweetAlertDialog(mContext)
                .setTitleText(getString(R.string.hint))
                .setContentText(getString(R.string.room_hint))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.room_apply_room))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
        sweetAlertDialog.show();
    }

    /**
     * Confirming dismisses the dialog, then sends the exit request tagged "function_exit_room";
     * the reply reaches onNext with that tag.
     */
    private void showMemberQuitGroupDialog(final GroupOrRoom group) {
        sweetAlertDialog = new SweetAlertDialog(mContext)
                .setTitleText(getString(R.string.quit_group))
                .setContentText("您将退出讨论组" + group.getGroupname() + "(" + group.getGroupid() + ")")
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.sure))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        HTTPHelper.getInstance(TRMSG_Application.getInstance()).exitRoom(userId, group.getGroupid(), "function_exit_room", RoomDataActivity.this);
                    }
                });
        sweetAlertDialog.show();
    }

    /**
     * Owner variant: confirming dismisses the dialog, then sends a removal request tagged
     * "function_remove_room", which onNext handles like an exit.
     */
    private void showRoomOwnerQuitGroupDialog(final GroupOrRoom room) {
        sweetAlertDialog = new SweetAlertDialog(mContext)
                .setTitleText(getString(R.string.quit_room))
                .setContentText(getString(R.string.quit_room_warming))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.sure))
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        HTTPHelper.getInstance(TRMSG_Application.getInstance()).removeRoom(userId, room.getGroupid(), "function_remove_room", RoomDataActivity.this);
                    }
                });
        sweetAlertDialog.show();
    }

    /**
     * Swipe to close: the down point is stored, and a move counts as a slide when it goes right by
     * more than touchSlop while staying within touchSlop vertically. The up event then closes the
     * activity and consumes the event. With touchSlop 8, a down at (100, 50) and a move to (130,
     * 54) give dx 30 and dy 4, so isSliding becomes true.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // xDown, yDown, touchSlop and isSliding are inherited from BaseActivity.
                xDown = x;
                yDown = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int xMove = x;
                int yMove = y;
                int dx = xMove - xDown;
                int dy = yMove - yDown;
                // xMove > xDown limits this to rightward motion, and the dx test then requires
                // more than touchSlop of it.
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
     * Acts only on the two quit tags. The parsed reply carries the error code at index 0 and the
     * room id at index 1. On success, the conversation item and the room row for that id are
     * deleted when present, then MainActivity opens and this screen closes; any other code is
     * turned into an error message.
     */
    @Override
    public void onNext(String t, String requestType) {
        if (requestType.equals("function_exit_room") || requestType.equals("function_remove_room")) {
            ParseExitGroupACKXml parseExitGroupACKml = new ParseExitGroupACKXml();
            String[] datas = parseExitGroupACKml.parseXml(t);
            String errorCode = datas[0];//errorcode—0表示成功，否则为失败
            String roomId = datas[1];//要退出的组id
            if (EventTag.ERRORCODE_OK.equals(errorCode)) {
                // The room id used here comes from the reply, not from this screen's fields.
                Item item = DBManager.getInstance(TRMSG_Application.getInstance()).queryItem(userId, Item.TYPE_ROOM, roomId);
                if (item != null) {
                    DBManager.getInstance(TRMSG_Application.getInstance()).deleteItem(item);
                }
                GroupOrRoom room = DBManager.getInstance(TRMSG_Application.getInstance()).queryRoom(userId, roomId);
                if (room != null) {
                    DBManager.getInstance(TRMSG_Application.getInstance()).deleteRoom(room);
                }
                toMainActivity();
                ToastUtils.showShortToast(R.string.remove_success);
            } else {
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(datas[0]));
            }
        }
    }

    /**
     * Starts MainActivity first, then closes this activity through back.
     */
    private void toMainActivity() {
        startNewActivityRight2Left(mContext, MainActivity.class);
        back((Activity) mContext);
    }
}
