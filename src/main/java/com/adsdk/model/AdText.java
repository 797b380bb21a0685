/*
 * Holds three optional text strings for an ad, a caption, a subtitle and a headline, each with a
 * plain getter and setter; all start null since there is no constructor.
 */
package com.adsdk.model;

public class AdText {

    public String caption; //标题
    public String subtitle; //副标题
    public String headline;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }
}
