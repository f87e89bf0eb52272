/*
 * Declares the Retrofit service for the messaging backend, where each method maps to one server
 * script and returns an RxJava Observable<String> that carries the raw response body for the
 * caller to parse. Most calls are GETs whose arguments go into the query string. The six Upload*
 * methods instead POST form-encoded fields in the request body. sendMessage picks its script name
 * at call time through a path segment. getUpDateInfo and getFeedBackData take a whole URL. With
 * Retrofit's RxJava adapter, no request is sent until the returned Observable is subscribed.
 */
package com.torrabex.trmsg.utils.retrofit;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * @Description Retrofit 网络请求 接口 管理类
 */
public interface INetInterface {

	/**
	 * Each map entry becomes one query parameter, so the caller decides which keys are sent.
	 * Retrofit rejects the call if the map, a key or a value is null.
	 */
	@GET("SearchGroups.php")
	Observable<String> searchGroups(@QueryMap Map<String, String> map);

	@GET("GetGroupMembers.php")
	Observable<String> getGroupMembers(@Query("userids") String userids, @Query("groupids") String groupids);

	@GET("UserModifyGroup.php")
	Observable<String> modifyGroupInformation(@QueryMap Map<String, String> map);

	/**
	 * All four values, including the free-text name and introduction, travel in the URL of a GET,
	 * and Retrofit percent-encodes them.
	 */
	@GET("UserAddGroup.php")
	Observable<String> createGroups(@Query("userids") String userids, @Query("groupname") String groupname,
			@Query("introduction") String introduction, @Query("joinsetting") String joinsetting);

	@GET("AddContact.php")
	Observable<String> addFriend(@Query("userids") String userids, @Query("contactid") String contactid);

	/**
	 * The message text in content is sent as a query parameter, so long text adds directly to the
	 * URL length.
	 */
	@GET("SendJoinGroupRequest.php")
	Observable<String> sendJoinGroupRequest(@Query("userids") String userids,
			@Query("groupid") String groupid, @Query("content") String content);

	@GET("SendJoinGroupResponse.php")
	Observable<String> sendJoinGroupResponse(@QueryMap Map<String, String> map);

	@GET("UserAddGroupMember.php")
	Observable<String> addGroupMember(@Query("userids") String userids, @Query("groupid") String groupid,
			@Query("adduserid") String adduserid);

	/**
	 * filesize is a String, so the caller formats the number itself. This call only reports a
	 * finished transfer and sends no file data.
	 */
	@GET("SendOfflineFileComplete.php")
	Observable<String> sendOfflineFileComplete(@Query("userids") String userids,
			@Query("sendtouserids") String sendtouserids, @Query("uusid") String uusid,
			@Query("fileName") String fileName, @Query("filesize") String filesize);

	@GET("SearchUsers.php")
	Observable<String> searchFriend(@Query("userids") String userids, @Query("searchuserid") String searchuserid,
			@Query("actualname") String actualname);

	/**
	 * The {sendMethod} placeholder is replaced with the sendMethod argument. For example, "X.php"
	 * with the map {a=1} requests X.php?a=1 relative to the base URL.
	 */
	@GET("{sendMethod}")
		//	请求方式，参数
	Observable<String> sendMessage(@Path("sendMethod") String sendMethod, @QueryMap Map<String, String> map);

	@GET
	//	检查服务器更新信息接口
	Observable<String> getUpDateInfo(@Url String url);

	@GET("UserLogin.php")
	Observable<String> getLoginInfo(@Query("userids") String userid, @Query("PWD") String pwd,
			@Query("ClientType") String clientType, @Query("MobileID") String mobileID);

	/**
	 * Takes the same userids and MobileID parameter names as getLoginInfo.
	 */
	@GET("NeedLogin.php")
	Observable<String> isNeedLog(@Query("userids") String userid, @Query("MobileID") String mobileID);

	@GET("UserActiveLogined.php")
	Observable<String> notifyOtherUserLogin(@Query("userids") String userids);

	@GET("UserAddRoom.php")
	Observable<String> createRooms(@Query("userids") String userids, @Query("roomname") String roomname,
			@Query("introduction") String introduction, @Query("joinsetting") String joinsetting);

	@GET("UserAddRoomMember.php")
	Observable<String> addRoomMember(@Query("userids") String userids, @Query("roomid") String roomid,
			@Query("adduserid") String adduserid);

	@GET("UserModifyRoom.php")
	Observable<String> modifyRoomInformation(@QueryMap Map<String, String> map);

	@GET("GetRoomMembers.php")
	Observable<String> getRoomMembers(@Query("userids") String userids, @Query("roomids") String roomids);

	/**
	 * The script path must match the server's file name character for character.
	 */
	@GET("GetOffineSYSMSGS.php")
	Observable<String> getOfflineSYSMSG(@Query("userids") String userids);

	@GET("GetChatMessageBySID.php")
	Observable<String> getOffLineMessages(@Query("userids") String userids,
			@Query("msgsid") String msgsid);

