/*
 * Specializes SpriteGame so that the engine it builds for a level config and position is an
 * EngineImpl; construction is passed straight to the superclass.
 */
package com.lorradex.sprite;

import android.content.Context;

import com.lorradex.annotation.Metadata;
import com.lorradex.engine.Engine;
import com.lorradex.game.SpriteGame;
import com.lorradex.impl.EngineImpl;
import com.lorradex.levelconfig.LevelConfig;
import com.lorradex.view.CSJSpriteView;

import ul.JSONObject;

@Metadata(ids = {0, 1, 1810, 39})
public class SpriteFactory extends SpriteGame {
    public SpriteFactory(Context context, CSJSpriteView spriteView, LevelConfig levelConfig, JSONObject config, String tag) {
        super(context, spriteView, levelConfig, config, tag);
    }

    @Override // SpriteGame
    public Engine createEngine(LevelConfig levelConfig, double x, double y) {
        return new EngineImpl(levelConfig, x, y);
    }
}
