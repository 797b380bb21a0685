package styleable;

import com.valvitra.neteye_ds.R;

/**
 * The attribute arrays of the XM widgets (what R.styleable would hold for them), one attribute an
 * index in the order the views read them (res/values/attrs_xmlive.xml).
 */
public final class WidgetAttrs {

    /** ItemSetLayout (res/values/attrs_launch.xml). */
    public static final int[] itemSetLayoutAttrs = {
        R.attr.isl00_title_size, R.attr.isl01_title_color, R.attr.isl02_padding_bottom,
        R.attr.isl03_padding_right, R.attr.isl04_padding_left, R.attr.isl05_padding_top,
        R.attr.isl06_line_image, R.attr.isl07_left_title, R.attr.isl08_content_layout,
        R.attr.isl09_line_visible
    };

    /** ListSelectItem. */
    public static final int[] listSelectItemAttrs = {
        R.attr.lsi00_title_typeface, R.attr.lsi01_padding_left, R.attr.lsi02_padding_right,
        R.attr.lsi03_right_text, R.attr.lsi04_right_text_color, R.attr.lsi05_right_text_size,
        R.attr.lsi06_unused_6, R.attr.lsi07_extra_mode, R.attr.lsi08_right_value,
        R.attr.lsi09_left_image, R.attr.lsi10_left_image_selected, R.attr.lsi11_left_image_height,
        R.attr.lsi12_left_image_width, R.attr.lsi13_right_image, R.attr.lsi14_right_image_selected,
        R.attr.lsi15_right_image_height, R.attr.lsi16_right_image_width, R.attr.lsi17_tip_color,
        R.attr.lsi18_tip_text_size, R.attr.lsi19_title_color, R.attr.lsi20_title_single_line,
        R.attr.lsi21_title_size, R.attr.lsi22_line_color, R.attr.lsi23_line_margin,
        R.attr.lsi24_switch_color, R.attr.lsi25_right_clickable, R.attr.lsi26_right_ex_layout,
        R.attr.lsi27_show_bottom_line, R.attr.lsi28_clickable_background, R.attr.lsi29_has_switch,
        R.attr.lsi30_show_top_line, R.attr.lsi31_switch_count, R.attr.lsi32_tip_text,
        R.attr.lsi33_tip_ex_layout, R.attr.lsi34_tip_padding_top, R.attr.lsi35_title,
        R.attr.lsi36_padding_bottom, R.attr.lsi37_padding_top, R.attr.lsi38_left_margin,
        R.attr.lsi39_debounce_clicks
    };

    /** RippleButton. */
    public static final int[] rippleButtonAttrs = {
        R.attr.rb00_unused_0, R.attr.rb01_unused_1, R.attr.rb02_unused_2,
        R.attr.rb03_unused_3, R.attr.rb04_unused_4, R.attr.rb05_normal_image,
        R.attr.rb06_unused_6, R.attr.rb07_ripple_image, R.attr.rb08_pressed_image,
        R.attr.rb09_text, R.attr.rb10_text_color, R.attr.rb11_text_color_pressed,
        R.attr.rb12_text_size
    };

    /** PtzView. */
    public static final int[] ptzAttrs = {
        R.attr.ptz00_theme_color, R.attr.ptz01_normal_bg, R.attr.ptz02_only_horizontal,
        R.attr.ptz03_only_vertical, R.attr.ptz04_selected_down_bg, R.attr.ptz05_selected_left_bg,
        R.attr.ptz06_selected_right_bg, R.attr.ptz07_selected_up_bg
    };

    /** BtnColorBK. */
    public static final int[] BTN_COLOR_BK = {
        R.attr.btn00_corner, R.attr.btn01_disabled_color, R.attr.btn02_normal_color,
        R.attr.btn03_unused_3, R.attr.btn04_pressed_color, R.attr.btn05_stroke_color
    };

    /** XCRoundRectImageView. */
    public static final int[] roundRectImageAttrs = {
        R.attr.rr00_radius, R.attr.rr01_unused_1, R.attr.rr02_unused_2,
        R.attr.rr03_text, R.attr.rr04_text_color, R.attr.rr05_text_size
    };

    /** MoreSelectSwitch. */
    public static final int[] moreSelectSwitchAttrs = {
        R.attr.mss00_close_color, R.attr.mss01_open_color, R.attr.mss02_fade,
        R.attr.mss03_switch_count
    };

    /** SearchBar (res/values/attrs_xmset.xml). */
    public static final int[] searchBarAttrs = {
        R.attr.sb00_unused_0, R.attr.sb01_unused_1, R.attr.sb02_unused_2, R.attr.sb03_clear_icon,
        R.attr.sb04_highlight_color, R.attr.sb05_unused_5, R.attr.sb06_unused_6,
        R.attr.sb07_input_background, R.attr.sb08_unused_8, R.attr.sb09_unused_9,
        R.attr.sb10_unused_10, R.attr.sb11_unused_11, R.attr.sb12_search_icon
    };
}
