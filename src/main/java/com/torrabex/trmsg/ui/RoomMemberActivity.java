/*
 * Shows the members of a room (or, with only a group id, of a group) in a list, reached with a
 * "roomId" or "groupId" intent extra and reloaded from the server on every resume. Server replies
 * arrive through onNext, which is keyed by a request-type string; the room-member reply is sorted
 * owner-first, then managers, and copied into the shared groupMembers list that backs the adapter.
 * A room owner or manager gets a title-bar menu to invite members, enter a checkbox mode for
 * removing members, or (owner only) dismiss the room. The mode is held in currentAdapterType, read
 * by the adapter, the row click handler and the back handling; each mode change installs a fresh
 * adapter so rows redraw.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.GroupMember;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.Item;
import com.torrabex.trmsg.listlogic.ParseExitGroupACKXml;
import com.torrabex.trmsg.listlogic.ParseGroupMemberXml;
import com.torrabex.trmsg.listlogic.ParseRemoveMemberACKXml;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.widget.OptionCenterDialog;
import com.torrabex.trmsg.eventbus.EventTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class RoomMemberActivity extends BaseActivity implements ResultSubscriber.OnResultListener {
    @BindView(R.id.tv_title_bar_left)
    TextView tvTitleBarLeft;
    @BindView(R.id.ll_title_bar_left)
    LinearLayout llTitleBarLeft;
    @BindView(R.id.tv_title_bar_middle)
    TextView tvTitleBarMiddle;
    @BindView(R.id.btn_title_bar_right)
    Button btnTitleBarRight;
    @BindView(R.id.ll_title_bar_right)
    LinearLayout llTitleBarRight;
    @BindView(R.id.group_member_lv)
    ListView groupMemberLv;
    /**
     * Backing list for every GroupMemberAdapter made here; it is cleared and refilled in place, so
     * adapters holding the reference see new data after notifyDataSetChanged.
     */
    private List<GroupMember> groupMembers = new ArrayList<GroupMember>();
    /**
     * Members ticked in delete mode; it drives the right-bar label and enabled state and is the
     * list iterated when removal requests are sent.
     */
    private List<GroupMember> existDeleteMembers = new ArrayList<GroupMember>();
    private SweetAlertDialog dialog;
    private String groupId;
    private String roomId;
    /**
     * Counts removal replies; set to 1 before the requests go out and compared to the selection
     * size in onNext to detect the last reply.
     */
    private int count;
    private GroupMemberAdapter mAdapter;
    /**
     * DEFAULT opens a member's profile on tap, DELETEGROUPMEMBERS shows checkboxes for selection,
     * DISMISSGROUP is set while the dismiss-room dialog is offered.
     */
    enum CurrentAdapterType{
        DELETEGROUPMEMBERS,DEFAULT,DISMISSGROUP
    }
    private CurrentAdapterType currentAdapterType = CurrentAdapterType.DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        ButterKnife.bind(this);
        // Both ids must be read before initRightBar, which checks roomId to decide whether to show
        // the manager button; the member list itself is loaded in onResume.
        getRoomId();
        getGroupId();
        initRightBar();
        initLeftBar();
    }

    private void  initLeftBar(){
        llTitleBarLeft.setVisibility(View.VISIBLE);
        llTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBackListener();
            }
        });
    }

    /**
     * Shared by the left bar and the system back key: in DEFAULT mode the activity closes,
     * otherwise one back press only leaves the selection or dismiss mode.
     */
    private void initBackListener(){
        if (currentAdapterType == CurrentAdapterType.DEFAULT){
            back((Activity) mContext);
        }else {
            setCurrentAdapterType(CurrentAdapterType.DEFAULT);
            initRightBar();
            // A new adapter is set rather than notifying the old one so every row is rebuilt
            // without checkboxes being updated for the delete mode.
            groupMemberLv.setAdapter(mAdapter = new GroupMemberAdapter(groupMembers));
            tvTitleBarLeft.setVisibility(View.GONE);
        }
    }

    /**
     * 获取群聊的群主id
     */
    private String getOwnerId(String groupId) {
        // Looks the id up in the room table, so this owner lookup only finds a record for room
        // ids; with no local record the result is null.
        GroupOrRoom groupOrRoom  = DBManager.getInstance(TRMSG_Application.getInstance()).queryRoom(userId,groupId);
        String ownerId = null;
        if (groupOrRoom != null) {
            ownerId = groupOrRoom.getOwnerid();
        }
        return ownerId;
    }

    private boolean isRoomOwner(String groupId){
        String ownerId = getOwnerId(groupId);
        // Calling equals on userId means a null owner id yields false rather than an exception.
        if (userId.equals(ownerId)){
            return true;
        }
        return false;
    }

    private boolean isRoomManager(String groupId){
        GroupOrRoom groupOrRoom = DBManager.getInstance(TRMSG_Application.getInstance()).queryRoom(userId,groupId);
        if (groupOrRoom == null){
            return false;
        }
        // The manager flag is stored as a string, and only the value "1" counts as manager.
        if ("1".equals(groupOrRoom.getMe_ismanager())){
            return true;
        }
        return false;
    }

    /**
     * Leaves the right bar untouched unless a room id is present and the current user owns or
     * manages that room; also called when returning to DEFAULT mode to restore the manager label
     * and click handler replaced by updateRightBar.
     */
    private void initRightBar(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnTitleBarRight.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnTitleBarRight.setLayoutParams(params);
        if (roomId != null) {
            if (isRoomOwner(roomId) || isRoomManager(roomId)){
                btnTitleBarRight.setText(R.string.room_manager);
                // updateRightBar disables the bar when no member is selected, so it is re-enabled
                // here before the manager menu handler is attached.
                if (!llTitleBarRight.isEnabled()) {
                    llTitleBarRight.setEnabled(true);
                }
                llTitleBarRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRoomManager();
                    }
                });
            }
        }
    }

    private void toChooseRoomMemberActivity(){
        Intent intent = new Intent(this,ChooseGroupMemeberActivity.class);
        // The cast works because groupMembers is created as an ArrayList; the receiving screen
        // gets the current member list as a serializable extra.
        intent.putExtra("existMembers",(ArrayList) groupMembers);
        intent.putExtra("roomId", roomId);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void  setTitle(String title){
        tvTitleBarMiddle.setText(title);
    }

    /**
     * The option order in the list must match the positions handled below: 0 invite, 1 remove
     * members, 2 dismiss room. A manager sees only the first two, so position 2 is reachable only
     * by the owner.
     */
    public void showRoomManager(){
        final ArrayList<String> list = new ArrayList<>();
        final OptionCenterDialog optionCenterDialog = new OptionCenterDialog();
        if (isRoomOwner(roomId)){
            list.add(getString(R.string.invate_new_group_member));
            list.add(getString(R.string.delete_room_member));
            list.add(getString(R.string.dismiss_room));
        }else if (isRoomManager(roomId)){
            list.add(getString(R.string.invate_new_group_member));
            list.add(getString(R.string.delete_room_member));
        }

        optionCenterDialog.show(mContext,list);
        optionCenterDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int contextPosition, long id) {
                switch (contextPosition){
                    case 0:
                        toChooseRoomMemberActivity();
                        break;
                    case 1:
                        initTvBarLeft();
                        setCurrentAdapterType(CurrentAdapterType.DELETEGROUPMEMBERS);
                        // Called with the current selection, usually empty on first entry, which
                        // disables the right bar and sets its label to the plain delete text until
                        // a box is ticked.
                        updateRightBar(currentAdapterType,existDeleteMembers);
                        groupMemberLv.setAdapter(mAdapter = new GroupMemberAdapter(groupMembers));
                        break;
                    case 2:
                        initTvBarLeft();
                        setCurrentAdapterType(CurrentAdapterType.DISMISSGROUP);
                        showRemoveRoomDialog();
                        break;
                    default:
                        break;
                }
                optionCenterDialog.dismiss();
            }
        });
    }

    /**
     * The left text item acts as the cancel button for the delete and dismiss modes and hides
     * itself once DEFAULT mode is restored.
     */
    private void initTvBarLeft(){
        tvTitleBarLeft.setVisibility(View.VISIBLE);
        tvTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCurrentAdapterType(CurrentAdapterType.DEFAULT);
                initRightBar();
                groupMemberLv.setAdapter(mAdapter = new GroupMemberAdapter(groupMembers));
                tvTitleBarLeft.setVisibility(View.GONE);
            }
        });
    }

    private void setCurrentAdapterType(CurrentAdapterType currentAdapterType) {
        this.currentAdapterType = currentAdapterType;
    }

    /**
     * A non-empty roomId wins over groupId: the title and request both switch to the room variant,
     * and if neither id is set nothing is requested.
     */
    private void refreshGroupOrRoomMember(){
        if (roomId == null|| TextUtils.isEmpty(roomId)){
            if (groupId != null && !TextUtils.isEmpty(groupId)) {
                setTitle("群成员");
                HTTPHelper.getInstance(TRMSG_Application.getInstance()).getGroupMembers(userId,groupId,"function_get_group_members",this);
            }
        }else{
            setTitle("组成员");
            HTTPHelper.getInstance(TRMSG_Application.getInstance()).getRoomMembers(userId,roomId,"function_get_room_members",this);
        }
    }

    private void refreshMemberUI(List<GroupMember> members){
        // A null or empty reply leaves the current list and adapter as they are.
        if (members != null && members.size() > 0){
            groupMembers.clear();
            groupMembers.addAll(members);
            // The row click listener is installed only once, with the first adapter; it reads
            // mAdapter and currentAdapterType at click time, so later adapter swaps and mode
            // changes are still honoured.
            if (mAdapter == null){
                groupMemberLv.setAdapter(mAdapter = new GroupMemberAdapter(groupMembers));
                groupMemberLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        GroupMember item = mAdapter.getItem(position);
                        if (currentAdapterType == CurrentAdapterType.DEFAULT){
                            String contactId = item.getMemberid();
                            toPersonalDataActivity(contactId);
                        }else if (currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS){
                            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                            // Toggling fires the listener set in initCheckBox, which adds or
                            // removes the member from the selection and refreshes the right bar.
                            checkBox.toggle();
                        }else if (currentAdapterType == CurrentAdapterType.DISMISSGROUP){
                        }
                    }
                });
            }else{
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showSetGroupOwnerDialog(final GroupMember groupMember){
        dialog = new SweetAlertDialog(mContext)
                .setTitleText("转让")
                .setContentText("转让给" + groupMember.getActualname() +"后你将失去讨论组管理权限")
                .setCancelText("取消")
                .setConfirmText("确定")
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
                        if (userId.equals(groupMember.getMemberid())){
                            ToastUtils.showShortToast(getString(R.string.group_owner_change_hint));
                        }else {
                            HTTPHelper.getInstance(TRMSG_Application.getInstance()).changeRoomOwner(
                                    userId,roomId,groupMember.getMemberid(),"function_change_room_owner",RoomMemberActivity.this);
                        }
                    }
                });
        dialog.show();
    }

    /**
     * Confirming sends the dismiss request tagged "function_remove_room"; local cleanup and
     * navigation happen only when onNext sees a success code.
     */
    private void showRemoveRoomDialog(){
        dialog = new SweetAlertDialog(mContext)
                .setTitleText(getString(R.string.dismiss_room))
                .setContentText(getString(R.string.remove_room_warming))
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
                        HTTPHelper.getInstance(TRMSG_Application.getInstance()).removeRoom(userId,roomId,"function_remove_room",RoomMemberActivity.this);
                    }
                });
        dialog.show();
    }

    /**
     * Syncs a recycled row's checkbox with the selection list for the member now shown in it.
     */
    private void initCheckBox(final List<GroupMember> members, ViewHolder viewHolder, final GroupMember item) {
        CheckBox checkBox = viewHolder.checkBox;
        // The old listener is dropped before setChecked, otherwise a recycled view's listener for
        // a previous member would fire and change the selection for the wrong item.
        checkBox.setOnCheckedChangeListener(null);
        if (members.contains(item)){
            checkBox.setChecked(true);
        }else{
            checkBox.setChecked(false);
        }
        // Only visible checkboxes get a listener, so rows whose box is hidden (for example the
        // owner's own row) can never be selected.
        if (checkBox.getVisibility() == View.VISIBLE){
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked){
                        if (!members.contains(item)){
                            members.add(item);
                        }
                    }else{
                        if (members.contains(item)){
                            members.remove(item);
                        }
                    }
                    updateRightBar(currentAdapterType,members);
                }
            });
        }else{
            checkBox.setOnCheckedChangeListener(null);
        }
    }

    /**
     * The enable flags are changed only on transitions between empty and non-empty, so repeated
     * calls with the same count do no redundant work.
     */
    private void  updateRightBar(CurrentAdapterType currentAdapterType,List<GroupMember> members){
        if (members.size() > 0&& !llTitleBarRight.isEnabled()){
            btnTitleBarRight.setTextColor(getResources().getColor(android.R.color.white));
            llTitleBarRight.setEnabled(true);
        }else if (members.size() == 0 && llTitleBarRight.isEnabled()) {
            btnTitleBarRight.setTextColor(getResources().getColor(R.color.sure_bg));
            llTitleBarRight.setEnabled(false);
        }
        // In delete mode the label shows the count, e.g. three ticked members give "删除(3)", and
        // the bar click opens the confirmation dialog; with none ticked the label has no count and
        // the bar is disabled.
        if (currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS){
            if (members.size()>0){
                btnTitleBarRight.setText("删除(" + members.size() + ")");
                if (currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS){
                    llTitleBarRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteRoomMembersDialog();
                        }
                    });
                }
            }else{
                btnTitleBarRight.setText("删除");
            }
        }
    }

    private void showDeleteRoomMembersDialog(){
        dialog = new SweetAlertDialog(mContext)
                .setTitleText(getString(R.string.delete_room_member_title))
                .setContentText(getString(R.string.delete_group_member_content))
                .setConfirmText(getString(R.string.sure))
                .setCancelText(getString(R.string.cancel))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // Starts at 1 so that, with two members selected, the first reply compares
                        // 1 against 2 and the second compares 2 against 2, marking the end of the
                        // batch.
                        count = 1;
                        // One request per selected member is sent in a loop; all replies share the
                        // same request type and are counted rather than matched to members.
                        for (GroupMember member: existDeleteMembers) {
                            HTTPHelper.getInstance(TRMSG_Application.getInstance()).removeRoomMember(userId,roomId,member.getMemberid(),"function_remove_group_member",RoomMemberActivity.this);
                        }
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void toPersonalDataActivity(String contactId){
        Intent mIntent = new Intent(this, PersonalDataActivity.class);
        // The profile screen is opened in its "sendMessage" mode for the tapped member.
        mIntent.putExtra("type","sendMessage");
        mIntent.putExtra("contactId",contactId);
        startActivity(mIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void showGroupMemberName(GroupMember item, TextView groupNameTv) {
        groupNameTv.setText(item.getActualname());
    }

    /**
     * The owner and flagged managers get the same label; the owner is recognised by comparing with
     * the locally stored owner id, which costs a database query for each row drawn.
     */
    private void showRoomOwner(GroupMember item, TextView groupOwnerBiaoshi) {
        String isManager = item.getIsmanager();
        if (item.getMemberid().equals(getOwnerId(roomId))){
            groupOwnerBiaoshi.setVisibility(View.VISIBLE);
            groupOwnerBiaoshi.setText("管理员");
        }else if ("1".equals(isManager)){
            groupOwnerBiaoshi.setVisibility(View.VISIBLE);
            groupOwnerBiaoshi.setText("管理员");
        }else {
            groupOwnerBiaoshi.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();

        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (action){
            case MotionEvent.ACTION_DOWN :
                xDown = x;
                yDown = y;
                break;
            case MotionEvent.ACTION_MOVE :
                int xMove = x;
                int yMove = y;

                //滑动的距离
                int distanceX = xMove - xDown;
                int distanceY = yMove - yDown;

                // With a slop of 10, a press at (100, 200) moved to (150, 205) gives dx 50 and dy
                // 5, so the gesture counts as a right swipe; any move to the left or with vertical
                // travel of 10 or more does not.
                if (xMove > xDown && Math.abs(distanceX) > touchSlop && Math.abs(distanceY) < touchSlop) {
                    isSliding = true;
                    break;
                }
                break;
            case MotionEvent.ACTION_UP :
                if (isSliding) {
                    back((Activity)mContext);
                    // Returning true consumes the lift so the list does not also treat it as a
                    // click on a row.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Rows with no face file name load the bundled default avatar; otherwise the name is appended
     * to FACE_BASE_URL, and the default avatar shows while loading and on failure. Both branches
     * are cropped to a circle.
     */
    private void showIcon(GroupMember groupMember, ImageView iv) {
        String faceFileName = groupMember.getFacefile();
        String faceFilePath = DeliverConsts.FACE_BASE_URL + faceFileName;
        if (faceFileName == null || "".equals(faceFileName)) {
            Glide.with(this).load(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .into(iv);
        } else {
            Glide.with(this).load(faceFilePath)
                    .placeholder(R.drawable.default_avatar)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .error(R.drawable.default_avatar)
                    .into(iv);
        }
    }

    /**
     * get gourpId from intent
     */

    private void getGroupId() {
        Intent intent = getIntent();
        // A missing extra leaves the field null, which refreshGroupOrRoomMember treats as absent.
        if (intent != null) {
            groupId = intent.getStringExtra("groupId");
        }
    }

    private void getRoomId(){
        Intent intent = getIntent();
        if (intent != null) {
            roomId = intent.getStringExtra("roomId");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, means returning from the invite screen or a profile
        // refreshes the list.
        refreshGroupOrRoomMember();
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
     * Dispatches server replies on the request-type string passed when each call was made; replies
     * with other types are ignored here.
     */
    @Override
    public void onNext(String t, String requestType) {
        if ("function_get_room_members".equals(requestType)){
            ParseGroupMemberXml parseGroupMemberXml = new ParseGroupMemberXml();
            final List<GroupMember> members = parseGroupMemberXml.parseXml(t);
            // Puts the owner first and flagged managers next. groupId is checked before roomId
            // inside the comparator, and each comparison queries the database. Ties return 0, and
            // Collections.sort is stable, so the server order is kept among ordinary members.
            Collections.sort(members, new Comparator<GroupMember>() {
                @Override
                public int compare(GroupMember o1, GroupMember o2) {
                    if (isValiData(groupId)){
                        GroupOrRoom groupOrRoom = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(userId,groupId);
                        if (groupOrRoom != null && o1.getMemberid().equals(groupOrRoom.getOwnerid())) {
                            return -1;
                        } else if (groupOrRoom != null && o2.getMemberid().equals(groupOrRoom.getOwnerid())) {
                            return 1;
                        }else if ("1".equals(o1.getIsmanager()) && !"1".equals(o2.getIsmanager())) {
                            return -1;
                        }else if ("1".equals(o2.getIsmanager()) && !"1".equals(o1.getIsmanager())){
                            return 1;
                        }
                    }else if (isValiData(roomId)){
                        GroupOrRoom groupOrRoom = DBManager.getInstance(TRMSG_Application.getInstance()).queryRoom(userId,roomId);
                        if (groupOrRoom != null && o1.getMemberid().equals(groupOrRoom.getOwnerid())) {
                            return -1;
                        } else if (groupOrRoom != null && o2.getMemberid().equals(groupOrRoom.getOwnerid())) {
                            return 1;
                        }else if ("1".equals(o1.getIsmanager()) && !"1".equals(o2.getIsmanager())) {
                            return -1;
                        }else if ("1".equals(o2.getIsmanager()) && !"1".equals(o1.getIsmanager())){
                            return 1;
                        }
                    }
                    return 0;
                }
            });
            refreshMemberUI(members);
        }else if ("function_remove_group_member".equals(requestType)){
            ParseRemoveMemberACKXml parseRemoveMemberAckml = new ParseRemoveMemberACKXml();
            String errorCode = parseRemoveMemberAckml.parseXml(t)[0];
            // A failed removal shows its error but still counts toward the batch, so the
            // completion step runs after the last reply whatever the individual results.
            if (!EventTag.ERRORCODE_OK.equals(errorCode)){
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
            }
            // The post-increment compares the value before it is raised; once every reply has
            // arrived the selection is cleared, the list is fetched again and the right bar is
            // reset to its disabled state.
            if (count++ == existDeleteMembers.size()){
                ToastUtils.showShortToast("删除成功");
                existDeleteMembers.clear();
                refreshGroupOrRoomMember();
                updateRightBar(currentAdapterType,existDeleteMembers);
            }
        }else if("function_remove_room".equals(requestType)){
            ParseExitGroupACKXml parseExitGroupACKml = new ParseExitGroupACKXml();
            String[] datas = parseExitGroupACKml.parseXml(t);
            String errorCode = datas[0];
            // On success the room's conversation entry and its room record are removed from the
            // local database before leaving for the main screen; a failure only shows the mapped
            // error text.
            if (EventTag.ERRORCODE_OK.equals(errorCode)){
                Item item = DBManager.getInstance(TRMSG_Application.getInstance()).queryItem(userId,Item.TYPE_ROOM,roomId);
                if (item != null) {
                    DBManager.getInstance(TRMSG_Application.getInstance()).deleteItem(item);
                }
                GroupOrRoom room = DBManager.getInstance(TRMSG_Application.getInstance()).queryRoom(userId,roomId);
                if (room != null) {
                    DBManager.getInstance(TRMSG_Application.getInstance()).deleteRoom(room);
                }
                toMainActivity();
                ToastUtils.showShortToast(R.string.remove_success);
            }else {
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(datas[0]));
            }
        }
    }

    private boolean isValiData(String str){
        return str != null && !TextUtils.isEmpty(str);
    }

    @Override
    public void onBackPressed() {
        initBackListener();
    }

    private void  toMainActivity(){
        // The main screen is started before this one is closed so the user lands there after the
        // room is dismissed.
        startNewActivityRight2Left(mContext,MainActivity.class);
        back((Activity) mContext);
    }

    /**
     * Renders GroupMember rows from the list it is given, which is always groupMembers here, so it
     * never owns a copy of its own.
     */
    private class GroupMemberAdapter extends BaseAdapter {
        private List<GroupMember> members;
        private LayoutInflater inflater;

        GroupMemberAdapter(List<GroupMember> members) {
            this.members = members;
            this.inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public GroupMember getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; nothing here relies on ids staying stable across
            // reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Standard view-holder reuse: child views are looked up once per inflated row and kept
            // in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.group_member_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.avadarIv = (ImageView) convertView.findViewById(R.id.group_member_avadar_iv);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                viewHolder.groupNameTv = (TextView) convertView.findViewById(R.id.group_name_tv);
                viewHolder.groupOwnerBiaoshi = (TextView) convertView.findViewById(R.id.group_owner_biaoshi);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            GroupMember item = getItem(position);
            showIcon(item, viewHolder.avadarIv);
            showRoomOwner(item,viewHolder.groupOwnerBiaoshi);
            showGroupMemberName(item, viewHolder.groupNameTv);
            // Checkbox visibility is only decided in delete mode: an owner may tick anyone except
            // themselves, a manager may tick only members not flagged as managers, and for other
            // users the visibility is left as it is.
            if (currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS) {
                if (isRoomOwner(roomId)){
                    if (!userId.equals(item.getMemberid())){
                        viewHolder.checkBox.setVisibility(View.VISIBLE);
                    }else{
                        viewHolder.checkBox.setVisibility(View.GONE);
                    }
                }else if(isRoomManager(roomId)){
                    if ("1".equals(item.getIsmanager())){
                        viewHolder.checkBox.setVisibility(View.GONE);
                    }else{
                        viewHolder.checkBox.setVisibility(View.VISIBLE);
                    }
                }
                // Runs after the visibility is set because initCheckBox attaches a listener only
                // to a visible checkbox.
                initCheckBox(existDeleteMembers,viewHolder,item);
            }
            return convertView;
        }

    }

    /**
     * Holds one row's child views; the field names match the ids they are bound to in getView.
     */
    class ViewHolder {
        ImageView avadarIv;
        CheckBox checkBox;
        TextView groupNameTv;
        TextView groupOwnerBiaoshi;
    }
}
