/*
 * Holds a static instance slot, a raw task map that DecrementTask removes entries from, and a
 * fixed pool of 1000 threads.
 */
package moreclick;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ClickManager {

    public static ClickManager instance = null;
    public final HashMap tasks = new HashMap();
    public final ExecutorService executor = Executors.newFixedThreadPool(1000);

}
