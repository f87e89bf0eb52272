/*
 * Reads the server's reply to a group or room change and reports the result on the EventBus under
 * the tag "tag_modify_group" instead of returning it. parseXml walks the reply with a pull parser,
 * copies the values it recognises into one GroupOrRoom held in a field, and keeps the error code.
 * The OK code posts the filled object. Any other code posts that code with a null payload, and any
 * exception posts the parse-error code.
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

public class ParseModifyGroupACKXml {
    /**
     * Created along with the parser object, so every call on the same instance writes into this
     * one GroupOrRoom.
     */
    private GroupOrRoom groupOrRoom = new GroupOrRoom();
    private StringReader reader;
    private String userId = TRMSG_Application.getInstance().getSP().getStringValue("username");
    private String errorCode;

    /**
     * 解析<Exception Name="PlatformLogin_Request[Self_Modify]" UserId="(null)"  ErrorCode="1006" GroupId=""/>
     *
     * @param xml
     */
    public void parseXml(String xml) {

        try {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            reader = new StringReader(xml);
            xmlPullParser.setInput(reader);
            //获得解析到的事件类别，这里有开始文档，结束文档，开始标签，结束标签，文本等等事件。
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Only the attribute at index 0 of each start tag is read, and names are
                        // compared case-sensitively. A value is captured only when it is its tag's
                        // first attribute and its name matches exactly.
                        if (xmlPullParser.getAttributeCount() > 0) {
                            String key = xmlPullParser.getAttributeName(0);
                            String value = xmlPullParser.getAttributeValue(0);
                            if (key != null && "Name".equals(key)) {
                            } else if (key != null && "errorcode".equals(key)) {
                                errorCode = value;
                            } else if (key != null && "groupid".equals(key)) {
                                groupOrRoom.setGroupid(value);
                            } else if (key != null && "groupname".equals(key)) {
                                groupOrRoom.setGroupname(value);
                            } else if (key != null && "roomid".equals(key)) {
                                // Room replies reuse the group fields: roomid goes to groupid and
                                // roomname goes to groupname, so subscribers read both kinds the
                                // same way.
                                groupOrRoom.setGroupid(value);
                            } else if (key != null && "roomname".equals(key)) {
                                groupOrRoom.setGroupname(value);
                            } else if (key != null && "introduction".equals(key)) {
                                groupOrRoom.setIntroduction(value);
                            } else if (key != null && "notice".equals(key)) {
                                groupOrRoom.setNotice(value);
                            } else if (key != null && "joinsetting".equals(key)) {
                                groupOrRoom.setJoinsetting(value);
                            }
                            //通俗点说就是拿属性名字和值
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = xmlPullParser.next();
            }
            reader.close();
            // If no errorcode attribute was captured, errorCode is still null and this call throws
            // NullPointerException, which the catch below turns into a parse-error event.
            if (errorCode.equals(EventTag.ERRORCODE_OK)) {
                //deal suc
                EventBus.getDefault().post(new EventModel("tag_modify_group", EventTag.ERRORCODE_OK, groupOrRoom));
            } else {//deal failed
                EventBus.getDefault().post(new EventModel("tag_modify_group", errorCode, null));
            }
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            reader.close();
            // Any exception during parsing ends here, so subscribers see ERRORCODE_PARSE_ERROR
            // rather than a server code.
            EventBus.getDefault().post(new EventModel("tag_modify_group", EventTag.ERRORCODE_PARSE_ERROR, null));
        }
    }

}
