/*
 * Builds the fisheye view menu for a VrGLView by inflating one layout that holds a 180 panel and a
 * common panel with left and top install buttons and mode buttons. Each control reports to this
 * class. ImageViews go through onClick, which opens and closes the sub-panels. ButtonCheck views
 * go through onButtonCheck, which clears the group's selection and calls setShape or
 * setCameraMount on the player. showFish180Menu and showFishEyeMenu read the player's current
 * shape and mount to pre-select buttons, and they call shouldExpandMenu to decide whether the
 * panels open at once. installMode is shared by the install handlers and setFishInstallSel, and it
 * picks the tag list that applyVisibilityRecursive uses to show or hide mode buttons.
 */
package com.xm.ui.widget;

import vr.view.VrGLView;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valvitra.neteye_ds.R;

import java.util.ArrayList;

/**
 * 鱼眼菜单
 */
public final class FisheyeMenuView extends LinearLayout implements ButtonCheck.ButtonCheckListener, View.OnClickListener, VrGLView.ShapeChangeListener {
    /**
     * Mount used for mode-button visibility: 0 after a top install, 1 after a left install. It
     * starts at -1, so the first install click or setFishInstallSel always runs the visibility
     * pass, and while it stays -1 setVisible hides every tagged view.
     */
    public int installMode = -1;
    /**
     * Kept so shouldExpandMenu can read the application's manifest metadata on each show.
     */
    public final Context context;
    /**
     * Inflated layout. It is also used on every show to look up fish_mode_wall_close, which has no
     * field.
     */
    public final View rootView;

    // regions ==================== 180 Mode ====================
    public final LinearLayout otherModeLayout;
    /**
     * Holds the 180 panel's open button; shown or hidden together with layout180 and openButton180
     * by showFish180Menu.
     */
    public final LinearLayout controlsLayout180;
    /**
     * Expanded list of 180 mode buttons; onClick, showFish180Menu and collapseInstallMenu toggle
     * it against openButton180.
     */
    public final LinearLayout layout180;
    public final ImageView openButton180;
    public final ButtonCheck ballButton180;
    public final ButtonCheck rectangleButton180;
    public final ButtonCheck cylinderButton180;
    public final ButtonCheck fourRButton180;
    public final ButtonCheck threeRButton180;
    // endregion ================= 180 Mode ========================

    // regions ===================== Common Mode ========================

    public final LinearLayout controlsLeft;
    /**
     * Panel holding the install buttons; set to INVISIBLE rather than GONE when collapsed, so it
     * keeps its space and can run the scale animations.
     */
    public final RelativeLayout switchLayout;
    public final ImageView installImage;
    public final ImageView installCloseImage;
    public final ButtonCheck installLeftButton;
    public final ButtonCheck installTopButton;
    public final ButtonCheck modeBallButton;
    public final ButtonCheck modeRectangleButton;
    public final ButtonCheck modeHatButton;
    public final ButtonCheck modeBowlButton;
    public final ButtonCheck modeCylinderButton;
    public final ButtonCheck mode4RButton;
    public final ButtonCheck mode2RButton;
    public final ButtonCheck modeO5RButton;
    public final ButtonCheck modeL2RButton;
    /**
     * Container whose tagged descendants are shown or hidden by applyVisibilityRecursive according
     * to installMode.
     */
    public final LinearLayout modeLayout;
    public final ButtonCheck modeBowlRightButton;
    public final VrGLView player;
    /**
     * Shared by collapseInstallMenu and the install close click; the view is set INVISIBLE before
     * the animation starts.
     */
    public final ScaleAnimation hideAnimation;
    public final ScaleAnimation showAnimation;

