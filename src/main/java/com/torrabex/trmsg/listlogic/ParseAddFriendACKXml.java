/*
 * Parses the server's add-contact acknowledgement XML into a Contact, stores it and notifies
 * listeners. The pull parser walks every start tag and reads only its first attribute: a Name
 * equal to Contacts.AddContact[ACK] creates the Contact and stamps it with the logged-in user,
 * errorcode is kept, and each other known attribute name is copied into the matching Contact
 * field. After the document ends, an OK code inserts or updates the contact in the database, posts
 * tag_updatecontactlist on EventBus and returns the contact; any other code toasts the mapped
 * error and returns null. A parse exception toasts the parse-error text and returns null.
 */
package com.torrabex.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.eventbus.EventTag;

import de.greenrobot.event.EventBus;

import java.io.StringReader;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析添加好友的ACK XML
 */
public class ParseAddFriendACKXml {
    /**
     * 错误码
     */
    private String errorCode;
    /**
     * 数据
     */
    private Contact data;
    /**
     * XML解析工具
     */
    private StringReader reader;
    /**
     * 当前账户
     */
    private String userId = TRMSG_Application.getInstance().getSP().getStringValue("username");
    /**
     * 保存数据的集合
     */
    private List<Contact> mDatas;

    /**
     * The Contact and error code are fields, so a second call on the same instance starts with the
     * values left by the first.
     */
    public Contact parseXml(String xmlStr) {
        Contact c = null;
        try {
            // 创建解析工具
            XmlPullParser parser = Xml.newPullParser();
            reader = new StringReader(xmlStr);
            // 开始解析
            parser.setInput(reader);

            // 获得当前事件
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Only attribute 0 of each tag is read, so each value must be the first
                        // attribute of its own element; later attributes on the same tag are
                        // ignored.
                        if (parser.getAttributeCount() > 0) {
                            /**
                             * 获取标签属性名称
                             */
                            String key = parser.getAttributeName(0);
                            String value = parser.getAttributeValue(0);

                            if (key != null && "Name".equals(key)) {
                                // The Name tag must come before the field tags, since the setters
                                // below write into the Contact created here.
                                if (value != null && "Contacts.AddContact[ACK]".equals(value)) {
                                    data = new Contact();
                                    data.setUserId(userId);
                                }
                            } else if (key != null && "errorcode".equals(key)) {
                                errorCode = value;
                            } else if (key != null && "contactid".equals(key)) {
                                data.setContactid(value);
                            } else if (key != null && "contactgroupid".equals(key)) {
                                data.setContactgroupid(value);
                            } else if (key != null && "remarkname".equals(key)) {
                                data.setRemarkname(value);

                            } else if (key != null && "hidewhenonline".equals(key)) {
                                data.setHidewhenonline(value);
                            } else if (key != null && "onlinewhenhide".equals(key)) {
                                data.setOnlinewhenhide(value);
                            } else if (key != null && "remindmewhenlogin".equals(key)) {
                                data.setRemindmewhenlogin(value);
                            } else if (key != null && "nomessage".equals(key)) {
                                data.setNomessage(value);
                            } else if (key != null && "username".equals(key)) {
                                data.setUsername(value);
                            } else if (key != null && "usertype".equals(key)) {
                                data.setUsertype(value);
                            } else if (key != null && "actualname".equals(key)) {
                                data.setActualname(value);
                            } else if (key != null && "facefile".equals(key)) {
                                data.setFacefile(value);
                            } else if (key != null && "photofile".equals(key)) {
                                data.setPhotofile(value);
                            } else if (key != null && "loginstatus".equals(key)) {
                                data.setLoginstatus(value);
                            } else if (key != null && "modifytime".equals(key)) {
                                data.setModifytime(value);
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            reader.close();
            // 返回值判断
            if (errorCode.equals(EventTag.ERRORCODE_OK)) {
                // Stores the contact first, then posts the event so contact lists reload with the
                // new entry.
                DBManager.getInstance(TRMSG_Application.getInstance()).insertOrUpdateContact(data);
                EventBus.getDefault().post(new EventModel("tag_updatecontactlist", null, null));
                c = data;
            } else {
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
            }

        } catch (Exception e) {
            // On failure the reader is closed, the parse-error text is shown and c stays null, so
            // the caller gets null.
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            reader.close();
            ToastUtils.showShortToast(ErrorInfoUtils.errInfo(EventTag.ERRORCODE_PARSE_ERROR));
        }
        return c;
    }
}
