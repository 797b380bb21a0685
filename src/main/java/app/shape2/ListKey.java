/*
 * Value key over a copy of a list: equality and hash use only the items and flagged, never count,
 * so keys made from equal lists with different counts are equal. flagged is always false here, and
 * the copy stops later changes to the caller's list from changing the hash.
 */
package app.shape2;

import java.util.ArrayList;

public final class ListKey {
    public final ArrayList items;
    public final int count;
    public final boolean flagged;

    public ListKey(int count, ArrayList list) {
        this.items = new ArrayList(list);
        this.count = count;
        this.flagged = false;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof ListKey)) {
            return false;
        } else {
            ListKey other = (ListKey)object;
            return this.items.equals(other.items) && this.flagged == other.flagged;
        }
    }

    @Override
    public final int hashCode() {
        return this.items.hashCode() ^ Boolean.valueOf(this.flagged).hashCode();
    }

    @Override
    public final String toString() {
        return "{ " + this.items + " }";
    }
}
