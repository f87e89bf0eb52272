/*
 * Handles JPush broadcasts: custom messages decide which offline data to fetch, and opened
 * notifications bring MainActivity forward. For a custom message, onReceive reads a JSON object
 * from the extra string and branches on its type field. It alerts the user and asks HTTPHelper for
 * offline chat, group, room, system or management data, passing this class as listener together
 * with a request-type string. The reply arrives in onNext, which uses that same string to pick a
 * parser, so a string sent with a request must match one tested there. Login-related types either
 * post an EventBus event or switch to MainActivity in logout mode.
 */
package com.torrabex.trmsg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.User;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.listlogic.ParseGroupOrRoomManageDataXml;
import com.torrabex.trmsg.listlogic.ParseMessageXml;
import com.torrabex.trmsg.listlogic.ParseSYSMessagesXml;
import com.torrabex.trmsg.ui.MainActivity;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.NotificationUtil;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.eventbus.EventTag;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 自定义的receiver
 * 处理极光推送的自定义消息与通知打开事件，并按消息类型拉取离线数据
 */
public class PushReceiver extends BroadcastReceiver implements ResultSubscriber.OnResultListener {
    private static final String TAG = "jpush";
    private Context mContext;
    private String userId;
    private SharedPreferencesHelper sp;
    private Vibrator vibrator;
    private MediaPlayer onlinePlayer;
    private MediaPlayer messagePlayer;
    private AlertDialog mDialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Read on each broadcast, as the system builds a manifest receiver for each one; the host
        // may build the receiver before the application has set up its preferences.
        userId = TRMSG_Application.getInstance().getSP().getStringValue("username");
        // sp and mContext are set at the top of every broadcast because initNotification, vibrator
        // and createMessageMp3 read them.
        sp = TRMSG_Application.getInstance().getSP();
        mContext = context;
        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            LogUtils.e(TAG, "extra extra is" + bundle.getString(JPushInterface.EXTRA_EXTRA));



            //自定义消息:通过JPushInterface.EXTRA_EXTRA这个键名获取到
            String extra=bundle.getString(JPushInterface.EXTRA_EXTRA);

