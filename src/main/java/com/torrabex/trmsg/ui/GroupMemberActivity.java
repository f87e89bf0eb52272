/*
 * Shows the members of a chat room or group fetched from the server, sorted with the owner first
 * and managers next, and lets an owner or manager manage the group from the same list. The right
 * title-bar button opens an option dialog; the chosen option sets currentAdapterType, and getView
 * and the row click listener read that field to decide which checkboxes appear and what a tap
 * does. Ticked members collect in one of three selection lists, and confirming sends one HTTP
 * request per selected member. onNext parses each reply, counts replies in count until the batch
 * is complete, then clears the selection and reloads. Members are reloaded in onResume, so the
 * list refreshes after any screen started from here returns.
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
import com.torrabex.trmsg.listlogic.ParseChangeGroupOwnerACKXml;
import com.torrabex.trmsg.listlogic.ParseExitGroupACKXml;
import com.torrabex.trmsg.listlogic.ParseGroupMemberXml;
import com.torrabex.trmsg.listlogic.ParseRemoveMemberACKXml;
import com.torrabex.trmsg.listlogic.ParseSetGroupManagerACKXml;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.widget.OptionCenterDialog;
import com.torrabex.trmsg.eventbus.EventTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Receives every server reply through the ResultSubscriber callbacks and tells the requests apart
 * by the request-type string passed to HTTPHelper.
 */
public class GroupMemberActivity extends BaseActivity implements ResultSubscriber.OnResultListener {

