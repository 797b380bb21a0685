package exif;

/**
 * The fisheye block that an XM camera writes into a picture's JPEG header (read by
 * FunSDK.JPGHeadReadExif): its type (3, 4 or 5, one subclass each) and the lens type.
 */
public abstract class ExifInfo {
    public byte lensType;

    /** The block's type: 3 a 180° lens, 4 a fisheye lens with its circle's geometry, 5 another lens. */
    public abstract int getType();
}
