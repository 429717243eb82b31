/*
 * Records one line of a wrapping layout: the index of its first item, its main-axis size and item
 * count, plus mutable spacing, padding, cross-size, anchor and offset values. Equality, hashing
 * and toString look only at firstIndex, mainSize and itemCount, so lines that differ only in the
 * other fields compare equal.
 */
package layout.wrap;

import app.util2.WorkerUtils;

/**
 * A line of items participating in a wrapping layout.
 */
public final class WrapLine {
    public final int firstIndex;
    public int mainSize;
    public int itemCount;
    public float weight;

    public int gap;
    public int startPadding;
    public int endPadding;
    public int spacing;
    public int crossSize;
    public int anchorIndex;

    public int offset;

    // Bit 2 of defaultsMask selects the default main size of 0
    public WrapLine(int mainSize, int defaultsMask) {
        // Mask 2 or 3 gives mainSize 0 and mask 1 keeps the given size; firstIndex and itemCount
        // start at 0.
        this(0, (defaultsMask & 2) != 0 ? 0 : mainSize, 0);
    }

    public WrapLine(int firstIndex, int mainSize, int itemCount) {
        this.firstIndex = firstIndex;
        this.mainSize = mainSize;
        this.itemCount = itemCount;
        // Starts at -1, outside any valid index.
        this.anchorIndex = -1;
    }

    public final int remaining() {
        // Not clamped: 5 items with offset 2 leaves 3, but an offset of 7 gives -2.
        return itemCount - offset;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WrapLine)) return false;
        WrapLine o = (WrapLine) other;
        if (firstIndex != o.firstIndex) return false;
        if (mainSize != o.mainSize) return false;
        return itemCount == o.itemCount;
    }

    @Override
    public final int hashCode() {
        // Mixes only the fields equals compares, so equal lines get equal hashes.
        return Integer.hashCode(itemCount)
                + com.bytedance.sdk.component.adexpress.dynamic.dynamicview.a_2.C(mainSize, Integer.hashCode(firstIndex) * 31, 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("WrapLine(firstIndex=");
        sb.append(firstIndex);
        sb.append(", mainSize=");
        sb.append(mainSize);
        sb.append(", itemCount=");
        return WorkerUtils.appendIntAndChar(sb, itemCount, ')');
    }
}
