package com.torrabex.trmsg.entity;

/**
 * An account logged in on this device, one row per userid. errorcode is the login reply's code and
 * is not stored.
 */
public class User {
    private Long id;
    private String userid, username, usertype, canfound, nickname, signature, actualname, sex, age,
            birth_year, birth_month, birth_day, country, province, city, area, address, telephone,
            telephone_short, telephone2, telephone2_shor, mobile, mobile_short, mobile2,
            mobile2_short, fax, qq, weixin, weibo, email, roomname, roomnumber, idnumber,
            carnumber, homepage, departid, departname, jobtitle, jobnumber, introduction, facefile,
            photofile, clienttype, loginstatus, logintimes, lastlogintime, clientipaddr,
            clientlocation, lastclientipaddr, lastclientlocation, token, onlyfindmebyid,
            joinsetting, joinquestion, joinanswer, linkdepartid, userposition, smstotal,
            smsdaylimit, smsdaystart, smsdaysended, smstotalsended, modifytime, createtime,
            accountpassword, me_lastrecvmsgsid;

    private String errorcode;

    public User() {
    }

    /**
     * Copies every stored field except id from user and returns this.
     */
    public User update(User user) {
        this.userid = user.getUserid();
        this.username = user.getUsername();
        this.usertype = user.getUsertype();
        this.canfound = user.getCanfound();
        this.nickname = user.getNickname();
        this.signature = user.getSignature();
        this.actualname = user.getActualname();
        this.sex = user.getSex();
        this.age = user.getAge();
        this.birth_year = user.getBirth_year();
        this.birth_month = user.getBirth_month();
        this.birth_day = user.getBirth_day();
        this.country = user.getCountry();
        this.province = user.getProvince();
        this.city = user.getCity();
        this.area = user.getArea();
        this.address = user.getAddress();
        this.telephone = user.getTelephone();
        this.telephone_short = user.getTelephone_short();
        this.telephone2 = user.getTelephone2();
        this.telephone2_shor = user.getTelephone2_shor();
        this.mobile = user.getMobile();
        this.mobile_short = user.getMobile_short();
        this.mobile2 = user.getMobile2();
        this.mobile2_short = user.getMobile2_short();
        this.fax = user.getFax();
        this.qq = user.getQq();
        this.weixin = user.getWeixin();
        this.weibo = user.getWeibo();
        this.email = user.getEmail();
        this.roomname = user.getRoomname();
        this.roomnumber = user.getRoomnumber();
        this.idnumber = user.getIdnumber();
        this.carnumber = user.getCarnumber();
        this.homepage = user.getHomepage();
        this.departid = user.getDepartid();
        this.departname = user.getDepartname();
        this.jobtitle = user.getJobtitle();
        this.jobnumber = user.getJobnumber();
        this.introduction = user.getIntroduction();
        this.facefile = user.getFacefile();
        this.photofile = user.getPhotofile();
        this.clienttype = user.getClienttype();
        this.loginstatus = user.getLoginstatus();
        this.logintimes = user.getLogintimes();
        this.lastlogintime = user.getLastlogintime();
        this.clientipaddr = user.getClientipaddr();
        this.clientlocation = user.getClientlocation();
        this.lastclientipaddr = user.getLastclientipaddr();
        this.lastclientlocation = user.getLastclientlocation();
        this.token = user.getToken();
        this.onlyfindmebyid = user.getOnlyfindmebyid();
        this.joinsetting = user.getJoinsetting();
        this.joinquestion = user.getJoinquestion();
        this.joinanswer = user.getJoinanswer();
        this.linkdepartid = user.getLinkdepartid();
        this.userposition = user.getUserposition();
        this.smstotal = user.getSmstotal();
        this.smsdaylimit = user.getSmsdaylimit();
        this.smsdaystart = user.getSmsdaystart();
        this.smsdaysended = user.getSmsdaysended();
        this.smstotalsended = user.getSmstotalsended();
        this.modifytime = user.getModifytime();
        this.createtime = user.getCreatetime();
        this.accountpassword = user.getAccountpassword();
        this.me_lastrecvmsgsid = user.getMe_lastrecvmsgsid();
        return this;
    }

