/*
 * Holds one detail image entry: the image file name that GoodsDetailAdapter appends to the
 * server's goods_img path, a description, and the image's width and height. Each has a plain
 * getter and setter.
 */
package com.valvitra.shop;

public class GoodsDetailItem {
    private String Depiction;
    private String ImageFile;

    private int ImgWidth;
    private int ImgHeight;

    /**
     * The arguments come in the order image file, description, then size. Callers must not swap
     * the two strings, because both are plain String.
     */
    public GoodsDetailItem(String imageFile,String depiction, int imgWidth, int imgHeight) {

        ImageFile = imageFile;
        Depiction = depiction;
        ImgWidth  = imgWidth;
        ImgHeight = imgHeight;
    }

    public String getImageFile() {
        return ImageFile;
    }

    public void setImageFile(String imageFile) {
        ImageFile = imageFile;
    }

    public String getDepiction() {
        return Depiction;
    }

    public void setDepiction(String depiction) {
        Depiction = depiction;
    }

    public void setImgWidth(int imgWidth) {
        ImgWidth = imgWidth;
    }

    public int getImgWidth() {
        return ImgWidth;
    }

    public void setImgHeight(int imgHeight) {
        ImgHeight = imgHeight;
    }

    public int getImgHeight() {
        return ImgHeight;
    }
}
