/*
 * A list-row widget: it inflates its row layout into itself, reads the styled attributes into
 * fields in the constructor, and applies them to the child views in onFinishInflate. The row can
 * carry an extra panel (a seek bar, roller or spinner, chosen by extraMode) that the right image
 * expands and collapses. While the panel is open, setChildrenVisibility hides the siblings of this
 * row and of each ancestor up to the root, and records them in hiddenSiblingVisibility so that
 * collapsing can restore them. rightValue (0 or 1) is one index shared by both image arrays.
 * Clicks on the row go through onClick, which can drop repeat clicks.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.widget.ListSelectChangeListener;
import app.widget.RollerSelectListener;
import app.widget.SeekBarValueListener;

import styleable.WidgetAttrs;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.listselectitem.extra.view.ExtraSpinner;
import com.xm.ui.widget.rollerradiogroup.RollerRadioGroup;

import moreclick.ClickManager;
import moreclick.DecrementTask;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import spinner.ExtraSpinnerAdapter;

/**
 * 输入选择用View 列表里面通用组件
 */
public class ListSelectItem<T extends View, M> extends LinearLayout implements View.OnClickListener {
    /**
     * A value of 0 means "keep the layout's own line colour"; every use checks lineColor != 0
     * before painting a line.
     */
    public final int lineColor;
    public final boolean rightClickable;
    /**
     * 0 means no extra panel, 1 a seek bar, 2 a roller, 3 a spinner. The getters and
     * onFinishInflate key off this value.
     */
    public int extraMode;
    /**
     * Indexed by rightValue. setExtraExpanded shows slot 0 when collapsed and slot 1 when
     * expanded.
     */
    public final int[] rightImageResIds = new int[2];
    /**
     * Indexed by the same rightValue as the right images, so the left and right images switch
     * together.
     */
    public final int[] leftImageResIds = new int[2];
    /**
     * Stays null until onFinishInflate looks it up.
     */
    public XCRoundRectImageView leftImage = null;
    public final String title;
    public final int titleColor;
    public final float titleSize;
    public final boolean titleSingleLine;
    /**
     * Passed to MoreSelectSwitch.setSwitchCount; the default is 2.
     */
    public final int switchCount;
    public final int switchOpenColor;
    public final int switchCloseColor;
    /**
     * Pixel values from getDimension. onFinishInflate applies all four to ll_content and truncates
     * them to int.
     */
    public final float paddingRight;
    public final float paddingLeft;
    public final float paddingTop;
    public final float paddingBottom;
    //条目点击监听
    public View.OnClickListener clickListener;
    //是否显示顶部分割线
    public boolean showTopLine;
    //是否显示底部部分割线
    public boolean showBottomLine;
    public ImageView rightImage = null;
    //默认图片
    public int rightValue;
    //分割线左右边距
    public final float lineMargin;
    //顶部分割线
    public View topLine;
    //底部分割线
    public View bottomLine;
    /**
     * When true, setOnClickListener gives the row the theme's selectable-item background, but only
     * if the row has no background yet.
     */
    public final Boolean clickableBackground;
    public final int rightExLayoutRes;
    public final int tipExLayoutRes;
    /**
     * Turns on the repeat-click filter in onClick.
     */
    public final boolean debounceClicks;
    /**
     * Passed to Typeface.defaultFromStyle for the title.
     */
    public final int titleTypefaceStyle;
    public FrameLayout rightExLayout;
    /**
     * The first child inflated from rightExLayoutRes. The cast to T is unchecked, so a wrong T
     * fails where the caller uses the value, not here.
     */
    public T rightExtraView;
    public FrameLayout tipExLayout;
    public ViewGroup tipExView;
    //左边图标距离
    public final float leftMargin;
    /**
     * A value of 0 in any of these four sizes keeps the size set in the layout.
     */
    public final float rightImageWidth;
    public final float rightImageHeight;
    public final float leftImageWidth;
    public final float leftImageHeight;
    public final String rightText;
    public final int rightTextColor;
    public final float rightTextSize;
    public final String tipText;
    public final float tipPaddingTop;
    public final float tipTextSize;
    /**
     * Not final: setTipColor changes it, and setTip and setEnabled apply it again later.
     */
    public int tipColor;
    /**
     * No attribute sets this; it stays 0 unless setLeftImgRadius is called. onFinishInflate
     * applies it only when it is above 0.
     */
    public float leftImageRadius;
    public final boolean hasSwitch;
    public MoreSelectSwitch switchView;
    /**
     * Gates only the right image's expand/collapse toggle; setEnable writes it.
     */
    public boolean clickEnabled = true;
    /**
     * Keyed by view hashCode. A hidden plain sibling maps to true; an XTitleBar maps to its saved
     * bottom-line state. setExtraExpanded creates the map lazily.
     */
    public HashMap<Integer, Boolean> hiddenSiblingVisibility;

