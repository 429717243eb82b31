/*
 * Dialog fragment that lists measures. createView inflates the layout and fills the empty-state
 * view with a message and an icon. It then attaches a MeasureListAdapter with selectedOnly false,
 * so only measures stored as selected are shown, and wires the add button to a click dispatcher.
 */
package app.measures;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.AdaptiveRecyclerView;

import app.ui.dialogs.BaseDialogFragment;
import app.ui.listeners.ClickDispatcher;

public class MeasuresFragment extends BaseDialogFragment {
    public AdaptiveRecyclerView recyclerView;
    public boolean isDrag;
    public int enableDrag;

    @Override
    public final View createView() {
        View view = View.inflate(getContext(), R.layout.dialog_measures, null);
        recyclerView = (AdaptiveRecyclerView) view.findViewById(R.id.recycler_view);
        View findViewById = view.findViewById(R.id.adaptive_empty_layout);
        ((TextView) findViewById.findViewById(R.id.adaptive_message)).setText(getString(R.string.no_measures));
        ((ImageView) findViewById.findViewById(R.id.adaptive_icon)).setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_measure));
        recyclerView.setEmptyMessageView(findViewById);
        // Arguments go by position: the fragment's enableDrag becomes selectionMode, its isDrag
        // becomes isDrag, and the adapter's own enableDrag is fixed at 0.
        recyclerView.setAdapter(new MeasureListAdapter(this, getActivity(), false, this.enableDrag, this.isDrag, 0));
        RecyclerView recyclerView = this.recyclerView;
        getContext();
        // LinearLayoutManager lays the rows out as a vertical list by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        View.OnClickListener onClickListener = new ClickDispatcher(this, 25);
        (view.findViewById(R.id.button_add_measure)).setOnClickListener(onClickListener);
        return view;
    }

    @Override
    public final void onResume() {
        // Reload on every resume so that changes made elsewhere appear. recyclerView stays null
        // until createView has run.
        super.onResume();
        if (this.recyclerView != null) {
            ((MeasureListAdapter) this.recyclerView.getAdapter()).reloadMeasures();
        }
    }
}
