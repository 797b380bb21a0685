package app.briderio.view;

/**
 * Where a fisheye lens' circle lies in a picture, as the fisheye renderers take it: its centre
 * (centerX, centerY, an offset from the picture's centre, in pixels), its radius (radiusX and
 * radiusY the same for a round lens), no rotation, and the picture's size in fovX and fovY (the
 * width and height that the circle's radius is measured against).
 */
public final class FishEyeInfo {
    public final int centerX;
    public final int centerY;
    public final int radius;
    public final int radiusX;
    public final int radiusY;
    public final int rotation;
    public final int fovX;
    public final int fovY;

    public FishEyeInfo(int centerX, int centerY, int radius, int imageWidth, int imageHeight) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.radiusX = radius;
        this.radiusY = radius;
        this.rotation = 0;
        this.fovX = imageWidth;
        this.fovY = imageHeight;
    }

    /** The same circle in the same picture (BriderioView applies a new one only). */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FishEyeInfo)) {
            return false;
        }
        FishEyeInfo other = (FishEyeInfo) o;
        return centerX == other.centerX && centerY == other.centerY && radiusX == other.radiusX
                && radiusY == other.radiusY && rotation == other.rotation && fovX == other.fovX
                && fovY == other.fovY;
    }

    @Override
    public int hashCode() {
        return ((centerX * 31 + centerY) * 31 + radiusX) * 31 + fovX * 7 + fovY;
    }
}
