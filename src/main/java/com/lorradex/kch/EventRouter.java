/*
 * Filters player events by type and, for any event whose type is not excluded, builds one
 * AdContext and passes it to four singleton trackers in a fixed order: session, memory, stats,
 * then report. The six named callbacks are empty, so all work happens in dispatch.
 */
package com.lorradex.kch;

import com.lorradex.eyw.AdContext;
import com.lorradex.fij.ReportTracker;
import com.lorradex.memory.MemoryMonitor;
import com.lorradex.kh.EventParams;
import com.lorradex.lv.EventListener;
import com.lorradex.mfi.StatsTracker;
import com.lorradex.xb.PlayerEvent;
import com.lorradex.xp.AdSessionTracker;
import com.lorradex.zs.Metadata;

/**
 * 将类型不为 3、7、8、10 的播放器事件转换为广告上下文，并分发给各跟踪器。
 */
@Metadata(values = {0, 1, 250, 91})
public class EventRouter implements EventListener {
    // Left empty, like the five named callbacks after it, so these events reach no tracker through
    // this class.
    @Override // com.lorradex.lv.EventListener
    public void onPause(PlayerEvent playerEvent, EventParams eventParams) {
    }

    @Override // com.lorradex.lv.EventListener
    public void onResume(PlayerEvent playerEvent, EventParams eventParams) {
    }

    @Override // com.lorradex.lv.EventListener
    public void onBuffer(PlayerEvent playerEvent, EventParams eventParams) {
    }

    @Override // com.lorradex.lv.EventListener
    public void onComplete(PlayerEvent playerEvent, EventParams eventParams) {
    }

    @Override // com.lorradex.lv.EventListener
    public void onSeek(PlayerEvent playerEvent, EventParams eventParams) {
    }

    @Override // com.lorradex.lv.EventListener
    public void onError(PlayerEvent playerEvent, EventParams eventParams) {
    }

    @Override // com.lorradex.lv.EventListener
    public void dispatch(PlayerEvent playerEvent, EventParams eventParams) {
        // Types 3, 7, 8 and 10 are skipped with no side effects; for example, an event of type 4
        // passes and is tracked, while an event of type 7 returns at once.
        if (playerEvent.type != 3 && playerEvent.type != 7 && playerEvent.type != 8 && playerEvent.type != 10) {
            AdContext adContextFromEvent = AdContext.fromEvent(playerEvent);
            AdSessionTracker.getInstance().track(adContextFromEvent);
            MemoryMonitor.getInstance().beginSession(adContextFromEvent);
            StatsTracker.getInstance().record(adContextFromEvent);
            ReportTracker.getInstance().record(adContextFromEvent);
        }
    }
}
