/*
 * Parses the acknowledgement for granting or revoking a group manager into a map of strings. A
 * pull parser visits each start tag. When its first attribute is errorcode, groupid, memberid or
 * ismanager, that name and value go into the map; everything else is ignored.
 */
package com.torrabex.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.torrabex.trmsg.eventbus.EventTag;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 *授权群主管理员处理
 *
 */
public class ParseSetGroupManagerACKXml {

    private StringReader reader;
    /**
     * Created once per instance and never cleared, so repeated calls add to and overwrite one map,
     * and the caller receives that same map each time.
     */
    private Map<String, String> mDatas = new HashMap<String, String>();

    public Map<String, String> parseXml(String xml) {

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
                            //xml数据标签属性
                            if (name != null && "errorcode".equals(name)) {
                                mDatas.put(name, value);
                            } else if (name != null && "groupid".equals(name)) {
                                mDatas.put(name, value);

                            } else if (name != null && "memberid".equals(name)) {
                                mDatas.put(name, value);

                            } else if (name != null && "ismanager".equals(name)) {
                                mDatas.put(name, value);
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:

                        break;

                    default:
                        break;
                    }
                eventType = parser.next();
            }

            reader.close();

            return mDatas;
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            reader.close();
            // On failure the errorcode entry is set to ERRORCODE_PARSE_ERROR while entries
            // gathered before the exception remain, so a caller must check errorcode before
            // trusting the others.
            mDatas.put("errorcode",EventTag.ERRORCODE_PARSE_ERROR);
            return mDatas;
        }

    }

}
