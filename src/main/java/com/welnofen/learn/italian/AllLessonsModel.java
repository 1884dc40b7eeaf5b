/*
 * Holds one lesson entry: a native-language text, its foreign-language counterpart, a description
 * and an int image value. All four are set through the constructor and can be replaced by the
 * setters. It implements Serializable so that instances can pass through Java serialization.
 */
package com.welnofen.learn.italian;

import java.io.Serializable;

public class AllLessonsModel implements Serializable {
    private String textNative;
    private String textForeign;
    private String textDescription;
    /**
     * Stores whatever int the caller passes, unchecked; it is returned unchanged by getImage.
     */
    private int Image;

    public AllLessonsModel(String textNative, String textForeign, String textDescription, int image) {
        this.textNative = textNative;
        this.textForeign = textForeign;
        this.textDescription = textDescription;
        Image = image;
    }

    public String getTextNative() {
        return textNative;
    }

    public void setTextNative(String textNative) {
        this.textNative = textNative;
    }

    public String getTextForeign() {
        return textForeign;
    }

    public void setTextForeign(String textForeign) {
        this.textForeign = textForeign;
    }

    public String getTextDescription() {
        return textDescription;
    }

    public void setTextDescription(String textDescription) {
        this.textDescription = textDescription;
    }

    public int getImage() {
        return Image;
    }

    public void setImage(int image) {
        Image = image;
    }
}
