package com.torrabex.trmsg.entity;

/**
 * One hit of the contact list search: a contact, a group or a room (type "contact", "group" or
 * "room"), made by Contact.toSearchModel and GroupOrRoom.toSearchModel.
 */
public class SearchModel {
    private String type;
    private String id;
    private String name;
    private String dep;
    private String faceFile;
    private boolean onLine;

    public SearchModel(String type, String id, String name, String dep, String faceFile, boolean onLine) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.dep = dep;
        this.faceFile = faceFile;
        this.onLine = onLine;
    }

    public String getType() { return type; }
    public String getId() { return id; }
    public String getName() { return name; }
    public String getDep() { return dep; }
    public String getFaceFile() { return faceFile; }
    public boolean getOnLine() { return onLine; }
}
