/*
 * A serializable holder for image values (brightness, saturation, contrast) plus a nested exposure
 * block. Each class builds a one-line debug string in toString, and the outer string embeds the
 * exposure's own string.
 */
package app.onvif;

import java.io.Serializable;

public final class ImageSettings implements Serializable {
    public float brightness;
    public float colorSaturation;
    public float contrast;
    /**
     * This may be unset. StringBuilder.append then writes "null", so toString still works with no
     * exposure.
     */
    public Exposure exposure;

    /**
     * Exposure mode, minimum and maximum exposure times, and the current time. All are public and
     * assigned by callers, with no range check here.
     */
    public static final class Exposure implements Serializable {
        public String mode;
        public int minExposureTime;
        public int maxExposureTime;
        public float exposureTime;

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("Exposure{mode=");
            sb.append(this.mode);
            sb.append(", MinExposureTime=");
            sb.append(this.minExposureTime);
            sb.append(", MaxExposureTime=");
            sb.append(this.maxExposureTime);
            sb.append(", ExposureTime=");
            sb.append(this.exposureTime);
            sb.append('}');
            return sb.toString();
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ImageSetting{brightness=");
        sb.append(this.brightness);
        sb.append(", colorSaturation=");
        sb.append(this.colorSaturation);
        sb.append(", contrast=");
        sb.append(this.contrast);
        sb.append(", exposure=");
        // Appending the object calls Exposure.toString, which nests the exposure block inside this
        // string.
        sb.append(this.exposure);
        sb.append('}');
        return sb.toString();
    }
}