    /**
     * Tag values that stay visible when installMode is 1. They are compared with the integer
     * parsed from each view's string tag. The list is static and mutable, so any change affects
     * every instance.
     */
    public static final ArrayList<Integer> VISIBLE_TAGS_ONE = new ArrayList<>(2);
    /**
     * Tag values that stay visible when installMode is 0; filled once in the static block below.
     */
    public static final ArrayList<Integer> VISIBLE_TAGS_ZERO = new ArrayList<>(7);
    // 记录上次呼出的时间
    public long lastExpandTime = SystemClock.uptimeMillis();
    /**
     * True until shouldExpandMenu first expands; that call also stamps lastExpandTime.
     */
    public boolean firstExpand = true;


    public FisheyeMenuView(Context context, VrGLView player) {
        super(context);
        this.player = player;

        this.context = context;
        // Inflating with a null parent means the root element's layout params are ignored; the
        // view gets default params when addView adds it below.
        LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = layoutInflater.inflate(R.layout.funsdk_switchfisheye, null);

        // 180视图
        otherModeLayout = rootView.findViewById(R.id.fish180_other_mode);
        controlsLayout180 = rootView.findViewById(R.id.fish_controls180);
        layout180 = rootView.findViewById(R.id.fish180_ll);
        openButton180 = rootView.findViewById(R.id.fish180_open);
        // Only the listener needs the 180 close button, so no field keeps it.
        ImageView closeButton180 = rootView.findViewById(R.id.fish180_close);
        ballButton180 = rootView.findViewById(R.id.fish180_ball);
        rectangleButton180 = rootView.findViewById(R.id.fish180_rectangle);
        cylinderButton180 = rootView.findViewById(R.id.fish180_cylinder);
        fourRButton180 = rootView.findViewById(R.id.fish180_4r);
        threeRButton180 = rootView.findViewById(R.id.fish180_3r);
        openButton180.setOnClickListener(this);
        closeButton180.setOnClickListener(this);
        ballButton180.setOnButtonClick(this);
        rectangleButton180.setOnButtonClick(this);
        cylinderButton180.setOnButtonClick(this);
        fourRButton180.setOnButtonClick(this);
        threeRButton180.setOnButtonClick(this);

        // 通用视图
        controlsLeft = rootView.findViewById(R.id.fish_controls_left);
        switchLayout = controlsLeft.findViewById(R.id.fish_switch);
        installImage = controlsLeft.findViewById(R.id.fish_install);
        installCloseImage = controlsLeft.findViewById(R.id.fish_install_close);
        installLeftButton = controlsLeft.findViewById(R.id.fish_install_left);
        installTopButton = controlsLeft.findViewById(R.id.fish_install_top);
        modeBallButton = controlsLeft.findViewById(R.id.fish_mode_ball);
        modeRectangleButton = controlsLeft.findViewById(R.id.fish_mode_rectangle);
        modeHatButton = controlsLeft.findViewById(R.id.fish_mode_hat);
        modeBowlButton = controlsLeft.findViewById(R.id.fish_mode_bowl);
        modeCylinderButton = controlsLeft.findViewById(R.id.fish_mode_cylinder);
        mode4RButton = controlsLeft.findViewById(R.id.fish_mode_4r);
        mode2RButton = controlsLeft.findViewById(R.id.fish_mode_2r);
        modeO5RButton = controlsLeft.findViewById(R.id.fish_mode_O5R);
        modeL2RButton = controlsLeft.findViewById(R.id.fish_mode_l2R);
        modeLayout = controlsLeft.findViewById(R.id.fish_mode_ll);
        modeBowlRightButton = controlsLeft.findViewById(R.id.fish_mode_bowl_right);

        // All listeners point back to this object, so onClick and onButtonCheck dispatch on view
        // id.
        installImage.setOnClickListener(this);
        installCloseImage.setOnClickListener(this);
        installLeftButton.setOnButtonClick(this);
        installTopButton.setOnButtonClick(this);
        modeBallButton.setOnButtonClick(this);
        modeRectangleButton.setOnButtonClick(this);
        modeHatButton.setOnButtonClick(this);
        modeBowlButton.setOnButtonClick(this);
        modeCylinderButton.setOnButtonClick(this);
        mode4RButton.setOnButtonClick(this);
        mode2RButton.setOnButtonClick(this);
        modeO5RButton.setOnButtonClick(this);
        modeL2RButton.setOnButtonClick(this);
        modeBowlRightButton.setOnButtonClick(this);

        addView(rootView);

        // X scales from 0 to 1 while Y stays 1, about the default pivot at the left edge, so the
        // panel grows sideways over 120 ms; hideAnimation is the reverse.
        showAnimation = new ScaleAnimation(0, 1, 1, 1);
        hideAnimation = new ScaleAnimation(1, 0, 1, 1);
        showAnimation.setDuration(120);
        hideAnimation.setDuration(120);
    }

