/*
 * Parses a group search reply into a list of GroupOrRoom objects and posts the outcome on the
 * EventBus under "tag_querygroupback". The groups come back through the return value, while the
 * page count goes through the event. The first attribute of each start tag drives the work.
 * Name="groups" creates the list, Name="item" starts a group owned by the local user with type
 * "group", field names fill it, and managercount appends it. The errorcode and maxpageindex values
 * are kept in fields and read after the document ends.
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
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ParseQueryGroupsACKXml {
    private GroupOrRoom data;
    private List<GroupOrRoom> mDatas;
    private StringReader reader;
    /**
     * Holds the last maxpageindex value seen, which becomes the payload of the OK event.
     */
    private String maxpageindex;
    /**
     * The logged-in user's name, read once from preferences at construction and set on each group.
     */
    private String userId = TRMSG_Application.getInstance().getSP().getStringValue("username");
    private String errorCode;

    /**
     * suc
     * <Exception Name="HTTP.SearchGroups[ACK]" ErrorCode="0" groupid="" groupname="" ownerid="" maxpageindex="1">
     * <groups><item groupid="..." groupname="..." introduction="" notice="" joinsetting="1" creatorid="..." ownerid="..." ownerusertype="1" createtime="..." membercount="4" managercount="0" /></groups>
     * </Exception>
     * <p/>
     * error :
     * <Exception Name="HTTP.SearchGroups[ACK]" ErrorCode="1050" maxpageindex=""/>
     *
     * @param xml
     * @return
     */
    public List<GroupOrRoom> parseXml(String xml) {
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
                        // Only index 0 is inspected, so a value counts only when it is its tag's
                        // first attribute, matched case-sensitively.
                        if (xmlPullParser.getAttributeCount() > 0) {
                            String key = xmlPullParser.getAttributeName(0);
                            String value = xmlPullParser.getAttributeValue(0);
                            if (key != null && "Name".equals(key)) {
                                if (value != null && "HTTP.SearchGroups[ACK]".equals(value)) {
                                } else if (value != null && "groups".equals(value)) {
                                    mDatas = new ArrayList<GroupOrRoom>();
                                } else if (value != null && "item".equals(value)) {
                                    data = new GroupOrRoom();
                                    data.setUserId(userId);
                                    data.setType("group");
                                }
                            } else if (key != null && "groupid".equals(key)) {
                                data.setGroupid(value);
                            } else if (key != null && "groupname".equals(key)) {
                                data.setGroupname(value);
                            } else if (key != null && "introduction".equals(key)) {
                                data.setIntroduction(value);
                            } else if (key != null && "notice".equals(key)) {
                                data.setNotice(value);
                            } else if (key != null && "joinsetting".equals(key)) {
                                data.setJoinsetting(value);
                            } else if (key != null && "creatorid".equals(key)) {
                                data.setCreatorid(value);
                            } else if (key != null && "ownerid".equals(key)) {
                                data.setOwnerid(value);
                            } else if (key != null && "ownerusertype".equals(key)) {
                                data.setOwnerusertype(value);
                            } else if (key != null && "createtime".equals(key)) {
                                data.setCreatetime(value);
                            } else if (key != null && "membercount".equals(key)) {
                                data.setMembercount(value);
                            } else if (key != null && "managercount".equals(key)) {
                                data.setManagercount(value);
                                mDatas.add(data);
                            } else if (key != null && "errorcode".equals(key)) {
                                errorCode = value;
                            } else if (key != null && "maxpageindex".equals(key)) {
                                maxpageindex = value;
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
            // A missing errorcode leaves the field null, so this call throws and the catch posts
            // ERRORCODE_PARSE_ERROR.
            if (errorCode.equals(EventTag.ERRORCODE_OK)) {
                //deal suc
                if (mDatas == null) {
                    EventBus.getDefault().post(new EventModel("tag_querygroupback", EventTag.ERRORCODE_NOADDGROUPRESULT, null));
                } else {
                    EventBus.getDefault().post(new EventModel("tag_querygroupback", EventTag.ERRORCODE_OK, maxpageindex));
                }
                return mDatas;
            } else {
                // Any other server code is posted unchanged with no payload, and null is returned.
                EventBus.getDefault().post(new EventModel("tag_querygroupback", errorCode, null));
                return null;
            }
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            reader.close();
            // Exceptions are reported as ERRORCODE_PARSE_ERROR, with null returned.
            EventBus.getDefault().post(new EventModel("tag_querygroupback", EventTag.ERRORCODE_PARSE_ERROR, null));
            return null;
        }
    }

}
