/*
 * Lets an adapter accept a listener that is called when an entity is picked.
 */
package com.meldaro.mrpillster.components.common;

public interface IEntitySelectable<T> {
    void setEntitySelectedListener(OnEntitySelected<T> onEntitySelected);
}