    /**
     * Shows the view when its tag is in the list for the current installMode, otherwise sets it
     * GONE. For example, a tag of "5" is visible in mode 1 but gone in mode 0, and any tag is gone
     * when installMode is -1.
     */
    private void setVisible(View view) {
        boolean LL_in = false;
        if (installMode == 0) {
            for (Integer i : VISIBLE_TAGS_ZERO) {
                // The tag must be a String holding a decimal integer; the Integer from the list is
                // unboxed for the == comparison.
                if (Integer.parseInt((String) view.getTag()) == i) {
                    LL_in = true;
                    break;
                }
            }
        } else if (installMode == 1) {
            for (Integer i : VISIBLE_TAGS_ONE) {
                if (Integer.parseInt((String) view.getTag()) == i) {
                    LL_in = true;
                    break;
                }
            }
        }

        if (LL_in) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    static {
        // Runs once per class load and fills the two tag lists that setVisible reads.
        VISIBLE_TAGS_ZERO.add(0);    //adds 0 to arraylist
        VISIBLE_TAGS_ZERO.add(8);
        VISIBLE_TAGS_ZERO.add(9);
        VISIBLE_TAGS_ZERO.add(2);    //adds 2 to arraylist
        VISIBLE_TAGS_ZERO.add(3);
        VISIBLE_TAGS_ZERO.add(7);
        VISIBLE_TAGS_ZERO.add(6);

        VISIBLE_TAGS_ONE.add(0);
        VISIBLE_TAGS_ONE.add(5);
        VISIBLE_TAGS_ONE.add(8);
        VISIBLE_TAGS_ONE.add(2);
        VISIBLE_TAGS_ONE.add(6);
    }


    @Override
    public final boolean onButtonCheck(ButtonCheck btnCheck, boolean checked) {
        int btnCheckId = btnCheck.getId();
        VrGLView p = this.player;

        // The shape numbers set here are the ones setFish180ModeSel maps back to buttons, so
        // reopening the panel re-checks the same choice.
        if (btnCheckId == R.id.fish180_ball) { // 180 - Ball
            resetFish180Buttons();
            p.setShape(0);
            return true;

        } else if (btnCheckId == R.id.fish180_rectangle) { // 180 - Rectangle
            resetFish180Buttons();
            p.setShape(5);
            return true;

        } else if (btnCheckId == R.id.fish180_cylinder) { // 180 - Cylinder
            resetFish180Buttons();
            p.setShape(3);
            return true;

        } else if (btnCheckId == R.id.fish180_4r) { // 180 - 4R
            resetFish180Buttons();
            p.setShape(7);
            return true;

        } else if (btnCheckId == R.id.fish180_3r) { // 180 - 3R
            resetFish180Buttons();
            p.setShape(10);
            return true;

        } else if (btnCheckId == R.id.fish_install_left) { // 墙装
            installLeftButton.setBtnValue(0);
            installTopButton.setBtnValue(0);
            resetFishModeButtons();

            p.setCameraMount(1);
            p.setShape(0);
            modeBallButton.setBtnValue(1);

            if (installMode != 1) {
                installMode = 1;
                //遍历全部控件,设置控件是否可见
                applyVisibilityRecursive(modeLayout);
                // This runs after the tag pass, so the pass cannot make modeBowlButton visible in
                // mount 1; shape 2 stays reachable through the other bowl button.
                modeBowlButton.setVisibility(View.GONE);
            }
            return true;
        } else if (btnCheckId == R.id.fish_install_top) { // 顶装
            installLeftButton.setBtnValue(0);
            installTopButton.setBtnValue(0);
            resetFishModeButtons();

            p.setCameraMount(0);
            p.setShape(0);
            modeBallButton.setBtnValue(1);

            if (installMode != 0) {
                installMode = 0;
                applyVisibilityRecursive(modeLayout);
                // Mirror of the left-install case: in mount 0 the right bowl button is hidden
                // after the tag pass.
                modeBowlRightButton.setVisibility(View.GONE);
            }
            return true;
        } else if (btnCheckId == R.id.fish_mode_ball) { // 通用 - Ball
            resetFishModeButtons();
            p.setShape(0);
            return true;

        } else if (btnCheckId == R.id.fish_mode_rectangle) { // 通用 - Rectangle
            resetFishModeButtons();
            p.setShape(5);
            return true;

        } else if (btnCheckId == R.id.fish_mode_hat) { // 通用 - Hat
            resetFishModeButtons();
            p.setShape(1);
            return true;

        } else if (btnCheckId == R.id.fish_mode_bowl) { // 通用 - Bowl
            resetFishModeButtons();
            p.setShape(2);
            return true;

        } else if (btnCheckId == R.id.fish_mode_cylinder) { // 通用 - Cylinder
            resetFishModeButtons();
            p.setShape(3);
            return true;

        } else if (btnCheckId == R.id.fish_mode_4r) { // 通用 - 4R
            resetFishModeButtons();
            p.setShape(7);
            return true;

        } else if (btnCheckId == R.id.fish_mode_2r) { // 通用 - 2R
            resetFishModeButtons();
            p.setShape(6);
            return true;

        } else if (btnCheckId == R.id.fish_mode_O5R) { // 通用 - O5R
            resetFishModeButtons();
            p.setShape(8);
            return true;

        } else if (btnCheckId == R.id.fish_mode_l2R) { // 通用 - L2R
            resetFishModeButtons();
            p.setShape(9);
            return true;

        } else if (btnCheckId == R.id.fish_mode_bowl_right) { // 通用 - Bowl (右)
            resetFishModeButtons();
            p.setShape(2);
            return true;
        }

        return false;
    }

    /**
     * 重置180按钮选中状态<br>
     * 用于单选
     */
    public final void resetFish180Buttons() {
        ballButton180.setBtnValue(0);
        rectangleButton180.setBtnValue(0);
        cylinderButton180.setBtnValue(0);
        fourRButton180.setBtnValue(0);
        threeRButton180.setBtnValue(0);
    }

    /**
     * 重置通用按钮选中状态
     */
    public final void resetFishModeButtons() {
        modeBallButton.setBtnValue(0);
        modeRectangleButton.setBtnValue(0);
        modeHatButton.setBtnValue(0);
        modeBowlButton.setBtnValue(0);
        modeCylinderButton.setBtnValue(0);
        mode4RButton.setBtnValue(0);
        mode2RButton.setBtnValue(0);
        modeL2RButton.setBtnValue(0);
        modeO5RButton.setBtnValue(0);
        modeBowlRightButton.setBtnValue(0);
    }

    /**
     * 递归遍历全部控件设置控件可见
     *
     * @param viewGroup view容器
     */
    public final void applyVisibilityRecursive(ViewGroup viewGroup) {
        if (viewGroup == null) return;

        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof ViewGroup) {
                // Because a tagged group is not descended, tags on views inside it have no effect.
                if (child.getTag() == null) {
                    applyVisibilityRecursive((ViewGroup) child);
                } else {
                    //必须设置
                    setVisible(child);
                }
            } else {
                if (child.getTag() == null) {
                    continue;
                }
                setVisible(child);
            }
        }
    }

    /**
     * 显示180模式菜单
     */
    public final void showFish180Menu() {
        // Clears the 180 selection without re-checking from the player's shape; re-checking
        // happens when the open button is clicked.
        resetFish180Buttons();
        otherModeLayout.setVisibility(View.VISIBLE);

        // When expanding, the list shows and the open button hides; otherwise only the open button
        // shows in the controls row.
        if (shouldExpandMenu()) {
            layout180.setVisibility(View.VISIBLE);
            controlsLayout180.setVisibility(View.VISIBLE);
            openButton180.setVisibility(GONE);
        } else {
            layout180.setVisibility(View.GONE);
            controlsLayout180.setVisibility(View.VISIBLE);
            openButton180.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示鱼眼菜单
     */
    public final void showFishEyeMenu() {
        // Clears both groups, then checks the buttons matching the player's current shape and
        // mount. setFishInstallSel may also rerun the visibility pass if the mount differs from
        // installMode.
        resetFishModeButtons();
        VrGLView p = getPlayer();
        setFishModeSel(p.getShape());

        installLeftButton.setBtnValue(0);
        installTopButton.setBtnValue(0);
        setFishInstallSel(p.getCameraMount());

        if (shouldExpandMenu()) {
            installImage.setVisibility(View.GONE);
            installCloseImage.setVisibility(View.VISIBLE);
            switchLayout.setVisibility(View.VISIBLE);
            controlsLeft.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.fish_mode_wall_close).setVisibility(View.VISIBLE);
        } else {
            controlsLeft.setVisibility(View.VISIBLE);
            installImage.setVisibility(View.VISIBLE);
            installCloseImage.setVisibility(View.GONE);
            rootView.findViewById(R.id.fish_mode_wall_close).setVisibility(View.VISIBLE);
            // When not expanding, the install panel stays INVISIBLE and only the install button
            // shows.
            switchLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Decides whether a panel opens expanded. If the manifest flag is false it never does, and
     * firstExpand stays true. Otherwise the first call returns true and stamps the time. Later
     * calls return true only within 1000 ms of that first stamp, which is never updated again. For
     * example, a first call at 5000 is followed by true at 5600 and false at 6200.
     */
    public final boolean shouldExpandMenu() {
        // 读取失败时不拦截, 继续按时间判断
        boolean expandFisheyeMenuWhenOpen = true;
        try {
            expandFisheyeMenuWhenOpen = Boolean.valueOf(
                    context
                            .getApplicationContext()
                            .getPackageManager()
                            .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                            .metaData.getBoolean("EXPAND_FISHEYE_MENU_WHENOPEN"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (!expandFisheyeMenuWhenOpen) {
            return false;
        }

        boolean first = this.firstExpand;
        if (first) {
            this.firstExpand = false;
            this.lastExpandTime = SystemClock.uptimeMillis();
            return true;
        } else {
            long now = SystemClock.uptimeMillis();
            // Strictly greater: a call exactly 1000 ms after the stamp returns false.
            return lastExpandTime + 1000L > now;
        }
    }

    public VrGLView getPlayer() {
        return player;
    }

    /**
     * 收起安装方式选项
     */
    public final void collapseInstallMenu() {
        // The common install panel is collapsed first; the 180 list is collapsed only when the
        // install panel is not visible.
        if (switchLayout.getVisibility() == View.VISIBLE) {
            switchLayout.setVisibility(View.INVISIBLE);
            installCloseImage.setVisibility(View.GONE);
            installImage.setVisibility(View.VISIBLE);
            switchLayout.startAnimation(hideAnimation);
        } else if (layout180.getVisibility() == View.VISIBLE) {
            layout180.setVisibility(GONE);
            openButton180.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onClick(View view) {
        // Opening the install panel re-syncs both button groups from the player before the show
        // animation, so the checked states match the live shape and mount.
        int id = view.getId();
        if (id == R.id.fish_install) { // 显示安装方式
            installImage.setVisibility(View.GONE);
            installCloseImage.setVisibility(View.VISIBLE);
            switchLayout.setVisibility(View.VISIBLE);
            resetFishModeButtons();
            setFishModeSel(this.player.getShape());
            installLeftButton.setBtnValue(0);
            installTopButton.setBtnValue(0);
            setFishInstallSel(this.player.getCameraMount());
            switchLayout.startAnimation(showAnimation);

        } else if (id == R.id.fish_install_close) {
            installImage.setVisibility(View.VISIBLE);
            installCloseImage.setVisibility(View.GONE);
            switchLayout.setVisibility(View.INVISIBLE);
            switchLayout.startAnimation(hideAnimation);

        } else if (id == R.id.fish180_open) {
            layout180.setVisibility(VISIBLE);
            openButton180.setVisibility(View.GONE);
            resetFish180Buttons();
            setFish180ModeSel(this.player.getShape());

        } else if (id == R.id.fish180_close) {
            layout180.setVisibility(View.GONE);
            openButton180.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置180控件选项
     *
     * @param shapeType 模式
     */
    public void setFish180ModeSel(int shapeType) {
        // Only checks a button and never clears one, so callers reset the group first. A shape
        // outside 0, 5, 3, 7 and 10 leaves every 180 button unchecked.
        switch (shapeType) {
            case 0:
                ballButton180.setBtnValue(1);
                break;
            case 5:
                rectangleButton180.setBtnValue(1);
                break;
            case 3:
                cylinderButton180.setBtnValue(1);
                break;
            case 7:
                fourRButton180.setBtnValue(1);
                break;
            case 10:
                threeRButton180.setBtnValue(1);
                break;
        }
    }

    /**
     * 设置安装方式
     *
     * @param cameraMount 安装方式
     */
    public void setFishInstallSel(int cameraMount) {
        // Checks the install button for the given mount and, when the mount differs from
        // installMode, reruns the visibility pass. Values other than 0 or 1 change nothing.
        switch (cameraMount) {
            case 0:
                installTopButton.setBtnValue(1);
                rootView.findViewById(R.id.fish_mode_wall_close).setVisibility(View.VISIBLE);
                if (installMode != 0) {
                    installMode = 0;
                    applyVisibilityRecursive(modeLayout);
                    modeBowlRightButton.setVisibility(View.GONE);
                }
                break;

            case 1:
                installLeftButton.setBtnValue(1);
                rootView.findViewById(R.id.fish_mode_wall_close).setVisibility(View.VISIBLE);
                if (installMode != 1) {
                    installMode = 1;
                    applyVisibilityRecursive(modeLayout);
                    // Setting both install buttons visible and hiding modeBowlButton after the tag
                    // pass keeps the pass from overriding these three views in mount 1.
                    installTopButton.setVisibility(View.VISIBLE);
                    modeBowlButton.setVisibility(View.GONE);
                    installLeftButton.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 设置模式
     *
     * @param shapeType 模式
     */
    public void setFishModeSel(int shapeType) {
        // Like setFish180ModeSel, it only checks. Shape 2 checks both bowl buttons, because the
        // install handlers hide one of the two in each mount.
        switch (shapeType) {
            case 0:
                modeBallButton.setBtnValue(1);
                break;
            case 5:
                modeRectangleButton.setBtnValue(1);
                break;
            case 3:
                modeCylinderButton.setBtnValue(1);
                break;
            case 2:
                modeBowlButton.setBtnValue(1);
                modeBowlRightButton.setBtnValue(1);
                break;
            case 1:
                modeHatButton.setBtnValue(1);
                break;
            case 7:
                mode4RButton.setBtnValue(1);
                break;
            case 6:
                mode2RButton.setBtnValue(1);
                break;
            case 9:
                modeL2RButton.setBtnValue(1);
                break;
            case 8:
                modeO5RButton.setBtnValue(1);
                break;
        }
    }

}
