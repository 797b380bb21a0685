/*
 * Makes an Uploader reachable through a plain Function, and lets it be retargeted. upload uses the
 * local Uploader d when present. Otherwise it packs its six arguments at keys 1 to 6 under code 1,
 * sends them to r, and wraps a non-null answer in UploadResultBridge. The serving apply handles
 * code 1 by calling upload, code -4 by switching to a new peer Function, and code -5 by returning
 * whatever is wrapped.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import androidx.activity.result.d_2;

import com.lorradex.annotation.Metadata;
import com.lorradex.core.ATSKeep;

import java.util.Map;
import java.util.function.Function;

@Metadata(version = {0,1,1477,67})
@ATSKeep
public class UploadBridge implements Uploader, Function {
    public volatile Uploader d;
    public volatile Function r;
    public UploadBridge(Uploader d) {
        this.d = d;
    }
    public UploadBridge(Function r) {
        this.r = r;
    }
    /*得实现function的apply方法*/
    @Override
    public Object apply(Object request) {
        //完事先分割转发
        SparseArray array = (SparseArray) request;
        int sign = (int) array.get(0);
        if (sign == -0x4) {
            // 换成新的远端函数，丢弃本地对象
            Object function = array.get(1);
            if (function != null) { //安全检查
                r = (Function) function;
                d = null;
            }
            return null;
        } else if (sign == 0x1) {
            Object key1 = array.get(1);
            Object key2 = array.get(2);
            Object key3 = array.get(3);
            Object key4 = array.get(4);
            Object key5 = array.get(5);
            Object key6 = array.get(6);
            // Goes through this.upload rather than d, so after a -4 swap the call is forwarded to
            // the new peer; key 6 must hold an Integer, because a null cannot be unboxed to int.
            return upload((String) key1, (byte[]) key2, (Map) key3, (String) key4, (String) key5, (int) key6);

        } else if (sign == -0x5) {
            // 返回被包装的对象
            if (d != null) {
                return d;
            } else {
                return r;
            }
        } else {
            return null;
        }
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
    public UploadResult upload(String URL, byte[] file, Map<String, String> formFields, String name, String fileName, int timeoutMs) {
        if (d != null) {
            return d.upload(URL, file, formFields, name, fileName, timeoutMs);
        }
        SparseArray array = new SparseArray<>();
        d_2.putIdAndValue(1, array, 0, 1, URL);
        array.put(2, file);
        array.put(3, formFields);
        array.put(4, name);
        array.put(5, fileName);
        array.put(6, timeoutMs);
        Object answer = r.apply(array);//得答复
        if(answer != null) {
            return new UploadResultBridge((Function) answer);
        }
        return (UploadResult) (Object) answer;
    }
}
