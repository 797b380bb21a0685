/*
 * Holds one parsed level configuration: templates keyed by name, an ordered list of levels, and
 * win and lose rule conditions. The default rule sources are "${...}" placeholder strings that
 * refer to level fields, and they are kept here as plain text. The nested types are plain data
 * holders that the parser fills in. Only isPlayable and isStatic carry logic.
 */
package com.lorradex.levelconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lorradex.annotations.Metadata;

import org.json.JSONObject;

@Metadata(ids = {0, 1, 615, 57})
public class LevelConfig {
    public String collisionEffect;
    public String gameType = "A";
    public String initial = "defer";
    public final List<Level> levels = new ArrayList<>();
    public RuleCondition loseCondition = new RuleCondition("time_expire", "${level.timeLimit}");
    // Keyed by the template's JSON key, so a repeated key replaces the earlier template.
    public final Map<String, Template> templates = new HashMap<>();
    public RuleCondition winCondition = new RuleCondition("score_reach", "${level.targetScore}");

    @Metadata(ids = {0, 1, 615, 1093})
    public static class SpawnRule {
        public String template;
        public int weight;
    }

    @Metadata(ids = {0, 1, 615, 678})
    public static class Level {
        // The default of 1.0 matches the fallback the parser uses when collisionRatio is absent or
        // unparseable.
        public double collisionRatio = 1.0d;
        public double gravity;
        public double groundHeight;
        public int levelId;
        public JSONObject json;
        public double jumpVelocity;
        public double runSpeed;
        public int spawnInterval;
        public final List<SpawnRule> spawnRules = new ArrayList<>();
        public double targetScore;
        public double timeLimit;
        // Same 2800 default the parser keeps when fallDuration cannot be read.
        public int fallDuration = 2800;
    }

    @Metadata(ids = {0, 1, 615, 31})
    public static class RuleCondition {
        public String source;
        public String type;

        public RuleCondition(String type, String source) {
            this.type = type;
            this.source = source;
        }
    }

    @Metadata(ids = {0, 1, 615, 628})
    public static class Template {
        public String category;
        public boolean hasBottom;
        public boolean hasTop;
        // Width and height stay 68 when a template has no size object or a size read fails.
        public int height = 68;
        public String key;
        public String source;
        public double scoreDelta;
        public int textureId;
        public int width = 68;
        public double left = 0.0d;
        public double top = 0.0d;
        public double bottom = 0.0d;
    }

    // Requires at least one template and at least one level; the parser returns null for any
    // config that fails this.
    public boolean isPlayable() {
        return !this.templates.isEmpty() && !this.levels.isEmpty();
    }

    public boolean isStatic() {
        // True only for the exact string "static"; a null initial gives false because equals is
        // called on the literal.
        return "static".equals(this.initial);
    }
}
