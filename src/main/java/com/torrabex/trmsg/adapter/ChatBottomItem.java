package com.torrabex.trmsg.adapter;

/**
 * A tile of an icon grid: a drawable id and its label.
 */
public class ChatBottomItem {
    private int imageId;
    private String imageName;

    public ChatBottomItem(int imageId, String imageName) {
        this.imageId = imageId;
        this.imageName = imageName;
    }

    public int getImageId() {
        return imageId;
    }

    public String getImageName() {
        return imageName;
    }
}
