/*
 * Maps an integer template code to a fixed layout description: a tree of named view nodes such as
 * FlexLayout, FrameLayout, Image, Text and VideoPlaceholder, each with sizes, margins, colours,
 * visibility expressions and tap actions. getTemplate, the override of the AdTemplateBase method,
 * passes only the code on to the private getTemplateByCode. That method's switch picks one of four
 * literal templates: codes 3, 5 and 16 share one, 4 and 15 each have their own, and 2 plus every
 * other value get the default. No state is read or written along the way, so calls need no
 * particular order and the same code always gives the same string.
 */
package com.lorradex.adtemplates;

import com.lorradex.annotations.Metadata;
import com.adsdk.model.AdModel;
import com.lorradex.template.AdTemplateBase;

// Supplies the dynamic layout template (as a template description string) for a given template code.
@Metadata(data = {0, 1, 2173, 39})
public class AdTemplateProvider extends AdTemplateBase {

    // Being static, this one array is shared by all instances of the class. Being public and
    // non-final, any code that can reach the class can replace or change it. As a static reference
    // field it starts out null, and stays null until something assigns it.
    public static String[] frameTemplates;

    // Picks the template for a code in a single switch with no lookups or parsing. For example, 16
    // falls under the shared first branch, 4 reaches the quoted-key row layout, 15 reaches the
    // full video card, and -7 or 1000 reach the default. Every path ends in an assignment of a
    // literal string, so the method cannot return null and has no exception path of its own. The
    // ${...} expressions inside each template are returned as plain text; no substitution with ad
    // data happens here.
    private String getTemplateByCode(int templateCode) {
        // Declared without an initial value because Java's definite-assignment rule is satisfied
        // by the switch below. Every label assigns the variable before its break, and a default
        // label exists, so the return after the switch compiles. A new case added without an
        // assignment, or removal of the default label, would make the return fail to compile
        // rather than return null at run time.
        String templateString;
        // The switch has no range check, so any int is accepted. Zero, negative values and large
        // values not listed below all fall through to the default label instead of failing.
        switch (templateCode) {
            // Stacked labels with no statements between them fall through. Codes 3, 5 and 16
            // therefore run the same assignment and get the identical template string.
            case 3:
            case 5:
            // A further code that should share this template can be stacked here as another label.
            // Changing the template text below changes the result for all three codes at once,
            // since none of them has a copy of its own.
            case 16:
                // Column card, declared with sdk_version 1.0.0, in which exactly one media node is
                // shown, chosen by image_mode. bg_image is visible unless image_mode is 5, 15, 154
                // or 50, and frame_layout uses the inverse test. For example, image_mode 15 hides
                // bg_image and shows frame_layout, while image_mode 2 does the reverse. The bottom
                // row places the source text with marginLeft 46 beside a 44-wide logo image,
                // leaving a 2-unit gap. The close image fires dislike, the logo fires openPolicy,
                // and most other nodes fire clickEvent. Source text falls back to app.app_name
                // when source is null or empty.
                templateString = "{\n" +
                        "template_info: {\n" +
                        "sdk_version: \"1.0.0\"\n" +
                        "},\n" +
                        "main_template: {\n" +
                        "id: \"flex_layout\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "marginTop: \"0\",\n" +
                        "flexDirection: \"column\",\n" +
                        "background: \"#ffffff\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"bg_image\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"235\",\n" +
                        "marginTop: \"10\",\n" +
                        "marginLeft: \"10\",\n" +
                        "marginRight: \"10\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"${image[0].url}\",\n" +
                        "gravity: \"center\",\n" +
                        "visibility: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'visible':'gone'}\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"frame_layout\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"235\",\n" +
                        "marginTop: \"10\",\n" +
                        "marginLeft: \"10\",\n" +
                        "marginRight: \"10\",\n" +
                        "visibility: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50) ? 'visible':'gone'}\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"VideoPlaceholder\",\n" +
                        "name: \"VideoPlaceholder\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"match_parent\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"corver_container\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"235\",\n" +
                        "marginTop: \"0\",\n" +
                        "visibility: \"gone\",\n" +
                        "background: \"#50000000\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"center_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexDirection: \"column\",\n" +
                        "layoutGravity: \"center\",\n" +
                        "alignItems: \"center\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"logo_image\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"48\",\n" +
                        "height: \"48\",\n" +
                        "marginTop: \"0\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"${icon.url}\",\n" +
                        "borderRadius: \"24\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"logo_text\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${source!=null && source!='' ? source : app.app_name}\",\n" +
                        "paddingLeft: \"2\",\n" +
                        "paddingRight: \"2\",\n" +
                        "paddingTop: \"2\",\n" +
                        "paddingBottom: \"2\",\n" +
                        "marginTop: \"12\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"10\",\n" +
                        "borderRadius: \"2\",\n" +
                        "maxLines: \"1\",\n" +
                        "alignSelf: \"center\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"button\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${button_text}\",\n" +
                        "paddingLeft: \"4\",\n" +
                        "paddingRight: \"4\",\n" +
                        "paddingTop: \"5\",\n" +
                        "paddingBottom: \"5\",\n" +
                        "marginTop: \"20\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "background: \"#1A73E8\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"13\",\n" +
                        "borderRadius: \"2\",\n" +
                        "maxLines: \"1\",\n" +
                        "alignSelf: \"center\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"title\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${title}\",\n" +
                        "marginTop: \"10\",\n" +
                        "marginLeft: \"10\",\n" +
                        "marginRight: \"10\",\n" +
                        "textColor: \"#000000\",\n" +
                        "background: \"#ffffff\",\n" +
                        "textAlign: \"left\",\n" +
                        "textSize: \"14\",\n" +
                        "maxLines: \"1\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"bottom_container\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexDirection: \"row\",\n" +
                        "marginLeft: \"10\",\n" +
                        "marginTop: \"10\",\n" +
                        "marginRight: \"10\",\n" +
                        "marginBottom: \"10\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"logo_icon\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"44\",\n" +
                        "height: \"17\",\n" +
                        "marginLeft: \"0\",\n" +
                        "marginTop: \"0\",\n" +
                        "layoutGravity: \"left|center_vertical\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                        "alignSelf: \"center\",\n" +
                        "onTap: {\n" +
                        "type: \"openPolicy\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"source\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${source!=null && source!='' ? source : app.app_name}\",\n" +
                        "marginLeft: \"46\",\n" +
                        "marginTop: \"0\",\n" +
                        "layoutGravity: \"left|center_vertical\",\n" +
                        "paddingLeft: \"2\",\n" +
                        "paddingRight: \"2\",\n" +
                        "paddingTop: \"2\",\n" +
                        "paddingBottom: \"2\",\n" +
                        "textColor: \"#161823\",\n" +
                        "background: \"#ffffff\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"12\",\n" +
                        "alignSelf: \"center\",\n" +
                        "maxLines: \"1\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"close\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"13\",\n" +
                        "height: \"13\",\n" +
                        "alignSelf: \"center\",\n" +
                        "marginRight: \"0\",\n" +
                        "marginTop: \"0\",\n" +
                        "layoutGravity: \"right|center_vertical\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_mpNativebanner_close.png\",\n" +
                        "onTap: {\n" +
                        "type: \"dislike\"\n" +
                        "}\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "}\n";
                // Ends the shared branch. Without it, control would fall into case 4 and overwrite
                // templateString with the quoted-key template, so codes 3, 5 and 16 would silently
                // get the wrong layout.
                break;
            // Only code 4 reaches this branch. Unlike the 3/5/16 group, no other label is stacked
            // with it.
            case 4:
                // Unlike every other branch, this template quotes all keys and writes numbers
                // without quotes. The returned strings therefore do not share one syntax, and
                // edits here must keep the quoted form consistent within the string. The row puts
                // the media frame first, 138 wide with ratio 1.52, and then a text column with
                // flexGrow 2. The image node is available unless image_mode is 5, 15, 154 or 50.
                // The video node is available for those four values and for 166, so image_mode 166
                // makes both available. The image scaleType is fitCenter for image_mode 131, 2 or
                // 4 and centerCrop otherwise.
                templateString = "{\n" +
                        "  \"template_info\": {\n" +
                        "    \"sdk_version\": \"2.0.0\"\n" +
                        "  },\n" +
                        "  \"main_template\": {\n" +
                        "    \"flexDirection\": \"row\",\n" +
                        "    \"width\": \"match_parent\",\n" +
                        "    \"height\": \"wrap_content\",\n" +
                        "    \"flexWrap\": \"nowrap\",\n" +
                        "    \"justifyContent\": \"space_around\",\n" +
                        "    \"alignItems\": \"flex_start\",\n" +
                        "    \"paddingTop\": 16,\n" +
                        "    \"paddingLeft\": 16,\n" +
                        "    \"paddingBottom\": 16,\n" +
                        "    \"paddingRight\": 16,\n" +
                        "    \"borderWidth\": 0,\n" +
                        "    \"background\": \"#ffffff\",\n" +
                        "    \"id\": \"root\",\n" +
                        "    \"name\": \"FlexLayout\",\n" +
                        "    \"children\": [\n" +
                        "      {\n" +
                        "        \"width\": 138,\n" +
                        "        \"ratio\": 1.52,\n" +
                        "        \"borderColor\": \"#000000\",\n" +
                        "        \"borderWidth\": 0,\n" +
                        "        \"background\": \"transparent\",\n" +
                        "        \"scaleType\": \"centerInside\",\n" +
                        "        \"id\": \"6cf38b\",\n" +
                        "        \"name\": \"FrameLayout\",\n" +
                        "        \"children\": [\n" +
                        "          {\n" +
                        "            \"width\": \"match_parent\",\n" +
                        "            \"height\": \"match_parent\",\n" +
                        "            \"src\": \"${image[0].url}\",\n" +
                        "            \"availability\": \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available' : 'unavailable'}\",\n" +
                        "            \"scaleType\": \"${image_mode == 131 || image_mode == 2 || image_mode == 4 ? 'fitCenter' : 'centerCrop'}\",\n" +
                        "            \"isBgGaussianBlur\": true,\n" +
                        "            \"id\": \"videoImageBudgetImage_6cf38b\",\n" +
                        "            \"name\": \"Image\"\n" +
                        "          },\n" +
                        "          {\n" +
                        "            \"width\": \"match_parent\",\n" +
                        "            \"height\": \"match_parent\",\n" +
                        "            \"availability\": \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available' : 'unavailable'}\",\n" +
                        "            \"src\": \"${video.video_url}\",\n" +
                        "            \"coverSrc\": \"${image[0].url}\",\n" +
                        "            \"id\": \"VideoPlaceholder\",\n" +
                        "            \"name\": \"VideoPlaceholder\",\n" +
                        "            \"onTap\": {\n" +
                        "              \"type\": \"pauseVideo\",\n" +
                        "              \"success\": {\n" +
                        "                \"type\": \"onShow\",\n" +
                        "                \"nodeId\": \"convertViewShowPlayButtonFrame_6cf38b\"\n" +
                        "              }\n" +
                        "            }\n" +
                        "          },\n" +
                        "          {\n" +
                        "            \"layoutGravity\": \"bottom|right\",\n" +
                        "            \"width\": 44,\n" +
                        "            \"height\": 15,\n" +
                        "            \"scaleType\": \"fitCenter\",\n" +
                        "            \"flexShrink\": 1,\n" +
                        "            \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                        "            \"id\": \"5b5076\",\n" +
                        "            \"name\": \"Image\",\n" +
                        "            \"onTap\": {\n" +
                        "              \"type\": \"openPolicy\"\n" +
                        "            }\n" +
                        "          },\n" +
                        "          {\n" +
                        "            \"background\": \"#60000000\",\n" +
                        "            \"visibility\": \"gone\",\n" +
                        "            \"width\": \"match_parent\",\n" +
                        "            \"height\": \"match_parent\",\n" +
                        "            \"id\": \"convertViewShowPlayButtonFrame_6cf38b\",\n" +
                        "            \"name\": \"FrameLayout\",\n" +
                        "            \"children\": [\n" +
                        "              {\n" +
                        "                \"width\": 50,\n" +
                        "                \"height\": 50,\n" +
                        "                \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png\",\n" +
                        "                \"scaleType\": \"fitCenter\",\n" +
                        "                \"layoutGravity\": \"center\",\n" +
                        "                \"id\": \"convertViewShowPlayButton_6cf38b\",\n" +
                        "                \"name\": \"Image\"\n" +
                        "              }\n" +
                        "            ],\n" +
                        "            \"onTap\": {\n" +
                        "              \"type\": \"playVideo\",\n" +
                        "              \"success\": {\n" +
                        "                \"type\": \"onDismiss\",\n" +
                        "                \"nodeId\": \"convertViewShowPlayButtonFrame_6cf38b\"\n" +
                        "              }\n" +
                        "            }\n" +
                        "          }\n" +
                        "        ],\n" +
                        "        \"onTap\": {\n" +
                        "          \"type\": \"clickEvent\"\n" +
                        "        }\n" +
                        "      },\n" +
                        "      {\n" +
                        "        \"flexDirection\": \"column\",\n" +
                        "        \"width\": \"match_parent\",\n" +
                        "        \"height\": \"wrap_content\",\n" +
                        "        \"flexWrap\": \"nowrap\",\n" +
                        "        \"justifyContent\": \"flex_start\",\n" +
                        "        \"alignItems\": \"flex_start\",\n" +
                        "        \"borderColor\": \"#000000\",\n" +
                        "        \"borderWidth\": 0,\n" +
                        "        \"background\": \"transparent\",\n" +
                        "        \"flexGrow\": 2,\n" +
                        "        \"flexShrink\": 2,\n" +
                        "        \"id\": \"6e715c\",\n" +
                        "        \"name\": \"FlexLayout\",\n" +
                        "        \"children\": [\n" +
                        "          {\n" +
                        "            \"width\": \"wrap_content\",\n" +
                        "            \"height\": \"wrap_content\",\n" +
                        "            \"marginLeft\": 23,\n" +
                        "            \"marginBottom\": 53,\n" +
                        "            \"borderColor\": \"#000000\",\n" +
                        "            \"borderWidth\": 0,\n" +
                        "            \"background\": \"transparent\",\n" +
                        "            \"textSize\": 15,\n" +
                        "            \"textColor\": \"#222222\",\n" +
                        "            \"textAlign\": \"left\",\n" +
                        "            \"lines\": 1,\n" +
                        "            \"maxLines\": 1,\n" +
                        "            \"textStyle\": \"bold\",\n" +
                        "            \"ellipsize\": \"end\",\n" +
                        "            \"text\": \"${title}\",\n" +
                        "            \"id\": \"bd5cfc\",\n" +
                        "            \"name\": \"Text\",\n" +
                        "            \"onTap\": {\n" +
                        "              \"type\": \"clickEvent\"\n" +
                        "            }\n" +
                        "          },\n" +
                        "          {\n" +
                        "            \"flexDirection\": \"row\",\n" +
                        "            \"flexWrap\": \"nowrap\",\n" +
                        "            \"alignItems\": \"flex_start\",\n" +
                        "            \"justifyContent\": \"space_between\",\n" +
                        "            \"width\": \"match_parent\",\n" +
                        "            \"height\": \"wrap_content\",\n" +
                        "            \"id\": \"virtualRowFlexLayout_6e715c\",\n" +
                        "            \"name\": \"FlexLayout\",\n" +
                        "            \"children\": [\n" +
                        "              {\n" +
                        "                \"width\": \"wrap_content\",\n" +
                        "                \"height\": \"wrap_content\",\n" +
                        "                \"marginLeft\": 23,\n" +
                        "                \"paddingTop\": 2,\n" +
                        "                \"paddingLeft\": 2,\n" +
                        "                \"paddingBottom\": 2,\n" +
                        "                \"paddingRight\": 2,\n" +
                        "                \"borderColor\": \"#000000\",\n" +
                        "                \"borderWidth\": 0,\n" +
                        "                \"background\": \"transparent\",\n" +
                        "                \"textSize\": 13,\n" +
                        "                \"textColor\": \"#999999\",\n" +
                        "                \"textAlign\": \"left\",\n" +
                        "                \"lines\": 1,\n" +
                        "                \"maxLines\": 1,\n" +
                        "                \"text\": \"${source != null && source != '' ? source : app.app_name}\",\n" +
                        "                \"flexGrow\": 0,\n" +
                        "                \"flexShrink\": 0,\n" +
                        "                \"id\": \"e5a85b\",\n" +
                        "                \"name\": \"Text\",\n" +
                        "                \"h5_convertSource\": \"origin(e5a85b)(source)\",\n" +
                        "                \"onTap\": {\n" +
                        "                  \"type\": \"clickEvent\"\n" +
                        "                }\n" +
                        "              },\n" +
                        "              {\n" +
                        "                \"width\": 11,\n" +
                        "                \"height\": 11,\n" +
                        "                \"src\": \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png\",\n" +
                        "                \"scaleType\": \"fitXY\",\n" +
                        "                \"flexShrink\": \"0\",\n" +
                        "                \"id\": \"c4df7f\",\n" +
                        "                \"name\": \"Image\",\n" +
                        "                \"alignSelf\": \"center\",\n" +
                        "                \"onTap\": {\n" +
                        "                  \"type\": \"dislike\"\n" +
                        "                }\n" +
                        "              }\n" +
                        "            ]\n" +
                        "          }\n" +
                        "        ],\n" +
                        "        \"onTap\": {\n" +
                        "          \"type\": \"clickEvent\"\n" +
                        "        }\n" +
                        "      }\n" +
                        "    ],\n" +
                        "    \"onTap\": {\n" +
                        "      \"type\": \"clickEvent\"\n" +
                        "    }\n" +
                        "  }\n" +
                        "}";
                // Stops code 4 from falling into case 15, which would otherwise replace this
                // template with the video card before the return.
                break;
            // Code 15 gets its own branch, separate from the first branch's labels 3, 5 and 16. It
            // does not fall through to or from any neighbouring label. Several nodes in this
            // template depend on ad fields: the ad_logo image shows when adx_name is null or
            // empty, and the adx_logo text shows otherwise, so exactly one of them appears. The
            // mute image's source is chosen by setting.voice_control. Its tap carries both mute
            // and unmute image sources so that the icon can switch between the same two images.
            case 15:
                // A video card, declared with sdk_version 2.0.0, in a FrameLayout with
                // borderRadius 6. It stacks a VideoPlaceholder with ratio 0.56, a top-left logo
                // row and a top-right dislike label. legacy_container is visible only when
                // interaction_type equals 4 and both tpl_info.dynamic_creative.developer_name and
                // app_version are non-empty; for example, interaction_type 3 hides it whatever the
                // names are. Its links fire openAppFunctionDesc, openAppPermission and
                // openAppPolicy. The bottom card shows the icon, source or app name, the title and
                // a button. Both buttons fall back to a fixed label when button_text is null or
                // empty. corver_container starts hidden.
                templateString = "{\n" +
                        "template_info: {\n" +
                        "sdk_version: \"2.0.0\"\n" +
                        "},\n" +
                        "main_template: {\n" +
                        "id: \"frame_layout\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "background: \"#44ffa000\",\n" +
                        "borderRadius: \"6\",\n" +
                        "height: \"wrap_content\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"VideoPlaceholder\",\n" +
                        "name: \"VideoPlaceholder\",\n" +
                        "width: \"match_parent\",\n" +
                        "ratio: \"0.56\",\n" +
                        "layoutGravity: \"center\",\n" +
                        "coverSrc: \"${video.cover_url}\",\n" +
                        "src: \"${video.video_url}\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"logo_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"80\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexDirection: \"row\",\n" +
                        "layoutGravity: \"left|top\",\n" +
                        "marginLeft: \"17\",\n" +
                        "marginTop: \"12\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"ad_logo\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"40\",\n" +
                        "height: \"17\",\n" +
                        "flexShrink: \"0\",\n" +
                        "alignSelf: \"center\",\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "visibility: \"${adx_name==null||adx_name==''?'visible':'gone'}\",\n" +
                        "onTap: {\n" +
                        "type: \"openPolicy\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"adx_logo\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"17\",\n" +
                        "alignSelf: \"center\",\n" +
                        "flexShrink: \"0\",\n" +
                        "background: \"#1F161823\",\n" +
                        "visibility: \"${adx_name==null||adx_name==''?'gone':'visible'}\",\n" +
                        "textSize: \"8\",\n" +
                        "text: \"${adx_name}\",\n" +
                        "textColor: \"#BFFFFFFF\",\n" +
                        "textAlign: \"center\",\n" +
                        "borderRadius: \"3\",\n" +
                        "padding: \"2\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"mute_image\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"30\",\n" +
                        "height: \"30\",\n" +
                        "marginLeft: \"15\",\n" +
                        "padding: \"7\",\n" +
                        "flexShrink: \"0\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "background: \"#00222435\",\n" +
                        "src: \"${setting.voice_control == true ? 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png' : 'https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png'}\",\n" +
                        "onTap: {\n" +
                        "type: \"muteVideo\",\n" +
                        "video_control: \"1\",\n" +
                        "muteSrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice_silent.png\",\n" +
                        "unmuteSrc: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_voice.png\"\n" +
                        "}\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"dislike\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"反馈\",\n" +
                        "marginRight: \"16\",\n" +
                        "marginTop: \"12\",\n" +
                        "paddingLeft: \"8\",\n" +
                        "paddingRight: \"8\",\n" +
                        "paddingTop: \"5\",\n" +
                        "paddingBottom: \"5\",\n" +
                        "layoutGravity: \"right|top\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "background: \"#50000000\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"14\",\n" +
                        "borderRadius: \"14\",\n" +
                        "maxLines: \"1\",\n" +
                        "onTap: {\n" +
                        "type: \"dislike\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"legacy_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "marginLeft: \"16\",\n" +
                        "flexDirection: \"column\",\n" +
                        "visibility: \"${interaction_type!=4||tpl_info.dynamic_creative.developer_name==null||tpl_info.dynamic_creative.developer_name==''||tpl_info.dynamic_creative.app_version==null||tpl_info.dynamic_creative.app_version==''?'gone':'visible'}\",\n" +
                        "marginTop: \"50\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"developer_name\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${tpl_info.dynamic_creative.developer_name}\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "maxLines: \"1\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"flex_legacy_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "marginTop: \"7\",\n" +
                        "flexDirection: \"row\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"function_desc\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"功能\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "onTap: {\n" +
                        "type: \"openAppFunctionDesc\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"split_line_01\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \" | \",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"permission\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"权限\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "onTap: {\n" +
                        "type: \"openAppPermission\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"split_line_02\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \" | \",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"privacy_policy\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"隐私\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "onTap: {\n" +
                        "type: \"openAppPolicy\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"privacy_policy\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "marginLeft: \"8\",\n" +
                        "text: \"${'版本号:' + tpl_info.dynamic_creative.app_version}\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"10\",\n" +
                        "shadowColor: \"#26000000\",\n" +
                        "shadowRadius: \"2\",\n" +
                        "shadowDx: \"0\",\n" +
                        "shadowDy: \"2\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"bottom_card_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "layoutGravity: \"bottom\",\n" +
                        "background: \"#57000000\",\n" +
                        "borderRadius: \"5\",\n" +
                        "marginLeft: \"16\",\n" +
                        "marginRight: \"16\",\n" +
                        "marginBottom: \"16\",\n" +
                        "flexDirection: \"column\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"top_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"70\",\n" +
                        "marginTop: \"16\",\n" +
                        "marginLeft: \"16\",\n" +
                        "marginRight: \"16\",\n" +
                        "flexDirection: \"row\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"card_icon\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"70\",\n" +
                        "height: \"70\",\n" +
                        "flexShrink: \"0\",\n" +
                        "borderRadius: \"10\",\n" +
                        "src: \"${icon.url}\",\n" +
                        "scaleType: \"fitXY\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"bottom_text_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"70\",\n" +
                        "flexDirection: \"column\",\n" +
                        "marginLeft: \"5\",\n" +
                        "justifyContent: \"space_between\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"text_top_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexDirection: \"row\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"card_title_text\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${source==null||source==''?app.app_name:source}\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textStyle: \"bold\",\n" +
                        "textSize: \"18\",\n" +
                        "ellipsize: \"end\",\n" +
                        "maxLines: \"1\"\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"card_content_text\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${title}\",\n" +
                        "textColor: \"#FFFFFF\",\n" +
                        "textSize: \"14\",\n" +
                        "maxLine: \"2\",\n" +
                        "ellipsize: \"end\"\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"card_download_btn\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"36\",\n" +
                        "background: \"#FA6725\",\n" +
                        "marginTop: \"8\",\n" +
                        "marginBottom: \"16\",\n" +
                        "marginLeft: \"16\",\n" +
                        "marginRight: \"16\",\n" +
                        "text: \"${button_text==null||button_text==''?'查看详情':button_text}\",\n" +
                        "textAlign: \"center\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "borderRadius: \"18\",\n" +
                        "textSize: \"16\"\n" +
                        "}\n" +
                        "]\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"corver_container\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"match_parent\",\n" +
                        "background: \"#CC000000\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "},\n" +
                        "visibility: \"gone\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"center_container\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexDirection: \"column\",\n" +
                        "layoutGravity: \"center\",\n" +
                        "marginLeft: \"55\",\n" +
                        "marginRight: \"55\",\n" +
                        "alignItems: \"center\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "id: \"logo_image\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"70\",\n" +
                        "height: \"70\",\n" +
                        "marginTop: \"0\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"${icon.url}\",\n" +
                        "borderRadius: \"10\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"logo_text\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${source==null||source==''?app.app_name:source}\",\n" +
                        "paddingLeft: \"2\",\n" +
                        "paddingRight: \"2\",\n" +
                        "paddingTop: \"2\",\n" +
                        "paddingBottom: \"2\",\n" +
                        "marginTop: \"12\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "textAlign: \"center\",\n" +
                        "textStyle: \"bold\",\n" +
                        "textSize: \"20\",\n" +
                        "borderRadius: \"2\",\n" +
                        "maxLines: \"1\",\n" +
                        "alignSelf: \"center\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"cover_content_text\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"wrap_content\",\n" +
                        "height: \"wrap_content\",\n" +
                        "text: \"${title}\",\n" +
                        "paddingLeft: \"2\",\n" +
                        "paddingRight: \"2\",\n" +
                        "paddingTop: \"2\",\n" +
                        "paddingBottom: \"2\",\n" +
                        "marginTop: \"12\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"16\",\n" +
                        "borderRadius: \"2\",\n" +
                        "ellipsize: \"end\",\n" +
                        "maxLines: \"2\",\n" +
                        "alignSelf: \"center\"\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"button\",\n" +
                        "name: \"Text\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"36\",\n" +
                        "text: \"${button_text==null||button_text==''?'查看详情':button_text}\",\n" +
                        "paddingLeft: \"4\",\n" +
                        "paddingRight: \"4\",\n" +
                        "paddingTop: \"5\",\n" +
                        "paddingBottom: \"5\",\n" +
                        "marginTop: \"20\",\n" +
                        "textColor: \"#ffffff\",\n" +
                        "background: \"#FA6725\",\n" +
                        "textAlign: \"center\",\n" +
                        "textSize: \"15\",\n" +
                        "borderRadius: \"18\",\n" +
                        "maxLines: \"1\",\n" +
                        "alignSelf: \"center\"\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "}";
                // Stops the video card from being overwritten by the default template, which sits
                // directly below and would otherwise run for code 15 as well.
                break;
            // Listing 2 next to default keeps code 2 on this template even if the default label
            // were later moved or removed. In that case the other unlisted codes would leave
            // templateString unassigned, and the return would fail to compile.
            case 2:
            // The text column comes first here: it is 90 high with space_between, so the title
            // sits at the top and the source row at the bottom. The media frame follows at 138
            // wide with ratio 1.52 and flexShrink 0, so the text column gives up space before the
            // media does. The source text is 154 wide with flexGrow 2, next to a 15 by 11 close
            // image that fires dislike. The image scaleType is fixed at centerCrop, unlike case
            // 4's expression. Image and video availability use the same image_mode sets as case 4,
            // 166 included.
            default:
                // Code 2 and any unlisted code use the row layout with title, source and media.
                templateString = "{\n" +
                        "template_info: {\n" +
                        "sdk_version: \"2.0.0\"\n" +
                        "},\n" +
                        "main_template: {\n" +
                        "flexDirection: \"row\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "flexWrap: \"nowrap\",\n" +
                        "justifyContent: \"space_around\",\n" +
                        "alignItems: \"flex_start\",\n" +
                        "paddingTop: 16,\n" +
                        "paddingLeft: 16,\n" +
                        "paddingBottom: 16,\n" +
                        "paddingRight: 16,\n" +
                        "borderWidth: 0,\n" +
                        "background: \"#ffffff\",\n" +
                        "id: \"root\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "flexDirection: \"column\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"90\",\n" +
                        "flexWrap: \"nowrap\",\n" +
                        "justifyContent: \"space_between\",\n" +
                        "alignItems: \"flex_start\",\n" +
                        "borderColor: \"#000000\",\n" +
                        "borderWidth: 0,\n" +
                        "background: \"transparent\",\n" +
                        "flexGrow: 2,\n" +
                        "flexShrink: 2,\n" +
                        "id: \"c54c94\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "marginRight: 23,\n" +
                        "borderColor: \"#000000\",\n" +
                        "borderWidth: 0,\n" +
                        "background: \"transparent\",\n" +
                        "textSize: 15,\n" +
                        "textColor: \"#222222\",\n" +
                        "textAlign: \"left\",\n" +
                        "lines: 1,\n" +
                        "maxLines: 1,\n" +
                        "text: \"${title}\",\n" +
                        "id: \"b0040a\",\n" +
                        "name: \"Text\",\n" +
                        "ellipsize: \"end\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "flexDirection: \"row\",\n" +
                        "flexWrap: \"nowrap\",\n" +
                        "alignItems: \"flex_start\",\n" +
                        "justifyContent: \"space_between\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"wrap_content\",\n" +
                        "id: \"virtualRowFlexLayout_c54c94\",\n" +
                        "alginItems: \"center\",\n" +
                        "name: \"FlexLayout\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "width: \"154\",\n" +
                        "height: \"wrap_content\",\n" +
                        "paddingTop: 2,\n" +
                        "paddingLeft: 2,\n" +
                        "paddingBottom: 2,\n" +
                        "paddingRight: 0,\n" +
                        "borderColor: \"#000000\",\n" +
                        "borderWidth: 0,\n" +
                        "ellipsize: \"end\",\n" +
                        "background: \"transparent\",\n" +
                        "textSize: 13,\n" +
                        "textColor: \"#999999\",\n" +
                        "textAlign: \"left\",\n" +
                        "lines: 1,\n" +
                        "maxLines: 1,\n" +
                        "text: \"${source != null&&source!='' ? source : app.app_name}\",\n" +
                        "flexGrow: 2,\n" +
                        "flexShrink: 0,\n" +
                        "id: \"e6997a\",\n" +
                        "name: \"Text\",\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "width: 15,\n" +
                        "height: 11,\n" +
                        "marginRight: 23,\n" +
                        "paddingTop: 2,\n" +
                        "paddingLeft: 4,\n" +
                        "paddingBottom: 2,\n" +
                        "paddingRight: 4,\n" +
                        "borderColor: \"rgba(255, 255, 255, 0.2)\",\n" +
                        "borderWidth: 1,\n" +
                        "borderRadius: 8,\n" +
                        "background: \"transparent\",\n" +
                        "textSize: 10,\n" +
                        "textColor: \"rgba(22, 24, 35, 0.34)\",\n" +
                        "textAlign: \"center\",\n" +
                        "lines: 2,\n" +
                        "flexShrink: \"0\",\n" +
                        "maxLines: 2,\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_close_gray.png\",\n" +
                        "id: \"0f9ce8\",\n" +
                        "name: \"Image\",\n" +
                        "onTap: {\n" +
                        "type: \"dislike\"\n" +
                        "}\n" +
                        "}\n" +
                        "]\n" +
                        "}\n" +
                        "],\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "width: 138,\n" +
                        "ratio: 1.52,\n" +
                        "borderColor: \"#000000\",\n" +
                        "borderWidth: 0,\n" +
                        "background: \"transparent\",\n" +
                        "scaleType: \"centerInside\",\n" +
                        "id: \"0e525b\",\n" +
                        "flexShrink: \"0\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"match_parent\",\n" +
                        "src: \"${image[0].url}\",\n" +
                        "availability: \"${(image_mode != 5 && image_mode != 15 && image_mode != 154 && image_mode != 50) ? 'available':'unavailable'}\",\n" +
                        "scaleType: \"centerCrop\",\n" +
                        "isBgGaussianBlur: true,\n" +
                        "id: \"videoImageBudgetImage_0e525b\",\n" +
                        "name: \"Image\"\n" +
                        "},\n" +
                        "{\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"match_parent\",\n" +
                        "availability: \"${(image_mode == 5 || image_mode == 15 || image_mode == 154 || image_mode == 50 || image_mode == 166) ? 'available':'unavailable'}\",\n" +
                        "src: \"${video.video_url}\",\n" +
                        "id: \"VideoPlaceholder\",\n" +
                        "name: \"VideoPlaceholder\",\n" +
                        "onTap: {\n" +
                        "type: \"pauseVideo\",\n" +
                        "success: {\n" +
                        "type: \"onShow\",\n" +
                        "nodeId: \"convertViewShowPlayButtonFrame_0e525b\"\n" +
                        "}\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "id: \"6d716b\",\n" +
                        "name: \"Image\",\n" +
                        "width: \"44\",\n" +
                        "height: \"15\",\n" +
                        "marginBottom: 0,\n" +
                        "marginRight: 0,\n" +
                        "paddingTop: 0,\n" +
                        "paddingBottom: 0,\n" +
                        "layoutGravity: \"bottom|right\",\n" +
                        "scaleType: \"fitXY\",\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_logoAd.png\",\n" +
                        "flexShrink: \"1\",\n" +
                        "onTap: {\n" +
                        "type: \"openPolicy\"\n" +
                        "}\n" +
                        "},\n" +
                        "{\n" +
                        "background: \"#60000000\",\n" +
                        "visibility: \"gone\",\n" +
                        "width: \"match_parent\",\n" +
                        "height: \"match_parent\",\n" +
                        "id: \"convertViewShowPlayButtonFrame_0e525b\",\n" +
                        "name: \"FrameLayout\",\n" +
                        "children: [\n" +
                        "{\n" +
                        "width: 50,\n" +
                        "height: 50,\n" +
                        "src: \"https://sf3-fe-tos.pglstatp-toutiao.com/obj/csj-sdk-static/resources/bu_play.png\",\n" +
                        "scaleType: \"fitCenter\",\n" +
                        "layoutGravity: \"center\",\n" +
                        "id: \"convertViewShowPlayButton_0e525b\",\n" +
                        "name: \"Image\"\n" +
                        "}\n" +
                        "],\n" +
                        "onTap: {\n" +
                        "type: \"playVideo\",\n" +
                        "success: {\n" +
                        "type: \"onDismiss\",\n" +
                        "nodeId: \"convertViewShowPlayButtonFrame_0e525b\"\n" +
                        "}\n" +
                        "}\n" +
                        "}\n" +
                        "],\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "}\n" +
                        "],\n" +
                        "onTap: {\n" +
                        "type: \"clickEvent\"\n" +
                        "}\n" +
                        "}\n" +
                        "}";
                // As the last clause, this break does not change control flow today. It keeps a
                // case label added below default from receiving default's fall-through and
                // overwriting its result.
                break;
        }
        // Each template is a concatenation of string literals, which is a Java constant
        // expression. Every call for a given code therefore returns the same interned String
        // instance, and nothing is rebuilt per call. Callers can compare the results by value, and
        // calling this repeatedly is cheap.
        return templateString;
    }

    // The result depends only on templateCode: adModel and adType are never read here, so neither
    // is dereferenced. For example, getTemplate(null, 0, 5) returns the same string as
    // getTemplate(someModel, 7, 3), since 3 and 5 share a branch.
    @Override
    public String getTemplate(AdModel adModel, int adType, int templateCode) {
        // Hands the caller the raw template with its ${...} expressions untouched. Filling them
        // from the ad data, and acting on onTap types such as clickEvent, dislike or playVideo,
        // happens outside this method.
        return getTemplateByCode(templateCode);
    }
}
