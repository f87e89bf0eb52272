/*
 * Parses a reply carrying chat messages and stores each new one as a ContactMessage. A sid
 * attribute starts a message for the current user with unread and sent-OK status, and later
 * attributes fill it. sendtime is the finishing point: it settles the direction and contact, adds
 * local cache paths into the content, and inserts and shows the message unless the database
 * already has it. parseXml returns the errorcode value, or the parse-error code on any exception.
 */
package com.torrabex.trmsg.listlogic;

import android.os.Environment;
import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.utils.OpenFileUtil;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.eventbus.EventTag;

import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ParseMessageXml {
    private String username;
    /**
     * Message being built, replaced at every sid. userid and the other field attributes therefore
     * have to follow the sid of their own message.
     */
    private ContactMessage messageEntity;
    private String errorCode;
    private StringReader reader;

    public ParseMessageXml() {
        username= TRMSG_Application.getInstance().getSP().getStringValue("username");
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
                            if (null != name && "userid".equals(name)) {
                                messageEntity.setReceiveId(value);
                            } else if (null != name && "sid".equals(name)) {
                                messageEntity = new ContactMessage();
                                messageEntity.setUserId(username);
                                messageEntity.setSid(value);
                                messageEntity.setUnread(DeliverConsts.STATUS_UNREAD);
                                messageEntity.setStatus(DeliverConsts.STATUS_SEND_OK);
                            } else if (null != name && "groupid".equals(name)) {
                                messageEntity.setGroupId(value);
                            } else if (null != name && "roomid".equals(name)) {
                                messageEntity.setRoomId(value);
                            } else if (null != name && "msgid".equals(name)) {
                                messageEntity.setMsgid(value);
                            } else if (null != name && "msgtype".equals(name)) {
                                // msgtype is stored in the direction field here, but sendtime
                                // always overwrites it.
                                messageEntity.setMsgDirection(value);
                            } else if (null != name && "msglevel".equals(name)) {
                                messageEntity.setMsglevel(value);
                            } else if (null != name && "content".equals(name)) {
                                messageEntity.setContent(value);
                            } else if (null != name && "sender_actualname".equals(name)) {
                                messageEntity.setSender_actualname(value);
                            } else if (null != name && "fontstring".equals(name)) {
                                messageEntity.setFontstring(value);
                            } else if (null != name && "sender_userid".equals(name)) {
                                messageEntity.setSender_userid(value);
                                // The contact defaults to the sender. For the current user's own
                                // message to someone else it is switched to the receiver at
                                // sendtime.
                                messageEntity.setContactId(value);
                            } else if (null != name && "sender_nickname".equals(name)) {
                                messageEntity.setSender_nickname(value);
                            } else if (null != name && "sendtime".equals(name)) {
                                messageEntity.setSendtime(value);
                                // "0" marks the current user's own outgoing message and "1" an
                                // incoming one. Example with current user A: sender A and receiver
                                // B give "0" with contact B; sender A and receiver A give "1";
                                // sender B gives "1". With no userid, sender A gives "0" and any
                                // other sender gives "1".
                                if (messageEntity.getReceiveId() != null) {
                                    if (username.equals(messageEntity.getSender_userid())) {
                                        if (!username.equals(messageEntity.getReceiveId())) {
                                            messageEntity.setContactId(messageEntity.getReceiveId());
                                            messageEntity.setMsgDirection("0");
                                        } else {
                                            messageEntity.setMsgDirection("1");
                                        }
                                    } else {
                                        messageEntity.setMsgDirection("1");
                                    }
                                } else {
                                    if (username.equals(messageEntity.getSender_userid())) {
                                        messageEntity.setMsgDirection("0");
                                    } else {
                                        messageEntity.setMsgDirection("1");
                                    }
                                }

                                // Cache root under external storage. One-to-one chats go under the
                                // current user's folder, and group or room chats under the group
                                // or room id. A message that is none of these uses the bare root.
                                String rootPathName = Environment.getExternalStorageDirectory() + "/trmsg";
                                String fullCachePath = rootPathName;
                                if (messageEntity.isContact()) {
                                    fullCachePath = rootPathName + "/chatfiles/" + username + "/";
                                } else {
                                    if (messageEntity.isGroup()) {
                                        fullCachePath = rootPathName + "/groupchatfiles/" + messageEntity.getGroupId() + "/";
                                    } else if (messageEntity.isRoom()) {
                                        fullCachePath = rootPathName + "/roomchatfiles/" + messageEntity.getRoomId() + "/";
                                    }
                                }
                                // split the content before the local paths are prefixed
                                List<String> list = messageEntity.cutContent();
                                // Each media tag gets the cache path inserted right after it. For
                                // example, [Msg_Image]x.jpg becomes [Msg_Image] + fullCachePath +
                                // x.jpg.
                                messageEntity.setContent(messageEntity.getContent()
                                        .replace("[Msg_Image]", "[Msg_Image]" + fullCachePath)
                                        .replace("[Msg_Audio]", "[Msg_Audio]" + fullCachePath)
                                        .replace("[Msg_File]", "[Msg_File]" + fullCachePath));


                                // Receive-file and share-file items from the split list are
                                // rewritten inside the content. Their tags are stripped, the rest
                                // is split on '|', and the last piece is taken as the file name,
                                // which is then prefixed with the cache path within that item
                                // only. Example: [Msg_ShareFile]12|a.doc[/Msg_ShareFile] gives
                                // a.doc and becomes [Msg_ShareFile]12|fullCachePath
                                // a.doc[/Msg_ShareFile].
                                for (int i = 0; i < list.size(); i++) {
                                    String item = list.get(i);
                                    if (OpenFileUtil.isReceiveFile(item) || OpenFileUtil.isShareFile(item)) {
                                        String purelyFileName = item.replace("[Msg_ReceiveFile]", "")
                                                .replace("[/Msg_ReceiveFile]", "")
                                                .replace("[Msg_ShareFile]", "")
                                                .replace("[/Msg_ShareFile]", "");

                                        String[] arr = purelyFileName.split("\\|");

                                        String fileName = arr[arr.length - 1];

                                        String content = messageEntity.getContent();
                                        messageEntity.setContent(content.replace(item, item.replace(fileName, fullCachePath + fileName)));

                                    }
                                }


                                // The duplicate check means a message delivered again is neither
                                // inserted a second time nor shown again.
                                boolean isExist = DBManager.getInstance(TRMSG_Application.getInstance()).isExistMessage(messageEntity);
                                if (!isExist) {
                                    messageEntity.insert();
                                    messageEntity.updateUI();
                                }
                            } else if (null != name && "errorcode".equals(name)) {
                                errorCode = value;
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
            // Messages finished before the failure stay stored; only the return value signals the
            // parse error.
            reader.close();
            return EventTag.ERRORCODE_PARSE_ERROR;
        }
    }
}
