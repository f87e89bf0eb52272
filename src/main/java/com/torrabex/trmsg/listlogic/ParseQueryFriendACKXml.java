/*
 * Parses the result of a friend search into a list of Contact objects, one per user item, and
 * posts failures or an empty result on the EventBus under "tag_queryfriendback". The first
 * attribute of each start tag drives the work. A Name attribute creates the list or a new Contact,
 * most other names fill a field of the current Contact, and loginstatus appends that Contact to
 * the list. The current Contact and the list live in fields, so the order of tags in the reply
 * decides which object each value reaches. A list is returned only on the OK code.
 */
package com.torrabex.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.eventbus.EventTag;

import de.greenrobot.event.EventBus;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ParseQueryFriendACKXml {
    /**
     * The Contact being filled. It is replaced each time a tag's first attribute is Name with a
     * value other than the two handled explicitly below.
     */
    private Contact data;
    /**
     * Stays null until a tag whose first attribute is Name="users" is seen. The empty-result event
     * and the append at loginstatus both depend on it.
     */
    private List<Contact> mDatas;
    private StringReader reader;
    private String errorCode;
    /**
     * The logged-in user's name, read once from preferences when the parser is built and set as
     * the owner of every Contact.
     */
    private String userId = TRMSG_Application.getInstance().getSP().getStringValue("username");

    /**
     * error <Exception Name="Search.SearchFriends[ACK]" UserId="..."  ErrorCode="1050" AllCount=""/>
     * suc <Exception Name="Search.SearchUsers[ACK]" UserId="..."  ErrorCode="0" Data="" AllCount="2">
     * <users><item userid="..." (所有资料，同个人资料) /></users>
     * </Exception>
     *
     * @param xml
     * @return
     */
    public List<Contact> parseXml(String xml) {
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
                        // Only index 0 is read, so each tag adds at most one value, compared
                        // case-sensitively against the names below.
                        if (xmlPullParser.getAttributeCount() > 0) {
                            String key = xmlPullParser.getAttributeName(0);
                            String value = xmlPullParser.getAttributeValue(0);
                            if (key != null && "Name".equals(key)) {
                                // The outer reply name is accepted and skipped. Any other Name
                                // value except "users" starts a fresh Contact, so an unrelated
                                // Name tag discards the Contact in progress.
                                if (value != null && "Search.SearchUsers[ACK]".equals(value)) {
                                } else if (value != null && "users".equals(value)) {
                                    mDatas = new ArrayList<Contact>();
                                } else {
                                    data = new Contact();
                                }
                            } else if (key != null && "userid".equals(key)) {
                                data.setUserId(userId);
                                data.setContactid(value);
                                data.setContactgroupid("0");
                            } else if (key != null && "username".equals(key)) {
                                data.setUsername(value);
                            } else if (key != null && "usertype".equals(key)) {
                                data.setUsertype(value);
                            } else if (key != null && "nickname".equals(key)) {
                                data.setNickname(value);
                            } else if (key != null && "signature".equals(key)) {
                                data.setSignature(value);
                            } else if (key != null && "actualname".equals(key)) {
                                data.setActualname(value);
                            } else if (key != null && "sex".equals(key)) {
                                data.setSex(value);
                            } else if (key != null && "age".equals(key)) {
                                data.setAge(value);
                            } else if (key != null && "birth_year".equals(key)) {
                                data.setBirth_year(value);
                            } else if (key != null && "birth_month".equals(key)) {
                                data.setBirth_month(value);
                            } else if (key != null && "birth_day".equals(key)) {
                                data.setBirth_day(value);
                            } else if (key != null && "country".equals(key)) {
                                data.setCountry(value);
                            } else if (key != null && "province".equals(key)) {
                                data.setProvince(value);
                            } else if (key != null && "city".equals(key)) {
                                data.setCity(value);
                            } else if (key != null && "area".equals(key)) {
                                data.setArea(value);
                            } else if (key != null && "address".equals(key)) {
                                data.setAddress(value);
                            } else if (key != null && "telephone".equals(key)) {
                                data.setTelephone(value);
                            } else if (key != null && "telephone_short".equals(key)) {
                                data.setTelephone_short(value);
                            } else if (key != null && "telephone2".equals(key)) {
                                data.setTelephone2(value);
                            } else if (key != null && "telephone2_short".equals(key)) {
                                data.setTelephone2_short(value);
                            } else if (key != null && "mobile".equals(key)) {
                                data.setMobile(value);
                            } else if (key != null && "mobile_short".equals(key)) {
                                data.setMobile_short(value);
                            } else if (key != null && "mobile2".equals(key)) {
                                data.setMobile2(value);
                            } else if (key != null && "mobile2_short".equals(key)) {
                                data.setMobile2_short(value);
                            } else if (key != null && "fax".equals(key)) {
                                data.setFax(value);
                            } else if (key != null && "qq".equals(key)) {
                                data.setQq(value);
                            } else if (key != null && "weixin".equals(key)) {
                                data.setWeixin(value);
                            } else if (key != null && "weibo".equals(key)) {
                                data.setWeibo(value);
                            } else if (key != null && "email".equals(key)) {
                                data.setEmail(value);
                            } else if (key != null && "roomname".equals(key)) {
                                data.setRoomname(value);
                            } else if (key != null && "roomnumber".equals(key)) {
                                data.setRoomnumber(value);
                            } else if (key != null && "idnumber".equals(key)) {
                                data.setIdnumber(value);
                            } else if (key != null && "carnumber".equals(key)) {
                                data.setCarnumber(value);
                            } else if (key != null && "homepage".equals(key)) {
                                data.setHomepage(value);
                            } else if (key != null && "departid".equals(key)) {
                                data.setDepartid(value);
                            } else if (key != null && "departname".equals(key)) {
                                data.setDepartname(value);
                            } else if (key != null && "jobtitle".equals(key)) {
                                data.setJobtitle(value);
                            } else if (key != null && "jobnumber".equals(key)) {
                                data.setJobnumber(value);
                            } else if (key != null && "introduction".equals(key)) {
                                data.setIntroduction(value);
                            } else if (key != null && "facefile".equals(key)) {
                                data.setFacefile(value);
                            } else if (key != null && "photofile".equals(key)) {
                                data.setPhotofile(value);
                            } else if (key != null && "loginstatus".equals(key)) {
                                data.setLoginstatus(value);
                                mDatas.add(data);
                            } else if (key != null && "errorcode".equals(key)) {
                                errorCode = value;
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
            // Calling equals on the constant means a missing errorcode leads to the failure
            // branch, posting a null code, instead of throwing.
            if(EventTag.ERRORCODE_OK.equals(errorCode)) {
                //deal suc
                if (mDatas == null) {
                    EventBus.getDefault().post(new EventModel("tag_queryfriendback", EventTag.ERRORCODE_NOADDFRIENDRESULT, null));
                }
                return mDatas;
            } else {//deal failed
                // Any code other than OK is forwarded as is, with no payload, and the caller gets
                // null.
                EventBus.getDefault().post(new EventModel("tag_queryfriendback", errorCode, null));
                return null;
            }
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            reader.close();
            // Any exception, including a setter called before a Contact or list exists, is
            // reported as ERRORCODE_PARSE_ERROR and returns null.
            EventBus.getDefault().post(new EventModel("tag_queryfriendback", EventTag.ERRORCODE_PARSE_ERROR, null));
            return null;
        }
    }

}
