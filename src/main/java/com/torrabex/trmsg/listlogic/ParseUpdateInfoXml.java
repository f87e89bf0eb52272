/*
 * Reads an update descriptor from XML and, when one is found, broadcasts it to the app. The pull
 * parser reads element text rather than attributes. An Update element creates a fresh
 * UpdateInformation, and the Version, VersionCode, Must, Log and AndroidUrl elements that follow
 * fill it. parseXml returns "0" after broadcasting, and "-1" when no Update element appeared or
 * parsing failed.
 */
package com.torrabex.trmsg.listlogic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;

import com.blankj.utilcode.util.LogUtils;
import com.torrabex.trmsg.entity.UpdateInformation;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;

/**
 * 应用升级通知请求
 */
public class ParseUpdateInfoXml {

    private StringReader reader;

    private UpdateInformation updateInformation;
    private Context mContext;


    public ParseUpdateInfoXml(Context context){
        this.mContext=context;
    }

    public String parseXml(String xml) {

        try {

            // Cleared on every call, so a previous result is never broadcast again when this XML
            // has no Update element.
            updateInformation = null;
            XmlPullParser parser = Xml.newPullParser();
            reader = new StringReader(xml);
            parser.setInput(reader);
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {

                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:

                        String name = parser.getName();

                        if(name!=null){
                            switch (name){

                                //xml数据的第一个标签
                                case "Update":
                                    updateInformation = new UpdateInformation();
                                    break;
                                // A child element met before any Update tag finds
                                // updateInformation null; the resulting exception also ends in
                                // "-1".
                                case "Version":
                                    // nextText returns the element's text and leaves the parser on
                                    // its end tag, so the following parser.next call moves on to
                                    // the next element.
                                    updateInformation.setVersionName(parser.nextText());
                                    break;
                                case "VersionCode":
                                    // VersionCode must be a whole number: text such as 12 becomes
                                    // 12, while 1.2 throws NumberFormatException, which the catch
                                    // turns into "-1" with no broadcast.
                                    updateInformation.setServerVersion(Integer.parseInt(parser.nextText()));
                                    break;
                                case "Must":
                                    updateInformation.setServerFlag(parser.nextText());
                                    break;
                                case "Log":
                                    updateInformation.setUpgradeinfo(parser.nextText());
                                    break;
                                case "AndroidUrl":
                                    updateInformation.setUpdateurl(parser.nextText());
                                    break;
                                default:
                                    break;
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
            String flag="-1";

            if (updateInformation!=null){

                Bundle bundle = new Bundle();
                bundle.putSerializable("UPDATE", updateInformation);
                // Delivered with action com.torrabex.trmsg. The object travels as a Serializable under
                // the key UPDATE.
                Intent intent=new Intent("com.torrabex.trmsg");
                intent.putExtras(bundle);
                mContext.sendBroadcast(intent);

                flag="0";
            }

            return flag;
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
            reader.close();

            return "-1";
        }

    }
}
