package com.ralnoto.sdk.objects;

import android.graphics.Bitmap;

/**
 * The answer for one alarm picture: the result code (256 when the picture came, -257 when not),
 * the picture, and the positions marked on it.
 */
public class AlarmImageResult {
    private int nResult;
    private Bitmap aImage;
    private int nPCount;
    private String strPositionSet;

    public int getnResult() {
        return nResult;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    /** The same result code under the name most of PushMessageUtils sets it by. */
    public void setnReuslt(int nResult) {
        this.nResult = nResult;
    }

    public Bitmap getaImage() {
        return aImage;
    }

    public void setaImage(Bitmap aImage) {
        this.aImage = aImage;
    }

    public int getnPCount() {
        return nPCount;
    }

    public void setnPCount(int nPCount) {
        this.nPCount = nPCount;
    }

    public String getStrPositionSet() {
        return strPositionSet;
    }

    public void setStrPositionSet(String strPositionSet) {
        this.strPositionSet = strPositionSet;
    }
}
