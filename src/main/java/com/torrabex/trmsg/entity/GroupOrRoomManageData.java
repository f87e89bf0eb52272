/*
 * Carries one notice from receipt to screen. insert stores it and folds it into the single
 * notifications item of the conversation list, and updateUI posts it on EventBus and raises the
 * total unread count. The getNotification* methods work out the title, text, extra line and icon
 * from commandname. getGroupInfo fetches a group again by id and, when the server returns exactly
 * one match, copies its shared fields into the stored row.
 */
package com.torrabex.trmsg.entity;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.listlogic.ParseQueryGroupACKXml;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.eventbus.EventTag;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One group or room management notice, or one system message (commandname "function_sys_message"),
 * of the logged-in user (userid). isHandled: "0" pending, "1" agreed, "2" refused.
 */
public class GroupOrRoomManageData implements Serializable {
    private Long id;
    private String userid, commandname, isHandled, sendtime, grouporroomid, grouporroomname,
            memberid, membername, content, title, category, link;

    public GroupOrRoomManageData() {
    }

    /**
     * Stores the notice and counts it on the one conversation item of the notifications (type "4").
     */
    public void insert() {
        DBManager db = DBManager.getInstance(TRMSG_Application.getInstance());
        // The notice itself is stored first; the steps below only touch the conversation-list
        // entry.
        db.insertOrUpdateSystemData(this);
        Item item = new Item();
        item.setUserid(userid);
        item.setItemtype(Item.TYPE_NOTIFICATION);
        // Type and value are both TYPE_NOTIFICATION, so all notices of a user share one item
        // rather than one per group.
        item.setItemvalue(Item.TYPE_NOTIFICATION);
        item.setCreatetime(sendtime);
        item.setContent(getNotificationContent());
        // A new item starts with one unread notice.
        item.setUnreadCount(1);
        Item stored = db.queryItem(userid, Item.TYPE_NOTIFICATION);
        // If the user already has that item, the value written is what the stored item's
        // updateSystemItem returns when given the new item. Otherwise the new item is written as
        // it is.
        db.insertOrUpdateSystemItem(stored != null ? stored.updateSystemItem(item) : item);
    }

    public void updateUI() {
        // Posts the notice itself first. After the unread total is raised by one, it posts
        // tag_showtotalunreadinfo with no data so listeners can read the new total.
        EventBus.getDefault().post(new EventModel("tag_receivedsystemnotification", EventTag.ERRORCODE_OK, this));
        TRMSG_Application.setTotalUnreadNumber(TRMSG_Application.getTotalUnreadNumber() + 1);
        EventBus.getDefault().post(new EventModel("tag_showtotalunreadinfo", "", null));
    }

    /**
     * After "Server:ModifyGroup": fetches the group by id and copies what the server holds into the
     * local row; the me_* fields stay.
     */
    public void getGroupInfo(final String grouporroomid) {
        Map<String, String> params = new HashMap<>();
        params.put("userids", userid);
        // A search by id: searchtype "1" with groupname "-1", asking for the first page of up to
        // 15 results.
        params.put("searchtype", "1");
        params.put("groupid", grouporroomid);
        params.put("groupname", "-1");
        params.put("pagesize", "15");
        params.put("pageindex", "1");
        // The start, completion and error callbacks are empty, so a failed request leaves the
        // stored group unchanged and reports nothing.
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).searchGroups(params, "HTTP.SearchGroups", new ResultSubscriber.OnResultListener() {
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
                List<GroupOrRoom> groups = new ParseQueryGroupACKXml().parseXml(response);
                DBManager db = DBManager.getInstance(TRMSG_Application.getInstance());
                GroupOrRoom group = db.queryGroup(userid, grouporroomid);
                // Nothing is written unless the parser returns exactly one group and a local row
                // exists. Zero or several results leave the row as it was.
                if (groups != null && groups.size() == 1 && group != null) {
                    GroupOrRoom fetched = groups.get(0);
                    group.setGroupname(fetched.getGroupname());
                    group.setIntroduction(fetched.getIntroduction());
                    group.setNotice(fetched.getNotice());
                    group.setJoinsetting(fetched.getJoinsetting());
                    group.setCreatorid(fetched.getCreatorid());
                    group.setOwnerid(fetched.getOwnerid());
                    group.setOwnerusertype(fetched.getOwnerusertype());
                    group.setCreatetime(fetched.getCreatetime());
                    group.setMembercount(fetched.getMembercount());
                    group.setManagercount(fetched.getManagercount());
                    // Only the copied fields differ; id, userId, type and groupid are those of the
                    // stored row, unchanged.
                    db.updateGroup(group);
                }
            }
        });
    }

    public String getNotificationTitle() {
        // A system message shows its own title; every other notice shows the group or room name.
        return "function_sys_message".equals(commandname) ? title : grouporroomname;
    }

    public String getNotificationContent() {
        // A null commandname becomes "" so the switch cannot throw, and it then falls through to
        // the default.
        switch (commandname == null ? "" : commandname) {
            case "Server:ReceivedJoinGroupRequest":
                return membername + " 申请加入该群组";
            case "Server:AddGroupMember":
                return "你已加入该群组";
            case "Server:AddRoomMember":
                return "你已加入该讨论组";
            case "Server:SetGroupManager":
                return "你的群管理员身份已变更";
            case "Server:RemoveGroupMember":
                return "你已被移出该群组";
            case "Server:RemoveRoomMember":
                return "你已被移出该讨论组";
            case "Server:RemoveGroup":
                return "该群组已解散";
            case "Server:RemoveRoom":
                return "该讨论组已解散";
            case "Server:ChangeGroupOwner":
                return "你已成为该群组的群主";
            default:
                // System messages and any command not listed show the raw content.
                return content;
        }
    }

    /**
     * The request text of a join request; null (no extra row) for every other notice.
     */
    public String getNotificationAdditional() {
        return "Server:ReceivedJoinGroupRequest".equals(commandname) ? content : null;
    }

    public int getNotificationDrawableId() {
        if ("function_sys_message".equals(commandname)) {
            return R.drawable.launcher;
        }
        // Example: "Server:RemoveRoom" contains "Room" and gets the room icon.
        // "Server:RemoveGroup" and a null commandname get the group icon.
        return commandname != null && commandname.contains("Room") ? R.drawable.ic_default_room : R.drawable.ic_default_group;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getCommandname() { return commandname; }
    public void setCommandname(String commandname) { this.commandname = commandname; }
    public String getIsHandled() { return isHandled; }
    /**
     * Nothing in this class reads or changes isHandled.
     */
    public void setIsHandled(String isHandled) { this.isHandled = isHandled; }
    public String getSendtime() { return sendtime; }
    public void setSendtime(String sendtime) { this.sendtime = sendtime; }
    public String getGrouporroomid() { return grouporroomid; }
    public void setGrouporroomid(String grouporroomid) { this.grouporroomid = grouporroomid; }
    public String getGrouporroomname() { return grouporroomname; }
    public void setGrouporroomname(String grouporroomname) { this.grouporroomname = grouporroomname; }
    public String getMemberid() { return memberid; }
    public void setMemberid(String memberid) { this.memberid = memberid; }
    public String getMembername() { return membername; }
    public void setMembername(String membername) { this.membername = membername; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
}
