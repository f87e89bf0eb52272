/*
 * Parses a group member list reply into GroupMember objects. It returns the list when the
 * errorcode is OK and null otherwise. Each memberid attribute starts a new member and ismanager
 * and actualname fill it. facefile both fills the member and appends it, so a member counts only
 * once its facefile arrives. Failures are shown as short toasts: a server code through
 * ErrorInfoUtils, and a parse failure as the network-error string.
 */
package com.torrabex.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.entity.GroupMember;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.eventbus.EventTag;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class ParseGroupMemberXml {
    private List<GroupMember> groupMembers;
    private GroupMember groupMember;
    private String errorCode;
    private StringReader reader;


    public ParseGroupMemberXml() {
        // Created once per instance, so repeated parseXml calls on the same object keep appending
        // to this list.
        groupMembers=new ArrayList<GroupMember>();
    }

    public List<GroupMember> parseXml(String xml) {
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
                            if (null != name && "errorcode".equals(name)) {
                                errorCode=value;
                            }else if (null != name && "memberid".equals(name)) {
                                // A new object for every memberid. ismanager, actualname and
                                // facefile must follow their own memberid, because they write to
                                // the latest member.
                                groupMember=new GroupMember();
                                groupMember.setMemberid(value);
                            }else if(null != name && "ismanager".equals(name)){
                                groupMember.setIsmanager(value);
                            }else if(null != name && "actualname".equals(name)){
                                groupMember.setActualname(value);
                            }else if(null != name && "facefile".equals(name)){
                                groupMember.setFacefile(value);
                                // facefile closes a member. A member whose facefile never appears
                                // is left out of the result.
                                groupMembers.add(groupMember);
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            reader.close();

            // When the code is OK but no member carried a facefile, an empty list is returned
            // rather than null.
            if(errorCode.equals(EventTag.ERRORCODE_OK)){
                return groupMembers;
            }else{
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
                return null;
            }

        } catch (Exception e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
            reader.close();
            ToastUtils.showShortToast(R.string.network_error);
            return null;
        }
    }
}
