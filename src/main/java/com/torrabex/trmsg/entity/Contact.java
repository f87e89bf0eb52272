/*
 * Holds one contact row as flat string fields and turns it into the two lighter forms used
 * elsewhere: a SearchModel for search results and a ContactSimple. Both conversions read
 * contactid, actualname, departname and facefile. The online flag is worked out from loginstatus
 * each time it is asked for, so setting loginstatus is enough to change how the contact shows.
 */
package com.torrabex.trmsg.entity;

import android.text.TextUtils;

import com.torrabex.trmsg.common.DeliverConsts;

import java.io.Serializable;

/**
 * A contact of the logged-in user (userId), one row per (userId, contactid).
 */
public class Contact implements Serializable {
    /**
     * Long, not long, so it can hold null. The string fields below may all be null too, which
     * isOnline and toContactSimple allow for.
     */
    private Long id;
    /**
     * Every attribute is kept as text, including numbers, dates and status codes. Nothing here
     * parses or checks them.
     */
    private String userId, contactid, contactgroupid, remarkname, hidewhenonline, onlinewhenhide,
            remindmewhenlogin, nomessage, username, usertype, nickname, signature, actualname, sex,
            age, birth_year, birth_month, birth_day, country, province, city, area, address,
            telephone, telephone_short, telephone2, telephone2_short, mobile, mobile_short,
            mobile2, mobile2_short, fax, qq, weixin, weibo, email, roomname, roomnumber, idnumber,
            carnumber, homepage, departid, departname, jobtitle, jobnumber, introduction, facefile,
            photofile, loginstatus, modifytime;

    /**
     * No-argument constructor; the object is filled through the setters.
     */
    public Contact() {
    }

    /**
     * Offline ("0"), hidden ("5") and a missing (null or empty) status count as offline.
     */
    public boolean isOnline() {
        // Example: "2" is not empty and is neither offline nor hidden, so it counts as online. ""
        // fails the first check and "5" fails the last.
        return !TextUtils.isEmpty(loginstatus) && !DeliverConsts.LOGINSTATUS_OFFLINE.equals(loginstatus)
                && !DeliverConsts.LOGINSTATUS_HIDE.equals(loginstatus);
    }

    /**
     * A new model is built on each call, so later setter calls do not change a model already
     * returned.
     */
    public SearchModel toSearchModel() {
        // Passes "contact" as the kind and the isOnline result as it is at this moment. Unlike
        // toContactSimple, null fields pass through unchanged.
        return new SearchModel("contact", contactid, actualname, departname, facefile, isOnline());
    }

