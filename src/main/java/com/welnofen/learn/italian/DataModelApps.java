/*
 * Holds one app entry: a title, a description, a link and an icon resource id, each with a getter
 * and a setter. DataAdapterApps searches on the title and shows the title, the description and the
 * icon.
 */
package com.welnofen.learn.italian;

import java.io.Serializable;

/**
 * It implements Serializable, so every field must stay a serializable type, as the String and int
 * fields here are.
 */
public class DataModelApps implements Serializable {
    private String textTitle;
    private String textDescription;
    private String textAppLink;
    /**
     * A drawable resource id, which the adapter passes to ImageView.setImageResource.
     */
    private int Icon;

    public DataModelApps(String textAppTitle, String textAppDescription, String textAppLink, int Icon) {
        this.textTitle = textAppTitle;
        this.textDescription = textAppDescription;
        this.textAppLink = textAppLink;
        this.Icon = Icon;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public void setTextTitle(String textAppTitle) {
        this.textTitle = textAppTitle;
    }

    public String getTextDescription() {
        return textDescription;
    }

    public void setTextDescription(String textAppDescription) {
        this.textDescription = textAppDescription;
    }

    public String getAppLink() {
        return textAppLink;
    }

    public void setAppLink(String textAppLink) {
        this.textAppLink = textAppLink;
    }
    public int getIcon() {
        return Icon;
    }

    public void setIcon(int Icon) {
        this.Icon = Icon;
    }
}
