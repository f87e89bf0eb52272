/*
 * Parses a create-room acknowledgement and reports the result on the default EventBus under the
 * tag "tag_create_room". The pull parser walks the start tags and reads only the first attribute
 * of each. A Name attribute whose value is rooms.AddRoom[ACK] starts a new GroupOrRoom, the later
 * attributes fill its fields, and the errorcode value is kept separately. When the document ends,
 * an OK code posts the filled room and any other code posts that code with no room. Any exception
 * posts the parse-error code instead.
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

public class ParseCreateRoomACKXml {
    private String userId;
    /**
     * Room under construction. It is created only when the ACK marker is seen, so the marker must
     * come before the roomid, roomname and other field attributes that write into it.
     */
    private GroupOrRoom groupOrRoom;
    /**
     * Value of the errorcode attribute. After the whole document is read it is compared with
     * ERRORCODE_OK to choose which event to post.
     */
    private String errorCode;
    /**
     * Kept as a field so the catch block can close the same reader that the parser was given.
     */
    private StringReader reader;

    public ParseCreateRoomACKXml() {
        userId = TRMSG_Application.getInstance().getSP().getStringValue("username");
    }


    public void parseXml(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            reader = new StringReader(xml);
            parser.setInput(reader);

            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Only attribute 0 of each tag is examined: its name selects the target
                        // field and its value is stored unchanged. Tags without attributes, text
                        // and end tags fall through to parser.next().
                        if (parser.getAttributeCount() > 0) {
                            String name = parser.getAttributeName(0);
                            String value = parser.getAttributeValue(0);
                            if (null != name && "Name".equals(name)) {
                                // A Name attribute with any other value leaves the current room as
                                // it is.
                                if (null != value && "rooms.AddRoom[ACK]".equals(value)) {
                                    groupOrRoom = new GroupOrRoom();
                                }
                            } else if (null != name && "errorcode".equals(name)) {
                                errorCode = value;
                            } else if (null != name && "roomid".equals(name)) {
                                groupOrRoom.setGroupid(value);
                            } else if (null != name && "roomname".equals(name)) {
                                groupOrRoom.setGroupname(value);
                            } else if (null != name && "introduction".equals(name)) {
                                groupOrRoom.setIntroduction(value);
                            } else if (null != name && "notice".equals(name)) {
                                groupOrRoom.setNotice(value);
                            } else if (null != name && "joinsetting".equals(name)) {
                                groupOrRoom.setJoinsetting(value);
                            } else if (null != name && "creatorid".equals(name)) {
                                groupOrRoom.setCreatorid(value);
                            } else if (null != name && "ownerid".equals(name)) {
                                groupOrRoom.setOwnerid(value);
                            } else if (null != name && "ownerusertype".equals(name)) {
                                groupOrRoom.setOwnerusertype(value);
                            } else if (null != name && "createtime".equals(name)) {
                                groupOrRoom.setCreatetime(value);
                            } else if (null != name && "me_jointime".equals(name)) {
                                groupOrRoom.setMe_jointime(value);
                            } else if (null != name && "me_ismanager".equals(name)) {
                                groupOrRoom.setMe_ismanager(value);
                            } else if (null != name && "me_lastrecvmsgsid".equals(name)) {
                                groupOrRoom.setMe_lastrecvmsgsid(value);
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            reader.close();

            // Example: an errorcode equal to ERRORCODE_OK posts ("tag_create_room", OK, room). Any
            // other code posts ("tag_create_room", thatCode, null), so the subscriber gets the
            // server's code and no room.
            if(errorCode.equals(EventTag.ERRORCODE_OK)){
                EventBus.getDefault().post(new EventModel("tag_create_room",EventTag.ERRORCODE_OK,groupOrRoom));
            }else{
                EventBus.getDefault().post(new EventModel("tag_create_room",errorCode,null));
            }
        } catch (Exception e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
            reader.close();
            EventBus.getDefault().post(new EventModel("tag_create_room",EventTag.ERRORCODE_PARSE_ERROR,null));
        }
    }
}
