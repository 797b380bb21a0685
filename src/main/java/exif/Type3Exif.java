package exif;

/** A picture of a 180° lens. */
public final class Type3Exif extends ExifInfo {
    @Override
    public int getType() {
        return 3;
    }
}
