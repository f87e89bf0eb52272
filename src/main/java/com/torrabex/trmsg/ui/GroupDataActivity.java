/*
 * Shows a group's profile screen (name, introduction, creation date and a notice entry) and offers
 * actions that depend on whether the current user already has the group stored locally. The group
 * comes from the launching Intent, either as a serialized "group" object or as a "groupid" string
 * that is looked up in the local database. onResume calls initView each time, so the screen is
 * rebuilt after every return from a child screen. Buttons lead to chat, members, info editing,
 * chat-record search or clearing, a join request, or leaving or dissolving the group. Server
 * replies arrive in onNext, keyed by the request-type string passed to HTTPHelper, and update the
 * database before navigating away.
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
import com.torrabex.trmsg.listlogic.ParseMsgACKXml;
import com.torrabex.trmsg.ui.mvp.chat.ChatActivity;
import com.torrabex.trmsg.utils.DelphiTimeUtils;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.eventbus.EventTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 群资料界面
 */

public class GroupDataActivity extends BaseActivity implements
        ResultSubscriber.OnResultListener {

    /**
     * Row for editing group info; initValiData shows it only when the user is the owner or a
     * manager.
     */
    @BindView(R.id.group_info_rl)
    RelativeLayout groupInfoRl;
    @BindView(R.id.group_manager_rl)
    RelativeLayout groupManagerRl;
    @BindView(R.id.btn_title_bar_right)
    Button btnTitleBarRight;
    @BindView(R.id.ll_title_bar_right)
    LinearLayout llTitleBarRight;
    @BindView(R.id.group_name_tv)
    TextView groupNameTv;
    @BindView(R.id.group_introduction_tv)
    TextView groupIntroductionTv;
    @BindView(R.id.group_create_time_tv)
    TextView groupCreateTimeTv;

    /**
     * Grid of group content entries; initGroupContainer fills it with a single notice item at
     * position 0.
     */
    @BindView(R.id.group_content_gv)
    GridView groupContentGv;
    @BindView(R.id.btn_group)
    Button btnGroup;

    /**
     * Hidden until initGroupChatRecord runs, which happens only for a group found in the local
     * database.
     */
    @BindView(R.id.chat_record_container_ll)
    LinearLayout chatRecordContainerLl;
    @BindView(R.id.find_chat_record_rl)
    RelativeLayout findChatRecordRl;
    @BindView(R.id.clear_chat_record_rl)
    RelativeLayout clearChatRecordRl;
    /**
     * Confirmation dialog for clearing chat records, kept apart from sweetAlertDialog, which the
     * join and quit dialogs reuse.
     */
    private SweetAlertDialog dialog;
    private List<ChatBottomItem> mDatas;
    private CommonAdapter<ChatBottomItem> mAdapter;
    private SweetAlertDialog sweetAlertDialog;
    /**
     * Read from the "groupid" Intent extra; when present, the click handlers prefer a fresh
     * database lookup by this id over the group field.
     */
    private String groupId;

    /**
     * Group passed in the Intent; it may describe a group the user has not joined, so callers test
     * isGroupExistInDataBase before treating it as joined.
     */
    private GroupOrRoom group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_data, R.string.group_data_text, RETURNBACK);
        // Binding must follow setContentView so the annotated views exist in the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * Picks one of three paths: an Intent group already in the database gets the "send message"
     * button, the quit action and chat records; an Intent group not in the database gets only the
     * "apply to join" button; with only an id, the database copy is shown without the bottom
     * button. If neither source yields a group, only the notice grid is set up.
     */
    private void initView() {
        group = getGroup();
        groupId = getGroupId();
        if (group != null) {
            if (isGroupExistInDataBase(group)) {
                initValiData(group, true);
                initRightBar(group);
                initGroupChatRecord(group.getGroupid());
            } else {
                initValiData(group, false);
            }
        } else if (groupId != null) {
            GroupOrRoom groupDb = getGroupDatafromDB(groupId);
            if (groupDb != null) {
                initValiData(groupDb);
                initRightBar(groupDb);
                initGroupChatRecord(groupId);
            }
        }
        initGroupContainer();
    }

    /**
     * The click listeners capture chatId, so calling this again on the next resume simply replaces
     * them with ones bound to the current id.
     */
    private void initGroupChatRecord(final String chatId) {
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
     * The dialog is rebuilt on every call, so the isShowing test checks the new instance.
     */
    private void showClearRecordDialog(final String chatId) {
        dialog = new SweetAlertDialog(mContext)
                .setTitleText(getString(R.string.hint))
                .setContentText(getString(R.string.clear_group_chat_record_hint))
                .setConfirmText(getString(R.string.sure))
                .setCancelText(getString(R.string.cancel))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Deletes the stored messages for this user and group, then closes the
                        // dialog; nothing on this screen is refreshed afterward.
                        clearChatRecord(userId, chatId);
                        sweetAlertDialog.dismiss();
                    }
                });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void clearChatRecord(String userId, String chatId) {
        DBManager.getInstance(TRMSG_Application.getInstance()).deleteGroupMessages(userId, chatId);
    }

    /**
     * Passes the id under "chatId" with the group chat type, the same keys toChatActivity uses.
     */
    private void toChatRecordSearchActivity(String groupId) {
        Intent mIntent = new Intent(mContext, ChatRecordSearchActivity.class);
        mIntent.putExtra("chatId", groupId);
        mIntent.putExtra("chatType", ContactMessage.ChatType.CHAT_GROUP);
        startActivity(mIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Widens the title-bar button to wrap its text, which replaces the default label. The click
     * listener goes on the enclosing LinearLayout, so a tap anywhere in that area triggers the
     * quit flow.
     */
    private void initRightBar(final GroupOrRoom group) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnTitleBarRight.getLayoutParams();
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        btnTitleBarRight.setLayoutParams(params);
        btnTitleBarRight.setText("退出该群");
        llTitleBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quiteGroup(group);
            }
        });
    }

    /**
     * The owner is shown the dissolve-group dialog, which calls removeGroup; any other member gets
     * the exit dialog, which calls exitGroup.
     */
    private void quiteGroup(GroupOrRoom group) {
        if (isGroupOwner(group)) {
            showGroupOwnerQuitGroupDialog(group);
        } else {
            showMemberQuitGroupDialog(group);
        }
    }

    /**
     * A group counts as joined exactly when a row for this user and group id exists locally.
     */
    private boolean isGroupExistInDataBase(GroupOrRoom group) {
        GroupOrRoom groupDb = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(userId, group.getGroupid());
        return groupDb != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    /**
     * Returns null for a null id as well as for an id with no local row.
     */
    private GroupOrRoom getGroupDatafromDB(String groupId) {
        GroupOrRoom groupOrRoom = null;
        if (groupId != null) {
            groupOrRoom = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(userId, groupId);
        }
        return groupOrRoom;
    }

    /**
     * Ownership is a plain string comparison between the logged-in userId and the group's owner
     * id.
     */
    private boolean isGroupOwner(GroupOrRoom group) {
        return userId.equals(group.getOwnerid());
    }

    /**
     * Only the string "1" marks the user as a manager; any other value, null included, means not a
     * manager.
     */
    private boolean isGroupManager(GroupOrRoom group) {
        return "1".equals(group.getMe_ismanager());
    }

    /**
     * Fills the shared fields, then makes the bottom button visible. Its label reflects whether
     * the group is stored locally, and onViewClicked repeats that database check to pick the
     * action.
     */
    private void initValiData(GroupOrRoom group, Boolean isExist) {
        initValiData(group);
        btnGroup.setVisibility(View.VISIBLE);
        if (isExist) {
            btnGroup.setText("发消息");
        } else {
            btnGroup.setText("申请加群");
        }
    }

    private void toJoinGroupActivity(String groupId) {
        Intent intent = new Intent(mContext, JoinGroupActivity.class);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void toChatActivity(GroupOrRoom group) {
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("chatId", group.getGroupid());
        intent.putExtra("chatType", ContactMessage.ChatType.CHAT_GROUP);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * The creation time is converted by DelphiTimeUtils into a year-month-day string. The manager
     * row is always hidden here, and the info row follows the owner-or-manager rule.
     */
    private void initValiData(GroupOrRoom group) {
        groupNameTv.setText(group.getGroupname());
        groupIntroductionTv.setText(group.getIntroduction());
        groupCreateTimeTv.setText("本群成立于" + DelphiTimeUtils.getNotmalDateYMD(group.getCreatetime()));
        groupManagerRl.setVisibility(View.GONE);
        if (isGroupOwner(group) || isGroupManager(group)) {
            groupInfoRl.setVisibility(View.VISIBLE);
        } else {
            groupInfoRl.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the "group" extra; it stays null when the extra is absent.
     */
    private GroupOrRoom getGroup() {
        GroupOrRoom groupOrRoom = null;
        Intent intent = getIntent();
        if (intent != null) {
            groupOrRoom = (GroupOrRoom) intent.getSerializableExtra("group");
        }
        return groupOrRoom;
    }

    /**
     * The key here is the lowercase "groupid", while this screen sends the id to other screens
     * under "groupId" or "chatId".
     */
    private String getGroupId() {
        String groupId = null;
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("groupid");
        }
        return groupId;
    }

    /**
     * The list and adapter are recreated on every resume, since initView calls this each time.
     */
    private void initGroupContainer() {
        mDatas = new ArrayList<>();
        mDatas.add(new ChatBottomItem(R.drawable.icon_gg, "公告"));
        groupContentGv.setAdapter(mAdapter = new CommonAdapter<ChatBottomItem>(
                mContext, mDatas, R.layout.item_group_content) {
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
                // Position 0 is the notice item. A groupId extra wins and is looked up in the
                // database. An Intent group that is not stored locally opens the join prompt
                // instead of the notice.
                switch (position) {
                    case 0:
                        if (groupId != null) {
                            GroupOrRoom group = getGroupDatafromDB(groupId);
                            initTopContainer(group);
                        } else if (group != null) {
                            if (isGroupExistInDataBase(group)) {
                                initTopContainer(group);
                            } else {
                                showAddGroupDialog(group);
                            }

                        }
                        break;
                }
            }
        });
    }

    /**
     * A null group, a null notice or an empty notice all end in the "no notice yet" toast rather
     * than opening PublishActivity.
     */
    private void initTopContainer(GroupOrRoom group) {
        if (group != null && group.getNotice() != null && !TextUtils.isEmpty(group.getNotice())) {
            goToPublishActivity(group.getNotice());
        } else {
            ToastUtils.showShortToast("暂无公告");
        }
    }

    private void goToPublishActivity(String notice) {
        startNewActivityRight2LeftWithString(this, PublishActivity.class, "notice", notice);
    }

    /**
     * group_manager_rl is bound but has no case below, so its clicks leave the switch without
     * doing anything.
     */
    @OnClick({R.id.group_member_rl, R.id.group_info_rl, R.id.group_manager_rl, R.id.btn_group})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.group_info_rl:
                // The info editor gets the database copy when an id was passed, otherwise the
                // Intent group as it was received.
                if (groupId != null) {
                    GroupOrRoom group = getGroupDatafromDB(groupId);
                    toEditGroupInfoActivity(group);
                } else if (group != null) {
                    toEditGroupInfoActivity(group);
                }
                break;
            case R.id.group_member_rl:
                // With only an id, the member list opens directly. An Intent group must exist
                // locally first, otherwise the join prompt is shown.
                if (groupId != null) {
                    goToGroupMemberActivity(groupId);
                } else if (group != null) {
                    if (isGroupExistInDataBase(group)) {
                        goToGroupMemberActivity(group.getGroupid());
                    } else {
                        showAddGroupDialog(group);
                    }
                }
                break;
            case R.id.btn_group:
                // Uses only the Intent group field. This button is made visible only on the paths
                // where that field is set.
                if (isGroupExistInDataBase(group)) {
                    toChatActivity(group);
                } else {
                    sendJoinGroup(group);
                }
                break;
        }
    }


    private void toEditGroupInfoActivity(GroupOrRoom group) {
        Intent intent = new Intent(this, EditGroupInfoActivity.class);
        intent.putExtra("mData", group);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void goToGroupMemberActivity(String groupId) {
        startNewActivityRight2LeftWithString(this, GroupMemberActivity.class, "groupId", groupId);
    }

    /**
     * Confirming dismisses the dialog and then starts the same join flow as the bottom button.
     */
    private void showAddGroupDialog(final GroupOrRoom group) {
        sweetAlertDialog = new SweetAlertDialog(mContext)
                .setTitleText(getString(R.string.hint))
                .setContentText(getString(R.string.group_hint))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.group_apply_group))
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
                        sendJoinGroup(group);
                    }
                });
        sweetAlertDialog.show();
    }

    /**
     * The outcome depends on the group's join setting. "0" sends a direct join request with an
     * empty third argument, and its reply comes back to onNext tagged
     * "function_sendjoingrouprequest". "1" opens JoinGroupActivity. "2" shows a toast saying only
     * owner invitations are allowed. Any other value, null included, does nothing.
     */
    private void sendJoinGroup(GroupOrRoom group) {
        String joinSetting = group.getJoinsetting();
        if ("0".equals(joinSetting)) {
            HTTPHelper.getInstance(TRMSG_Application.getInstance()).sendJoinGroupRequest(
                    userId, group.getGroupid(), "", "function_sendjoingrouprequest", this
            );
        } else if ("1".equals(joinSetting)) {
            toJoinGroupActivity(group.getGroupid());
        } else if ("2".equals(joinSetting)) {
            ToastUtils.showShortToast("该群群主只允许邀请加群");
        }
    }

    /**
     * The message names the group with its id in parentheses. Confirming sends exitGroup with this
     * activity as the result listener.
     */
    private void showMemberQuitGroupDialog(final GroupOrRoom group) {
        sweetAlertDialog = new SweetAlertDialog(mContext)
                .setTitleText(getString(R.string.quit_group))
                .setContentText("您将退出群" + group.getGroupname() + "(" + group.getGroupid() + ")")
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
                        HTTPHelper.getInstance(TRMSG_Application.getInstance()).exitGroup(
                                userId, group.getGroupid(), "function_exit_group",
                                GroupDataActivity.this
                        );
                    }
                });
        sweetAlertDialog.show();
    }

    /**
     * Sends removeGroup rather than exitGroup. Its reply is handled in onNext by the same branch
     * as an exit.
     */
    private void showGroupOwnerQuitGroupDialog(final GroupOrRoom group) {
        sweetAlertDialog = new SweetAlertDialog(mContext)
                .setTitleText(getString(R.string.quit_group))
                .setContentText(getString(R.string.quit_group_warming))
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
                        HTTPHelper.getInstance(TRMSG_Application.getInstance()).removeGroup(
                                userId, group.getGroupid(), "function_remove_group",
                                GroupDataActivity.this
                        );
                    }
                });
        sweetAlertDialog.show();
    }

    /**
     * Dismisses the shared join and quit dialog only when it is showing.
     */
    private void dismissDialog() {
        if (sweetAlertDialog.isShowing()) {
            sweetAlertDialog.dismiss();
        }
    }

    /**
     * Detects a rightward swipe to close the screen. Example, assuming touchSlop is 24: down at
     * (100, 200) and a move to (160, 205) gives xDiff 60 > 24 and |yDiff| 5 < 24, so isSliding
     * becomes true. On the following ACTION_UP the activity goes back, and returning true keeps
     * that UP event from reaching child views. A move that is mostly vertical, or that goes
     * leftward, never sets the flag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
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
                if (isSliding) {
                    back((Activity) mContext);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Start, completion and error notifications from requests are ignored, so a failed request
     * gives no feedback on this screen.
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
     * Routes each reply by the request-type string given when the request was sent.
     */
    @Override
    public void onNext(String t, String requestType) {
        if (requestType.equals("function_exit_group") || requestType.equals("function_remove_group")) {
            ParseExitGroupACKXml parseExitGroupACKml = new ParseExitGroupACKXml();
            String[] datas = parseExitGroupACKml.parseXml(t);
            // Element 0 is the error code and element 1 is the group id taken from the reply. This
            // local groupId hides the field, so the deletions target the group named by the
            // server.
            String errorCode = datas[0];
            String groupId = datas[1];
            if (EventTag.ERRORCODE_OK.equals(errorCode)) {
                // On success, removes the conversation list entry and then the local group row
                // (each only if found), then returns to the main screen with a success toast.
                Item item = DBManager.getInstance(
                        TRMSG_Application.getInstance()).queryItem(userId, Item.TYPE_GROUP, groupId
                );
                if (item != null) {
                    DBManager.getInstance(TRMSG_Application.getInstance()).deleteItem(item);
                }
                GroupOrRoom group = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(
                        userId, groupId
                );
                if (group != null) {
                    DBManager.getInstance(TRMSG_Application.getInstance()).deleteGroup(group);
                }
                toMainActivity();
                ToastUtils.showShortToast(R.string.remove_success);

            } else {
                // Any code other than ERRORCODE_OK is turned into a readable message by
                // ErrorInfoUtils.
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(datas[0]));
            }
        } else if (requestType.equals("function_sendjoingrouprequest")) {
            ParseMsgACKXml parseMsgACKXml = new ParseMsgACKXml();
            String[] datas = parseMsgACKXml.parseXml(t);
            String errorCode = datas[0];
            if (EventTag.ERRORCODE_OK.equals(errorCode)) {
                ToastUtils.showShortToast("申请成功");
                // Stores the Intent group locally so that later checks treat it as joined, opens
                // its chat, and then closes this screen.
                DBManager.getInstance(TRMSG_Application.getInstance()).insertOrUpdateGroup(group);
                toChatActivity(group);
                back((Activity) mContext);
            } else {
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
            }
        }
    }

    /**
     * Opens the main screen and then closes this one, so going back from main does not return to a
     * group the user has just left.
     */
    private void toMainActivity() {
        startNewActivityRight2Left(mContext, MainActivity.class);
        back((Activity) mContext);
    }
}
