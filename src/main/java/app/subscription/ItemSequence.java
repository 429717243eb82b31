/*
 * An immutable sequence built from an item store, a locale mapper, two functions and a count. Each
 * iterator call builds a fresh ItemIterator over the store and mapper, with this object passed
 * along.
 */
package app.subscription;

import app.function.KotlinFunction1;
import app.locale.MenuLocale;
import app.sequence.ItemIterator;
import app.sequence.Sequence;
import app.store.ItemStore;

import java.util.Iterator;

public final class ItemSequence implements Sequence {

    public final ItemStore source;
    public final MenuLocale mapper;
    public final KotlinFunction1 first;
    public final KotlinFunction1 second;
    public final int count;

    public ItemSequence(ItemStore source, MenuLocale mapper, KotlinFunction1 first, KotlinFunction1 second, int count) {
        this.source = source;
        this.mapper = mapper;
        this.first = first;
        this.second = second;
        this.count = count;
    }

    /**
     * Returns a copy with only first replaced; the receiver is left unchanged.
     */
    public final ItemSequence withFirst(KotlinFunction1 first) {
        return new ItemSequence(source, mapper, first, second, count);
    }

    @Override
    public final Iterator iterator() {
        return new ItemIterator(this, this.source, this.mapper);
    }

}
