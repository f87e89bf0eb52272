/*
 * Parses an exit-group or exit-room acknowledgement into a two-element array. Index 0 holds the
 * errorcode value, and index 1 holds the groupid or roomid, whichever appears last. Only the first
 * attribute of each start tag is read. A slot whose attribute never appears stays null.
 */
package com.torrabex.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.torrabex.trmsg.eventbus.EventTag;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

public class ParseExitGroupACKXml {

    private String[] datas;
    private StringReader reader;

    public ParseExitGroupACKXml() {
        // Allocated once per instance, so calling parseXml again on the same object overwrites and
        // returns this same array.
        datas=new String[2];

    }

    public String[] parseXml(String xml) {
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
                                datas[0]=value;
                            }else if(null != name && "groupid".equals(name)){
                                datas[1]=value;
                            }else if(null != name && "roomid".equals(name)){
                                datas[1]=value;
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            reader.close();
            return datas;

        } catch (Exception e) {
            LogUtils.e("exception",e.getMessage());
            e.printStackTrace();
            reader.close();
            datas[0]=EventTag.ERRORCODE_PARSE_ERROR;
            return datas;
        }
    }
}
