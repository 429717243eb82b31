/*
 * Holds an int type code and compares by that code alone, and the hash comes from
 * VisibilityState.ordinal of the code.
 */
package app.layout;

import checks.ExistingPolicyHelper;

import enums.VisibilityState;

public final class RelativeExtent extends com.bumptech.glide.e_2 {
    public final int type;

    public RelativeExtent(int type) {
        super();
        ExistingPolicyHelper.checkNotNull(type, "type");
        this.type = type;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RelativeExtent)) {
            return false;
        }
        return type == ((RelativeExtent) obj).type;
    }

    public final int hashCode() {
        return VisibilityState.ordinal(type);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Relative(type=");
        int i = type;
        // Codes map as 1 NEAREST_CORNER, 2 FARTHEST_CORNER, 3 NEAREST_SIDE and 4 FARTHEST_SIDE.
        // Any other code prints the text null, so type 0 gives Relative(type=null).
        sb.append(i != 1 ? i != 2 ? i != 3 ? i != 4 ? "null" : "FARTHEST_SIDE" : "NEAREST_SIDE" : "FARTHEST_CORNER" : "NEAREST_CORNER");
        sb.append(')');
        return sb.toString();
    }
}
