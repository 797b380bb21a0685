/*
 * Immutable pair whose constructor takes a String and an Object and casts them to A and B.
 */
package app.wechat;

public final class Pair2<A, B> {
    public final A first;
    public final B second;

    public Pair2(String first, Object second) {
        this.first = (A) first;
        this.second = (B) second;
    }
}