    /**
     * ContactSimple.equals dereferences id, name and department, so null ones become "".
     */
    public ContactSimple toContactSimple() {
        // A new ContactSimple is built on each call, so changing it does not reach this contact.
        ContactSimple simple = new ContactSimple();
        simple.setContactid(contactid == null ? "" : contactid);
        simple.setActualname(actualname == null ? "" : actualname);
        simple.setDepartname(departname == null ? "" : departname);
        // facefile gets no default and may stay null.
        simple.setFacefile(facefile);
        return simple;
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    /**
     * userId is the logged-in owner of the row, not the contact, and neither conversion copies it.
     */
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    /**
     * contactid, actualname, departname and facefile feed both conversions above.
     */
    public String getContactid() { return contactid; }
    public void setContactid(String contactid) { this.contactid = contactid; }
    public String getContactgroupid() { return contactgroupid; }
    public void setContactgroupid(String contactgroupid) { this.contactgroupid = contactgroupid; }
    public String getRemarkname() { return remarkname; }
    public void setRemarkname(String remarkname) { this.remarkname = remarkname; }
    public String getHidewhenonline() { return hidewhenonline; }
    public void setHidewhenonline(String hidewhenonline) { this.hidewhenonline = hidewhenonline; }
    public String getOnlinewhenhide() { return onlinewhenhide; }
    public void setOnlinewhenhide(String onlinewhenhide) { this.onlinewhenhide = onlinewhenhide; }
    public String getRemindmewhenlogin() { return remindmewhenlogin; }
    public void setRemindmewhenlogin(String remindmewhenlogin) { this.remindmewhenlogin = remindmewhenlogin; }
    public String getNomessage() { return nomessage; }
    public void setNomessage(String nomessage) { this.nomessage = nomessage; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getUsertype() { return usertype; }
    public void setUsertype(String usertype) { this.usertype = usertype; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getActualname() { return actualname; }
    /**
     * A null actualname is allowed here; toContactSimple turns it into "" and toSearchModel passes
     * it on as null.
     */
    public void setActualname(String actualname) { this.actualname = actualname; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getAge() { return age; }
    public void setAge(String age) { this.age = age; }
    public String getBirth_year() { return birth_year; }
    public void setBirth_year(String birth_year) { this.birth_year = birth_year; }
    public String getBirth_month() { return birth_month; }
    public void setBirth_month(String birth_month) { this.birth_month = birth_month; }
    public String getBirth_day() { return birth_day; }
    public void setBirth_day(String birth_day) { this.birth_day = birth_day; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getTelephone() { return telephone; }
    public void setTelephone(String telephone) { this.telephone = telephone; }
    public String getTelephone_short() { return telephone_short; }
    public void setTelephone_short(String telephone_short) { this.telephone_short = telephone_short; }
    public String getTelephone2() { return telephone2; }
    public void setTelephone2(String telephone2) { this.telephone2 = telephone2; }
    public String getTelephone2_short() { return telephone2_short; }
    public void setTelephone2_short(String telephone2_short) { this.telephone2_short = telephone2_short; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getMobile_short() { return mobile_short; }
    public void setMobile_short(String mobile_short) { this.mobile_short = mobile_short; }
    public String getMobile2() { return mobile2; }
    public void setMobile2(String mobile2) { this.mobile2 = mobile2; }
    public String getMobile2_short() { return mobile2_short; }
    public void setMobile2_short(String mobile2_short) { this.mobile2_short = mobile2_short; }
    public String getFax() { return fax; }
    public void setFax(String fax) { this.fax = fax; }
    public String getQq() { return qq; }
    public void setQq(String qq) { this.qq = qq; }
    public String getWeixin() { return weixin; }
    public void setWeixin(String weixin) { this.weixin = weixin; }
    public String getWeibo() { return weibo; }
    public void setWeibo(String weibo) { this.weibo = weibo; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getRoomname() { return roomname; }
    public void setRoomname(String roomname) { this.roomname = roomname; }
    public String getRoomnumber() { return roomnumber; }
    public void setRoomnumber(String roomnumber) { this.roomnumber = roomnumber; }
    public String getIdnumber() { return idnumber; }
    public void setIdnumber(String idnumber) { this.idnumber = idnumber; }
    public String getCarnumber() { return carnumber; }
    public void setCarnumber(String carnumber) { this.carnumber = carnumber; }
    public String getHomepage() { return homepage; }
    public void setHomepage(String homepage) { this.homepage = homepage; }
    public String getDepartid() { return departid; }
    public void setDepartid(String departid) { this.departid = departid; }
    public String getDepartname() { return departname; }
    /**
     * departname is the department text both conversions read; departid is not used by them.
     */
    public void setDepartname(String departname) { this.departname = departname; }
    public String getJobtitle() { return jobtitle; }
    public void setJobtitle(String jobtitle) { this.jobtitle = jobtitle; }
    public String getJobnumber() { return jobnumber; }
    public void setJobnumber(String jobnumber) { this.jobnumber = jobnumber; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public String getFacefile() { return facefile; }
    /**
     * A null facefile is passed as null to both SearchModel and ContactSimple.
     */
    public void setFacefile(String facefile) { this.facefile = facefile; }
    public String getPhotofile() { return photofile; }
    public void setPhotofile(String photofile) { this.photofile = photofile; }
    public String getLoginstatus() { return loginstatus; }
    /**
     * isOnline reads loginstatus fresh on each call, so a new value shows in the next SearchModel.
     */
    public void setLoginstatus(String loginstatus) { this.loginstatus = loginstatus; }
    public String getModifytime() { return modifytime; }
    /**
     * modifytime is stored as the raw string; nothing in this class compares or formats it.
     */
    public void setModifytime(String modifytime) { this.modifytime = modifytime; }
}
