/*
 * Holds an x and y integer offset pair, both 0 until set, exposed through public fields and plain
 * getters and setters.
 */
package com.adsdk.model;

public class PointInfo {

    public int offsetX;
    public int offsetY;

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }
}
