/*
 * Makes a Response reachable through a plain Function. The serving side wraps its Response as d
 * and exposes the bridge as a Function. The calling side wraps that Function as r, and each
 * Response getter packs an op code at key 0, plus any arguments at keys 1 and 2, into a
 * SparseArray and calls r.apply. The serving apply dispatches on the code to d and returns the raw
 * result. Metrics are bridged in turn: the LongStats is wrapped in a LongStatsBridge on the way
 * out, and the returned Function is wrapped in another LongStatsBridge on the way in.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import androidx.activity.result.d_2;

import com.lorradex.annotation.Metadata;
import com.lorradex.core.ATSKeep;

import java.io.File;
import java.util.Map;
import java.util.function.Function;

import json.JSONObject;

@Metadata(version = {0,1,1477,101})
@ATSKeep
public class ResponseBridge implements Response, Function {
    // Local Response read by apply; null when the bridge was built from a Function.
    public volatile Response d;
    // Peer Function every getter calls; null when the bridge was built from a Response.
    public volatile Function r;
    public ResponseBridge(Response d) {
        this.d = d;
    }
    public ResponseBridge(Function r) {
        this.r = r;
    }
    /*得实现function的apply方法*/
    @Override
    public Object apply(Object request) {
        //完事先分割转发
        SparseArray array = (SparseArray) request;
        // Codes: 1 code, 2 reason, 3 headers, 4 header, 5 header with default, 6 body, 7 JSON, 8
        // metrics, 9 success flag, 10 URL, 11 duration, 12 file, 13 error, 14 content type, 15 raw
        // text.
        int sign = (int) array.get(0);
        if (sign == 3) {
            return d.getHeaders();
        } else if (sign == 1) {
            return d.getCode();
        } else if (sign == 2) {
            return d.getReason();
        } else if (sign == 9) {
            return d.isSuccessful();
        } else if (sign == 14) {
            return d.getContentType();
        } else if (sign == 10) {
            return d.getUrl();
        } else if (sign == 8) {
            // The LongStats is wrapped rather than returned directly, so the caller's getMetrics
            // receives a Function it can drive through a new LongStatsBridge.
            LongStats metrics = d.getMetrics();
            if(metrics != null) {
                return new LongStatsBridge(metrics);
            }
            return metrics;
        } else if (sign == 5) {
            // Key 1 holds the header name and key 2 the default, as getHeaderOrDefault packs them.
            Object key1 = array.get(1);
            Object key2 = array.get(2);
            return d.getHeaderOrDefault((String) key1, (String) key2);
        } else if (sign == 4) {
            Object key = array.get(1);
            return d.getHeader((String) key);
        } else if (sign == 6) {
            return d.getBody();
        } else if (sign == 13) {
            return d.getError();
        } else if (sign == 12) {
            return d.getFile();
        } else if (sign == 11) {
            return d.getDuration();
        } else if (sign == 15) {
            return d.getRawText();
        } else if (sign == 7) {
            return d.getJson();
        } else {
            // Unknown codes answer null, which the boolean and int getters map to false and 0 and
            // the others return unchanged.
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
    public long getDuration() {
        SparseArray array = new SparseArray<>();
        array.put(0, 11);
        Object answer = r.apply(array);//得答复
        if (answer != null) {
            // The answer must be a boxed Long, as the serving apply returns d.getDuration(); null
            // becomes 0.
            return (long) answer;
        }
        return 0;
    }
    @Override
    public Throwable getError() {
        SparseArray array = new SparseArray<>();
        array.put(0, 13);
        Throwable answer = (Throwable) (Object) r.apply(array);//得答复
        return answer;

    }
    @Override
    public byte[] getBody() {
        SparseArray array = new SparseArray<>();
        array.put(0, 6);
        byte[] answer = (byte[]) (Object) r.apply(array);//得答复
        return answer;

    }
    @Override
    public File getFile() {
        SparseArray array = new SparseArray<>();
        array.put(0, 12);
        File answer = (File) (Object) r.apply(array);//得答复
        return answer;

    }
    @Override
    public String getHeaderOrDefault(String name, String def) {
        SparseArray array = new SparseArray<>();
        d_2.putIdAndValue(5, array, 0, 1, name);
        // apply for code 5 reads the default from key 2, next to the name at key 1.
        array.put(2, def);
        String answer = (String) (Object) r.apply(array);//得答复
        return answer;
    }
    @Override
    public String getHeader(String name) {
        SparseArray array = new SparseArray<>();
        d_2.putIdAndValue(4, array, 0, 1, name);
        String answer = (String) (Object) r.apply(array);//得答复
        return answer;
    }
    @Override
    public String getUrl() {
        SparseArray array = new SparseArray<>();
        array.put(0, 10);
        String answer = (String) (Object) r.apply(array);//得答复
        return answer;

    }
    @Override
    public JSONObject getJson() {
        SparseArray array = new SparseArray<>();
        array.put(0, 7);
        JSONObject answer = (JSONObject) (Object) r.apply(array);//得答复
        return answer;

    }
    @Override
    public String getContentType() {
        SparseArray array = new SparseArray<>();
        array.put(0, 14);
        String answer = (String) (Object) r.apply(array);//得答复
        return answer;

    }
    @Override
    public String getRawText() {
        SparseArray array = new SparseArray<>();
        array.put(0, 15);
        String answer = (String) (Object) r.apply(array);//得答复
        return answer;

    }
    @Override
    public LongStats getMetrics() {
        SparseArray array = new SparseArray<>();
        array.put(0, 8);
        Object answer = r.apply(array);//得答复
        // The peer answers with a LongStatsBridge built around its own LongStats, seen here as a
        // Function; wrapping it again gives a LongStats whose getters call back across. A null
        // answer stays null.
        if(answer != null) {
            return new LongStatsBridge((Function) answer);
        }
        return (LongStats) (Object) answer;
    }
    @Override
    public boolean isSuccessful() {
        SparseArray array = new SparseArray<>();
        array.put(0, 9);
        Object answer = r.apply(array);//得答复
        if (answer != null) {
            return (boolean) answer;
        }
        return false;
    }

    @Override
    public int getCode() {
        SparseArray array = new SparseArray<>();
        array.put(0, 1);
        Object answer = r.apply(array);//得答复
        if (answer != null) {
            // Unboxed as int because the serving apply returns d.getCode() boxed as an Integer.
            return (int) answer;
        }
        return 0;

    }

    @Override
    public String getReason() {
        SparseArray array = new SparseArray<>();
        array.put(0, 2);
        String answer = (String) (Object) r.apply(array);//得答复
        return answer;

    }

    @Override
    public Map getHeaders() {
        SparseArray array = new SparseArray<>();
        array.put(0, 3);
        Map answer = (Map) (Object) r.apply(array);//得答复
        return answer;

    }
}