    @BindView(R.id.ll_title_bar_left)
    LinearLayout llTitleBarLeft;
    @BindView(R.id.tv_title_bar_middle)
    TextView tvTitleBarMiddle;
    @BindView(R.id.ll_title_bar_right)
    LinearLayout llTitleBarRight;
    @BindView(R.id.btn_title_bar_right)
    Button btnTitleBarRight;
    @BindView(R.id.group_member_lv)
    ListView groupMemberLv;
    @BindView(R.id.tv_title_bar_left)
    TextView tvTitleBarLeft;
    /**
     * Every adapter created here wraps the same groupMembers list, so replacing this field on a
     * mode switch never copies member data.
     */
    private GroupMemberAdapter mAdapter;
    private String groupId;
    private String roomId;
    /**
     * Counts replies within one batch of requests; it is set to 1 before the batch is sent and
     * compared with the selection size as each reply arrives.
     */
    private int count;
    private SweetAlertDialog dialog;
    /**
     * Adding managers is refused once currentManagerNumbers plus the members already ticked
     * reaches this value.
     */
    private int maxManagerNumbers = 4;
    /**
     * Recomputed from the member list on every refresh by counting members whose ismanager is "1".
     */
    private int currentManagerNumbers = 0;
    private List<GroupMember> groupMembers = new ArrayList<>();
    /**
     * Members ticked for demotion in the DELETEMANAGER mode; like the two lists below it, it is
     * cleared only after the last reply of its batch arrives, not when the mode is left.
     */
    private List<GroupMember> existDeleteManagers = new ArrayList<>();
    private List<GroupMember> existAddManagers = new ArrayList<>();
    private List<GroupMember> existDeleteMembers = new ArrayList<>();
    /**
     * The list's modes: DEFAULT opens a member's profile on tap, the three checkbox modes collect
     * selections, TRANSFERGROUPSTSTUE asks to transfer ownership on tap, and DISMISSGROUP only
     * shows the dismiss dialog.
     */
    enum CurrentAdapterType{
        DELETEGROUPMEMBERS, TRANSFERGROUPSTSTUE, ADDMANAGER, DELETEMANAGER, DEFAULT, DISMISSGROUP
    }
    private CurrentAdapterType currentAdapterType = CurrentAdapterType.DEFAULT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        ButterKnife.bind(this);
        getRoomId();
        getGroupId();
        initRightBar();
        initLeftBar();
    }

    /**
     * The left title-bar area goes through the same path as the system back key, so it leaves the
     * screen only in DEFAULT mode.
     */
    private void initLeftBar() {
        llTitleBarLeft.setVisibility(View.VISIBLE);
        llTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBackListener();
            }
        });
    }

    /**
     * Outside DEFAULT mode, back returns to the plain list: the mode is reset, the manage button
     * is rebuilt and a new adapter redraws rows without checkboxes, while the selection lists keep
     * their contents.
     */
    private void initBackListener() {
        if(currentAdapterType == CurrentAdapterType.DEFAULT){
            back((Activity) mContext);
        }else {
            setCurrentAdapterType(CurrentAdapterType.DEFAULT);
            initRightBar();
            groupMemberLv.setAdapter(mAdapter = new GroupMemberAdapter(groupMembers));

            tvTitleBarLeft.setVisibility(View.GONE);

        }

    }

    /**
     * Returns null when the group is not stored locally, so isGroupOwner then gives false because
     * userId.equals(null) is false.
     */
    private String getOwnerId(String groupId) {
        GroupOrRoom groupOrRoom = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(userId, groupId);
        if(groupOrRoom != null){
            return groupOrRoom.getOwnerid();
        }
        return null;
    }

    private boolean isGroupOwner(String groupId) {
        String ownerId = getOwnerId(groupId);
        return userId.equals(ownerId);
    }

    private boolean isGroupManager(String groupId){
        // A group that is not stored locally gives false.
        GroupOrRoom groupOrRoom = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(userId, groupId);
        return groupOrRoom != null && "1".equals(groupOrRoom.getMe_ismanager());
    }

    /**
     * The right button gets a wrap-content width and, only for the group's owner or a manager, the
     * manage label and a click listener that opens the option dialog. Calling this again after a
     * selection mode replaces the delete or confirm listener with the option dialog and re-enables
     * the bar that updateRightBar may have disabled.
     */
    private void initRightBar() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnTitleBarRight.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        btnTitleBarRight.setLayoutParams(params);
        if(groupId != null && (isGroupOwner(groupId) || isGroupManager(groupId))){
            btnTitleBarRight.setText(R.string.group_manager);

            if (! llTitleBarRight.isEnabled()) {
                llTitleBarRight.setEnabled(true);
            }
            llTitleBarRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showGroupManager();
                }
            });
        }

    }

    /**
     * The cast holds because groupMembers is created as an ArrayList and never reassigned; the
     * list goes into the intent as a Serializable extra.
     */
    private void toChooseGroupMemberActivity() {
        Intent intent = new Intent(this, ChooseGroupMemeberActivity.class);
        intent.putExtra("existMembers", (ArrayList<GroupMember>)groupMembers);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in , R.anim.left_out);


    }

    private void setTitle(String title) {
        tvTitleBarMiddle.setText(title);
    }

    /**
     * Builds the option list by role: a manager gets two entries, and the owner check runs last
     * and replaces them with all six. The click handler relies on the list order, so positions 0
     * and 1 mean the same thing for both roles.
     */
    public void showGroupManager(){
        ArrayList<String> list = new ArrayList<>();
        final OptionCenterDialog optionCenterDialog = new OptionCenterDialog();
        if(isGroupManager(groupId)){
            list.clear();
            list.add(getString(R.string.invate_new_group_member)); //邀请新成员
            list.add(getString(R.string.delete_group_member)); //删除群成员
        }
        if(isGroupOwner(groupId)){
            list.clear();
            list.add(getString(R.string.invate_new_group_member));
            list.add(getString(R.string.delete_group_member));
            list.add(getString(R.string.add_manager));
            list.add(getString(R.string.delete_manager));
            list.add(getString(R.string.transfer_group));
            list.add(getString(R.string.dismiss_group));
        }
        optionCenterDialog.show(mContext, list);
        optionCenterDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int contextPosition, long id) {
                // Each checkbox mode redraws the list with a new adapter after setting the mode,
                // so getView sees the new mode; updateRightBar is called first with that mode's
                // current selection to label and enable the button.
                switch (contextPosition){
                    case 0:
                        toChooseGroupMemberActivity();
                        break;
                    case 1:
                        initTvBarLeft();
                        setCurrentAdapterType(CurrentAdapterType.DELETEGROUPMEMBERS);
                        updateRightBar(currentAdapterType, existDeleteMembers);
                        groupMemberLv.setAdapter(mAdapter = new GroupMemberAdapter(groupMembers));
                        break;
                    case 2:
                        initTvBarLeft();
                        setCurrentAdapterType(CurrentAdapterType.ADDMANAGER);
                        updateRightBar(currentAdapterType, existAddManagers);
                        groupMemberLv.setAdapter(mAdapter = new GroupMemberAdapter(groupMembers));
                        break;
                    case 3:
                        initTvBarLeft();
                        setCurrentAdapterType(CurrentAdapterType.DELETEMANAGER);
                        updateRightBar(currentAdapterType, existDeleteManagers);
                        groupMemberLv.setAdapter(mAdapter = new GroupMemberAdapter(groupMembers));
                        break;
                    // No adapter change is needed here; the row click listener checks this mode
                    // and opens the transfer dialog for the tapped member.
                    case 4:
                        initTvBarLeft();
                        setCurrentAdapterType(CurrentAdapterType.TRANSFERGROUPSTSTUE);
                        break;
                    // In this mode row taps do nothing; the dismiss request is sent only when the
                    // dialog is confirmed.
                    case 5:
                        initTvBarLeft();
                        setCurrentAdapterType(CurrentAdapterType.DISMISSGROUP);
                        showRemoveGroupDialog();
                        break;
                }
             optionCenterDialog.dismiss();
            }
        });

    }

    /**
     * The left text button is shown only while a mode is active and undoes it the same way the
     * back path does.
     */
    private void initTvBarLeft() {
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
     * A non-empty roomId wins over groupId, and the two branches send different request types,
     * which onNext handles in the same branch; with neither id nothing is requested.
     */
    private void refreshGroupOrRoomMember(){
        if(roomId != null && !TextUtils.isEmpty(roomId)){
            // 显示组成员
            setTitle("组成员");
            HTTPHelper.getInstance(TRMSG_Application.getInstance()).getRoomMembers(userId, roomId,
                    "function_get_room_members", this);
        }else if(groupId != null && !TextUtils.isEmpty(groupId)){
            setTitle("群成员");
            HTTPHelper.getInstance(TRMSG_Application.getInstance()).getGroupMembers(userId, groupId,
                    "function_get_group_members", this);
        }
    }

    /**
     * A null or empty reply returns early, so the members shown before stay on screen.
     */
    private void refreshMemberUI(List<GroupMember> members) {
        if (members == null || members.size() <= 0) {
            return;
        } else {
            groupMembers.clear();
            groupMembers.addAll(members);
            //更新当前管理员数量
            currentManagerNumbers = 0;
            for (GroupMember member: groupMembers){
                if("1".equals(member.getIsmanager())){
                    currentManagerNumbers++;
                }
            }

            // The item click listener is attached once, with the first adapter. It reads the
            // mAdapter field at click time, so it keeps working with adapters created later on
            // mode switches.
            if (mAdapter == null) {
                this.groupMemberLv.setAdapter(mAdapter = new GroupMemberAdapter(groupMembers));
                //设置每个item的点击事件
                groupMemberLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        GroupMember item = mAdapter.getItem(position);
                        if(currentAdapterType == CurrentAdapterType.DEFAULT){
                            String contactId = item.getMemberid();
                            toPersonalDataActivity(contactId);
                        }else if(currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS
                                ||currentAdapterType == CurrentAdapterType.DELETEMANAGER
                                ||currentAdapterType == CurrentAdapterType.ADDMANAGER){
                            // Toggling fires the checkbox's own listener only when initCheckBox
                            // attached one; a hidden checkbox has none, so toggling it changes no
                            // selection list.
                            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                            checkBox.toggle();
                        }else if (currentAdapterType == CurrentAdapterType.TRANSFERGROUPSTSTUE){
                            showSetGroupOwnerDialog(item);
                        }else if(currentAdapterType == CurrentAdapterType.DISMISSGROUP){

                        }
                    }
                });
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Confirming while the chosen member is the current user shows a hint and sends nothing;
     * otherwise a change-owner request is sent and onNext handles the reply.
     */
    private void showSetGroupOwnerDialog(final GroupMember groupMember) {
        dialog = new SweetAlertDialog(mContext).setTitleText("转让")
                .setContentText("转让给" + groupMember.getActualname() + "后你将失去群主身份")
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
                        if(userId.equals(groupMember.getMemberid())){
                            ToastUtils.showShortToast(getString(R.string.group_owner_change_hint));
                        }else {
                            HTTPHelper.getInstance(TRMSG_Application.getInstance()).changeGroupOwner(userId, groupId,
                                    groupMember.getMemberid(),
                                    "function_change_group_owner", GroupMemberActivity.this);
                        }
                    }
                });
        dialog.show();
    }

    /**
     * The dismiss request is sent only from the confirm button; onNext deletes the local chat item
     * and group record when the reply reports success.
     */
    private void showRemoveGroupDialog() {
        dialog = new SweetAlertDialog(mContext).setTitleText(getString(R.string.dismiss_group))
                .setContentText(getString(R.string.remove_group_warming))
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
                        HTTPHelper.getInstance(TRMSG_Application.getInstance()).removeGroup(userId,
                                groupId, "function_remove_group",
                                GroupMemberActivity.this);
                    }
                });

        dialog.show();
    }

    /**
     * The listener is cleared before the checked state is restored, because a recycled row still
     * carries the previous row's listener and setChecked would otherwise add or remove the wrong
     * member. A new listener is attached only to visible checkboxes, so getView must set
     * visibility before calling this.
     */
    private void initCheckBox(final List<GroupMember> members, ViewHolder viewHolder, final GroupMember item) {
        final CheckBox checkBox = viewHolder.checkBox;
        checkBox.setOnCheckedChangeListener(null);
        if (members.contains(item)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        if(checkBox.getVisibility() == View.VISIBLE){
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if(currentAdapterType.equals(CurrentAdapterType.ADDMANAGER) ){
                            // Example: with 2 current managers and 2 already ticked, 2 + 2 >= 4
                            // refuses the third tick.
                            if(members.contains(item) || (currentManagerNumbers +  members.size() >= maxManagerNumbers)) {
                                ToastUtils.showShortToast("最多只能设置三个管理员");
                                // Unticking here fires this same listener with isChecked false;
                                // the member is not in the list, so nothing is removed, and the
                                // early return skips the second button update.
                                checkBox.setChecked(false);
                                return ;
                            }else {
                                members.add(item);
                            }
                        }
                        else if(! members.contains(item)){
                            members.add(item);
                        }

                    } else {
                        if (members.contains(item)) {
                            members.remove(item);
                        }
                    }
                    updateRightBar(currentAdapterType, members);
                }
            });
        }else {
            checkBox.setOnCheckedChangeListener(null);
        }
    }

    /**
     * Enables the right bar only while something is selected and labels the button with the count,
     * so two ticked members give "删除(2)" or "确定(2)".
     */
    private void updateRightBar(CurrentAdapterType currentAdapterType, final List<GroupMember> members) {
        if (members.size() > 0) {
            if (! llTitleBarRight.isEnabled()) {
                llTitleBarRight.setEnabled(true);
            }
        } else if(members.size() == 0) {
            if (llTitleBarRight.isEnabled()) {
                llTitleBarRight.setEnabled(false);
            }
        }

        // The click listener is replaced only while the selection is non-empty; with an empty
        // selection the bar is simply disabled and keeps its previous listener.
        if (currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS
                ||currentAdapterType == CurrentAdapterType.DELETEMANAGER) {
            if (members.size() > 0) {
                btnTitleBarRight.setText("删除(" + members.size() +")");
                if (currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS) {
                    llTitleBarRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteGroupMembersDialog();

                        }

                    });
                }else if(currentAdapterType == CurrentAdapterType.DELETEMANAGER){
                    llTitleBarRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteGroupManagersDialog();
                        }

                    });
                }
            } else {
                btnTitleBarRight.setText("删除");

            }
        }else if(currentAdapterType == CurrentAdapterType.ADDMANAGER){
            if (members.size() > 0) {
                btnTitleBarRight.setText("确定(" + members.size() +")");
                llTitleBarRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starting at 1 makes the reply handler's count++ == size test true on the
                        // last reply: with two members, the first reply compares 1 with 2, the
                        // second compares 2 with 2.
                        count = 1;
                        for(GroupMember member: existAddManagers){
                            HTTPHelper.getInstance(TRMSG_Application.getInstance()).setGroupManager(userId,groupId, member.getMemberid(),"1", "function_set_group_managers", GroupMemberActivity.this);
                        }

                    }

                });
            }else {
                btnTitleBarRight.setText("确定");
            }

        }
    }

    /**
     * One remove request is sent per ticked member; every reply, including a failed one that shows
     * its error toast, advances count.
     */
    private void showDeleteGroupMembersDialog() {
        dialog = new SweetAlertDialog(mContext).setTitleText(getString(R.string.delete_group_member_title)).setContentText(getString(R.string.delete_group_member_content)).setConfirmText(getString(R.string.sure)).setCancelText(getString(R.string.cancel)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                count = 1;

                for(GroupMember member: existDeleteMembers){
                    HTTPHelper.getInstance(TRMSG_Application.getInstance()).removeGroupMember(userId, groupId, member.getMemberid(), "function_remove_group_member", GroupMemberActivity.this);
                }
            }
        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });

    dialog.show();

    }

    /**
     * Demotion reuses the set-manager request with "0" in place of the "1" used for promotion,
     * under its own request type so onNext counts it against existDeleteManagers.
     */
    private void showDeleteGroupManagersDialog() {
        dialog = new SweetAlertDialog(mContext).setTitleText(getString(R.string.delete_group_manager_title)).setContentText(getString(R.string.delete_group_manager_content)).setConfirmText(getString(R.string.sure)).setCancelText(getString(R.string.cancel)).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                count = 1;
                for(GroupMember member: existDeleteManagers){
                    HTTPHelper.getInstance(TRMSG_Application.getInstance()).setGroupManager(userId, groupId, member.getMemberid(), "0","function_remove_group_managers", GroupMemberActivity.this);
                }
            }
        }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens the tapped member's profile with type "sendMessage"; this runs only from DEFAULT mode.
     */
    private void toPersonalDataActivity(String contactId) {
        Intent mIntent = new Intent(this, PersonalDataActivity.class);
        mIntent.putExtra("type","sendMessage");
        mIntent.putExtra("contactId", contactId);
        startActivity(mIntent);
        // 设置跳转动画
        overridePendingTransition(R.anim.right_in , R.anim.left_out);
    }

    private void showGroupMemberName(GroupMember item, TextView groupNameTv){
        groupNameTv.setText(item.getActualname());
    }

    /**
     * The owner label takes precedence over the manager label, and hiding the label otherwise
     * matters because rows are recycled. The owner id is read from the database once per bound
     * row.
     */
    private void showGroupOwner(GroupMember item, TextView groupOwnerBiaoshi) {
        String isManager = item.getIsmanager();
       if(item.getMemberid().equals(getOwnerId(groupId))){
           groupOwnerBiaoshi.setVisibility(View.VISIBLE);
           groupOwnerBiaoshi.setText("群主");
       }else if("1".equals(isManager)){
           groupOwnerBiaoshi.setVisibility(View.VISIBLE);
           groupOwnerBiaoshi.setText("管理员");
       }else {
           groupOwnerBiaoshi.setVisibility(View.GONE);
       }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Coordinates are cut to int pixels; the down position is kept between events so moves can
        // be measured from it.
        int action = ev.getAction();
        int xMove;
        int yMove;
        xMove = (int) ev.getX();
        yMove = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                xDown = xMove;
                yDown = yMove;
                break;
            case MotionEvent.ACTION_UP:
                //如果已判定为向右滑动，则返回上一页
                if (isSliding) {
                    back((Activity) mContext);
                    return true;
                }
                break;
            // A move counts as a right swipe only when x grew past the touch slop and y changed by
            // less than it; the event is still passed on below.
            case MotionEvent.ACTION_MOVE: {
                int dx = xMove - xDown;
                int dy = yMove - yDown;
                //水平向右移动超过阈值且竖直移动较小时，认为是向右滑动
                if (xMove > xDown && Math.abs(dx) > touchSlop && Math.abs(dy) < touchSlop) {
                    isSliding = true;
                }
                break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * A plain list adapter with positions as ids; row content and checkbox behaviour depend on the
     * activity's current mode.
     */
    private class GroupMemberAdapter extends BaseAdapter {
        private List<GroupMember> members;
        private LayoutInflater inflater;

        GroupMemberAdapter(List<GroupMember> members) {
            this.members = members;
            inflater = LayoutInflater.from(mContext);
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated once and their views cached in the tag through ViewHolder, so
            // recycled rows skip the lookups.
            final ViewHolder viewHolder;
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
            // 根据position得到对应的成员数据
            GroupMember item = getItem(position);
            // 为每一个控件确定数据
            showIcon(item, viewHolder.avadarIv);
            // 设置是否是群主标识
            showGroupOwner(item, viewHolder.groupOwnerBiaoshi);
            showGroupMemberName(item, viewHolder.groupNameTv);
            // Existing managers cannot be ticked for promotion.
            if(currentAdapterType == CurrentAdapterType.ADDMANAGER){
                if("1".equals(item.getIsmanager())){
                    viewHolder.checkBox.setVisibility(View.GONE);
                }else {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                }
                initCheckBox(existAddManagers, viewHolder, item);
            }else if(currentAdapterType == CurrentAdapterType.DELETEMANAGER){
                if("1".equals(item.getIsmanager()) && ! userId.equals(item.getMemberid())){
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.checkBox.setVisibility(View.GONE);
                }
                initCheckBox(existDeleteManagers, viewHolder, item);
            } else if(currentAdapterType == CurrentAdapterType.DELETEGROUPMEMBERS){
                if(isGroupOwner(groupId)){
                    if(! userId.equals(item.getMemberid())){
                        viewHolder.checkBox.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.checkBox.setVisibility(View.GONE);
                    }
                }else if(isGroupManager(groupId)){
                    if("1".equals(item.getIsmanager())){
                        viewHolder.checkBox.setVisibility(View.GONE);
                    }else {
                        viewHolder.checkBox.setVisibility(View.VISIBLE);
                    }
                }
                initCheckBox(existDeleteMembers, viewHolder, item);
            }
            return convertView;
        }
    }

    /**
     * Caches one row's views in the row's tag.
     */
    class ViewHolder {
        ImageView avadarIv;
        CheckBox checkBox;
        TextView groupNameTv;
        TextView groupOwnerBiaoshi;
    }

    /**
     * A null or empty face file name loads the default avatar directly; otherwise the image is
     * loaded from the face base URL with the default avatar as placeholder and on error, and both
     * paths crop it to a circle.
     */
    private void showIcon(GroupMember groupMember, ImageView iv) {
        String faceFileName = groupMember.getFacefile();
        String faceFilePath = DeliverConsts.FACE_BASE_URL + faceFileName;
        if ((faceFileName != null) && !"".equals(faceFileName)) {
            Glide.with(this)
                    .load(faceFilePath)
                    .placeholder(R.drawable.default_avatar)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .error(R.drawable.default_avatar)
                    .into(iv);
        } else {
            Glide.with(this)
                    .load(R.drawable.default_avatar)
                    .placeholder(R.drawable.default_avatar)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .into(iv);
        }
    }

    /**
     * Leaves groupId null when the intent has no such extra, which turns off the management button
     * and the group branches.
     */
    private void getGroupId() {
        Intent intent = getIntent();
        if(intent != null){
            groupId = intent.getStringExtra("groupId");
        }
    }

    private void getRoomId() {
        Intent intent = getIntent();
        if(intent != null){
            roomId = intent.getStringExtra("roomId");

        }
    }

    @Override
    protected void onResume() {
        // Reloading here also picks up members invited from the member-choosing screen when it
        // returns.
        super.onResume();
        // 更新页面
        refreshGroupOrRoomMember();

    }

    /**
     * Start, completion and error callbacks do nothing; only replies that reach onNext update the
     * screen or count.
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
    public void onNext(String t, String requestType) {
        // Group and room member replies share one parser and one sort; the sorted list then
        // replaces the shown members.
        if ("function_get_group_members".equals(requestType)
                ||"function_get_room_members".equals(requestType)) {
            ParseGroupMemberXml parseGroupMemberXml = new ParseGroupMemberXml();
            List<GroupMember> members = parseGroupMemberXml.parseXml(t);
            // 组成员判断加入群主优先级最高，群管理员次之
            Collections.sort(members, new Comparator<GroupMember>() {

                @Override
                public int compare(GroupMember o1, GroupMember o2) {
                    // The owner is looked up in the database on each comparison; group data is
                    // used when groupId is set, room data otherwise.
                    if(isValiData(groupId)){
                        GroupOrRoom groupOrRoom = DBManager.getInstance(TRMSG_Application.getInstance())
                                .queryGroup(userId, groupId);
                        if (groupOrRoom != null && o1.getMemberid().equals(groupOrRoom.getOwnerid())) {
                            return -1;
                        } else if (groupOrRoom != null && o2.getMemberid().equals(groupOrRoom.getOwnerid())) {
                            return 1;
                        } else if("1".equals(o1.getIsmanager()) && !"1".equals(o2.getIsmanager())){
                            return -1;
                        }else if("1".equals(o2.getIsmanager()) && !"1".equals(o1.getIsmanager())){
                            return 1;
                        }
                    }else if (isValiData(roomId)){
                        GroupOrRoom groupOrRoom = DBManager.getInstance(TRMSG_Application.getInstance())
                                .queryRoom(userId, roomId);
                        if (groupOrRoom != null && o1.getMemberid().equals(groupOrRoom.getOwnerid())) {
                            return -1;
                        } else if (groupOrRoom != null && o2.getMemberid().equals(groupOrRoom.getOwnerid())) {
                            return 1;
                        } else if("1".equals(o1.getIsmanager()) && !"1".equals(o2.getIsmanager())){
                            return -1;
                        }else if("1".equals(o2.getIsmanager()) && !"1".equals(o1.getIsmanager())){
                            return 1;
                        }
                    }
                    // Members of equal rank compare as equal, and Collections.sort is stable, so
                    // they keep the order in which the server sent them.
                    return 0;
                }
            });
            refreshMemberUI(members);
        }else if("function_remove_group_member".equals(requestType)){
            ParseRemoveMemberACKXml parseRemoveMemberAckml = new ParseRemoveMemberACKXml();
            // Only the first field of the parsed reply, the error code, is used.
            String errorCode = parseRemoveMemberAckml.parseXml(t)[0];

            if(! EventTag.ERRORCODE_OK.equals(errorCode)){
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
            }
            // The post-increment compares the value before adding one, so the batch completes on
            // the reply whose number equals the selection size, then the selection is cleared,
            // members reloaded and the button reset.
            if(count++ == existDeleteMembers.size()){
                ToastUtils.showShortToast("删除成功");
                existDeleteMembers.clear();
                refreshGroupOrRoomMember();
                updateRightBar(currentAdapterType, existDeleteMembers);
            }
        }else if("function_remove_group_managers".equals(requestType)
                || "function_set_group_managers".equals(requestType)){
            ParseSetGroupManagerACKXml parseSetGroupManagerACKXml = new ParseSetGroupManagerACKXml();
            // Promotion and demotion replies share this parser and error check, then split by
            // request type to count against their own selection list.
            Map<String, String> map = parseSetGroupManagerACKXml.parseXml(t);
            String errorcode = map.get("errorcode");
            if(!EventTag.ERRORCODE_OK.equals(errorcode)){
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorcode));
            }

            if("function_remove_group_managers".equals(requestType)){
                if(count++ == existDeleteManagers.size()){
                    ToastUtils.showShortToast("删除成功");
                    existDeleteManagers.clear();
                    refreshGroupOrRoomMember();
                    updateRightBar(currentAdapterType, existDeleteManagers);
                }
            }else if("function_set_group_managers".equals(requestType)){
                if(count++ == existAddManagers.size()){
                    ToastUtils.showShortToast("添加成功");
                    existAddManagers.clear();
                    refreshGroupOrRoomMember();
                    updateRightBar(currentAdapterType, existAddManagers);
                }
            }
        }else if("function_change_group_owner".equals(requestType)){
            ParseChangeGroupOwnerACKXml parseChangeGroupOwnerACKXml = new ParseChangeGroupOwnerACKXml();
            Map<String,String> map = parseChangeGroupOwnerACKXml.parseXml(t);
            String errorcode = map.get("errorcode");
            if(! EventTag.ERRORCODE_OK.equals(errorcode)){
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorcode));
            }else{
                    ToastUtils.showShortToast(R.string.group_owner_change_success);
                // On success the local group record is updated with the new owner's id and user
                // type and the current user's manager flag is set to "0", so isGroupOwner and
                // isGroupManager both turn false before the screen closes.
                GroupOrRoom group = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(userId, groupId);
                group.setOwnerusertype(map.get("newowner_usertype"));
                group.setOwnerid(map.get("newowner_userid"));
                group.setMe_ismanager("0");
                DBManager.getInstance(TRMSG_Application.getInstance()).updateGroup(group);
                back((Activity)mContext);
            }
        }else if("function_remove_group".equals(requestType)){
            ParseExitGroupACKXml parseExitGroupACKml = new ParseExitGroupACKXml();
            String[] datas = parseExitGroupACKml.parseXml(t);
            String errorCode = datas[0];
            // This local groupId comes from the reply and hides the field, so the records deleted
            // below are the ones the server names.
            String groupId = datas[1];
            if(EventTag.ERRORCODE_OK.equals(errorCode)){
                // 删除聊天条目和群
                Item item = DBManager.getInstance(TRMSG_Application.getInstance()).queryItem(userId, Item.TYPE_GROUP, groupId);
                if(item != null){
                    DBManager.getInstance(TRMSG_Application.getInstance()).deleteItem(item);
                }
                GroupOrRoom group = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(userId, groupId);
                if(group != null){
                    DBManager.getInstance(TRMSG_Application.getInstance()).deleteGroup(group);
                }
                // The main screen is started before this one closes.
                toMainActivity();
                ToastUtils.showShortToast(R.string.remove_success);
            }else{
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(datas[0]));
            }
        }
    }

    /**
     * Starts the main screen with the right-to-left transition and then closes this one.
     */
    private void toMainActivity() {
        startNewActivityRight2Left(mContext, MainActivity.class);
        back((Activity) mContext);
    }

    /**
     * True for a non-null, non-empty string.
     */
    private boolean isValiData(String str){
        return str != null && !TextUtils.isEmpty(str);
    }
    @Override
    public void onBackPressed() {
       initBackListener();
    }
}
