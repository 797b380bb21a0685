/*
 * Stand-in for the ad SDK's ad slot (obfuscated name u5.b_2), the request that a load carries:
 * only the fields that the app fills. The types of the fields that the app sets only to null
 * are not known here; they are Object. Not the maker's code; the README names it.
 */
package u5;

public final class b_2 {
    /** The ad slot id. */
    public String a;
    /** Accepted width and height in pixels. */
    public int b;
    public int c;
    public float d;
    public float e;
    /** Number of ads asked for. */
    public int f;
    public boolean g;
    public boolean h;
    public boolean i;
    public Object j;
    /** The user id. */
    public String k;
    public int l;
    public int m;
    public int n;
    public boolean o;
    public Object p;
    public int q;
    public Object r;
    public Object s;
    public Object t;
    public Object u;
    public Object v;
    public Object w;
    public r_2 x;
    public Object y;
    public int z;
    public Object A;
}
