/*
 * Wraps a Retrofit service built on OkHttp so the app's login, messaging, friend, group, room and
 * file requests run through RxJava and report to a result listener. A lazily created singleton
 * builds the client once. That build sets up TLS with the system trust store, 5-second timeouts, a
 * logging network interceptor, and a base URL from the server address and port saved in shared
 * preferences. When an address is stored, it also rewrites the global DeliverConsts URLs.
 * changeNetIp repeats the build after the address changes. Each public method gets an Observable
 * from the service and hands it to initObservable, which subscribes a ResultSubscriber that runs
 * the call on the IO scheduler and delivers results on the main thread.
 */
package com.torrabex.trmsg.utils.retrofit;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.utils.SharedPreferencesTag;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @todo 请求帮助类
 */

public class HTTPHelper {
    /**
     * These are public instance fields rather than constants, so they are reached through
     * getInstance(); the string a caller passes as resultType goes to
     * ResultSubscriber.setRequestType unchanged.
     */
    public String STRING_BACK = "string_back";
    public String JSON_BACK = "json_back";
    /**
     * Replaced together with mNetService on every initRetrofit call.
     */
    private Retrofit mRetrofit;
    /**
     * The wrappers read this field at call time, so requests started after changeNetIp go through
     * the rebuilt client and base URL.
     */
    private INetInterface mNetService;
    /**
     * Applied in milliseconds to each of connect, read and write, so each phase may take up to 5
     * seconds on its own.
     */
    private static final long DEFAULT_TIMEOUT = 5000;
    /**
     * Static and overwritten on every getInstance call, so each ResultSubscriber created
     * afterwards gets the Context most recently passed in, whichever caller supplied it.
     */
    private static Context mcontext;

    /**
     * Private, so the only instance is the one SingletonHolder creates; it builds the client at
     * once, which needs TRMSG_Application's instance and its preferences to be available.
     */
    private HTTPHelper() {
        initRetrofit();
    }

