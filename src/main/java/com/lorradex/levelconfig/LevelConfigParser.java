/*
 * Builds a LevelConfig from a JSON object in three passes: templates, then levels with their spawn
 * rules, then win and lose rules. Many numeric fields may hold "${...}" placeholders and are
 * resolved against the variables object through resolveExpression and resolveDouble. Missing or
 * unreadable fields fall back to defaults matching LevelConfig's field initializers. Every failure
 * returns null instead of throwing, and so does a result with no templates or no levels.
 */
package com.lorradex.levelconfig;

import java.util.Iterator;

import com.lorradex.annotation.Metadata;
import com.lorradex.expr.ExpressionResolver;

import ul.JSONObject;
import ul.a_2;

@Metadata(ids = {0, 1, 615, 39})
public class LevelConfigParser {
    // Resolves placeholders first, then parses the text as a double; null, empty or unparseable
    // text gives defaultValue. For example, "abc" returns the default, and a placeholder the
    // resolver turns into "12.5" returns 12.5.
    private static double resolveDouble(String expression, JSONObject variables, double defaultValue) {
        try {
            String resolved = resolveExpression(expression, variables);
            return (resolved == null || resolved.length() == 0) ? defaultValue : Double.parseDouble(resolved);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    // The resolver is consulted only when the text contains "${". If it returns null, the raw
    // expression comes back unchanged, so an unresolved placeholder stays literal text and
    // resolveDouble then falls to its default.
    private static String resolveExpression(String expression, JSONObject variables) {
        String resolved;
        if (expression == null) {
            return null;
        }
        return (!expression.contains("${") || (resolved = ExpressionResolver.resolve(expression, variables)) == null) ? expression : resolved;
    }

    // Copies four level fields into a fresh JSON object; any failure yields null, so Level.json
    // can be null.
    private static org.json.JSONObject toJson(LevelConfig.Level level) {
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            json.put("levelId", level.levelId);
            json.put("targetScore", level.targetScore);
            json.put("timeLimit", level.timeLimit);
            json.put("fallDuration", level.fallDuration);
            return json;
        } catch (Throwable e) {
            return null;
        }
    }

    // Returns null for null input, for any Throwable during parsing, and for a config that
    // isPlayable rejects.
    public static LevelConfig parse(JSONObject json, JSONObject variables) {
        int levelId;
        if (json == null) {
            return null;
        }
        try {
            LevelConfig levelConfig = new LevelConfig();
            levelConfig.gameType = json.y("gameType", "A");
            levelConfig.initial = json.y("initial", "defer");
            JSONObject templatesJson = json.v("templates");
            // Shared by the width and height reads; each read reassigns it and falls back to 68
            // when the read throws.
            int dimension = 0;
            if (templatesJson != null) {
                Iterator keys = templatesJson.k();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    JSONObject templateJson = templatesJson.v(key);
                    if (templateJson != null) {
                        LevelConfig.Template template = new LevelConfig.Template();
                        template.key = key;
                        template.source = resolveExpression(templateJson.x("src"), variables);
                        template.textureId = TextureCache.getId(template.source);
                        // Without a size object the template keeps the 68 by 68 defaults.
                        JSONObject sizeJson = templateJson.v("size");
                        if (sizeJson != null) {
                            try {
                                dimension = sizeJson.d("width");
                            } catch (Exception e) {
                                dimension = 68;
                            }
                            template.width = dimension;
                            try {
                                dimension = sizeJson.d("height");
                            } catch (Exception e2) {
                                dimension = 68;
                            }
                            template.height = dimension;
                        }
                        template.category = templateJson.x("category");
                        template.scoreDelta = templateJson.r("scoreDelta", 0.0d);
                        JSONObject positionJson = templateJson.v("position");
                        if (positionJson != null) {
                            // left is always read when a position object exists. top and bottom,
                            // and their has flags, are set only when the guarding check passes, so
                            // callers can tell an explicit 0.0 offset from no offset.
                            template.left = resolveDouble(positionJson.x("left"), variables, 0.0d);
                            if (positionJson.i("top")) {
                                template.top = resolveDouble(positionJson.x("top"), variables, 0.0d);
                                template.hasTop = true;
                            }
                            if (positionJson.i("bottom")) {
                                template.bottom = resolveDouble(positionJson.x("bottom"), variables, 0.0d);
                                template.hasBottom = true;
                            }
                        }
                        levelConfig.templates.put(key, template);
                    }
                }
                // collisionEffect comes from the templates object, not the root. It is read only
                // when that object exists, and a failure here discards the whole config.
                try {
                    levelConfig.collisionEffect = templatesJson.y("collisionEffect", null);
                } catch (Throwable e) {
                    return null;
                }
            }
            a_2 levelsJson = json.u("levels");
            if (levelsJson != null) {
                // Null entries are skipped but the index still advances, so the fallback levelId
                // follows array position: a third entry with no readable levelId gets 3.
                for (int index = 0; index < levelsJson.f(); index++) {
                    JSONObject levelJson = levelsJson.k(index);
                    if (levelJson != null) {
                        LevelConfig.Level level = new LevelConfig.Level();
                        try {
                            levelId = levelJson.d("levelId");
                        } catch (Exception e3) {
                            levelId = index + 1;
                        }
                        level.levelId = levelId;
                        // Defaults: targetScore 5 and timeLimit 15000.
                        level.targetScore = resolveDouble(levelJson.x("targetScore"), variables, 5.0d);
                        level.timeLimit = resolveDouble(levelJson.x("timeLimit"), variables, 15000.0d);
                        int fallDuration = 2800;
                        try {
                            fallDuration = levelJson.d("fallDuration");
                        } catch (Exception e4) {
                            // keep the default duration
                        }
                        level.fallDuration = fallDuration;
                        level.runSpeed = resolveDouble(levelJson.x("runSpeed"), variables, 0.0d);
                        level.groundHeight = resolveDouble(levelJson.x("groundHeight"), variables, 0.0d);
                        // collisionRatio falls back to 1.0, and runSpeed and groundHeight to 0.
                        level.collisionRatio = resolveDouble(levelJson.x("collisionRatio"), variables, 1.0d);
                        JSONObject jumpJson = levelJson.v("jump");
                        if (jumpJson != null) {
                            // Jump values are read directly, without placeholder resolution,
                            // unlike the surrounding numeric fields.
                            level.jumpVelocity = jumpJson.r("velocity", 0.0d);
                            level.gravity = jumpJson.r("gravity", 0.0d);
                        }
                        JSONObject spawnerJson = levelJson.v("spawner");
                        if (spawnerJson != null) {
                            // The interval is resolved as a double, then truncated, so "850.9"
                            // becomes 850; the default is 800, and spawnInterval stays 0 when no
                            // spawner object exists.
                            level.spawnInterval = (int) resolveDouble(spawnerJson.x("interval"), variables, 800.0d);
                            a_2 spawnRulesJson = spawnerJson.u("spawnRules");
                            if (spawnRulesJson != null) {
                                for (int ruleIndex = 0; ruleIndex < spawnRulesJson.f(); ruleIndex++) {
                                    JSONObject ruleJson = spawnRulesJson.k(ruleIndex);
                                    if (ruleJson != null) {
                                        LevelConfig.SpawnRule spawnRule = new LevelConfig.SpawnRule();
                                        // The template name is stored as given and is not checked
                                        // against the templates map.
                                        spawnRule.template = ruleJson.x("template");
                                        // A rule whose weight cannot be read gets weight 0.
                                        int weight = 0;
                                        try {
                                            weight = ruleJson.d("weight");
                                        } catch (Exception e5) {
                                            // keep the default weight
                                        }
                                        spawnRule.weight = weight;
                                        level.spawnRules.add(spawnRule);
                                    }
                                }
                            }
                        }
                        // The snapshot is taken after all level fields are set, so it reflects the
                        // parsed values.
                        level.json = toJson(level);
                        levelConfig.levels.add(level);
                    }
                }
            }
            JSONObject rulesJson = json.v("rules");
            if (rulesJson != null) {
                JSONObject winJson = rulesJson.v("winCondition");
                JSONObject loseJson = rulesJson.v("loseCondition");
                if (winJson != null) {
                    // A present condition object replaces the default condition as a whole;
                    // without one, LevelConfig's initial condition stays in place.
                    levelConfig.winCondition = new LevelConfig.RuleCondition(winJson.y("type", "score_reach"), winJson.y("source", "${level.targetScore}"));
                }
                if (loseJson != null) {
                    levelConfig.loseCondition = new LevelConfig.RuleCondition(loseJson.y("type", "time_expire"), loseJson.y("source", "${level.timeLimit}"));
                }
            }
            // Rejects configs lacking templates or levels.
            return levelConfig.isPlayable() ? levelConfig : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
