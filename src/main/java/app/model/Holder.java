/*
 * Immutable wrapper that stores one ValueMapper as an Object; EMPTY holds null.
 */
package app.model;

import app.mapping.ValueMapper;

public final class Holder {

    public static final Holder EMPTY = new Holder(null);

    public final Object value;


    public Holder(ValueMapper object) {
        this.value = object;
    }
}