            try {

                JSONObject jsonObject = new JSONObject(extra);
                // A missing type, groupid or roomid key makes getString throw JSONException, which
                // is only logged, so that message fetches nothing.
                String type=jsonObject.getString("type");

                // Types 1, 2 and 3 alert first, then request offline messages after the last
                // sequence id stored for the user, group or room.
                if("1".equals(type)){//单聊

                    initNotification();

                    //获取数据库记录的最后序列号
                    User user = DBManager.getInstance(TRMSG_Application.getInstance()).queryUser(userId);

                    // With no stored user for this username no request is sent, though
                    // initNotification has already run; with a user but no stored sid, the request
                    // sends "0" in its place.
                    if(null != user){

                        String sid =user.getMe_lastrecvmsgsid();

                        if(sid != null){

                            HTTPHelper.getInstance(TRMSG_Application.getInstance()).getOffLineMessages(userId,sid,"JpushChat.GetOfflineMessages",this);

                        }else{

                            HTTPHelper.getInstance(TRMSG_Application.getInstance()).getOffLineMessages(userId,"0","JpushChat.GetOfflineMessages",this);
                        }
                    }

                }else if("2".equals(type)){//群聊

                    initNotification();

                    String groupid = jsonObject.getString("groupid");

                    GroupOrRoom group = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(userId,groupid);

                    // Unlike the one-to-one case, a group missing from the database still triggers
                    // a request, with "0" as the sequence id.
                    if(null != group && group.getMe_lastrecvmsgsid() != null){

                        HTTPHelper.getInstance(TRMSG_Application.getInstance()).GetGroupOfflineMessages(userId,groupid,group.getMe_lastrecvmsgsid(),"Jpush.GroupChat.GetGroupOfflineMessages",this);

                    }else{

                        HTTPHelper.getInstance(TRMSG_Application.getInstance()).GetGroupOfflineMessages(userId,groupid,"0","Jpush.GroupChat.GetGroupOfflineMessages",this);
                    }

                }else if("3".equals(type)){//聊天室

                    initNotification();

                    String roomid = jsonObject.getString("roomid");

                    GroupOrRoom room = DBManager.getInstance(TRMSG_Application.getInstance()).queryRoom(userId,roomid);

                    // Same rule as for groups: a missing room or a null sid sends "0".
                    if(null != room && room.getMe_lastrecvmsgsid() != null){

                        HTTPHelper.getInstance(TRMSG_Application.getInstance()).GetRoomOfflineMessages(userId,roomid,room.getMe_lastrecvmsgsid(),"Jpush.RoomChat.GetRoomOfflineMessages",this);

                    }else{

                        HTTPHelper.getInstance(TRMSG_Application.getInstance()).GetRoomOfflineMessages(userId,roomid,"0","Jpush.RoomChat.GetRoomOfflineMessages",this);
                    }
                }else if("4".equals(type)){//系统消息

                    // Type 4 does not alert here; the reply goes to ParseSYSMessagesXml in onNext,
                    // which alerts once per record it stores.
                    HTTPHelper.getInstance(TRMSG_Application.getInstance())
                            .getOfflineSYSMSG(userId,"Chat.GetOfflineSYSMessages[ACK]",this);

                }else if("5".equals(type)){
                    //群组或聊天室管理通知
                    HTTPHelper.getInstance(TRMSG_Application.getInstance()).getGroupOrRoomManageData(userId,
                            "Groups.GetGroupOrRoomManageData[ACK]", PushReceiver.this);

                }else if("6".equals(type)||"7".equals(type)){//正在通过其他客户端登录

                    // Types 6 and 7 only post tag_login_hint, carrying the raw type as the third
                    // argument.
                    EventBus.getDefault().post(new EventModel("tag_login_hint","",type));

                }else if("anotherlogin".equals(type)){
                    // On anotherlogin the JPush alias is reset and the user alerted. A foreground
                    // app is told through tag_changeloginstatus, while a background app stores
                    // key_is_logout and starts MainActivity.
                    JPushInterface.setAlias(mContext,"",null);
                    initNotification();

                    if (AppUtils.isAppForeground(TRMSG_Application.getInstance())){

                        EventBus.getDefault().post(new EventModel("tag_changeloginstatus",null,null));
                    }else {

                        sp.putBooleanValue("key_is_logout",true);
                        Intent i = new Intent(context, MainActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                        // Activity and cannot start one into an existing task.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);

                        LogUtils.e("logout","startActivity");

                    }
                }

            } catch (JSONException e) {
                LogUtils.e("exception",e.getMessage());
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            //打开自定义的Activity
            Intent i = new Intent(context, MainActivity.class);
            // Tapping a notification only brings up MainActivity; the notification's extras are
            // not passed on.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }
    }

    private void showPcLoginHint(final Context mContext, String mClientType){
    }

    //提醒通知
    private void initNotification(){

        // In the foreground, alerts go through this receiver's own player and vibrator, each gated
        // by its preference; in the background, NotificationUtil receives both flags instead.
        boolean isVibrateOpen = sp.getBooleanValue("vibrate_state");
        boolean isSoundOpen = sp.getBooleanValue("sound_state");
        //窗口在前台,以声音和震动提醒
        if (AppUtils.isAppForeground(TRMSG_Application.getInstance())){
            try {
                playMessageMp3(isSoundOpen);
            } catch (IOException e) {
                LogUtils.e("exception",e.getMessage());
                e.printStackTrace();
            }
            vibrator(isVibrateOpen);

        }else {//后台推送
            NotificationUtil.getInstance(mContext).showNotification(isVibrateOpen,isSoundOpen);
        }
    }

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
    public void onNext(final String t, String requestType) {

        LogUtils.e("parcexml", t);
        // The three chat replies are parsed off the main thread: subscribeOn puts the Observable's
        // work on an io thread wherever it sits in the chain, and observeOn delivers the result
        // string to the main thread, where the toast is shown.
        if ("JpushChat.GetOfflineMessages".equals(requestType) || "Jpush.GroupChat.GetGroupOfflineMessages".equals(requestType) || "Jpush.RoomChat.GetRoomOfflineMessages".equals(requestType)) {
            //解析XML
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    ParseMessageXml parseMessageXml = new ParseMessageXml();
                    subscriber.onNext(parseMessageXml.parseXml(t));

                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<String>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.e("exception", e.getMessage());
                            // Any exception thrown while parsing arrives here and is shown as the
                            // generic parse error.
                            ToastUtils.showShortToast(ErrorInfoUtils.errInfo(EventTag.ERRORCODE_PARSE_ERROR));
                        }

                        @Override
                        public void onNext(String s) {
                            // Only a result other than ERRORCODE_OK shows a toast, with the text
                            // ErrorInfoUtils maps from that code.
                            if (!EventTag.ERRORCODE_OK.equals(s)) {
                                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(s));
                            }
                        }
                    });

        } else if ("Groups.GetGroupOrRoomManageData[ACK]".equals(requestType)) {

            // Management and system replies are parsed directly on the thread that called onNext,
            // unlike the chat replies.
            ParseGroupOrRoomManageDataXml parseGroupOrRoomManageDataXml = new ParseGroupOrRoomManageDataXml(mContext);
            String errorcode = parseGroupOrRoomManageDataXml.parseXml(t);
            if (!EventTag.ERRORCODE_OK.equals(errorcode)) {
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorcode));
            }

        } else if ("Chat.GetOfflineSYSMessages[ACK]".equals(requestType)) {

            // ParseSYSMessagesXml stores and alerts for each message itself, so only the returned
            // error code is handled here.
            ParseSYSMessagesXml parseSYSMessagesXml = new ParseSYSMessagesXml(mContext);
            String errorcode = parseSYSMessagesXml.parseXml(t);
            if (!EventTag.ERRORCODE_OK.equals(errorcode)) {
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorcode));
            }

        }
    }

    public void playMessageMp3(boolean isSoundOpen) throws IOException {
        if (isSoundOpen) {
            boolean createState = false;
            // An existing player is reused and restarted without prepare; createState marks a new
            // one, which must be prepared because createMessageMp3 leaves it stopped.
            if (messagePlayer == null) {
                messagePlayer = createMessageMp3();
                createState = true;
            }
            messagePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Releasing and clearing the field after playback makes the next alert build a
                    // fresh player.
                    mp.release();
                    messagePlayer = null;
                }
            });
            try {
                if (createState) {
                    messagePlayer.prepare();
                }
                messagePlayer.start();
            } catch (Exception e) {
                LogUtils.e("exception",e.getMessage());
                e.printStackTrace();
                // On a failed prepare or start the player is released and cleared, so the next
                // alert starts over with a new one instead of reusing a broken player.
                messagePlayer.release();
                messagePlayer = null;
            }
        }
    }

    public MediaPlayer createMessageMp3() throws IOException {
        // MediaPlayer.create returns a prepared player, and stop leaves it in the stopped state,
        // from which only prepare can make it playable again.
        MediaPlayer player = MediaPlayer.create(mContext, R.raw.message);
        player.stop();
        return player;
    }

    public void vibrator(boolean isVibrateOpen) {
        if (isVibrateOpen) {
            // The pattern waits 500 ms, vibrates 500 ms and, with repeat index -1, runs once; the
            // Vibrator service is looked up on first use and kept in the field.
            long [] pattern = {500,500};
            if(vibrator == null) {
                vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(pattern, -1);
            }else {
                vibrator.vibrate(pattern,-1);
            }

        }
    }

}
