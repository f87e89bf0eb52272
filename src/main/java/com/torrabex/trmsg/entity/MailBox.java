package com.torrabex.trmsg.entity;

/**
 * The mail box settings of the login reply, one row per userId.
 */
public class MailBox {
    private Long id;
    private String userId, userName, password, refresh;

    public MailBox() {
    }

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getRefresh() { return refresh; }
    public void setRefresh(String refresh) { this.refresh = refresh; }
}
