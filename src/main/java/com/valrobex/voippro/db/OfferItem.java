package com.valrobex.voippro.db;

import java.io.Serializable;

/**
 * An offer the provider announces: title, description, and its picture as an address or a
 * downloaded file.
 */
public class OfferItem implements Serializable {
    private final String title;
    private final String des;
    private final String img;
    private final String localPath;

    public OfferItem(String title, String des, String img, String localPath) {
        this.title = title;
        this.des = des;
        this.img = img;
        this.localPath = localPath;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getImg() {
        return img;
    }

    public String getLocalPath() {
        return localPath;
    }
}
