/*
 * Handles server-pushed commands about groups and rooms. Each commandname attribute starts a
 * GroupOrRoomManageData record for the current user, marked unhandled and stamped with the current
 * time, and later attributes fill it. The content attribute triggers the action: the command name
 * then decides whether to delete the local list item, update a stored group's owner, refresh group
 * info, or store the record and refresh the UI. Storing goes through insertAndUpdateUI, which
 * first alerts the user: sound and vibration in the foreground, a system notification in the
 * background. parseXml returns the errorcode value, or the parse-error code on any exception.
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
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.trmsg.entity.Item;
import com.torrabex.trmsg.utils.DelphiTimeUtils;
import com.torrabex.trmsg.utils.NotificationUtil;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;
import com.torrabex.trmsg.eventbus.EventTag;

import java.io.IOException;
import java.io.StringReader;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;

public class ParseGroupOrRoomManageDataXml {
    /**
     * Record for the command currently being read. It is replaced at every commandname, so one
     * reply can carry several commands as long as each ends with its own content attribute.
     */
    private GroupOrRoomManageData  messageEntity;
    private SharedPreferencesHelper sp=TRMSG_Application.getInstance().getSP();
    private String username;
    private String errorCode;
    /**
     * Context used both to load the bundled message sound and to get the vibrator service.
     */
    private Context mContect;
    private StringReader reader;
    /**
     * Cached across alerts; it is looked up on the first vibration and reused after that.
     */
    private Vibrator vibrator;
    /**
     * Current sound player. It is cleared after playback completes or fails, so the next alert
     * builds a new one.
     */
    private MediaPlayer messagePlayer;

    public ParseGroupOrRoomManageDataXml(Context context) {
        username=sp.getStringValue("username");
        mContect=context;
    }

    public  String  parseXml(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            reader = new StringReader(xml);
            parser.setInput(reader);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getAttributeCount() > 0) {
                            String name = parser.getAttributeName(0);
                            String value = parser.getAttributeValue(0);
                            if (null != name && "commandname".equals(name)) {
                                messageEntity = new GroupOrRoomManageData();
                                messageEntity.setUserid(username);
                                messageEntity.setCommandname(value);
                                messageEntity.setIsHandled("0");
                                // sendtime is the local receive time converted by
                                // DelphiTimeUtils.JTime2DTime, not a value taken from the XML.
                                Date date=new Date(System.currentTimeMillis());
                                String sendtime=""+ DelphiTimeUtils.JTime2DTime(date);
                                messageEntity.setSendtime(sendtime);
                            } else if (null != name && "grouporroomid".equals(name)) {
                                messageEntity.setGrouporroomid(value);
                            } else if (null != name && "grouporroomname".equals(name)) {
                                messageEntity.setGrouporroomname(value);
                            } else if (null != name && "memberid".equals(name)) {
                                messageEntity.setMemberid(value);
                            } else if (null != name && "membername".equals(name)) {
                                messageEntity.setMembername(value);
                            } else if (null != name && "content".equals(name)) {
                                messageEntity.setContent(value);
                                switch (messageEntity.getCommandname()){
                                    case "Server:RemoveGroup":
                                        // The whole group was removed, so its list item is dropped
                                        // before the notice is stored and shown.
                                        removeGroupItemFromDB(messageEntity.getGrouporroomid());
                                        insertAndUpdateUI();
                                        break;

                                    case "Server:ModifyGroup":
                                        // Only asks the record to refresh the group's info;
                                        // nothing is stored and no alert is raised.
                                        messageEntity.getGroupInfo(messageEntity.getGrouporroomid());
                                        break;

                                    case "Server:ChangeGroupOwner":
                                        // If the current user is the new owner, the notice is
                                        // stored with an alert. Otherwise only the locally stored
                                        // group gets the new owner id, without an alert, and
                                        // nothing happens if that group is not stored.
                                        if(username.equals(messageEntity.getMemberid())){
                                            insertAndUpdateUI();
                                        }else{
                                            GroupOrRoom group = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(username, messageEntity.getGrouporroomid());
                                            if(group!=null){
                                                group.setOwnerid(messageEntity.getMemberid());
                                                DBManager.getInstance(TRMSG_Application.getInstance()).updateGroup(group);
                                            }
                                        }
                                        break;

                                    case "Server:AddGroupMember":
                                    case "Server:AddRoomMember":
                                    case "Server:SetGroupManager":
                                        // These three notices matter only when they concern the
                                        // current user; events about other members are ignored.
                                        if(username.equals(messageEntity.getMemberid())){
                                            insertAndUpdateUI();
                                        }
                                        break;


                                    case "Server:RemoveGroupMember":
                                        // Only the current user's own removal drops the group
                                        // item; removal of another member does nothing.
                                        if(username.equals(messageEntity.getMemberid())){
                                            removeGroupItemFromDB(messageEntity.getGrouporroomid());
                                            insertAndUpdateUI();
                                        }

                                        break;

                                    case "Server:RemoveRoomMember":
                                        if(username.equals(messageEntity.getMemberid())){
                                            removeRoomItemFromDB(messageEntity.getGrouporroomid());
                                            insertAndUpdateUI();
                                        }

                                        break;

                                    case "Server:RemoveRoom":
                                        removeRoomItemFromDB(messageEntity.getGrouporroomid());
                                        insertAndUpdateUI();
                                        break;

                                    // Join requests and responses are always stored and shown,
                                    // whoever the member is.
                                    case "Server:ReceivedJoinGroupRequest":
                                    case "Server:ReceivedJoinGroupResponse":
                                        insertAndUpdateUI();
                                        break;
                                }

                            }else if(null != name && "errorcode".equals(name)) {
                                errorCode=value;
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            reader.close();
            // Null when the reply carried no errorcode attribute.
            return errorCode;

        } catch (Exception e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
            reader.close();
            return EventTag.ERRORCODE_PARSE_ERROR;
        }
    }

    private void insertAndUpdateUI() {
        initNotification();
        // The alert comes first, and the record is inserted before updateUI is called.
        messageEntity.insert();
        messageEntity.updateUI();
    }

    private void removeRoomItemFromDB(String grouporroomid) {
        // Looks up the current user's room list item by id and deletes it only if it is found; a
        // missing item is a no-op.
        Item item=DBManager.getInstance(TRMSG_Application.getInstance()).queryItem(username, Item.TYPE_ROOM, grouporroomid);
        if(item!=null) {
            DBManager.getInstance(TRMSG_Application.getInstance()).deleteItem(item);
        }
    }

    private void removeGroupItemFromDB(String grouporroomid) {
        Item item=DBManager.getInstance(TRMSG_Application.getInstance()).queryItem(username, Item.TYPE_GROUP, grouporroomid);
        if(item!=null) {
            DBManager.getInstance(TRMSG_Application.getInstance()).deleteItem(item);
        }
    }

    private void initNotification(){
        boolean vibrateState=sp.getBooleanValue("vibrate_state");
        boolean soundState=sp.getBooleanValue("sound_state");
        // Foreground state decides the alert path: play the sound and vibrate directly, or hand
        // both preferences to a system notification.
        if(AppUtils.isAppForeground(TRMSG_Application.getInstance())){
            //在前台运行
            try {
                // An IOException from the sound is logged and does not prevent the vibration that
                // follows.
                playMessageMp3(soundState);
            } catch (IOException e) {
                LogUtils.e("exception",e.getMessage());
                e.printStackTrace();
            }
            vibrator(vibrateState);

        }else{
            //在后台运行
            NotificationUtil.getInstance(TRMSG_Application.getInstance()).showNotification(vibrateState,soundState);
        }
    }

    public MediaPlayer createMessageMp3() throws IOException {

        // MediaPlayer.create returns a prepared player; stop then moves it to the stopped state,
        // so it needs prepare before start. playMessageMp3 calls prepare only for a player it has
        // just created.
        MediaPlayer ring = MediaPlayer.create(mContect, R.raw.message);
        ring.stop();

        return ring;
    }

    public void vibrator(boolean vibrateState){
        if(vibrateState){
            //vibrate
            long[] pattern = {500, 500};
            if(vibrator==null){
                vibrator = (Vibrator) mContect.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(pattern, -1);
            }else{
                vibrator.vibrate(pattern, -1);
            }

        }
    }

    public void playMessageMp3(boolean soundState) throws IOException{
        if(soundState){
            // sound
            boolean createState=false;
            // A player that still exists because its sound has not completed is reused and started
            // again without prepare.
            if (messagePlayer == null) {
                messagePlayer = createMessageMp3();
                createState=true;
            }
            // On completion the player is released and the field cleared, so the next alert
            // creates a fresh player.
            messagePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.release();
                    messagePlayer = null;
                }
            });
            try {
                if (createState) {
                    messagePlayer.prepare();
                }
                messagePlayer.start();
            }catch(Exception e){
                LogUtils.e("exception",e.getMessage());
                e.printStackTrace();
                messagePlayer.release();
                messagePlayer = null;
            }

        }
    }
}
