/*
 * Describes one contact group owned by a user: its group id and name, four per-group settings
 * stored as strings, a numeric key and an optional list of member contacts. The full constructor
 * fills every field except the contact list. update copies settings from another instance into
 * this one while keeping its own key and contacts, so an existing record can be refreshed in
 * place.
 */
package com.torrabex.trmsg.entity;

import java.util.List;

public class Contactgroup {
    /**
     * ADD 通讯录列表
     */
    private List<Contact> contacts;

    /**
     * This and the three settings below are plain strings; their accepted values are decided by
     * callers and are not checked here.
     */
    private String nomessage;

    private String remindmewhenlogin;

    private String onlinewhenhide;

    private String hidewhenonline;

    private String contactgroupname;

    private String contactgroupid;

    private String userId;

    /**
     * Numeric key; update leaves it unchanged, so a refreshed record keeps its identity.
     */
    private Long id;

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }

    public String getNomessage() {
        return nomessage;
    }

    public void setNomessage(String nomessage) {
        this.nomessage = nomessage;
    }

    public String getRemindmewhenlogin() {
        return remindmewhenlogin;
    }

    public void setRemindmewhenlogin(String remindmewhenlogin) {
        this.remindmewhenlogin = remindmewhenlogin;
    }

    public String getOnlinewhenhide() {
        return onlinewhenhide;
    }

    public void setOnlinewhenhide(String onlinewhenhide) {
        this.onlinewhenhide = onlinewhenhide;
    }

    public String getHidewhenonline() {
        return hidewhenonline;
    }

    public void setHidewhenonline(String hidewhenonline) {
        this.hidewhenonline = hidewhenonline;
    }

    public String getContactgroupname() {
        return contactgroupname;
    }

    public void setContactgroupname(String contactgroupname) {
        this.contactgroupname = contactgroupname;
    }

    public String getContactgroupid() {
        return contactgroupid;
    }

    public void setContactgroupid(String contactgroupid) {
        this.contactgroupid = contactgroupid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Arguments run in the reverse of the field declaration order; contacts is left null until
     * setContacts is called.
     */
    public Contactgroup(Long id, String userId, String contactgroupid, String contactgroupname, String hidewhenonline, String onlinewhenhide, String remindmewhenlogin, String nomessage) {
        this.id = id;
        this.userId = userId;
        this.contactgroupid = contactgroupid;
        this.contactgroupname = contactgroupname;
        this.hidewhenonline = hidewhenonline;
        this.onlinewhenhide = onlinewhenhide;
        this.remindmewhenlogin = remindmewhenlogin;
        this.nomessage = nomessage;
    }

    public Contactgroup() {
    }

    /**
     * Copies the seven string fields from group and returns this for chaining; id and contacts
     * stay as they were, and group must be non-null.
     */
    public Contactgroup update(Contactgroup group) {
        this.userId = group.getUserId();
        this.contactgroupid = group.getContactgroupid();
        this.contactgroupname = group.getContactgroupname();
        this.hidewhenonline = group.getHidewhenonline();
        this.onlinewhenhide = group.getOnlinewhenhide();
        this.remindmewhenlogin = group.getRemindmewhenlogin();
        this.nomessage = group.getNomessage();
        return this;
    }
}
