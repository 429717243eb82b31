/*
 * Holds four immutable left, top, right and bottom sizes, compared by value; EMPTY is one shared
 * all-zero instance.
 */
package graphics;

/**
 * Four inset sizes.
 */
public class InsetsValue {
    public static final InsetsValue EMPTY = new InsetsValue(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public InsetsValue(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof check also returns false for null.
        if (!(o instanceof InsetsValue)) {
            return false;
        }
        InsetsValue other = (InsetsValue) o;
        return left == other.left && top == other.top && right == other.right && bottom == other.bottom;
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with factor 31: (1, 2, 3, 4) gives ((33 * 31 + 3) * 31) + 4 =
        // 31810.
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }
}