	/**
	 * lastreadSid is forwarded untouched. The room variant below differs only in its path and in
	 * using roomid.
	 */
	@GET("GetGroupOfflineMessages.php")
	Observable<String> getGroupOffLineMessages(@Query("userids") String userids,
			@Query("groupid") String groupid, @Query("lastreadSid") String lastreadSid);

	@GET("GetRoomOfflineMessages.php")
	Observable<String> getRoomOffLineMessages(@Query("userids") String userids,
			@Query("roomid") String roomid, @Query("lastreadSid") String lastreadSid);

	@GET("ChangeGroupOwner.php")
	Observable<String> changeGroupOwner(@Query("userids") String userids, @Query("groupid") String groupid,
			@Query("newownerid") String newownerid);

	@GET("ChangeRoomOwner.php")
	Observable<String> changeRoomOwner(@Query("userids") String userids, @Query("roomid") String roomid,
			@Query("newownerid") String newownerid);

	/**
	 * Works like getUpDateInfo: the caller supplies the full address.
	 */
	@GET
	Observable<String> getFeedBackData(@Url String url);

	@GET("SendGroupShareFileComplete.php")
	Observable<String> sendGroupShareFileComplete(@Query("userids") String userids,
			@Query("groupid") String groupid, @Query("uusid") String uusid, @Query("fileName") String fileName,
			@Query("filesize") String filesize);

	@GET("SendRoomShareFileComplete.php")
	Observable<String> sendRoomShareFileComplete(@Query("userids") String userids,
			@Query("roomid") String roomid, @Query("uusid") String uusid, @Query("fileName") String fileName,
			@Query("filesize") String filesize);


	@GET("RemoveGroup.php")
	Observable<String> removeGroup(@Query("userids") String userids, @Query("groupid") String groupid);

	@GET("RemoveRoom.php")
	Observable<String> removeRoom(@Query("userids") String userids, @Query("roomid") String roomid);

	/**
	 * memberid names the member to remove, and userids is sent alongside it.
	 */
	@GET("RemoveGroupMember.php")
	Observable<String> removeGroupMember(@Query("userids") String userids, @Query("groupid") String groupid,
	                                     @Query("memberid") String memberid);

	@GET("RemoveRoomMember.php")
	Observable<String> removeRoomMember(@Query("userids") String userids, @Query("roomid") String roomid,
	                                    @Query("memberid") String memberid);

	@GET("UserLogout.php")
	Observable<String> sendLogout(@Query("userids") String userids);

	@GET("GetGroupOrRoomManageData.php")
	Observable<String> getGroupOrRoomManageData(@Query("userids") String userids);

	/**
	 * ismanager is a String, so the caller chooses its exact textual form.
	 */
	@GET("SetGroupManager.php")
	Observable<String> setGroupManager(@Query("userids") String userids, @Query("groupid") String groupid,
	                                   @Query("memberid") String memberid, @Query("ismanager") String ismanager);

	@GET("ExitGroup.php")
	Observable<String> exitGroup(@Query("userids") String userids, @Query("groupid") String groupid);

	@GET("ExitRoom.php")
	Observable<String> exitRoom(@Query("userids") String userids, @Query("roomid") String roomid);

	@FormUrlEncoded
	@POST("UploadGroupFile.php")
	Observable<String> uploadGroupFile(@Field("sendtogroupid") String sendtogroupid, @Field("pstr") String pstr,
	                             @Field("fileName") String fileName, @Field("uusid") String uusid);

	/**
	 * Same as uploadGroupFile but without uusid.
	 */
	@FormUrlEncoded
	@POST("UploadGroupPicture.php")
	Observable<String> uploadGroupPicture(@Field("sendtogroupid") String sendtogroupid, @Field("pstr") String pstr,
	                             @Field("fileName") String fileName);

	@FormUrlEncoded
	@POST("UploadUserFile.php")
	Observable<String> uploadUserFile(@Field("userids") String userids, @Field("pstr") String pstr,
	                             @Field("fileName") String fileName, @Field("uusid") String uusid);

	/**
	 * Its target field is sendtouserid, while uploadUserFile sends userids. Keep the two names
	 * apart when changing either call.
	 */
	@FormUrlEncoded
	@POST("UploadUserPicture.php")
	Observable<String> uploadUserPicture(@Field("sendtouserid") String sendtouserid, @Field("pstr") String pstr,
	                             @Field("fileName") String fileName);

	/**
	 * Room counterpart of uploadGroupFile, keyed by sendtoroomid.
	 */
	@FormUrlEncoded
	@POST("UploadRoomFile.php")
	Observable<String> uploadRoomFile(@Field("sendtoroomid") String sendtoroomid, @Field("pstr") String pstr,
	                             @Field("fileName") String fileName, @Field("uusid") String uusid);

	@FormUrlEncoded
	@POST("UploadRoomPicture.php")
	Observable<String> uploadRoomPicture(@Field("sendtoroomid") String sendtoroomid, @Field("pstr") String pstr,
	                             @Field("fileName") String fileName);
}
