package lists;

/**
 * Declaration for a dead branch of app.picker.DispatchClickListener: a row of a pick list.
 */
public final class ItemViewHolder {
    public ItemAdapter adapter;
}
