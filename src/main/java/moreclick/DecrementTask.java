/*
 * Waits one second, decrements a shared counter, and removes its key from the ClickManager task
 * map once the counter reaches zero.
 */
package moreclick;

import java.util.concurrent.atomic.AtomicInteger;

public final class DecrementTask implements Runnable {
   public final Object key;
   public final AtomicInteger atomicInteger;
   public final ClickManager clickManager;

   public DecrementTask(ClickManager clickManager, AtomicInteger atomicInteger, Integer key){
       this.clickManager = clickManager;
       this.atomicInteger = atomicInteger;
       this.key = key;
   }

    @Override
    public final void run() {
        try {
            // An interrupted sleep is only logged, and the decrement still runs straight away.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int decrementAndGet = atomicInteger.decrementAndGet();
        System.out.println("MoreClickManager decrementAndGet:" + decrementAndGet);
        // Only the call that moves the counter from 1 to 0 removes the entry.
        if (decrementAndGet == 0) {
            this.clickManager.tasks.remove(this.key);
        }
    }
}