    public String getErrorcode() { return errorcode; }
    public void setErrorcode(String errorcode) { this.errorcode = errorcode; }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUserid() { return userid; }
    public void setUserid(String userid) { this.userid = userid; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getUsertype() { return usertype; }
    public void setUsertype(String usertype) { this.usertype = usertype; }
    public String getCanfound() { return canfound; }
    public void setCanfound(String canfound) { this.canfound = canfound; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature; }
    public String getActualname() { return actualname; }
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
    public String getTelephone2_shor() { return telephone2_shor; }
    public void setTelephone2_shor(String telephone2_shor) { this.telephone2_shor = telephone2_shor; }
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
    public void setDepartname(String departname) { this.departname = departname; }
    public String getJobtitle() { return jobtitle; }
    public void setJobtitle(String jobtitle) { this.jobtitle = jobtitle; }
    public String getJobnumber() { return jobnumber; }
    public void setJobnumber(String jobnumber) { this.jobnumber = jobnumber; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    public String getFacefile() { return facefile; }
    public void setFacefile(String facefile) { this.facefile = facefile; }
    public String getPhotofile() { return photofile; }
    public void setPhotofile(String photofile) { this.photofile = photofile; }
    public String getClienttype() { return clienttype; }
    public void setClienttype(String clienttype) { this.clienttype = clienttype; }
    public String getLoginstatus() { return loginstatus; }
    public void setLoginstatus(String loginstatus) { this.loginstatus = loginstatus; }
    public String getLogintimes() { return logintimes; }
    public void setLogintimes(String logintimes) { this.logintimes = logintimes; }
    public String getLastlogintime() { return lastlogintime; }
    public void setLastlogintime(String lastlogintime) { this.lastlogintime = lastlogintime; }
    public String getClientipaddr() { return clientipaddr; }
    public void setClientipaddr(String clientipaddr) { this.clientipaddr = clientipaddr; }
    public String getClientlocation() { return clientlocation; }
    public void setClientlocation(String clientlocation) { this.clientlocation = clientlocation; }
    public String getLastclientipaddr() { return lastclientipaddr; }
    public void setLastclientipaddr(String lastclientipaddr) { this.lastclientipaddr = lastclientipaddr; }
    public String getLastclientlocation() { return lastclientlocation; }
    public void setLastclientlocation(String lastclientlocation) { this.lastclientlocation = lastclientlocation; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getOnlyfindmebyid() { return onlyfindmebyid; }
    public void setOnlyfindmebyid(String onlyfindmebyid) { this.onlyfindmebyid = onlyfindmebyid; }
    public String getJoinsetting() { return joinsetting; }
    public void setJoinsetting(String joinsetting) { this.joinsetting = joinsetting; }
    public String getJoinquestion() { return joinquestion; }
    public void setJoinquestion(String joinquestion) { this.joinquestion = joinquestion; }
    public String getJoinanswer() { return joinanswer; }
    public void setJoinanswer(String joinanswer) { this.joinanswer = joinanswer; }
    public String getLinkdepartid() { return linkdepartid; }
    public void setLinkdepartid(String linkdepartid) { this.linkdepartid = linkdepartid; }
    public String getUserposition() { return userposition; }
    public void setUserposition(String userposition) { this.userposition = userposition; }
    public String getSmstotal() { return smstotal; }
    public void setSmstotal(String smstotal) { this.smstotal = smstotal; }
    public String getSmsdaylimit() { return smsdaylimit; }
    public void setSmsdaylimit(String smsdaylimit) { this.smsdaylimit = smsdaylimit; }
    public String getSmsdaystart() { return smsdaystart; }
    public void setSmsdaystart(String smsdaystart) { this.smsdaystart = smsdaystart; }
    public String getSmsdaysended() { return smsdaysended; }
    public void setSmsdaysended(String smsdaysended) { this.smsdaysended = smsdaysended; }
    public String getSmstotalsended() { return smstotalsended; }
    public void setSmstotalsended(String smstotalsended) { this.smstotalsended = smstotalsended; }
    public String getModifytime() { return modifytime; }
    public void setModifytime(String modifytime) { this.modifytime = modifytime; }
    public String getCreatetime() { return createtime; }
    public void setCreatetime(String createtime) { this.createtime = createtime; }
    public String getAccountpassword() { return accountpassword; }
    public void setAccountpassword(String accountpassword) { this.accountpassword = accountpassword; }
    public String getMe_lastrecvmsgsid() { return me_lastrecvmsgsid; }
    public void setMe_lastrecvmsgsid(String me_lastrecvmsgsid) { this.me_lastrecvmsgsid = me_lastrecvmsgsid; }
}
