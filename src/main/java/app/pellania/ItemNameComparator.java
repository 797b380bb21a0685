/*
 * Orders PushConfig items by their summary strings using String.compareTo, which is case-sensitive
 * and compares UTF-16 code units.
 */
package app.pellania;

import app.push.model.PushConfig;

import java.util.Comparator;

// 定义排序规则，覆写compare方法
public final class ItemNameComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        PushConfig item1 = (PushConfig) o1;
        PushConfig item2 = (PushConfig) o2;
        // 比较的是字段名称
        return item1.summary.compareTo(item2.summary);
    }
}
