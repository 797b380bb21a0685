/*
 * Carries an ad material: a tag, a label, an extra JSON payload and a parsed AdModel. fromJson
 * reads these from a JSONObject and assembles them through chained setters. toJson writes them
 * back under the same keys ("tag", "label", "extra", "material_meta"). Both methods swallow every
 * exception and still return their result.
 */
package com.lorradex.model2;

import com.lorradex.annotations.Metadata;
import com.adsdk.model.AdModel;
import com.lorradex.parser.MaterialMetaParser;

import ul.JSONObject;

@Metadata(value = {0, 1, 2387, 57})
public class Material {

    public String tag;
    public String label;
    public AdModel materialMeta;
    public JSONObject extra;

    public static Material create() {
        return new Material();
    }

    // Returns null only for a null argument; otherwise a Material is always returned, even when
    // every read fails.
    public static Material fromJson(final JSONObject json) {
        if (json == null)
            return null;

        String tag = null, label = null;
        JSONObject extra = null;
        AdModel materialMeta = null;

        // Values read before a failing field are kept; the rest stay null.
        try {
            tag = json.y("tag", null);
            label = json.y("label", null);
            extra = json.v("extra");
            // The "material_meta" object is handed to MaterialMetaParser, so the field holds the
            // parsed AdModel rather than raw JSON.
            materialMeta = MaterialMetaParser.parse(json.v("material_meta"));
        } catch (Exception e) {}

        // Each setter returns this, which lets one expression build and fill the instance.
        return create().setTag(tag).setLabel(label).setExtra(extra).setMaterialMeta(materialMeta);
    }

    public Material setLabel(final String label) {
        this.label = label;
        return this;
    }

    public Material setExtra(final JSONObject extra) {
        this.extra = extra;
        return this;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Tag and label are written even when null, while extra and materialMeta are left out
            // when null, so absent objects add no key.
            json.A(tag, "tag");
            json.A(label, "label");
            if (extra != null)
                json.A(extra, "extra");
            if (materialMeta != null)
                json.A(materialMeta.toJson(), "material_meta");
        } catch (Exception e) {}

        return json;
    }

    public Material setTag(final String tag) {
        this.tag = tag;
        return this;
    }

    public Material setMaterialMeta(final AdModel materialMeta) {
        this.materialMeta = materialMeta;
        return this;
    }

}
