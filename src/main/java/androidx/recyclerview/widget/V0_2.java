package androidx.recyclerview.widget;

/**
 * Event counts by status, as DatabaseHelper.countsByStatus fills them: one slot per status.
 */
public final class V0_2 {

    public int a;

    public int b;

    public int c;

    public int d;

    public int e;
}
