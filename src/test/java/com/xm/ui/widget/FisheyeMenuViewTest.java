package com.xm.ui.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valvitra.neteye_ds.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vr.view.VrGLView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The fisheye menu over a VR view (on the VRSoft stand-in): the mount decides which view modes
 * it offers, and a mode chosen becomes the view's shape, the only one marked.
 */
@RunWith(RobolectricTestRunner.class)
public class FisheyeMenuViewTest {

    private VrGLView player;
    private FisheyeMenuView menu;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        player = new VrGLView(activity);
        menu = new FisheyeMenuView(activity, player);
        activity.setContentView(menu);
        menu.showFishEyeMenu();
    }

    private void click(int id) {
        menu.rootView.findViewById(id).performClick();
    }

    @Test
    public void theMountDecidesWhichModesAreOffered() {
        click(R.id.fish_install);
        assertEquals(View.VISIBLE, menu.switchLayout.getVisibility());

        click(R.id.fish_install_left);
        // On a wall: ball, bowl (the right one), rectangle, 2R and O5R.
        assertEquals(1, player.getCameraMount());
        assertEquals(0, player.getShape());
        assertEquals(1, menu.modeBallButton.value);
        assertEquals(View.VISIBLE, menu.modeRectangleButton.getVisibility());
        assertEquals(View.VISIBLE, menu.modeBowlRightButton.getVisibility());
        assertEquals(View.GONE, menu.modeBowlButton.getVisibility());
        assertEquals(View.GONE, menu.modeCylinderButton.getVisibility());
        assertEquals(View.GONE, menu.mode4RButton.getVisibility());

        click(R.id.fish_install_top);
        // On a ceiling: ball, bowl, cylinder, 2R, 4R, O5R and L2R.
        assertEquals(0, player.getCameraMount());
        assertEquals(View.VISIBLE, menu.modeCylinderButton.getVisibility());
        assertEquals(View.VISIBLE, menu.mode4RButton.getVisibility());
        assertEquals(View.VISIBLE, menu.modeBowlButton.getVisibility());
        assertEquals(View.GONE, menu.modeBowlRightButton.getVisibility());
        assertEquals(View.GONE, menu.modeRectangleButton.getVisibility());
    }

    @Test
    public void aWallMountThatTheViewReportsOffersTheWallsModes() {
        player.setCameraMount(1);
        click(R.id.fish_install);

        assertEquals(1, menu.installLeftButton.value);
        assertEquals(View.VISIBLE, menu.modeBowlRightButton.getVisibility());
        assertEquals(View.GONE, menu.modeBowlButton.getVisibility());
    }

    @Test
    public void aChosenModeBecomesTheViewsShapeAndTheOnlyOneMarked() {
        click(R.id.fish_install);
        click(R.id.fish_install_top);

        click(R.id.fish_mode_cylinder);

        assertEquals(3, player.getShape());
        assertEquals(1, menu.modeCylinderButton.value);
        assertEquals(0, menu.modeBallButton.value);
    }

    @Test
    public void aViewPutBackOnScreenTakesTheModeChosen() {
        ViewGroup screen = (ViewGroup) menu.getParent();
        screen.addView(player);
        screen.removeView(player);
        screen.addView(player);
        player.setSupportVRFollow(true);
        player.setType(1);
        menu.showFish180Menu();

        click(R.id.fish180_ball);

        // 180° ball with VR follow: the fixed PTZ
        assertArrayEquals(new double[]{0, 0, 3, 10}, player.getPTZFor180VR(), 0);
    }
}
