/*
 * Parses the create-group acknowledgement XML and reports the outcome over EventBus under
 * tag_create_group instead of returning it. Only the first attribute of each start tag is read: a
 * Name of Groups.AddGroup[ACK] creates the GroupOrRoom, errorcode is kept, and each known group
 * field name is copied into that object. An OK code posts the filled group with ERRORCODE_OK. Any
 * other code posts that code with no data, and a parse exception posts the parse-error code with
 * no data.
 */
package com.torrabex.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.eventbus.EventTag;

import de.greenrobot.event.EventBus;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析创建群组的ACK XML
 */
public class ParseCreateGroupACKXml {
    /**
     * 错误码
     */
    private String errorCode;
    /**
     * 群组对象
     */
    private GroupOrRoom groupOrRoom;
    /**
     * XML解析工具
     */
    private StringReader reader;
    /**
     * 当前账户
     */
    private String userId = TRMSG_Application.getInstance().getSP().getStringValue("username");

    /**
     * Returns nothing; a caller sees the outcome only by subscribing to tag_create_group events.
     */
    public void parseXml(String xmlStr) {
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
                            String key = parser.getAttributeName(0);
                            String value = parser.getAttributeValue(0);

                            if (key != null && "Name".equals(key)) {
                                // The group object exists only after this Name tag, so group field
                                // tags must follow it to be written.
                                if (value != null && "Groups.AddGroup[ACK]".equals(value)) {
                                    groupOrRoom = new GroupOrRoom();
                                }
                            } else if (key != null && "errorcode".equals(key)) {
                                errorCode = value;
                            } else if (key != null && "groupid".equals(key)) {
                                groupOrRoom.setGroupid(value);
                            } else if (key != null && "groupname".equals(key)) {
                                groupOrRoom.setGroupname(value);
                            } else if (key != null && "introduction".equals(key)) {
                                groupOrRoom.setIntroduction(value);
                            } else if (key != null && "notice".equals(key)) {
                                groupOrRoom.setNotice(value);
                            } else if (key != null && "joinsetting".equals(key)) {
                                groupOrRoom.setJoinsetting(value);
                            } else if (key != null && "creatorid".equals(key)) {
                                groupOrRoom.setCreatorid(value);
                            } else if (key != null && "ownerid".equals(key)) {
                                groupOrRoom.setOwnerid(value);
                            } else if (key != null && "ownerusertype".equals(key)) {
                                groupOrRoom.setOwnerusertype(value);
                            } else if (key != null && "createtime".equals(key)) {
                                groupOrRoom.setCreatetime(value);
                            } else if (key != null && "me_jointime".equals(key)) {
                                groupOrRoom.setMe_jointime(value);
                            } else if (key != null && "me_ismanager".equals(key)) {
                                groupOrRoom.setMe_ismanager(value);
                            } else if (key != null && "me_lastrecvmsgsid".equals(key)) {
                                groupOrRoom.setMe_lastrecvmsgsid(value);
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            reader.close();
            // 返回值判断
            if (errorCode.equals(EventTag.ERRORCODE_OK)) {
                EventBus.getDefault().post(new EventModel("tag_create_group", EventTag.ERRORCODE_OK, groupOrRoom));
            } else {
                EventBus.getDefault().post(new EventModel("tag_create_group", errorCode, null));
            }

        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            reader.close();
            // Partly filled group data is dropped on failure; only the parse-error code is sent.
            EventBus.getDefault().post(new EventModel("tag_create_group", EventTag.ERRORCODE_PARSE_ERROR, null));
        }
    }
}
