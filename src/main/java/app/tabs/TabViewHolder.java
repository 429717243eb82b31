/*
 * Holds a tab row's view and its title view, which TabAdapter assigns right after creating the
 * holder.
 */
package app.tabs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.components.view.VectorTextView;

public final class TabViewHolder extends RecyclerView.ViewHolder {

  public VectorTextView titleView;

  public TabViewHolder(View itemView) {
    super(itemView);

  }
}
