/*
 * Holds a tag and banner bounds of minimum width, minimum height and maximum height, with no check
 * that the minimum stays below the maximum; minWidth and maxHeight are read through the public
 * fields since they have no getters.
 */
package com.adsdk.model;

public class BannerSize {

    public String tag;
    public int minWidth; //最小宽度
    public int minHeight; //最小高度
    public int maxHeight; //最大高度

    public String getTag() {
        return tag;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    public int getMinHeight() {
        return minHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
