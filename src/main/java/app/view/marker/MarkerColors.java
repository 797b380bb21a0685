/*
 * Fixed table of eleven colours read by index 0 to 10; the last entry is Color.rgb(0, 255, 0).
 */
package app.view.marker;

import android.graphics.Color;

public final class MarkerColors {

/**
 * Read by position. Index 0 is opaque white, and several colours repeat.
 */
public static final int[] colors = new int[]{
        Color.WHITE,
        Color.rgb(127, 168, 208), //_1
        Color.rgb(254, 83, 83), //_2
        Color.rgb(254, 83, 83), //_3
        Color.rgb(254, 83, 83), //_4
        Color.rgb(127, 168, 208), //_5
        Color.rgb(127, 168, 208),//_6
        Color.rgb(127, 168, 208),//_7
        Color.rgb(127, 168, 208),//_8
        Color.rgb(127, 168, 208),//_9
        Color.rgb(0, 255, 0)//_10
};
}
