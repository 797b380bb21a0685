/*
 * Makes a StreamHandler reachable through a plain Function. read packs code 1 and the InputStream
 * into a SparseArray for r. The serving apply unpacks them, calls read on d and returns its result
 * unchanged.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.lorradex.annotation.Metadata;
import com.lorradex.core.ATSKeep;

import java.io.InputStream;
import java.util.function.Function;

@Metadata(version = {0,1,1477,57})
@ATSKeep
public class StreamBridge implements StreamHandler, Function {
    public volatile StreamHandler d;
    public volatile Function r;
    public StreamBridge(StreamHandler d) {
        this.d = d;
    }
    public StreamBridge(Function r) {
        this.r = r;
    }
    /*得实现function的apply方法*/
    @Override
    public Object apply(Object request) {
        //完事先分割转发
        SparseArray array = (SparseArray) request;
        int sign = (int) array.get(0);
        // Code 1 is the only operation; key 1 must hold the InputStream, and every other code
        // answers null.
        if (sign == 0x1) {
            Object key1 = array.get(1);
            return d.read((InputStream) key1);

        } else {
            return null;}
    }
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (r != null) {
            return obj.equals(r);
        } else if (d != null) {
            return obj.equals(d);
        }
        return super.equals(obj);
    }
    @Override
    public int hashCode() {
        if (r != null) {
            return r.hashCode();
        } else if (d != null) {
            return d.hashCode();
        }
        return super.hashCode();
    }
    @Override
    public Object read(InputStream input) {
        SparseArray array = new SparseArray<>();
        array.put(0, 1);
        array.put(1, input);
        // Uses the peer when one is set and otherwise calls the local handler directly, so a
        // bridge built from a StreamHandler can also be read from locally.
        return r != null ? r.apply(array) : d.read(input);
    }
}
