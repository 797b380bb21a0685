/*
 * Orders Bundles by their title string ignoring case, so alarm sorts before Camera.
 */
package simpleconfig;

import android.os.Bundle;

import java.util.Comparator;

public final class TitleComparator implements Comparator {

    
    @Override
    public final int compare(Object a, Object b) {
        return ((Bundle) a).getString("title").compareToIgnoreCase(((Bundle) b).getString("title"));
    }
}
