package fisheye;

import exif.ExifInfo;
import exif.Type4Exif;

/**
 * What XMVrImageView shows a picture with, from its fisheye block: mode is the block's type (3 a
 * 180° lens, 4 a fisheye lens, 5 another), and a fisheye block also gives the lens circle's
 * geometry.
 */
public final class FishEyeParams {
    public final int mode;
    public short centerOffsetX;
    public short centerOffsetY;
    public short radius;
    public short imageWidth;
    public short imageHeight;

    public FishEyeParams(ExifInfo info) {
        this.mode = info.getType();
        if (info instanceof Type4Exif) {
            Type4Exif type4 = (Type4Exif) info;
            centerOffsetX = type4.centerOffsetX;
            centerOffsetY = type4.centerOffsetY;
            radius = type4.radius;
            imageWidth = type4.imageWidth;
            imageHeight = type4.imageHeight;
        }
    }

    /** Whether the block gives a lens circle: a radius and a picture size above 0. */
    public boolean hasFishEyeInfo() {
        return radius > 0 && imageWidth > 0 && imageHeight > 0;
    }
}
