/*
 * Delivers value.a for the key stored at index in the registry's b, and does nothing when that key
 * is null. If f holds an entry with a non-null callback, the callback gets the result only while
 * the key is still in e. Otherwise the key leaves h and the result is parked in g.
 */
package androidx.activity;

public final class e_2 implements Runnable {
	public final ComponentActivity.b registry;

	public final int index;

	public final b.a_2.a_3 value;

    public e_2(final ComponentActivity.b registry, final int index, final b.a_2.a_3 value) {
        this.registry = registry;
        this.index = index;
        this.value = value;
    }

    @Override
    public final void run() {
        Object result = this.value.a;
        androidx.activity.result.g_2 registry = this.registry;
        String key = (String) registry.b.get(this.index);
        if (key != null) {
            androidx.activity.result.g_2.a_2 entry = (androidx.activity.result.g_2.a_2) registry.f.get(key);
            if (entry != null) {
                androidx.activity.result.b_2 callback = entry.a;
                if (callback != null) {
                    // remove both tests and consumes the key, so a second run for the same key
                    // skips the callback.
                    if (registry.e.remove(key)) {
                        callback.a(result);
                    }
                    return;
                }
            }
            registry.h.remove(key);
            registry.g.put(key, result);
        }
    }
}
