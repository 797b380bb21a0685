/*
 * Makes a LongStats reachable through a plain java.util.function.Function. One side wraps its real
 * LongStats as d and hands the bridge out as a Function. The other side wraps that Function as r
 * and calls the LongStats getters. Each getter sends a SparseArray with an op code at key 0 to
 * r.apply, and the receiving apply reads that code, calls the matching getter on d and returns the
 * boxed long. A given instance works in one direction only, since the getters read only r and
 * apply reads only d.
 */
package com.lorradex.bridge;

import android.util.SparseArray;

import com.lorradex.annotation.Metadata;
import com.lorradex.core.ATSKeep;

import java.util.function.Function;

@Metadata(version = {0,1,1477,233})
@ATSKeep
public class LongStatsBridge implements LongStats, Function {
    // Local LongStats that apply serves; set by the LongStats constructor.
    public volatile LongStats d;
    // Peer Function that every getter calls; set by the Function constructor.
    public volatile Function r;
    public LongStatsBridge(LongStats d) {
        this.d = d;
    }
    public LongStatsBridge(Function r) {
        this.r = r;
    }
    /*得实现function的apply方法*/
    @Override
    public Object apply(Object request) {
        //完事先分割转发
        SparseArray array = (SparseArray) request;
        // Key 0 holds the op code: 1 size, 2 count, 3 total, 4 peak, 5 min, 6 snapshot, 7 last
        // value, 8 max, 9 average, matching the codes the getters put.
        int sign = (int) array.get(0);
        if (sign == 1) {
            return d.getSize();
        }else if(sign == 2) {
            return d.getCount();
        }else if(sign == 3) {
            return d.getTotal();
        }else if(sign == 4) {
            return d.getPeak();
        }else if(sign == 5) {
            return d.getMin();
        }else if(sign == 6) {
            return d.getSnapshot();
        }else if(sign == 7) {
            return d.getLastValue();
        }else if(sign == 8) {
            return d.getMax();
        }else if(sign == 9) {
            return d.getAverage();
        }
        // An unknown code answers null, which a getter on the calling side turns into 0.
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Compares against the wrapped object, r before d, so bridge.equals(x) holds when
        // x.equals(r), for example when x is r itself.
        if (r != null) {
            return obj.equals(r);
        } else if (d != null) {
            return obj.equals(d);
        }
        return super.equals(obj);
    }

    @Override
    public long getAverage() {
        SparseArray array = new SparseArray<>();
        // For example, the peer's apply sees code 9, calls getAverage on its d and returns a boxed
        // Long, which is unboxed below; an answer of any other boxed type fails the cast.
        array.put(0, 9);
        Object answer = r.apply(array);//得答复
        if (answer != null) {
            return (long) answer;
        }
        return 0;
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
    public long getPeak() {
        SparseArray array = new SparseArray<>();
        array.put(0, 4);
        Object answer = r.apply(array);//得答复
        if (answer != null) {
            return (long) answer;
        }
        return 0;
    }

    @Override
    public long getSnapshot() {
        SparseArray array = new SparseArray<>();
        array.put(0, 6);
        Object answer = r.apply(array);//得答复
        if (answer != null) {
            return (long) answer;
        }
        return 0;
    }

    @Override
    public long getCount() {
        SparseArray array = new SparseArray<>();
        array.put(0, 2);
        Object answer = r.apply(array);//得答复
        if (answer != null) {
            return (long) answer;
        }
        return 0;
    }

    @Override
    public long getLastValue() {
        SparseArray array = new SparseArray<>();
        array.put(0, 7);
        Object answer = r.apply(array);//得答复
        if (answer != null) {
            return (long) answer;
        }
        return 0;
    }

    @Override
    public long getMin() {
        SparseArray array = new SparseArray<>();
        array.put(0, 5);
        Object answer = r.apply(array);//得答复
        if (answer != null) {
            return (long) answer;
        }
        return 0;
    }

    @Override
    public long getMax() {
        SparseArray array = new SparseArray<>();
        array.put(0, 8);
        Object answer = r.apply(array);//得答复
        if (answer != null) {
            return (long) answer;
        }
        return 0;
    }

    @Override
    public long getTotal() {
        SparseArray array = new SparseArray<>();
        array.put(0, 3);
        Object answer = r.apply(array);//得答复
        if (answer != null) {
            return (long) answer;
        }
        return 0;
    }

    @Override
    public long getSize() {
        SparseArray array = new SparseArray<>();
        array.put(0, 1);
        Object answer = r.apply(array);//得答复
        if (answer != null) {
            return (long) answer;
        }
        return 0;
    }

}
