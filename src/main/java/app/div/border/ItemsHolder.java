/*
 * Read-write access to an untyped list of items.
 */
package app.div.border;

import java.util.List;

public interface ItemsHolder {
    List getItems();

    void setItems(List items);
}
