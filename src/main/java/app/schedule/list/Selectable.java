/*
 * Lets an item report whether it is currently selected.
 */
package app.schedule.list;

public interface Selectable {

    boolean isSelected();
}