    /**
     * Builds or rebuilds the client, refreshes the global URLs and creates the service proxy; the
     * order matters because baseUrl reads DeliverConsts.BASE_URL only after any stored address has
     * been applied.
     */
    private void initRetrofit() {
        SSLSocketFactory sslSocketFactory = null;
        X509TrustManager trustManager = null;
        try {
            // 使用系统默认的证书校验
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted CA
            // certificates.
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            // OkHttp needs the X509TrustManager that matches the socket factory, so the first
            // manager from the same array goes to both the SSLContext and the builder.
            trustManager = (X509TrustManager) trustManagers[0];
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean the client presents no certificate of its own.
            sslContext.init(null, trustManagers, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
        } catch (KeyManagementException e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
        } catch (KeyStoreException e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
        }
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        okHttpClient.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        okHttpClient.readTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        okHttpClient.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.MILLISECONDS);
        okHttpClient.sslSocketFactory(sslSocketFactory, trustManager);
        // A network interceptor, unlike an application interceptor, sees each request as actually
        // sent over the connection, including redirects.
        okHttpClient.addNetworkInterceptor(new LoggingInterceptor());
        // The address and port come from shared preferences; only the address is tested below, and
        // the port is concatenated as read.
        String ipNet = TRMSG_Application.getInstance().getSP().getStringValue(SharedPreferencesTag.KEY_IP_ADDRESS);
        String ipPort = TRMSG_Application.getInstance().getSP().getStringValue(SharedPreferencesTag.KEY_IP_PORT);
        if (ipNet != null && !TextUtils.isEmpty(ipNet)) {
            // These are static fields of DeliverConsts, so the new values are visible to any code
            // that reads them, not only to this client.
            DeliverConsts.BASE_HTTP = ipNet;
            DeliverConsts.BASE_URL = "http://" + DeliverConsts.BASE_HTTP + ":" + ipPort + "/webservice/";
            DeliverConsts.BASE_PICTURE_URL = "http://" + DeliverConsts.BASE_HTTP + ":" + ipPort + "/";
            DeliverConsts.FACE_BASE_URL = DeliverConsts.BASE_PICTURE_URL + "faces/";
            DeliverConsts.UPDATE_URL = DeliverConsts.BASE_PICTURE_URL + "update/UpdateApp.xml";
        }
        // Retrofit requires the base URL to end with '/', which the built value does, and relative
        // paths in INetInterface resolve against it. The RxJava adapter lets service methods
        // return rx Observables that send the request only when subscribed.
        mRetrofit = new Retrofit.Builder()
                .client(okHttpClient.build())
                .addConverterFactory(new StringConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(DeliverConsts.BASE_URL)
                .build();
        // Creates the proxy that implements INetInterface; every wrapper below calls through it.
        mNetService = mRetrofit.create(INetInterface.class);
    }
    /**
     * Call this after saving a new address or port; it redoes all of initRetrofit on the existing
     * singleton, while observables already created keep the old client.
     */
    public void changeNetIp(){
        initRetrofit();
    }
    /**
     * Stores the Context for later subscribers and returns the single instance; the first call
     * triggers SingletonHolder's class initialisation and so the constructor.
     */
    public static HTTPHelper getInstance(Context mContext){
        mcontext = mContext;
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initialises this holder once, on first access, which makes creation lazy and
     * thread-safe without explicit locking.
     */
    private static class SingletonHolder {
        private static final HTTPHelper INSTANCE = new HTTPHelper();
    }

    /**
     * Wires one request: the subscriber gets the listener and result type, subscribing starts the
     * HTTP call on the IO scheduler, unsubscription also runs there, and results reach the
     * subscriber on the Android main thread. Every public wrapper here ignores the returned
     * subscriber.
     */
    private Subscriber initObservable(Observable observable ,String resultType,ResultSubscriber.OnResultListener listener){
        ResultSubscriber subscriber =  new ResultSubscriber(mcontext);
        subscriber.setOnResultListener(listener);
        subscriber.setRequestType(resultType);
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
        return subscriber;
    }
    /**
     * @todo 获取登录信息
     */
    public void getLoginInfo(String userids, String pwd, String resultType ,String MobileID ,ResultSubscriber.OnResultListener listener) {
        // The third argument is fixed here; callers supply only the ids, password and MobileID.
        // Creating the observable sends nothing, and the request goes out when initObservable
        // subscribes.
        Observable<String> observable = mNetService.getLoginInfo(userids ,pwd ,"4",MobileID);
        initObservable(observable,resultType ,listener);
    }
    /**
     * @todo 发送消息
     * @param sendMethod 方式
     * @param map 请求参数集合
     * @param resultType 请求结果返回方式
     * @param listener 结果监听
     */
    public void sendMsg(String sendMethod ,Map<String, String> map,String resultType, ResultSubscriber.OnResultListener listener){
        // The method name and parameter map are forwarded as given; how they become the request is
        // defined by INetInterface.
        Observable<String> observable = mNetService.sendMessage(sendMethod ,map);
        initObservable(observable,resultType,listener);
    }
    /**
     * @todo 让已登录的用户下线
     */
    public void UserActiveLogined(String userids,  String resultType ,ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.notifyOtherUserLogin(userids);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 获取离线消息
     */
    public void getOffLineMessages(String userids, String msgid, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.getOffLineMessages(userids ,msgid);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 获取群组离线消息
     */
    public void GetGroupOfflineMessages(String userids, String groupid, String lastreadSid ,String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.getGroupOffLineMessages(userids ,groupid ,lastreadSid);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 获取群聊离线消息
     */

    public void GetRoomOfflineMessages(String userids ,String roomid ,String lastreadSid ,String resultType ,ResultSubscriber.OnResultListener listener){
        Observable<String> observable = mNetService.getRoomOffLineMessages(userids ,roomid ,lastreadSid);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 发送注销请求
     */
    public void sendLogout(String userids, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.sendLogout(userids);
        initObservable(observable ,resultType ,listener);
    }

    /**
     * @todo 是否要注销并重新登录
     */
    public void isNeedLogin(String userids, String MobileId, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.isNeedLog(userids ,MobileId);
        initObservable(observable ,resultType ,listener);
    }

    /**
     * @todo 查询好友信息
     * @param userids 查询人id
     * @param searchUserId 被查询人id
     */
    public void searchFriend(String userids, String searchUserId,String actualName, String resultType, ResultSubscriber.OnResultListener listener) {
        // The three search values are forwarded in this order: requesting id, searched id, then
        // actualName.
        Observable<String> observable = mNetService.searchFriend(userids ,searchUserId ,actualName);
        initObservable(observable ,resultType ,listener);
    }

    /**
     * @todo 添加好友接口
     */
    public void addFriend(String userids, String contactid, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.addFriend(userids ,contactid);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 获取群组成员信息
     */
    public void getGroupMembers(String userids, String groupids, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.getGroupMembers(userids ,groupids);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 获取聊天室群成员信息
     */
    public void getRoomMembers(String userids, String roomids, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.getRoomMembers(userids ,roomids);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 获取反馈数据
     * @param url 获取数据的url
     */
    public void getFeedBack(String url, String resultType, ResultSubscriber.OnResultListener listener) {
        // Unlike most wrappers, this one takes an address string from the caller rather than ids.
        Observable<String> observable = mNetService.getFeedBackData(url);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 查询群组
     */
    public void searchGroups(Map<String, String> queryGroupsParams, String resultType, ResultSubscriber.OnResultListener listener) {
        // The map is forwarded unchanged as the request parameters, so its keys are whatever the
        // caller built.
        Observable<String> observable = mNetService.searchGroups(queryGroupsParams);
        initObservable(observable ,resultType ,listener);
    }

    /**
     * @todo 创建业务组
     */
    public void createGroups(String userids, String groupname, String introduction, String joinsetting, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.createGroups(userids ,groupname ,introduction ,joinsetting);
        initObservable(observable ,resultType ,listener);
    }

    /**
     * @todo 创建聊天组
     */
    public void createRooms(String userids, String roomname, String introduction, String joinsetting, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.createRooms(userids ,roomname ,introduction ,joinsetting);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 添加组成员
     */
    public void addGroupMember(String userids, String groupid, String adduserid, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.addGroupMember(userids ,groupid ,adduserid);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 添加组群成员
     */
    public void addRoomMember(String userids, String roomid, String adduserid, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.addRoomMember(userids ,roomid ,adduserid);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 设置群组管理员
     */
    public void setGroupManager(String userids, String groupid, String memberid, String ismanager, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.setGroupManager(userids ,groupid ,memberid ,ismanager);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 删除群组成员
     */
    public void removeGroupMember(String userids, String groupid, String memberid, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.removeGroupMember(userids ,groupid ,memberid);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 删除聊天组成员
     */
    public void removeRoomMember(String userids, String roomid, String memberid, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.removeRoomMember(userids ,roomid ,memberid);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 修改群组信息
     */
    public void modifyGroupInformation(Map<String, String> params, String resultType, ResultSubscriber.OnResultListener listener) {
        // Takes a prepared map, like searchGroups and sendJoinGroupResponse, instead of separate
        // fields.
        Observable<String> observable = mNetService.modifyGroupInformation(params);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 修改群聊信息
     */
    public void modifyRoomInformation(Map<String, String> params, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.modifyRoomInformation(params);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 修改群组拥有者
     */
    public void changeGroupOwner(String userids, String groupid, String newownerid, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.changeGroupOwner(userids ,groupid ,newownerid);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 修改聊天组拥有者
     */
    public void changeRoomOwner(String userids, String roomid, String newownerid, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.changeRoomOwner(userids ,roomid ,newownerid);
        initObservable(observable ,resultType ,listener);
    }

    /**
     * @todo 退出群组
     */
    public void exitGroup(String userids, String groupid, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.exitGroup(userids ,groupid);
        initObservable(observable ,resultType ,listener);
    }

    /**
     * @todo 退出群聊
     */
    public void exitRoom(String userids, String roomid, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.exitRoom(userids ,roomid);
        initObservable(observable ,resultType ,listener);
    }

    /**
     * @todo 解散群组
     */
    public void removeGroup(String userids, String groupid, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.removeGroup(userids ,groupid);
        initObservable(observable ,resultType ,listener);
    }


    /**
     * @todo 解散群聊
     */
    public void removeRoom(String userids, String roomid, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.removeRoom(userids ,roomid);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 发送加入群组请求
     */
    public void sendJoinGroupRequest(String userids, String groupid, String content, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.sendJoinGroupRequest(userids ,groupid  ,content);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 获取群组群聊管理数据
     */
    public void getGroupOrRoomManageData(String userids, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.getGroupOrRoomManageData(userids);
        initObservable(observable ,resultType ,listener);
    }

    /**
     * @todo 获取通知消息列表
     */
    public void getOfflineSYSMSG(String userids, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.getOfflineSYSMSG(userids);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 群组或者群聊的当前用户同意或者拒绝对方的添加请求
     */
    public void sendJoinGroupResponse(Map<String, String> params, String resultType, ResultSubscriber.OnResultListener listener) {
        // The accept-or-reject decision and its targets travel only inside the caller's map.
        Observable<String> observable = mNetService.sendJoinGroupResponse(params);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 上传图片
     * @param pstr 文件
     * @param fileName 文件名
     */
    public void uploadUserPicture(String sendtouesrid, String pstr , String fileName, String resultType, ResultSubscriber.OnResultListener listener) {
        // pstr carries the file content as a string, per the parameter doc, and is forwarded
        // unchanged with the target id and file name.
        Observable<String> observable = mNetService.uploadUserPicture(sendtouesrid ,pstr ,fileName);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 上传群组头像
     */
    public void uploadGroupPicture(String sendtouesrid, String pstr , String fileName, String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.uploadGroupPicture(sendtouesrid ,pstr ,fileName);
        initObservable(observable ,resultType ,listener);
    }

    /**
     * @todo 上传组群头像
     */
    public void UploadRoomPicture(String sendtouesrid, String pstr , String fileName, String resultType, ResultSubscriber.OnResultListener listener){
        Observable<String> observable = mNetService.uploadRoomPicture(sendtouesrid ,pstr ,fileName);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 获取更新数据
     */
    public void getUpdateInfo(String resultType, ResultSubscriber.OnResultListener listener ,String url) {
        // Unlike the other wrappers, url comes after the listener in the parameter list.
        Observable<String> observable = mNetService.getUpDateInfo(url);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 上传用户文件
     */
    public void uploadUserFile(String userid, String pstr , String fileName ,String uusid ,String resultType, ResultSubscriber.OnResultListener listener) {
        // uusid travels with the upload, and the same parameter appears in the matching completion
        // calls below.
        Observable<String> observable = mNetService.uploadUserFile(userid ,pstr ,fileName ,uusid);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * Forwards the sender, recipient ids, uusid, file name and size, all as strings, in that
     * order.
     */
    public void sendOfflineFileComplete(String userid, String sendtouserids, String uusid ,String fileName ,String filesize,String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.sendOfflineFileComplete(userid ,sendtouserids ,uusid ,fileName ,filesize);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 上传群组文件
     */
    public void uploadGroupFile(String sendtogroupid, String pstr , String fileName ,String uusid ,String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.uploadGroupFile(sendtogroupid ,pstr ,fileName ,uusid);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 上传组群文件
     */
    public void uploadRoomFile(String sendtoroomid, String pstr , String fileName ,String uusid ,String resultType, ResultSubscriber.OnResultListener listener) {
        Observable<String> observable = mNetService.uploadRoomFile(sendtoroomid ,pstr ,fileName ,uusid);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 上传群组文件完成
     */
    public void sendGroupShareFileComplete(String userid, String groupid, String uusid  ,String fileName ,String filesize,String resultType, ResultSubscriber.OnResultListener listener) {
        // Same shape as sendOfflineFileComplete, but sent with a group id instead of recipient
        // ids.
        Observable<String> observable = mNetService.sendGroupShareFileComplete(userid ,groupid ,uusid ,fileName ,filesize);
        initObservable(observable ,resultType ,listener);
    }
    /**
     * @todo 上传组群文件完成
     */
    public void sendRoomShareFileComplete(String userid, String roomid, String uusid  ,String fileName ,String filesize,String resultType, ResultSubscriber.OnResultListener listener) {
        // Room counterpart of sendGroupShareFileComplete, with the same argument order.
        Observable<String> observable = mNetService.sendRoomShareFileComplete(userid ,roomid ,uusid ,fileName ,filesize);
        initObservable(observable ,resultType ,listener);
    }


    /**
     * A non-static inner class, so each instance holds a reference to the HTTPHelper that created
     * it; it turns an IModel into type T in the shape Observable.map accepts.
     */
    private class HttpResultFunc<T> implements Func1<IModel, T> {

        @Override
        public T call(IModel iModel) {
            // Both checks only print a stack trace from an exception thrown and caught in place;
            // nothing propagates, so a null model goes on to the cast.
            if (iModel == null) {
                try {
                    throw new Exception("result model is null");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Unchecked cast: erasure means nothing is verified here, so a model of the wrong type
            // fails only where the caller uses T. Casting null yields null, so the second check
            // fires exactly when the first one did.
            T file = (T) iModel;
            if (file == null) {
                try {
                    throw new Exception("cast to the model is null");
                } catch (Exception e) {
                    LogUtils.e("exception",e.getMessage());
                    e.printStackTrace();
                }
            }
            // Returns null when given null.
            return file;
        }
    }
}
