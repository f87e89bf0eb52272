package com.torrabex.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.utils.ErrorInfoUtils;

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
     * Only the first attribute of each start tag is read, so every field must be the first
     * attribute of its own tag. Returns the contact on error code "0", after saving it and posting
     * "tag_updatecontactlist". Otherwise it returns null and shows a toast.
     */
    public Contact parseXml(String xmlStr) {
        // Stays null for any non-zero code and for any exception.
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
                        if (parser.getAttributeCount() > 0) {
                            /**
                             * 获取标签属性名称
                             */
                            String publicKey = parser.getAttributeName(0);
                            String publicValue = parser.getAttributeValue(0);

                            if (publicKey != null && "Name".equals(publicKey)) {
                                if (publicValue != null && "Contacts.AddContact[ACK]".equals(publicValue)) {
                                    // The contact exists only after a Name attribute equal to
                                    // "Contacts.AddContact[ACK]". Field tags must come after it,
                                    // or the setters below throw and the catch reports "-1".
                                    data = new Contact();
                                    // The owner is the logged-in user, read from preferences when
                                    // this parser is constructed.
                                    data.setUserId(userId);
                                }
                            } else if (publicKey != null && "errorcode".equals(publicKey)) {
                                errorCode = publicValue;
                            } else if (publicKey != null && "contactid".equals(publicKey)) {
                                data.setContactid(publicValue);
                            } else if (publicKey != null && "contactgroupid".equals(publicKey)) {
                                data.setContactgroupid(publicValue);
                            } else if (publicKey != null && "remarkname".equals(publicKey)) {
                                data.setRemarkname(publicValue);

                            } else if (publicKey != null && "hidewhenonline".equals(publicKey)) {
                                data.setHidewhenonline(publicValue);
                            } else if (publicKey != null && "onlinewhenhide".equals(publicKey)) {
                                data.setOnlinewhenhide(publicValue);
                            } else if (publicKey != null && "remindmewhenlogin".equals(publicKey)) {
                                data.setRemindmewhenlogin(publicValue);
                            } else if (publicKey != null && "nomessage".equals(publicKey)) {
                                data.setNomessage(publicValue);
                            } else if (publicKey != null && "username".equals(publicKey)) {
                                data.setUsername(publicValue);
                            } else if (publicKey != null && "usertype".equals(publicKey)) {
                                data.setUsertype(publicValue);
                            } else if (publicKey != null && "actualname".equals(publicKey)) {
                                data.setActualname(publicValue);
                            } else if (publicKey != null && "facefile".equals(publicKey)) {
                                data.setFacefile(publicValue);
                            } else if (publicKey != null && "photofile".equals(publicKey)) {
                                data.setPhotofile(publicValue);
                            } else if (publicKey != null && "loginstatus".equals(publicKey)) {
                                data.setLoginstatus(publicValue);
                            } else if (publicKey != null && "modifytime".equals(publicKey)) {
                                data.setModifytime(publicValue);
                            } else if (publicKey != null && "errorcode".equals(publicKey)) {
                                errorCode = publicValue;
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            reader.close();
            // 返回值判断
            if (errorCode.equals("0")) {
                DBManager.getInstance(TRMSG_Application.getInstance()).insertOrUpdateContact(data);
                EventBus.getDefault().post(new EventModel("tag_updatecontactlist", null, null));
                c = data;
            } else {
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
            }

        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            reader.close();
            // Any parse or storage failure is reported to the user as error code "-1".
            ToastUtils.showShortToast(ErrorInfoUtils.errInfo("-1"));
        }
        return c;
    }
}
