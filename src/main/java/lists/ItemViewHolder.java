package lists;

/**
 * A row of the app's own pick list, declared with what app.picker.DispatchClickListener's kind 5
 * uses; the app never builds that kind.
 */
public final class ItemViewHolder {
    public ItemAdapter adapter;
}
