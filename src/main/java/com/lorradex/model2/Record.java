/*
 * A mutable holder of nine String fields and two int fields with no logic. Every field is public
 * and has a setter, and all but path have a getter. No accessor checks or changes a value.
 */
package com.lorradex.model2;

import com.lorradex.annotations.Metadata;

@Metadata(value = {0, 1, 2387, 39})
public class Record {
    public String key;
    public String value;
    // With no getter, path can be read only through the public field.
    public String path;
    public String type;
    public String name;
    // count and level read as 0 until set, and the String fields read as null.
    public int count;
    public int level;
    public String code;
    public String source;
    public String text;
    public String kind;

    public String getSource() {
        return source;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getKind() {
        return kind;
    }

    // Any int is accepted, including negative values.
    public void setCount(int count) {
        this.count = count;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }
}
