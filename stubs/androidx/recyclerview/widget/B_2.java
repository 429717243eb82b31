package androidx.recyclerview.widget;

/**
 * Declaration for the list library's internal fast scroller, named by a merged scroll listener in
 * a branch the app never takes.
 */
public class B_2 {
    public RecyclerView s;
    public boolean t;
    public boolean u;
    public int a;
    public int k;
    public int l;
    public int n;
    public int o;
    public int q;
    public int r;
    public int v;

    public void i(int state) {
    }
}
