/*
 * Keeps the list in a plain field: it is null until setItems runs, and getItems hands back the
 * same reference rather than a copy.
 */
package app.div.border;

import java.util.List;

public final class ItemsHolderImpl implements ItemsHolder {
    public List items;

    @Override
    public final List getItems() {
        return items;
    }

    @Override
    public final void setItems(List items) {
        this.items = items;
    }
}
