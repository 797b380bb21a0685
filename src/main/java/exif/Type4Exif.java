package exif;

/**
 * A picture of a fisheye lens: where the lens' circle lies in the picture (its centre's offset
 * from the picture's centre and its radius, in pixels), the picture's size, the view angle and
 * the view mode.
 */
public final class Type4Exif extends ExifInfo {
    public byte version;
    public short centerOffsetX;
    public short centerOffsetY;
    public short radius;
    public short imageWidth;
    public short imageHeight;
    public byte viewAngle;
    public byte viewMode;

    @Override
    public int getType() {
        return 4;
    }
}
