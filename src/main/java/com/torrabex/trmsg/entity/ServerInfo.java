/*
 * Stores server details reported to a user, all as strings: a sub-command, a P2P service value,
 * the server time and an HTTP port, plus the owning user id and a numeric key. Instances are built
 * empty or with the full constructor, and update refreshes an existing record from a newer one.
 */
package com.torrabex.trmsg.entity;

public class ServerInfo{
    public String getHttp_Port() {
        return Http_Port;
    }

    public void setHttp_Port(String http_Port) {
        Http_Port = http_Port;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String serverTime) {
        ServerTime = serverTime;
    }

    public String getP2PService() {
        return P2PService;
    }

    public void setP2PService(String p2PService) {
        P2PService = p2PService;
    }

    public String getSubCmd() {
        return SubCmd;
    }

    public void setSubCmd(String subCmd) {
        SubCmd = subCmd;
    }

    /**
     * Values are kept exactly as given; no parsing or range checking of port or time happens here.
     */
    private String SubCmd;

    private String P2PService;

    private String ServerTime;

    private String Http_Port;





    private String userId;

    private Long id;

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
     * Assigns every field, including id; use update instead when an existing record must keep its
     * key.
     */
    public ServerInfo(Long id, String userId, String subCmd, String p2PService, String serverTime, String http_Port) {
        this.id = id;
        this.userId = userId;
        SubCmd = subCmd;
        P2PService = p2PService;
        ServerTime = serverTime;
        Http_Port = http_Port;
    }

    public ServerInfo() {
    }

    /**
     * Copies every field but id, so this object keeps its own key while taking the server values
     * from serverInfo. Returns this.
     */
    public ServerInfo update(ServerInfo serverInfo){
        this.userId = serverInfo.getUserId();
        this.SubCmd = serverInfo.getSubCmd();
        this.P2PService = serverInfo.getP2PService();
        this.ServerTime = serverInfo.getServerTime();
        this.Http_Port = serverInfo.getHttp_Port();
        return this;
    }
}
