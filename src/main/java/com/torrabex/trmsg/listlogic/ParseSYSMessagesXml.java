/*
 * Turns the server's offline system-message XML into stored notification records and returns the
 * error code it found. parseXml walks start tags with a pull parser, reading only each tag's first
 * attribute. A userid attribute opens a new GroupOrRoomManageData, later attributes fill it, and
 * sendtime closes it through insertAndUpdateUI, which alerts the user, inserts the record and
 * refreshes the UI. Alerts use sound and vibration while the app is in the foreground and a system
 * notification otherwise, each gated by a stored preference. The media player and vibrator are
 * created on first use and kept in fields between alerts.
 */
package com.torrabex.trmsg.listlogic;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Xml;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.trmsg.utils.NotificationUtil;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;
import com.torrabex.trmsg.eventbus.EventTag;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 离线系统消息处理
 */
public class ParseSYSMessagesXml {

    private StringReader reader;
    private String errorCode;
    /**
     * Holds the record being built; each userid attribute replaces it with a fresh one, so one
     * record spans from a userid attribute to the next sendtime.
     */
    private GroupOrRoomManageData messageEntity;//可以复用群或群组通知类
    private SharedPreferencesHelper sp;
    private String username;
    private Context mContect;
    private MediaPlayer messagePlayer;

    private Vibrator vibrator;

    public ParseSYSMessagesXml(Context context){
        sp= TRMSG_Application.getInstance().getSP();
        username=sp.getStringValue("username");
        this.mContect=context;
    }

    public String parseXml(String xml) {

        try {
            XmlPullParser parser = Xml.newPullParser();
            reader = new StringReader(xml);
            parser.setInput(reader);
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:

                        // Only the first attribute of each tag is examined, so each field must be
                        // the first attribute of its element; any other attributes are ignored,
                        // and tags without attributes are skipped.
                        if (parser.getAttributeCount() > 0) {

                            String name = parser.getAttributeName(0);
                            String value = parser.getAttributeValue(0);
                            //xml数据标签属性
                            if (name != null && "userid".equals(name)) {
                                messageEntity = new GroupOrRoomManageData();

                                // The record's userid is the logged-in username read in the
                                // constructor, not the attribute's value.
                                messageEntity.setUserid(username);//用户

                            } else if (name != null && "sysmsgid".equals(name)) {
                                messageEntity.setCommandname("function_sys_message");


                            }else if (name != null && "title".equals(name)) {
                                messageEntity.setTitle(value);
                            } else if (name != null && "category".equals(name)) {

                                messageEntity.setCategory(value);

                            } else if (name != null && "content".equals(name)) {

                                messageEntity.setContent(value);

                            }else if (name != null && "link".equals(name)) {

                                messageEntity.setLink(value);

                            }else if (name != null && "sendtime".equals(name)) {
                                messageEntity.setSendtime(value);
                                //发送时间是一条消息的最后一个属性，此时入库并刷新
                                insertAndUpdateUI();
                            } else if ("errorcode".equals(name)) {

                                errorCode = value;
                            }

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }


            reader.close();

            // Returns the last errorcode value seen, or null when none has appeared; the field is
            // not reset between calls on one instance. Any exception during parsing, inserting or
            // alerting returns ERRORCODE_PARSE_ERROR instead, and records already inserted stay
            // stored.
            return errorCode;

        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            reader.close();

            return EventTag.ERRORCODE_PARSE_ERROR;
        }
    }

    /**
     * 1、判断是否提醒
     * 2、插入到数据库
     * 3、更新界面
     */
    private void  insertAndUpdateUI(){

        // initNotification runs once per record, so a reply holding three messages triggers it
        // three times.
        initNotification();
        messageEntity.insert();
        messageEntity.updateUI();

    }

    //提醒通知
    private void initNotification(){

        boolean isVibrateOpen = sp.getBooleanValue("vibrate_state");
        boolean isSoundOpen = sp.getBooleanValue("sound_state");
        //窗口在前台,以声音和震动提醒
        if (AppUtils.isAppForeground(TRMSG_Application.getInstance())){
            try {
                playMessageMp3(isSoundOpen);
            } catch (IOException e) {
                LogUtils.e("exception",e.getMessage());
            }
            vibrator(isVibrateOpen);

        }else {//后台推送
            NotificationUtil.getInstance(TRMSG_Application.getInstance())
                    .showNotification(isVibrateOpen,isSoundOpen);
        }
    }

    public MediaPlayer createMessageMp3() throws IOException {
        // MediaPlayer.create returns an already prepared player; stop moves it to the stopped
        // state, which is why playMessageMp3 calls prepare before starting a newly created one.
        MediaPlayer player = MediaPlayer.create(mContect, R.raw.message);
        player.stop();
        return player;
    }

    public void vibrator(boolean isVibrateOpen) {
        if (isVibrateOpen) {
            // With vibrate(long[], int) the first value is a delay and the second a vibration
            // length, so this waits 500 ms, then vibrates 500 ms; repeat index -1 plays the
            // pattern once.
            long [] pattern = {500,500};
            if(vibrator == null) {
                vibrator = (Vibrator) mContect.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(pattern, -1);
            }else {
                vibrator.vibrate(pattern,-1);
            }
        }
    }

    public void playMessageMp3(boolean isSoundOpen) throws IOException {
        if (isSoundOpen) {
            boolean createState = false;
            // A player still held in the field is started again without prepare; createState marks
            // a new one that needs prepare first. The completion listener releases it and clears
            // the field, so the next alert builds a new player.
            if (messagePlayer == null) {
                messagePlayer = createMessageMp3();
                createState = true;
            }
            messagePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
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
                LogUtils.e("exception", e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