    /**
     * These five stay null unless extraMode != 0 when onFinishInflate runs.
     */
    public ViewStub extraViewStub;
    public FrameLayout extraContent;
    public SeekBar extraSeekbar;
    public RollerRadioGroup extraRoller;
    public ExtraSpinner<M> extraSpinner;
    public ExtraSpinnerAdapter.ExtraSpinnerItemListener extraSpinnerListener;

    /**
     * Attribute indices refer to WidgetAttrs.listSelectItemAttrs. Defaults are 15 dp horizontal
     * padding, 8 dp left margin, two switch states, a shown top line and a hidden bottom line.
     * Child views are looked up in onFinishInflate.
     */
    public ListSelectItem(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so only the attribute set and the theme supply values.
        super(context, attrs, 0);
        extraMode = 0;
        // attachToRoot is true, so the row's children become direct descendants of this view.
        // Looking them up is left to onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.xm_ui_list_select_item, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, WidgetAttrs.listSelectItemAttrs);
        leftImageResIds[0] = typedArray.getResourceId(9, 0);
        leftImageResIds[1] = typedArray.getResourceId(10, 0);
        rightImageResIds[0] = typedArray.getResourceId(13, 0);
        rightImageResIds[1] = typedArray.getResourceId(14, 0);
        // The starting index for both the left and right images. A value outside 0..1 makes
        // onFinishInflate throw.
        rightValue = typedArray.getInt(8, 0);
        clickableBackground = typedArray.getBoolean(28, true);
        title = typedArray.getString(35);
        titleColor = typedArray.getColor(19, 0);
        // getDimension returns pixels, which is why later setTextSize calls use COMPLEX_UNIT_PX.
        titleSize = typedArray.getDimension(21, getResources().getDimension(R.dimen.normal_text_size));
        titleSingleLine = typedArray.getBoolean(20, false);


        tipColor = typedArray.getColor(17, getResources().getColor(R.color.hint_color));
        tipText = typedArray.getString(32);
        tipPaddingTop = typedArray.getDimension(34, 0f);
        rightImageWidth = typedArray.getDimension(16, 0);
        rightImageHeight = typedArray.getDimension(15, 0);
        tipTextSize = typedArray.getDimension(18, getResources().getDimension(R.dimen.bottom_tip_text_size));
        rightText = typedArray.getString(3);
        rightTextColor = typedArray.getColor(4, 0);
        rightTextSize = typedArray.getDimension(5, getResources().getDimension(R.dimen.item_right_cap_size));
        lineColor = typedArray.getColor(22, 0);
        lineMargin = typedArray.getDimension(23, 0);
        // This overrides the 0 written just after super.
        extraMode = typedArray.getInt(7, 0);
        // dpToPx works here because getResources is available once super has run. For example, at
        // density 2.0 the default is 16 px.
        leftMargin = typedArray.getDimension(38, dpToPx(8));
        rightExLayoutRes = typedArray.getResourceId(26, 0);
        tipExLayoutRes = typedArray.getResourceId(33, 0);
        rightClickable = typedArray.getBoolean(25, true);
        showTopLine = typedArray.getBoolean(30, true);
        showBottomLine = typedArray.getBoolean(27, false);
        paddingLeft = typedArray.getDimension(1, dpToPx(15));
        paddingRight = typedArray.getDimension(2, dpToPx(15));
        paddingTop = typedArray.getDimension(37, dpToPx(0));
        paddingBottom = typedArray.getDimension(36, dpToPx(0));
        leftImageWidth = typedArray.getDimension(12, 0);
        leftImageHeight = typedArray.getDimension(11, 0);
        debounceClicks = typedArray.getBoolean(39, false);
        titleTypefaceStyle = typedArray.getInt(0, 0);
        switchCount = typedArray.getInt(31, 2);
        switchOpenColor = typedArray.getColor(24, context.getResources().getColor(R.color.theme_color));
        // The attributes hold one switch colour, the open one; the close colour is the default.
        switchCloseColor = context.getResources().getColor(R.color.btn_unselected);
        hasSwitch = typedArray.getBoolean(29, false);
        // Recycled only after every value has been copied into a field; the array must not be read
        // after this.
        typedArray.recycle();
    }

