/*
 * Holds three fixed integer cycles that VrController steps through on a double tap. SHAPES_FULL
 * serves cameraMount 0; SHAPES_SHORT, or SHAPES_SHORT_ALT in door-bell wall mode, serves
 * cameraMount 1. The lists are filled once, when the class loads.
 */
package vr.view;

import java.util.ArrayList;

/**
 * Shape cycles stepped through on double tap.
 */
public final class ShapeSequences {

    /**
     * Holds the same five values, in the same order, as SHAPES_SHORT.
     */
    public static final ArrayList<Integer> SHAPES_SHORT_ALT = new ArrayList<>(5);

    static {
        SHAPES_SHORT_ALT.add(0);
        SHAPES_SHORT_ALT.add(5);
        SHAPES_SHORT_ALT.add(8);
        SHAPES_SHORT_ALT.add(2);
        SHAPES_SHORT_ALT.add(6);
    }

    public static final ArrayList<Integer> SHAPES_FULL = new ArrayList<>(7);
    static {
        SHAPES_FULL.add(0);
        SHAPES_FULL.add(8);
        SHAPES_FULL.add(9);
        SHAPES_FULL.add(2);
        SHAPES_FULL.add(3);
        SHAPES_FULL.add(7);
        SHAPES_FULL.add(6);
    }

    public static final ArrayList<Integer> SHAPES_SHORT = new ArrayList<>(5);
    static {
        SHAPES_SHORT.add(0);
        SHAPES_SHORT.add(5);
        SHAPES_SHORT.add(8);
        SHAPES_SHORT.add(2);
        SHAPES_SHORT.add(6);
    }
}
