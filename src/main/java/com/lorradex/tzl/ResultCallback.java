/*
 * Callback contract that delivers a chain event together with its typed chain result.
 */
package com.lorradex.tzl;

import com.lorradex.ams.ChainEvent;
import com.lorradex.ams.ChainNode;
import com.lorradex.ams.HealthScorer;
import com.lorradex.xy.ChainResult;

public interface ResultCallback {
    void onResult(ChainEvent event, ChainResult<ChainNode, HealthScorer> result);
}
