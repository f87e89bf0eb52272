/*
 * Parses the reply to a downlink message request and returns it as a two-element String array,
 * with the errorcode value at index 0 and the LastSID value at index 1. No event is posted. When
 * parsing fails, index 0 holds ERRORCODE_PARSE_ERROR.
 */
package com.torrabex.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.torrabex.trmsg.eventbus.EventTag;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class ParseMsgACKXml {
    /**
     * One array per instance is returned by every call, so a slot the current reply does not set
     * keeps its earlier value or stays null.
     */
    private String[] datas = new String[2];
    private StringReader reader;

    /**
     * 解析<Exception Name="PlatformLogin_Request[DownLinkMsg]" UserId="..."  ErrorCode="0" LastSID=""/>
     *
     * @param xml
     * @return errorcode|LastSID
     */
    public String[] parseXml(String xml) {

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
                        // Only the first attribute of each start tag is checked, with exact-case
                        // names: "errorcode" and "LastSID".
                        if (xmlPullParser.getAttributeCount() > 0) {
                            String key = xmlPullParser.getAttributeName(0);
                            String value = xmlPullParser.getAttributeValue(0);
                            if (key != null && "errorcode".equals(key)) {
                                datas[0] = value;
                            } else if (key != null && "LastSID".equals(key)) {
                                datas[1] = value;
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
            return datas;
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            reader.close();
            // Only slot 0 is overwritten here, so slot 1 keeps any LastSID read before the
            // failure.
            datas[0] = EventTag.ERRORCODE_PARSE_ERROR;
            return datas;
        }
    }

}
