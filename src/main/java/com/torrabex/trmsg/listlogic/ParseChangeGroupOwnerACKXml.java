/*
 * Parses the transfer-group-owner acknowledgement XML into a map from attribute name to value.
 * Each start tag's first attribute is kept only when its name is one of seven known keys:
 * errorcode, the group and room ids, and the old and new owner's id and type; anything else is
 * skipped. On a parse exception the map is still returned, with errorcode set to the parse-error
 * code.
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
 * 解析转让群主的ACK XML
 */
public class ParseChangeGroupOwnerACKXml {
    /**
     * 保存解析数据
     */
    private Map<String, String> mDatas = new HashMap<>();
    /**
     * XML解析工具
     */
    private StringReader reader;

    /**
     * The map is a field, so repeated calls on one instance add to the same map, and a key seen
     * twice keeps its last value.
     */
    public Map<String, String> parseXml(String xmlStr) {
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

                            if (key != null && "errorcode".equals(key)) {
                                mDatas.put(key, value);
                            } else if (key != null && "groupid".equals(key)) {
                                mDatas.put(key, value);
                            } else if (key != null && "roomid".equals(key)) {
                                mDatas.put(key, value);
                            } else if (key != null && "oldowner_userid".equals(key)) {
                                mDatas.put(key, value);
                            } else if (key != null && "oldowner_usertype".equals(key)) {
                                mDatas.put(key, value);
                            } else if (key != null && "newowner_userid".equals(key)) {
                                mDatas.put(key, value);
                            } else if (key != null && "newowner_usertype".equals(key)) {
                                mDatas.put(key, value);
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            reader.close();
            return mDatas;

        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("exception", e.getMessage());
            reader.close();
            // Values gathered before the failure stay in the map next to the parse-error code.
            mDatas.put("errorcode", EventTag.ERRORCODE_PARSE_ERROR);
            return mDatas;
        }
    }
}
