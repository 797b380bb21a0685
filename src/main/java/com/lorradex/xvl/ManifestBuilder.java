/*
 * Holds six string fields set through chained calls, where each setter stores its argument and
 * returns the same builder.
 */
package com.lorradex.xvl;

import com.lorradex.annotations.Metadata;

@Metadata(value = {0, 1, 812, 72})
public class ManifestBuilder {
    public String title;
    public String label;
    public String digest;
    public String type;
    public String value;
    public String name;

    // The private constructor makes create() the only way to obtain an instance from outside the
    // class.
    private ManifestBuilder() {
    }

    public static ManifestBuilder create() {

        return new ManifestBuilder();
    }

    public ManifestBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ManifestBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public ManifestBuilder setDigest(String digest) {
        this.digest = digest;
        return this;
    }

    // label is the only field with a getter; the others are read through their public fields.
    public String getLabel() {
        return label;
    }

    public ManifestBuilder setType(String type) {
        this.type = type;
        return this;
    }

    public ManifestBuilder setValue(String value) {
        this.value = value;
        return this;
    }

    public ManifestBuilder setName(String name) {
        this.name = name;
        return this;
    }
}
