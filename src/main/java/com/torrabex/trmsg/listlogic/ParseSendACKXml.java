/*
 * Reads the error code from a send acknowledgement: a pull parser walks the XML and keeps the
 * value of any errorcode that is the first attribute of a start tag, the last such value winning.
 */
package com.torrabex.trmsg.listlogic;

import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.torrabex.trmsg.eventbus.EventTag;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 发送应答处理，解析返回的错误码
 */
public class ParseSendACKXml {

    private StringReader reader;
    private String errorCode;

    public String parseXml(String xml) {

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

                            if ("errorcode".equals(name)) {

                                errorCode = value;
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

            // Null when no errorcode appeared; the field is not cleared, so a later call on the
            // same instance with no errorcode returns the earlier value. Any exception returns
            // ERRORCODE_PARSE_ERROR.
            return errorCode;
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            reader.close();

            return EventTag.ERRORCODE_PARSE_ERROR;
        }
    }
}
