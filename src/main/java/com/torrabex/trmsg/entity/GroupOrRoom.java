/*
 * Holds one group or room of the user as string fields and converts it into a SearchModel for
 * search results. GroupOrRoomManageData.getGroupInfo refreshes a stored row with the server's
 * values for name, introduction, notice, join setting, creator, owner, owner type, creation time
 * and both counts. It leaves the other fields as they were.
 */
package com.torrabex.trmsg.entity;

import java.io.Serializable;

/**
 * A group or a room of the logged-in user (userId); type is "group" or "room", groupid the id of either.
 */
public class GroupOrRoom implements Serializable {
    /**
     * Long, not long, so it can be null. Every other field is a string that may also be null.
     */
    private Long id;
    private String userId, type, groupid, groupname, introduction, notice, joinsetting, creatorid,
            ownerid, ownerusertype, createtime, membercount, managercount, me_ismanager,
            me_lastrecvmsgsid, me_msghintsetting, me_modifycardbymng, me_card_name, me_card_sex,
            me_card_number, me_card_email, me_card_remark, me_jointime;

    /**
     * No-argument constructor; the object is filled through the setters.
     */
    public GroupOrRoom() {
    }

    public SearchModel toSearchModel() {
        // The kind passed on is type itself, "group" or "room". Department and face are passed as
        // null, and the online flag is always true.
        return new SearchModel(type, groupid, groupname, null, null, true);
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUserId() { return userId; }
    /**
     * GroupOrRoomManageData finds the local row by userId together with groupid through
     * db.queryGroup.
     */
    public void setUserId(String userId) { this.userId = userId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getGroupid() { return groupid; }
    public void setGroupid(String groupid) { this.groupid = groupid; }
    public String getGroupname() { return groupname; }
    /**
     * groupname is the name that goes into search results, and the server refresh overwrites it.
     */
    public void setGroupname(String groupname) { this.groupname = groupname; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public String getNotice() { return notice; }
    public void setNotice(String notice) { this.notice = notice; }
    public String getJoinsetting() { return joinsetting; }
    public void setJoinsetting(String joinsetting) { this.joinsetting = joinsetting; }
    public String getCreatorid() { return creatorid; }
    public void setCreatorid(String creatorid) { this.creatorid = creatorid; }
    public String getOwnerid() { return ownerid; }
    public void setOwnerid(String ownerid) { this.ownerid = ownerid; }
    public String getOwnerusertype() { return ownerusertype; }
    public void setOwnerusertype(String ownerusertype) { this.ownerusertype = ownerusertype; }
    public String getCreatetime() { return createtime; }
    public void setCreatetime(String createtime) { this.createtime = createtime; }
    public String getMembercount() { return membercount; }
    /**
     * membercount and managercount are counts held as text; the server refresh copies them without
     * parsing.
     */
    public void setMembercount(String membercount) { this.membercount = membercount; }
    public String getManagercount() { return managercount; }
    public void setManagercount(String managercount) { this.managercount = managercount; }
    public String getMe_ismanager() { return me_ismanager; }
    public void setMe_ismanager(String me_ismanager) { this.me_ismanager = me_ismanager; }
    public String getMe_lastrecvmsgsid() { return me_lastrecvmsgsid; }
    public void setMe_lastrecvmsgsid(String me_lastrecvmsgsid) { this.me_lastrecvmsgsid = me_lastrecvmsgsid; }
    public String getMe_msghintsetting() { return me_msghintsetting; }
    public void setMe_msghintsetting(String me_msghintsetting) { this.me_msghintsetting = me_msghintsetting; }
    public String getMe_modifycardbymng() { return me_modifycardbymng; }
    public void setMe_modifycardbymng(String me_modifycardbymng) { this.me_modifycardbymng = me_modifycardbymng; }
    public String getMe_card_name() { return me_card_name; }
    public void setMe_card_name(String me_card_name) { this.me_card_name = me_card_name; }
    public String getMe_card_sex() { return me_card_sex; }
    public void setMe_card_sex(String me_card_sex) { this.me_card_sex = me_card_sex; }
    public String getMe_card_number() { return me_card_number; }
    public void setMe_card_number(String me_card_number) { this.me_card_number = me_card_number; }
    public String getMe_card_email() { return me_card_email; }
    public void setMe_card_email(String me_card_email) { this.me_card_email = me_card_email; }
    public String getMe_card_remark() { return me_card_remark; }
    public void setMe_card_remark(String me_card_remark) { this.me_card_remark = me_card_remark; }
    public String getMe_jointime() { return me_jointime; }
    public void setMe_jointime(String me_jointime) { this.me_jointime = me_jointime; }
}
