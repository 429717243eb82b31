/*
 * Hands its item out once through takeItem and returns null on every later call; getItem always
 * returns it without using up that single take.
 */
package app.subscription;

import app.model.Item;

public final class SingleUseItemSource implements ItemSource {

    public final Item item;
    public boolean taken;

    public SingleUseItemSource(Item item) {
        this.item = item;
    }

    @Override
    public final Item takeItem() {
        if (this.taken) {
            return null;
        }
        this.taken = true;
        return this.item;
    }

    @Override
    public final Item getItem() {
        return this.item;
    }

}
