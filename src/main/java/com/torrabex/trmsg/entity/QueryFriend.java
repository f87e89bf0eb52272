package com.torrabex.trmsg.entity;

import java.io.Serializable;

/**
 * The search a user types on the add-friend screen: a user (searchtype "1" by account, "2" by name)
 * or a group (by id or by name); the fields not searched by hold "-1".
 */
public class QueryFriend implements Serializable {
    public static final String FRIEND_TYPE = "friend";
    public static final String GROUP_TYPE = "group";

    private String type;
    private String oaAccount;
    private String realName;
    private String groupId;
    private String groupName;
    private String searchtype;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getOaAccount() { return oaAccount; }
    public void setOaAccount(String oaAccount) { this.oaAccount = oaAccount; }
    public String getRealName() { return realName; }
    public void setRealName(String realName) { this.realName = realName; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getSearchtype() { return searchtype; }
    public void setSearchtype(String searchtype) { this.searchtype = searchtype; }
}
