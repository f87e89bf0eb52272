package com.torrabex.trmsg.entity;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.listlogic.ParseQueryFriendACKXml;
import com.torrabex.trmsg.utils.OpenFileUtil;
import com.torrabex.trmsg.utils.ftp.FTP;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.eventbus.EventTag;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactMessage implements Serializable {
    private Long Id;
    private String userId;//用户账号
    private String contactId;//联系人账号
    private String sid;
    private String groupId;
    private String roomId;
    private String receiveId;
    private String msgid;
    private String msgDirection;
    private String msglevel;
    private String content;
    private String fontstring;
    private String sendtime;
    private String sender_userid;
    private String sender_nickname;
    private String sender_actualname;
    private String status;
    private String unread;
    private String time;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public ContactMessage() {

    }

    public ContactMessage(Long Id, String sid, String userId, String contactId, String receiveId, String groupId, String roomId, String msgid, String msgDirection, String msglevel, String content, String fontstring, String sendtime, String sender_userid, String sender_nickname, String sender_actualname, String status, String unread, String time) {
        this.Id = Id;
        this.sid = sid;
        this.userId = userId;
        this.contactId = contactId;
        this.receiveId = receiveId;
        this.groupId = groupId;
        this.roomId = roomId;
        this.msgid = msgid;
        this.msgDirection = msgDirection;
        this.msglevel = msglevel;
        this.content = content;
        this.fontstring = fontstring;
        this.sendtime = sendtime;
        this.sender_userid = sender_userid;
        this.sender_nickname = sender_nickname;
        this.sender_actualname = sender_actualname;
        this.status = status;
        this.unread = unread;
        this.time = time;
    }

    @Override
    public String toString() {
        return "ContactMessage{" +
                "Id=" + Id +
                ", sid='" + sid + '\'' +
                ", userId='" + userId + '\'' +
                ", contactId='" + contactId + '\'' +
                ", receiveId='" + receiveId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", msgid='" + msgid + '\'' +
                ", msgdirection='" + msgDirection+ '\'' +
                ", msglevel='" + msglevel + '\'' +
                ", content='" + content + '\'' +
                ", fontstring='" + fontstring + '\'' +
                ", sendtime='" + sendtime + '\'' +
                ", sender_userid='" + sender_userid + '\'' +
                ", sender_nickname='" + sender_nickname + '\'' +
                ", sender_actualname='" + sender_actualname + '\'' +
                ", status='" + status + '\'' +
                ", unread='" + unread + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    public String getSender_actualname() {
        return sender_actualname;
    }

    public void setSender_actualname(String sender_actualname) {
        this.sender_actualname = sender_actualname;
    }

    public String getSender_nickname() {
        return sender_nickname;
    }

    public void setSender_nickname(String sender_nickname) {
        this.sender_nickname = sender_nickname;
    }

    public String getMsgDirection() {
        return msgDirection;
    }

    public void setMsgDirection(String msgDirection) {
        this.msgDirection = msgDirection;
    }

    public String getSender_userid() {
        return sender_userid;
    }

    public void setSender_userid(String sender_userid) {
        this.sender_userid = sender_userid;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getFontstring() {
        return fontstring;
    }

    public void setFontstring(String fontstring) {
        this.fontstring = fontstring;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsglevel() {
        return msglevel;
    }

    public void setMsglevel(String msglevel) {
        this.msglevel = msglevel;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取聊天会话内容
     */
    public String getChatContent() {
        StringBuilder contentBuilder = new StringBuilder();
        List<String> datas = cutContent();
        String data;
        for (Iterator<String> ite = datas.iterator(); ite.hasNext(); ) {
            data = ite.next();
            if (OpenFileUtil.isImg(data)) {//图片不显示
            } else if (OpenFileUtil.isVoice(data)) {//语音不显示
            } else if (OpenFileUtil.isFile(data)) {//普通文件显示文件路径，视频不显示
                data = data.replace("[Msg_File]", "").replace("[/Msg_File]", "");
                String fileName = OpenFileUtil.getFileName(data);
                String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                if (!"mp4".equals(extension)) {
                    contentBuilder.append(data);
                }
            } else if (OpenFileUtil.isReceiveFile(data) || OpenFileUtil.isShareFile(data)) {//如果是接受文件，显示文件名
                data = data.replace("[Msg_ReceiveFile]", "").replace("[/Msg_ReceiveFile]", "").replace("[Msg_ShareFile]", "").replace("[/Msg_ShareFile]", "");
                contentBuilder.append(getFileNameWithoutUUID(data));
            } else if (OpenFileUtil.isAt(data)) {//如果是@，最新一条消息内容显示为"XXX"
                data = data.replace("[Msg_UserId]", "").replace("[/Msg_UserId]", "");
                String[] datas2 = data.split("-");
                if (datas2.length > 0) {
                    contentBuilder.append(datas2[0]);
                }
            } else {
                String data2 = data;
                //去掉表情标签
                if (content.contains("[EM]")) {
                    Pattern pattern = Pattern.compile("\\[EM\\][^\\]]+\\[/EM\\]");
                    Matcher matcher = pattern.matcher(data2);
                    while (matcher.find()) {
                        data2 = data2.replace(matcher.group(), "");
                    }
                }
                contentBuilder.append(data2);
            }
        }
        return contentBuilder.toString();
    }

    private String getFileNameWithoutUUID(String data) {
        String fileName = OpenFileUtil.getFileName(data);
        String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        String regEx = "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(fileName);
        if (m.find()) {
            String[] datas2 = fileName.split("-");
            if (datas2.length > 0) {
                fileName = datas2[0] + "." + extension;
            } else {
                fileName = null;
            }
        }
        return fileName;
    }

    public Item toItem() {
        Item item = new Item();
        StringBuilder contentBuilder = new StringBuilder();
        List<String> datas = cutContent();
        for (Iterator<String> ite = datas.iterator(); ite.hasNext(); ) {
            String data = ite.next();
            if (OpenFileUtil.isImg(data)) {//如果是图片，最新一条消息内容显示为"[图片]"
                contentBuilder.append("[图片]");
            } else if (OpenFileUtil.isVoice(data)) {//如果是语音，最新一条消息内容显示为"[语音]"
                contentBuilder.append("[语音]");
            } else if (OpenFileUtil.isFile(data)) {//如果是普通文件，最新一条消息内容显示为"[文件]文件名"，如果是视频，显示"[视频]"
                String data2 = data.replace("[Msg_File]", "").replace("[/Msg_File]", "");
                String fileName = OpenFileUtil.getFileName(data2);
                String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                if ("mp4".equals(extension)) {
                    contentBuilder.append("[视频]");
                } else {
                    contentBuilder.append("[文件]");
                    contentBuilder.append(getFileNameWithoutUUID(data2));
                }
            } else if (OpenFileUtil.isReceiveFile(data) || OpenFileUtil.isShareFile(data)) {//如果是接受文件，最新一条消息内容显示为"[文件]文件名"
                String data2 = data.replace("[Msg_ReceiveFile]", "").replace("[/Msg_ReceiveFile]", "").replace("[Msg_ShareFile]", "").replace("[/Msg_ShareFile]", "");
                contentBuilder.append("[文件]");
                contentBuilder.append(getFileNameWithoutUUID(data2));
            } else if (OpenFileUtil.isAt(data)) {//如果是@，最新一条消息内容显示为"XXX"
                String data2 = data.replace("[Msg_UserId]", "").replace("[/Msg_UserId]", "");
                String[] datas2 = data2.split("-");
                String targetContactId = datas2.length > 1 ? datas2[1] : null;//@的对象
                if (this.userId.equals(targetContactId)) {
                    item.setIsAt("1");
                }
                if (datas2.length == 2) {
                    contentBuilder.append(datas2[0]);
                }
            } else {
                //含表情时显示为"[表情]"
                if (content.contains("[EM]")) {
                    contentBuilder.append("[表情]");
                } else {
                    contentBuilder.append(data);
                }
            }
        }
        item.setContent(contentBuilder.toString());
        item.setUserid(userId);
        item.setCreatetime(getSendtime());
        if (isGroup()) {
            item.setItemtype(Item.TYPE_GROUP);
            item.setItemvalue(getGroupId());
        } else if (isRoom()) {
            item.setItemtype(Item.TYPE_ROOM);
            item.setItemvalue(getRoomId());
        } else {
            item.setItemtype(Item.TYPE_CONTACT);
            item.setItemvalue(getContactId());
        }

        DBManager db = DBManager.getInstance(TRMSG_Application.getInstance());
        Item temp = db.queryItem(this.userId, item.getItemtype(), item.getItemvalue());
        if (temp != null) {
            if (temp.getIsAt() != null && "1".equals(temp.getIsAt())) {
                item.setIsAt("1");
            }
            item.setUnreadCount(temp.getUnreadCount() + 1);
        } else {
            item.setUnreadCount(1);
        }

        return item;
    }

    public String getUnread() {
        return this.unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public MsgType getMessageType() {
        MsgType result = null;
        List<String> datas = cutContent();
        if(datas.size() == 1){//当消息中只存在一种消息类型时，消息类型就是这一种，不需要组合
            String data = datas.get(0);//消息内容
            if (OpenFileUtil.isImg(data)) {
                result = MsgType.MSG_TYPE_IMG;
            } else if (OpenFileUtil.isVoice(data)) {
                result = MsgType.MSG_TYPE_AUDIO;
            } else if (OpenFileUtil.isFile(data)) {
                String data2 = data.replace("[Msg_File]", "").replace("[/Msg_File]", "");
                String extension = OpenFileUtil.getFileExtension(data2);
                if ("mp4".equals(extension)) {
                    result = MsgType.MSG_TYPE_VIDEO;
                } else {
                    result = MsgType.MSG_TYPE_FILE;
                }
            } else if (OpenFileUtil.isReceiveFile(data) || OpenFileUtil.isShareFile(data)) {
                result = MsgType.MSG_TYPE_FILE;
            } else {
                result = MsgType.MSG_TYPE_TXT;
            }
        }else if(datas.size() > 1){//消息中存在多种消息类型的时候，消息类型为"组合消息"
            result = MsgType.MSG_TYPE_MUTIL;
        }

        return result;
    }

    public boolean isFile() {
        return content.startsWith("[Msg_File]") && content.endsWith("[/Msg_File]");
    }

    public boolean isReceiveFile() {
        return content.startsWith("[Msg_ReceiveFile]") && content.endsWith("[/Msg_ReceiveFile]");
    }

    public boolean isShareFile() {
        return content.startsWith("[Msg_ShareFile]") && content.endsWith("[/Msg_ShareFile]");
    }

    public boolean isVoice() {
        return content.startsWith("[Msg_Audio]") && content.endsWith("[/Msg_Audio]");
    }

    public boolean isImg() {
        return content.contains("[Msg_Image]") && content.contains("[/Msg_Image]");
    }

    public boolean isVideo() {
        return content.startsWith("[Msg_Video]") && content.endsWith("[/Msg_Video]");
    }

    public boolean isTxt() {
        return !content.startsWith("[Msg_File]") && !content.endsWith("[/Msg_File]") && !content.startsWith("[Msg_Audio]") && !content.endsWith("[/Msg_Audio]") && !content.startsWith("[Msg_Image]") && !content.endsWith("[/Msg_Image]") && !content.startsWith("[Msg_Video]") && !content.endsWith("[/Msg_Video]") && !content.startsWith("[Msg_ReceiveFile]") && !content.endsWith("[/Msg_ReceiveFile]") && !content.startsWith("[Msg_ShareFile]") && !content.endsWith("[/Msg_ShareFile]");
    }

    public boolean isContact() {
        return contactId != null && !"".equals(contactId) && (groupId == null || "".equals(groupId)) && (roomId == null || "".equals(roomId));
    }

    public boolean isGroup() {
        return !(groupId == null || "".equals(groupId));
    }

    public boolean isRoom() {
        return !(roomId == null || "".equals(roomId));
    }

    public boolean isMine() {
        if (sender_userid == null) {
            return false;
        }
        if (sender_userid.equals(TRMSG_Application.getInstance().getSP().getStringValue("username"))) {
            return true;
        } else {
            return false;
        }
    }

    public void insert() {
        insertReceivedMessageAndItem();

        messageSidUpdate();

        if (isContact()) {
            if (!userId.equals(contactId)) {
                insertOrUpdataContact();
            }
        }
    }

    public void insertMessageAndItem() {
        DBManager dbManager = DBManager.getInstance(TRMSG_Application.getInstance());
        dbManager.insertOrUpdateItem(toItem());
        if (isRoom() || isGroup()) {
            //保存时把@标签替换为名字，保存后恢复原内容
            String content2 = content;

            Pattern pattern = Pattern.compile("\\[Msg_UserId\\][^\\]]+\\[/Msg_UserId\\]");
            Matcher m = pattern.matcher(content);
            while (m.find()) {
                String data = m.group(0);
                String data2 = data.replace("[Msg_UserId]", "").replace("[/Msg_UserId]", "");
                String[] datas2 = data2.split("-");
                if (datas2.length == 2) {
                    String targetContactName = datas2[0];
                    content = content.replace(data, targetContactName);
                }
            }
            dbManager.insertContactMessage(this);
            content = content2;
        } else {
            dbManager.insertContactMessage(this);
        }
    }

    public void insertReceivedMessageAndItem() {
        DBManager dbManager = DBManager.getInstance(TRMSG_Application.getInstance());
        dbManager.insertOrUpdateItem(toItem());
        if (isRoom() || isGroup()) {
            Pattern pattern = Pattern.compile("\\[Msg_UserId\\][^\\]]+\\[/Msg_UserId\\]");
            Matcher m = pattern.matcher(content);
            while (m.find()) {
                String data = m.group(0);
                String data2 = data.replace("[Msg_UserId]", "").replace("[/Msg_UserId]", "");
                String[] datas2 = data2.split("-");
                if (datas2.length == 2) {
                    String targetContactName = datas2[0];
                    content = content.replace(data, targetContactName);
                }
            }
        }
        dbManager.insertContactMessage(this);
    }

    /**
     * 1. 联系人表有数据，不更新
     * 2. 联系人表没数据，从服务端获取
     * 2.1 服务端有数据，插入联系人表
     * 2.2 服务端没数据，删除该联系人的会话
     */
    private void insertOrUpdataContact() {
        DBManager db = DBManager.getInstance(TRMSG_Application.getInstance());
        Contact contact2 = db.queryContact(userId, contactId);
        if (contact2 == null) {
            HTTPHelper.getInstance(TRMSG_Application.getInstance()).searchFriend(userId, contactId, "", "", new ResultSubscriber.OnResultListener() {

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
                public void onNext(String requestParams, String requestType) {
                    ParseQueryFriendACKXml parseQueryFriendACKXml = new ParseQueryFriendACKXml();
                    List<Contact> contacts = parseQueryFriendACKXml.parseXml(requestParams);
                    if (contacts != null && contacts.size() == 1) {
                        Contact contact = contacts.get(0);
                        DBManager db = DBManager.getInstance(TRMSG_Application.getInstance());
                        db.insertOrUpdateContact(contact);
                        EventBus.getDefault().post(new EventModel("tag_updatecontactlist", null, null));
                    } else {
                        //删除该联系人的会话
                        DBManager db = DBManager.getInstance(TRMSG_Application.getInstance());
                        Item item = db.queryItem(userId, Item.TYPE_CONTACT, contactId);
                        if (item != null) {
                            db.deleteItem(item);
                        }
                    }
                }
            });
        }
    }

    public void messageSidUpdate() {
        if (sid != null && !TextUtils.isEmpty(sid)) {
            if (isGroup() || isRoom()) {
                DBManager db = DBManager.getInstance(TRMSG_Application.getInstance());
                GroupOrRoom groupOrRoom = null;
                if (isGroup()) {
                    groupOrRoom = db.queryGroup(userId, groupId);
                } else if (isRoom()) {
                    groupOrRoom = db.queryRoom(userId, roomId);
                }
                if (groupOrRoom != null) {
                    groupOrRoom.setMe_lastrecvmsgsid(sid);
                    db.updateGroup(groupOrRoom);
                } else {
                    groupOrRoom = new GroupOrRoom();
                    groupOrRoom.setUserId(userId);
                    if (isGroup()) {
                        groupOrRoom.setType("group");
                        groupOrRoom.setGroupid(groupId);
                        groupOrRoom.setMe_lastrecvmsgsid(sid);
                    } else if (isRoom()) {
                        groupOrRoom.setType("room");
                        groupOrRoom.setGroupid(roomId);
                        groupOrRoom.setMe_lastrecvmsgsid(sid);
                    }
                    db.insertOrUpdateGroup(groupOrRoom);
                }
            } else if (isContact()) {
                DBManager db = DBManager.getInstance(TRMSG_Application.getInstance());
                User user = db.queryUser(userId);
                if (user != null) {
                    user.setMe_lastrecvmsgsid(sid);
                    db.updateUser(user);
                }
            }
        }
    }

    private void updateTotalUnreadNumber() {
        int totalUnreadNumber = TRMSG_Application.getTotalUnreadNumber();
        totalUnreadNumber++;
        TRMSG_Application.setTotalUnreadNumber(totalUnreadNumber);
        EventBus.getDefault().post(new EventModel("tag_showtotalunreadinfo", "", null));
    }

    public void updateUI() {
        if (!TextUtils.isEmpty(groupId)) {//更新群组聊天UI
            EventBus.getDefault().post(new EventModel("tag_receivedgroupmessage", EventTag.ERRORCODE_OK, this));
        } else if (!TextUtils.isEmpty(roomId)) {//更新聊天室聊天UI
            EventBus.getDefault().post(new EventModel("tag_receivedroommessage", EventTag.ERRORCODE_OK, this));
        } else {//更新人与人聊天UI
            EventBus.getDefault().post(new EventModel("tag_receivedmessage", EventTag.ERRORCODE_OK, this));
        }

        updateTotalUnreadNumber();

        String rootPath = DeliverConsts.BASE_PICTURE_URL;
        if (isContact()) {
            rootPath = rootPath + "chatfiles/";
        } else if (isGroup()) {
            rootPath = rootPath + "groupchatfiles/" + groupId + "/";
        } else if (isRoom()) {
            rootPath = rootPath + "roomchatfiles/" + roomId + "/";
        }


        FileDownloadListener listener = new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                LogUtils.e("filedownload", "soFarBytes is" + soFarBytes + " totalBytes is" + totalBytes);
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                //下载成功
                EventBus.getDefault().post(new EventModel("tag_download", EventTag.ERRORCODE_OK, null));
                LogUtils.e("filedownload", "completed");
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                LogUtils.e("exception", "error" + e.getMessage());
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };


        List<String> datas = cutContent();
        for (Iterator<String> ite = datas.iterator(); ite.hasNext(); ) {
            String data = ite.next();

            //只下载图片、语音和文件
            if (!OpenFileUtil.isImg(data) && !OpenFileUtil.isFile(data) && !OpenFileUtil.isVoice(data)) {
                continue;
            }
            String filePath = OpenFileUtil.removeContentTag(data);
            //只下载到本地的trmsg目录之内
            if (!new File(filePath).toURI().normalize().getPath().startsWith(Environment.getExternalStorageDirectory() + "/trmsg/")) {
                continue;
            }
            String fileName = Uri.encode(OpenFileUtil.getFileName(filePath));

            //普通文件只下载mp3或者mp4
            if (OpenFileUtil.isFile(data)) {
                String extension = fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
                if (!"mp3".equals(extension) && !"mp4".equals(extension)) {
                    continue;
                }
            }

            LogUtils.e("Test", rootPath + fileName);
            FileDownloader.getImpl().create(rootPath + fileName).setPath(filePath).setAutoRetryTimes(1)
                    .setListener(listener).asInQueueTask()
                    .enqueue();
            FileDownloader.getImpl().start(listener, true);//开始下载
        }
    }

    public List<String> cutContent() {
        List<String> list = new ArrayList<>();
        String content2 = content.replace("[Msg_Image]", "*[Msg_Image]").replace("[/Msg_Image]", "[/Msg_Image]*");
        content2 = content2.replace("[Msg_File]", "*[Msg_File]");
        content2 = content2.replace("[/Msg_File]", "[/Msg_File]*");
        content2 = content2.replace("[Msg_Audio]", "*[Msg_Audio]");
        content2 = content2.replace("[/Msg_Audio]", "[/Msg_Audio]*");
        content2 = content2.replace("[Msg_ReceiveFile]", "*[Msg_ReceiveFile]");
        content2 = content2.replace("[/Msg_ReceiveFile]", "[/Msg_ReceiveFile]*");
        content2 = content2.replace("[Msg_ShareFile]", "*[Msg_ShareFile]");
        content2 = content2.replace("[/Msg_ShareFile]", "[/Msg_ShareFile]*");
        content2 = content2.replace("[Msg_UserId]", "*[Msg_UserId]");
        content2 = content2.replace("[/Msg_UserId]", "[/Msg_UserId]*");
        String[] datas = content2.split("\\*");
        for (int i = 0; i < datas.length; i++) {
            if (!"".equals(datas[i])) {
                list.add(datas[i]);
            }
        }
        return list;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof ContactMessage) {
            ContactMessage msg = (ContactMessage) obj;
            result = msg.getMsgid().equals(this.msgid);
        }
        return result;
    }

    private void downloadImg(String data) {
        data = data.replace("[Msg_Image]", "").replace("[/Msg_Image]", "");
        File localFile = new File(data);
        if (localFile.exists()) {
            LogUtils.e("图片存在，不下载");
        } else {
            String ftpPath = "";
            if (isContact()) {
                ftpPath = "chatfiles/" + userId + "/";
            } else if (isGroup()) {
                ftpPath = "groupchatfiles/" + groupId + "/";
            } else if (isRoom()) {
                ftpPath = "roomchatfiles/" + roomId + "/";
            }
            String ftpFileName = OpenFileUtil.getFileName(data);
            String localPath = TRMSG_Application.getInstance().getFilesDir() + "/" + ftpPath;


            FTP ftp = null;
            try {
                ftp = new FTP();
                ftp.downloadSingleFile(ftpPath + ftpFileName, localPath, ftpFileName, new FTP.DownLoadProgressListener() {
                    @Override
                    public void onDownLoadProgress(String currentStep, long downProcess, File file) {
                        if (currentStep.equals("ftp文件下载成功")) {
                            LogUtils.d("FTP下载图片成功");
                            EventBus.getDefault().post(new EventModel("tag_download", EventTag.ERRORCODE_OK, this));
                        } else if (currentStep.equals("ftp文件正在下载")) {
                            LogUtils.d("FTP下载图片中");
                        } else if (currentStep.equals("ftp文件下载失败")) {
                            LogUtils.d("FTP下载图片失败");
                        }
                    }
                });
            } catch (Exception e1) {
                LogUtils.e("exception", e1.getMessage());
                e1.printStackTrace();
            }
        }
    }

    public enum ChatType {
        CHAT_SINGLE, CHAT_GROUP, CHAT_ROOM
    }

    public enum MsgType {
        MSG_TYPE_TXT, MSG_TYPE_IMG, MSG_TYPE_AUDIO, MSG_TYPE_FILE, MSG_TYPE_VIDEO, MSG_TYPE_MUTIL
    }

}
