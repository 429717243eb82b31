/*
 * Two ways to reach an item, takeItem and getItem; SingleUseItemSource answers takeItem only once.
 */
package app.subscription;

import app.model.Item;

public interface ItemSource {

    Item takeItem();

    Item getItem();

}
