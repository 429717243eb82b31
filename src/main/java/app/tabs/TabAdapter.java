/*
 * Feeds a RecyclerView tab strip from a ViewPager's adapter: one row per page, titled with the
 * page title. The row at selectedPosition gets white text and the others the theme text colour.
 * Clicking a row hands the pager and that row's position to an ActionClickListener.
 * selectedPosition is read only while binding, so a change shows on rows bound afterwards.
 */
package app.tabs;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.view.VectorTextView;
import com.meldaro.mrpillster.utils.Config;

import app.ui.ActionClickListener;
import app.ui.CommonUtils;

public final class TabAdapter extends RecyclerView.Adapter {

  /**
   * Must be set before the RecyclerView asks for the item count or binds rows, since both
   * dereference it.
   */
  public ViewPager viewPager;
  public int selectedPosition = 0;

  @Override
  public int getItemCount() {
    // A pager without an adapter shows no tabs.
    return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
    final int activePosition = selectedPosition;
    TabViewHolder holder = (TabViewHolder) baseHolder;
    Context context = holder.itemView.getContext();
    // The holder's adapter position replaces the parameter for the title, icon and click target.
    position = holder.getAdapterPosition();
    CharSequence title = viewPager.getAdapter().getPageTitle(position);
    VectorTextView titleView = holder.titleView;
    titleView.setText(title);

    // Only position TODAY_PAGE gets the plus icon, tinted white when selected and the divider colour
    // otherwise.
    if (position - Config.TODAY_PAGE == 0) {
      Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_plus);
      int tintColor = (position == activePosition)
                      ? ContextCompat.getColor(context, R.color.white)
                      : ContextCompat.getColor(context, R.color.divider_light);
      CommonUtils.tintDrawable(drawable, tintColor);

      // Padding between the title and the plus icon, in pixels.
      titleView.setCompoundDrawablePadding(16);
      titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    } else {
      // Clearing the drawables here stops a recycled today row from keeping its icon.
      titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
    }

    if (position == activePosition) {
      titleView.setTextColor(ContextCompat.getColor(context, R.color.white));
    } else {
      titleView.setTextColor(CommonUtils.resolveThemeAttr(R.attr.textColor,
                                                          context.getTheme()));
    }


    holder.itemView.setOnClickListener(new ActionClickListener(viewPager, position, 3));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The title view is found once here, so binding never searches the row again.
    View view = View.inflate(parent.getContext(), R.layout.row_tab, null);
    TabViewHolder holder = new TabViewHolder(view);
    holder.titleView = view.findViewById(R.id.tab_title_view);
    return holder;
  }
}
