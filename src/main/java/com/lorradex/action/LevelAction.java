/*
 * Forwards a level number from this action's params to the Behavior of a Scene found by id.
 * execute() first checks exec_condition, then reads the target id and the level through getParam
 * and parseLevelId. It then looks up the Scene from the element's root. actionType picks the call:
 * "game_action" sends the "action" param through handleAction, and any other value is passed as
 * the event name to handleEvent. Each missing value or failed lookup simply returns with no
 * effect.
 */
package com.lorradex.action;

import android.text.TextUtils;

import com.lorradex.annotations.Metadata;
import com.lorradex.base.BaseAction;
import com.lorradex.element.Element;
import com.lorradex.scene.Behavior;
import com.lorradex.scene.Scene;
import com.lorradex.settings.Settings2;

import java.util.Map;

/**
 * 通用 Level 行为
 *
 * 统一解析 levelId
 */
@Metadata(values = {0, 1, 1695, 39})
public class LevelAction extends BaseAction {
    // Compared against "game_action" in execute(); any other string, including null, takes the
    // handleEvent path and is passed through unchanged.
    public final String actionType;

    public LevelAction(
            Element element,
            String id,
            Settings2.Callback callback,
            String actionType) {
        super(element, id, callback);
        this.actionType = actionType;
    }

    // 优先读取 levelId，其次 level；缺失或无法解析时返回 Integer.MIN_VALUE
    private final int parseLevelId() {
        String levelText = this.getParam("levelId");
        if (TextUtils.isEmpty(levelText)) {
            levelText = this.getParam("level");
        }
        if (TextUtils.isEmpty(levelText)) {
            return Integer.MIN_VALUE;
        }
        try {
            // trim lets " 3 " parse to 3, while text like "3a" throws and maps to MIN_VALUE, which
            // execute() treats as no level.
            return Integer.parseInt(levelText.trim());
        } catch (Throwable e) {
            return Integer.MIN_VALUE;
        }
    }

    private final String getParam(String key) {
        Map<String, Object> params = this.params;
        Object value = params != null ? params.get(key) : null;
        // String.valueOf lets non-string values work too; for example an Integer 5 becomes "5" and
        // parses as level 5.
        return value != null ? String.valueOf(value) : null;
    }

    @Override
    public void execute() {
        Map<String, Object> params = this.params;
        Object condition = params != null ? params.get("exec_condition") : null;
        // exec_condition 为 false 时不执行
        if (condition instanceof Boolean && !(Boolean) condition) {
            return;
        } else if (condition instanceof String && "false".equalsIgnoreCase((String) condition)) {
            return;
        } else {
            String targetId = this.getParam("id");
            if (this.element != null && !TextUtils.isEmpty(targetId)) {

                int levelId = parseLevelId();
                if (levelId == Integer.MIN_VALUE) {
                    return;
                } else {
                    Element current = this.element;
                    // The id lookup starts from this root rather than from the current element.
                    Element root = current.findRoot(current);
                    if (root == null) {
                        return;
                    } else {
                        Element target = root.findById(targetId);
                        // If the id is not found or names a non-Scene element, nothing happens.
                        if (target instanceof Scene) {
                            Scene scene = (Scene) target;
                            if (scene.getBehavior() == null) {
                                return;
                            }
                            boolean isGameAction = "game_action".equals(actionType);
                            Behavior behavior = scene.getBehavior();

                            if (isGameAction) {
                                String action = getParam("action");
                                // action is null when the "action" param is absent and is passed
                                // on as is.
                                behavior.handleAction(action, levelId);
                            } else {
                                behavior.handleEvent(this.actionType, levelId);
                            }
                        }

                    }

                }
            } else {
                return;
            }
        }


    }

}
