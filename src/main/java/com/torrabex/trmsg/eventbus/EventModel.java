package com.torrabex.trmsg.eventbus;

/**
 * The event posted on EventBus: tag names it, result is "0" on success or an error code, object
 * carries its data (a String, a ContactMessage, a GroupOrRoom …).
 */
public class EventModel {
    private String tag;
    private String result;
    private Object object;

    public EventModel(String tag, String result, Object object) {
        this.tag = tag;
        this.result = result;
        this.object = object;
    }

    public String getTag() {
        return tag;
    }

    public String getResult() {
        return result;
    }

    public Object getObject() {
        return object;
    }
}
