/*
 * Describes one resource by name, label, checksum, size, type, version and url, with setters that
 * return this so values can be chained after construction.
 */
package com.lorradex.xvl;

import com.lorradex.annotations.Metadata;

@Metadata(value = {0, 1, 812, 57})
public class ResourceMeta {
    public String name;
    public String label;
    public String md5;
    // Boxed Long, so size stays null until setSize is called, unlike a primitive field that would
    // default to zero.
    public Long size;
    public String type;
    public String version;
    public String url;

    public ResourceMeta setName(String s){
        name = s;
        return this;
    }

    public String getName(){
        return name;
    }

    public ResourceMeta setLabel(String s){
        label = s;
        return this;
    }

    public String getLabel(){
        return label;
    }

    public ResourceMeta setMd5(String s){
        md5 = s;
        return this;
    }

    public String getMd5(){
        return md5;
    }

    public Long getSize(){
        return size;
    }

    public ResourceMeta setType(String type){
        this.type = type;
        return this;
    }

    public String getType(){
        return type;
    }

    public ResourceMeta setVersion(String version){
        this.version = version;
        return this;
    }

    public String getVersion(){
        return version;
    }

    // Accepts null, which clears a previously set size back to the unset state.
    public ResourceMeta setSize(Long size){
        this.size = size;
        return this;
    }

    public ResourceMeta setUrl(String url){
        this.url = url;
        return this;
    }

    public String getUrl(){
        return url;
    }
}