    public void setTipColor(int color) {
        // Stored so that later setTip and setEnabled(true) calls use the new colour too.
        this.tipColor = color;
        TextView tip = (TextView) findViewById(R.id.tv_tip);
        if (tip != null)
            tip.setTextColor(color);
    }

    /**
     * Walks up from exView: at each level it hides (show false) or restores (show true) every
     * child of exView's parent except this row and exView, then repeats one level higher. For
     * example, with this row in LinearLayout A inside ScrollView B under the root, one call
     * handles A's other children, then B's other children, then stops because B's parent is the
     * root. The map must already exist; setExtraExpanded creates it before calling.
     */
    public final void setChildrenVisibility(boolean show, View rootView, ViewGroup exView) {
        if (exView == null) return;
        ViewGroup parent = (ViewGroup) exView.getParent();
        // Stops the walk at the top: the root's direct children are never touched.
        if (parent == null || parent == rootView) return;

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (view == null || view == this || view == exView) continue;
            // Title bars are matched by simple class name. Their bottom line is toggled instead of
            // their visibility, and only when this row shows its top line.
            if ("XTitleBar".equals(view.getClass().getSimpleName())) {
                if (showTopLine) {
                    if (show) {
                        // The saved entry stays in the map after it is restored, so a later hide
                        // overwrites it.
                        if (hiddenSiblingVisibility.containsKey(view.hashCode())) {
                            Boolean b = hiddenSiblingVisibility.get(view.hashCode());
                            if (b != null) ((XTitleBar) view).setShowBottomLine(b);
                        }
                    } else {
                        hiddenSiblingVisibility.put(view.hashCode(), ((XTitleBar) view).showBottomLine);
                        ((XTitleBar) view).setShowBottomLine(false);
                    }
                }
            } else {
                // On restore, only views recorded at hide time come back, with the show animation.
                // Views that were GONE or INVISIBLE before the hide end up GONE.
                if (show) {
                    if (hiddenSiblingVisibility.containsKey(view.hashCode())) {
                        view.setVisibility(VISIBLE);
                        view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.show));
                        hiddenSiblingVisibility.remove(view.hashCode());
                    }
                } else {
                    // Only views visible at hide time are recorded, but every sibling is set GONE.
                    if (view.getVisibility() == VISIBLE) {
                        hiddenSiblingVisibility.put(view.hashCode(), true);
                    }
                    view.setVisibility(GONE);

                }

            }
        }

        // Recurses with the parent as the new exView to treat the next level up.
        setChildrenVisibility(show, rootView, parent);
    }

    public final int dpToPx(int dp) {
        // The result is truncated, not rounded: 15 dp at density 1.5 gives 22 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Passes "is the panel open" as the collapse flag, so each call flips the panel: open becomes
     * collapsed and collapsed becomes expanded. Needs onFinishInflate to have run when extraMode
     * != 0.
     */
    public final void refreshExtraView() {
        if (extraMode != 0) {
            setExtraExpanded(extraContent.getVisibility() == VISIBLE);
        }
    }

    /**
     * true hides the panel, sets rightValue to 0, returns the bottom line to the showBottomLine
     * setting and restores the hidden siblings. false shows the panel, sets rightValue to 1,
     * forces the bottom line visible and hides the siblings. Does nothing when extraMode is 0.
     */
    public final void setExtraExpanded(boolean collapse) {
        View rootView = getRootView();
        if (extraMode != 0) {
            extraContent.setVisibility(collapse ? GONE : VISIBLE);
            rightValue = collapse ? 0 : 1;
            rightImage.setImageResource(rightImageResIds[rightValue]);


            if (collapse) {
                // This restores the stored showBottomLine choice, which expanding overrode.
                setShowBottomLine(showBottomLine);
            } else {
                if (lineColor != 0 && bottomLine != null) bottomLine.setBackgroundColor(lineColor);
                bottomLine.setVisibility(VISIBLE);
            }

            // Created on first use so that setChildrenVisibility can record into it.
            if (hiddenSiblingVisibility == null)
                hiddenSiblingVisibility = new HashMap<>();
            // The collapse flag is passed as show: collapsing restores the siblings and expanding
            // hides them.
            setChildrenVisibility(collapse, rootView, this);
        }
    }

    public ViewGroup getExtraFrameLayout() {
        return extraContent;
    }

    /**
     * The spinner is looked up whenever the panel stub was inflated, so this returns its value
     * even in modes 1 and 2, where the spinner is GONE. Returns null when extraMode is 0.
     */
    public M getExtraRightValue() {
        if (extraSpinner != null)
            return extraSpinner.getSelectedValue();
        else
            return null;
    }

    public RollerRadioGroup getExtraRoller() {
        // Each typed getter throws when the mode does not match, and returns null if called before
        // onFinishInflate.
        if (extraMode != 2)
            throw new RuntimeException("extraMode = " + extraMode + "，不应该获取ExtraRoller");
        return extraRoller;
    }

    public SeekBar getExtraSeekbar() {
        if (extraMode != 1)
            throw new RuntimeException("extraMode = " + extraMode + " ，不应该获取ExtraSeekbar");
        return extraSeekbar;
    }

    public ExtraSpinner<M> getExtraSpinner() {
        if (extraMode != 3)
            throw new RuntimeException("extraMode = " + extraMode + "，不应该获取ExtraSpinner");
        return extraSpinner;
    }

    public ImageView getImageLeft() {
        return leftImage;
    }

    public T getRightExtraView() {
        return rightExtraView;
    }

    public ImageView getRightImageView() {
        return rightImage;
    }

    public String getRightText() {
        TextView tv = (TextView) findViewById(R.id.tv_right);
        // Returns null rather than an empty string when the layout has no tv_right.
        return tv != null ? tv.getText().toString() : null;
    }

    public int getRightValue() {
        return rightValue;
    }

    public View getRightView() {
        return (TextView) findViewById(R.id.tv_right);
    }

    public int getSwitchState() {
        // Returns 0 when the row has no switch.
        if (hasSwitch && switchView != null)
            return switchView.getSwitchState();
        else
            return 0;
    }

    public String getTip() {
        return ((TextView) findViewById(R.id.tv_tip)).getText().toString();
    }

    public ViewGroup getTipExView() {
        return tipExView;
    }

    public String getTitle() {
        return ((TextView) findViewById(R.id.tv)).getText().toString();
    }

    @Override
    public final void onClick(View view) {
        // Each click queues a DecrementTask for this view's counter and then increments the
        // counter. The click passes only when the counter rises from 0 to 1, so a second click
        // while it is still above 0 is dropped. This method only raises the counter; later clicks
        // pass only if the queued task brings it down again.
        if (debounceClicks) {
            // 重复点击过滤：按 View 统计点击次数，计数大于 1 时忽略本次点击
            ClickManager manager;
            // The shared ClickManager is created lazily under the class lock, so concurrent first
            // clicks cannot create two managers.
            synchronized (ClickManager.class) {
                if (ClickManager.instance == null) {
                    ClickManager.instance = new ClickManager();
                }
                manager = ClickManager.instance;
            }
            // Counters are keyed by the clicked view's hashCode.
            Integer key = view.hashCode();
            HashMap counts = manager.tasks;
            AtomicInteger count;
            if (!counts.containsKey(key)) {
                count = new AtomicInteger(0);
                counts.put(key, count);
            } else {
                count = (AtomicInteger) counts.get(key);
            }
            DecrementTask task = new DecrementTask(manager, count, key);
            manager.executor.execute(task);
            if (count.incrementAndGet() > 1)
                return;
        }
        // The listener set through setOnClickListener. If it is null, the click is consumed with
        // no effect.
        if (clickListener != null)
            clickListener.onClick(view);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        float pLeft = paddingLeft;
        float pRight = paddingRight;
        float pTop = paddingTop;
        float pBottom = paddingBottom;

        //extraMode
        if (extraMode != 0) {
            // The stub is inflated only in a panel mode; before inflate the panel's views do not
            // exist, so they are looked up afterwards.
            extraViewStub = findViewById(R.id.extra_view_stub);
            extraViewStub.setPadding((int) pLeft, 0, (int) pRight, 0);
            extraViewStub.inflate();
            extraContent = findViewById(R.id.extra_content);
            extraSeekbar = findViewById(R.id.extra_seekbar);
            extraRoller = findViewById(R.id.extra_roller);
            extraSpinner = findViewById(R.id.extra_spinner);

            // Exactly one panel view is visible for modes 1 to 3; any other non-zero mode shows
            // none.
            extraSeekbar.setVisibility(extraMode == 1 ? VISIBLE : GONE);
            extraRoller.setVisibility(extraMode == 2 ? VISIBLE : GONE);
            extraSpinner.setVisibility(extraMode == 3 ? VISIBLE : GONE);

            if (extraMode == 1) {
                extraSeekbar.setOnSeekBarChangeListener(new SeekBarValueListener(this));
            } else if (extraMode == 2) {
                extraRoller.setOnRollerListener(new RollerSelectListener(this));
            } else if (extraMode == 3) {
                extraSpinner.setOnExtraSpinnerItemListener(new ListSelectChangeListener(this));
            }
        }

        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content);
        // The padding attributes go onto the inner content row, not onto this view.
        llContent.setPadding((int) pLeft, (int) pTop, (int) pRight, (int) pBottom);

        LinearLayout left = (LinearLayout) findViewById(R.id.left_content);
        MarginLayoutParams lLp = (MarginLayoutParams) left.getLayoutParams();
        // The params object is edited in place without setLayoutParams; the next layout pass reads
        // the new margin.
        lLp.leftMargin = (int) leftMargin;

        //左侧图标
        leftImage = (XCRoundRectImageView) findViewById(com.ralnoto.sdk.R.id.icon);
        if (leftImage != null)
            leftImage.setImageResource(leftImageResIds[rightValue]);

        //右侧图标
        rightImage = (ImageView) findViewById(R.id.icon2);
        boolean isRightClickable = rightClickable;
        if (rightImage != null) {
            // With no right image ids the image is hidden instead of cleared with resource 0.
            if (rightImageResIds[0] == 0 && rightImageResIds[1] == 0) {
                rightImage.setVisibility(View.GONE);
            } else {
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setImageResource(rightImageResIds[rightValue]);
                rightImage.setClickable(isRightClickable);
            }
        }


        // The switch is configured even when hasSwitch is false; the next block decides whether it
        // is shown.
        switchView = (MoreSelectSwitch) findViewById(R.id.btn_switch);
        if (switchView != null) {
            switchView.setSwitchCount(switchCount);
            switchView.setOpenColorId(switchOpenColor);
            switchView.setCloseColorId(switchCloseColor);
            switchView.setClickable(isRightClickable);
        }

        // Both rightImage and switchView are dereferenced without a check here, so the layout must
        // provide icon2 and btn_switch.
        if (hasSwitch) {
            rightImage.setVisibility(View.GONE);
            switchView.setVisibility(View.VISIBLE);
        } else
            switchView.setVisibility(View.GONE);

        //rightExView
        rightExLayout = (FrameLayout) findViewById(R.id.right_ex_view_layout);
        // A custom right view replaces the right image, and only its first child is kept as
        // rightExtraView.
        if (rightExLayoutRes != 0) {
            LayoutInflater.from(getContext()).inflate(rightExLayoutRes, rightExLayout, true);
            rightExtraView = (T) rightExLayout.getChildAt(0);
            rightExLayout.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.GONE);
        }

        //tipExView
        tipExLayout = (FrameLayout) findViewById(R.id.tip_ex_view_layout);
        if (tipExLayoutRes != 0) {
            LayoutInflater.from(getContext()).inflate(tipExLayoutRes, tipExLayout, true);
            tipExView = (ViewGroup) tipExLayout.getChildAt(0);
            tipExLayout.setVisibility(View.VISIBLE);
        }

        //标题
        TextView tv = (TextView) findViewById(R.id.tv);
        if (tv != null) {
            // A null title keeps whatever text the layout already has.
            if (title != null) tv.setText(title);
            tv.setTextColor(titleColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            tv.setSingleLine(titleSingleLine);
            tv.setTypeface(Typeface.defaultFromStyle(titleTypefaceStyle));
        }
        //提示
        TextView tip = (TextView) findViewById(R.id.tv_tip);
        if (tip != null) {
            String tipText = this.tipText;
            // An empty or null tip hides the tip view. Its colour and size are applied either way,
            // so a later setTip shows it styled.
            if (TextUtils.isEmpty(tipText)) tip.setVisibility(View.GONE);
            else {
                tip.setVisibility(View.VISIBLE);
                tip.setText(tipText);
                float tipPaddingTop = this.tipPaddingTop;
                // A non-zero top padding replaces all four paddings, zeroing left, right and
                // bottom.
                if (tipPaddingTop != 0)
                    tip.setPadding(0, (int) tipPaddingTop, 0, 0);
            }
            tip.setTextColor(tipColor);
            tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipTextSize);
        }

        //右边文字
        TextView textRight = (TextView) findViewById(R.id.tv_right);
        if (textRight != null) {
            // Only a null text hides the view; an empty string leaves it visible but blank.
            if (rightText == null) textRight.setVisibility(View.GONE);
            else {
                textRight.setVisibility(View.VISIBLE);
                textRight.setText(rightText);
            }
            textRight.setTextColor(this.rightTextColor);
            textRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        }

        //分割线
        topLine = findViewById(com.ralnoto.sdk.R.id.line1);
        boolean showTopLine = this.showTopLine;
        int lineColor = this.lineColor;
        // Only the line colours are applied here. The lines keep the layout's visibility until
        // setShowTopLine, setShowBottomLine or setExtraExpanded runs.
        if (showTopLine && lineColor != 0 && topLine != null)
            topLine.setBackgroundColor(lineColor);
        bottomLine = findViewById(R.id.line2);
        if (showBottomLine && lineColor != 0 && bottomLine != null)
            bottomLine.setBackgroundColor(lineColor);

        //分割线左右边距
        float lineMargin = this.lineMargin;
        // The margin is applied equally on both sides of both lines.
        if (lineMargin != 0) {
            if (topLine != null) {
                MarginLayoutParams params = (MarginLayoutParams) topLine.getLayoutParams();
                params.leftMargin = (int) lineMargin;
                params.rightMargin = (int) lineMargin;
            }

            if (bottomLine != null) {
                MarginLayoutParams bottomLineLayoutParams = (MarginLayoutParams) bottomLine.getLayoutParams();
                bottomLineLayoutParams.leftMargin = (int) lineMargin;
                bottomLineLayoutParams.rightMargin = (int) lineMargin;
            }
        }
        if (isRightClickable) {
            // Flips rightValue, swaps the image, and then expands when the new value is 1 and
            // collapses when it is 0. For example, 0 becomes 1, image slot 1 is shown and
            // setExtraExpanded(false) opens the panel. In mode 0 the click only swaps between the
            // two images.
            rightImage.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (!clickEnabled)
                        return;
                    rightValue = rightValue == 0 ? 1 : 0;
                    rightImage.setImageResource(rightImageResIds[rightValue]);

                    setExtraExpanded(rightValue == 0);
                }
            });
        }

        // The size edits below change the params objects in place, and the next layout pass reads
        // them.
        if (leftImageWidth != 0) {
            ViewGroup.LayoutParams layoutParams = leftImage.getLayoutParams();
            if (layoutParams != null) layoutParams.width = (int) leftImageWidth;
        }
        if (leftImageHeight != 0) {
            ViewGroup.LayoutParams layoutParams = leftImage.getLayoutParams();
            if (layoutParams != null) layoutParams.height = (int) leftImageHeight;
        }

        if (rightImageWidth != 0) {
            ViewGroup.LayoutParams layoutParams = leftImage.getLayoutParams();
            layoutParams = rightImage.getLayoutParams();
            if (layoutParams != null) layoutParams.width = (int) rightImageWidth;
        }

        if (rightImageHeight != 0) {
            ViewGroup.LayoutParams layoutParams = leftImage.getLayoutParams();
            layoutParams = rightImage.getLayoutParams();
            if (layoutParams != null) layoutParams.height = (int) rightImageHeight;
        }

        // Applies a radius that setLeftImgRadius stored before the image existed.
        if (leftImageRadius > 0)
            leftImage.setImageRadius(leftImageRadius);
    }

    public void setEnable(Boolean isEnable) {
        // Unlike setEnabled, this touches no views; it only blocks the right image's toggle.
        this.clickEnabled = isEnable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The views are looked up again, so this also works on fields that are not yet assigned;
        // each view must exist in the layout.
        rightImage = (ImageView) findViewById(R.id.icon2);
        rightImage.setEnabled(enabled);
        leftImage = (XCRoundRectImageView) findViewById(com.ralnoto.sdk.R.id.icon);
        leftImage.setEnabled(enabled);
        TextView tv = (TextView) findViewById(R.id.tv);
        tv.setEnabled(enabled);
        // Disabled text takes line_color. Enabling restores the stored colours, which replaces any
        // colour set later through setTitleColor or setRightTextColor.
        tv.setTextColor(enabled ? titleColor : getResources().getColor(R.color.line_color));
        TextView tip = (TextView) findViewById(R.id.tv_tip);
        tip.setEnabled(enabled);
        tip.setTextColor(enabled ? tipColor : getResources().getColor(R.color.line_color));
        TextView rightTv = (TextView) findViewById(R.id.tv_right);
        rightTv.setEnabled(enabled);
        rightTv.setTextColor(enabled ? rightTextColor : getResources().getColor(R.color.line_color));

        if (rightExtraView != null)
            rightExtraView.setEnabled(enabled);

        super.setEnabled(enabled);
    }

    /**
     * 设置左边图片
     *
     * @param index 左边图片index
     */
    public void setLeftImage(int index) {
        // Writes the shared index, so the next right-image toggle starts from this value; index
        // must be 0 or 1.
        rightValue = index;
        leftImage.setImageResource(leftImageResIds[index]);
    }

    /**
     * 设置左边图片背景颜色
     */
    public void setLeftImageBackgroundColor(String color) {
        // Color.parseColor throws IllegalArgumentException for an unknown format; "#RRGGBB" such
        // as "#FF0000" is accepted.
        leftImage.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * 设置左边图片
     *
     * @param leftResId 左边图片resId
     */
    public void setLeftImageResource(int leftResId) {
        // A resId of 0 is ignored. Filling both slots keeps the image the same whatever rightValue
        // later becomes.
        if (leftResId != 0) {
            leftImageResIds[0] = leftResId;
            leftImageResIds[1] = leftResId;
            leftImage.setImageResource(leftResId);
        }
    }

    /**
     * 设置左边图片的圆角半径
     *
     * @param imageRadius 左边图片的圆角半径
     */
    public void setLeftImgRadius(float imageRadius) {
        // Stored so that onFinishInflate applies it if the image is not inflated yet.
        leftImageRadius = imageRadius;
        if (leftImage != null) {
            leftImage.setImageRadius(imageRadius);
        }
    }


    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Installs the theme's selectableItemBackground only when no background is set, so a
        // background set in the layout is kept. Any failure is printed and skipped, and the
        // listener is still installed.
        if (clickableBackground) {
            try {
                if (getBackground() == null) {
                    TypedValue outValue = new TypedValue();
                    // This first resolves the theme attribute to a resource id, then reads the
                    // drawable from that id.
                    getContext().getTheme().resolveAttribute(
                            android.R.attr.selectableItemBackground, outValue, true);

                    TypedArray a = getContext().getTheme().obtainStyledAttributes(
                            outValue.resourceId, new int[]{
                                    android.R.attr.selectableItemBackground});
                    setBackground(a.getDrawable(0));
                    a.recycle();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        clickListener = listener;
        // Registers this row instead of the caller's listener so that onClick can filter repeat
        // clicks. Even with a null listener the row becomes clickable.
        super.setOnClickListener(this);
    }

    public void setOnExtraSpinnerItemListener(ExtraSpinnerAdapter.ExtraSpinnerItemListener extraSpinnerItemListener) {
        // Only stores the listener; the spinner's own listener was set in onFinishInflate.
        this.extraSpinnerListener = extraSpinnerItemListener;
    }

    public void setOnLeftClick(OnLeftClickListener onLeftClickViewClick) {
    }

    /**
     * 拨动开关监听器
     */
    public void setOnMoreSelSwitchClickListener(MoreSelectSwitch.OnMoreSelSwitchClickListener listener) {
        // Does nothing for rows without a switch, or before inflation.
        if (hasSwitch && switchView != null) {
            switchView.setOnMoreSelSwitchClickListener(listener);
        }
    }

    public void setOnRightClick(OnRightClickListener onRightClick) {
    }

    public void setRightClickEnable(boolean enabled) {
        // Disabling also clears clickable, so the toggle listener no longer fires. clickEnabled
        // stays unchanged.
        rightImage.setEnabled(enabled);
        rightImage.setClickable(enabled);
    }

    /**
     * 设置右边图片
     *
     * @param index 右边图片index
     */
    public void setRightImage(int index) {
        // Also moves the shared index used by the toggle and the left image; the panel state is
        // not changed.
        rightValue = index;
        rightImage.setImageResource(rightImageResIds[index]);
    }

    /**
     * 右边图片设置
     *
     * @param imageBitmap 右边图片bitmap
     */
    public void setRightImage(Bitmap imageBitmap) {
        // Leaves rightValue unchanged; the next toggle replaces the bitmap with a resource image.
        rightImage.setImageBitmap(imageBitmap);
    }

    public void setRightImageVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    /**
     * 设置右边文字描述
     *
     * @param value 右边文字文字描述
     */
    public void setRightText(CharSequence value) {
        try {
            TextView tv = (TextView) findViewById(R.id.tv_right);
            // A null value keeps the old text. Visibility is not changed, so a view hidden because
            // the rightText attribute was null stays hidden until showRightText(true).
            if (value != null && tv != null) {
                tv.setText(value);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置右段信息颜色
     *
     * @param color color颜色
     */
    public void setRightTextColor(int color) {
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setTextColor(color);
    }

    public void setRightTextMaxLines(int maxLines) {
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setMaxLines(maxLines);
    }

    public void setShowBottomLine(boolean showBottomLine) {
        // The stored flag is what setExtraExpanded returns to when the panel collapses. bottomLine
        // must exist, so call this only after inflation.
        this.showBottomLine = showBottomLine;
        int lineColor = this.lineColor;
        if (lineColor != 0 && bottomLine != null) bottomLine.setBackgroundColor(lineColor);
        bottomLine.setVisibility(showBottomLine ? VISIBLE : GONE);
    }

    public void setShowTopLine(boolean showTopLine) {
        // showTopLine also decides whether setChildrenVisibility toggles title-bar bottom lines.
        this.showTopLine = showTopLine;
        int lineColor = this.lineColor;
        if (lineColor != 0 && topLine != null) topLine.setBackgroundColor(lineColor);
        topLine.setVisibility(showTopLine ? VISIBLE : GONE);
    }

    public void setSwitchState(int state) {
        // Ignored for rows without a switch.
        if (hasSwitch && switchView != null) {
            switchView.setSwitchState(state);
        }
    }

    /**
     * 设置提示信息
     *
     * @param tip 提示信息
     */
    public void setTip(String tip) {
        TextView tipTv = (TextView) findViewById(R.id.tv_tip);
        // A null or empty tip hides the view. A non-empty tip reapplies the stored colour and size
        // before showing it; for example, setTip("") stores the empty text and then hides it.
        if (tip != null) {
            tipTv.setTextColor(tipColor);
            tipTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipTextSize);
            tipTv.setText(tip);

            if (!TextUtils.isEmpty(tip)) {
                tipTv.setVisibility(VISIBLE);
                return;
            }
        }
        tipTv.setVisibility(GONE);
    }

    /**
     * 设置 title 的名字
     *
     * @param title title的名字
     */
    public void setTitle(String title) {
        // A null title is ignored and the current text kept.
        if (title != null) {
            TextView tv = (TextView) findViewById(R.id.tv);
            tv.setText(title);
        }
    }

    /**
     * 设置 title 颜色
     *
     * @param color title颜色
     */
    public void setTitleColor(int color) {
        TextView tvTitle = (TextView) findViewById(R.id.tv);
        tvTitle.setTextColor(color);
    }

    /**
     * 设置 title 显示最大的行数
     *
     * @param maxLines title的最大显示做大行数
     */
    public void setTitleMaxLines(int maxLines) {
        TextView tvTitle = (TextView) findViewById(R.id.tv);
        tvTitle.setMaxLines(maxLines);
    }


    /**
     * 右边点击回调接口
     */
    public interface OnRightClickListener {
    }

    /**
     * 左边点击回调接口
     */
    public interface OnLeftClickListener {
    }

    // ---- the door lock's settings page shows a picked option's name on the right ----
    public void showRightText(boolean show) {
        // Changes only visibility and leaves the text as it is; it can show a tv_right that
        // onFinishInflate hid because the rightText attribute was null.
        TextView tv = (TextView) findViewById(R.id.tv_right);
        if (tv != null) {
            tv.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
    // ---- end ----
}
