/*
 * Builds a filter sheet from one layout: the close button dismisses it, and the item list gets a
 * vertical layout, the adapter and an empty-message view. setupViews can be overridden, and
 * createView calls it on the freshly inflated view. When the sheet is dismissed, the app bar
 * controller refreshes, if one was given.
 */
package filters;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.filter.ScheduleFilter;
import app.imageloading.AppBarController;
import app.ui.CommonUtils;
import app.ui.dialogs.BaseDialogFragment;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.AdaptiveRecyclerView;

/**
 * A sheet that picks what a statistics filter lets through, with all and nothing buttons. Closing
 * it shows the statistics again under the new filter.
 */
public abstract class DismissibleDialog extends BaseDialogFragment {
    public ScheduleFilter filter;
    public boolean medicineMode;
    public boolean profileMode;
    public AppBarController appBarController;
    public FilterAdapter adapter;
    public TextView selectAllButton;
    public TextView clearButton;
    public AdaptiveRecyclerView recyclerView;

    @Override
    public final View createView() {
        View view = View.inflate(getContext(), R.layout.bottom_sheet_content_base_filter, null);
        setupViews(view);
        return view;
    }

    public void setupViews(View view) {
        selectAllButton = view.findViewById(R.id.all);
        clearButton = view.findViewById(R.id.nothing);
        view.findViewById(R.id.close).setOnClickListener(clicked -> dismiss());
        recyclerView = view.findViewById(R.id.filter_items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter field must be set before createView runs, or the list is given a null
        // adapter.
        recyclerView.setAdapter(adapter);
        // The empty-message view is passed to the list, which is shown through
        // AdaptiveRecyclerView.
        recyclerView.setEmptyMessageView(view.findViewById(R.id.empty_message));
    }

    /**
     * Marks the button just used and dims the other one.
     */
    public final void highlightButtons(TextView used, TextView other) {
        // The colours are resolved from theme attributes, so they follow the current theme;
        // getContext must be non-null, which means the dialog has to be attached.
        used.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorText, getContext().getTheme()));
        other.setTextColor(CommonUtils.resolveThemeAttr(R.attr.colorSecondaryText, getContext().getTheme()));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without a controller, closing the sheet does nothing more than the base dismissal.
        if (appBarController != null) {
            appBarController.refresh();
        }
    }
}
