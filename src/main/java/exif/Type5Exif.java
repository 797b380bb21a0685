package exif;

/** A picture of a lens other than the 180° and the fisheye ones. */
public final class Type5Exif extends ExifInfo {
    @Override
    public int getType() {
        return 5;
    }
}
