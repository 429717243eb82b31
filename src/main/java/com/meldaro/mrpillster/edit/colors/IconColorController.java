/*
 * Runs an icon grid and a color picker as one control and keeps the chosen icon name and color as
 * strings. setupIcon makes this object the adapter of a 5-column grid and restores name, color and
 * selected index from an existing IconItem. With no item, it takes the color from the theme.
 * Binding loads each drawable from the Config array for the current mode and adds its ImageView to
 * icons. Binding also outlines the selected position. Binding the last position, or a change in
 * the picker, calls validate, which tints every registered icon with the picker color. Public
 * fields are shared with the holders through their controller reference, and setupIcon must run
 * before the grid binds.
 */
package com.meldaro.mrpillster.edit.colors;

import EventComparators.PermissionRationaleClickListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.colorpicker.LineColorPicker;
import com.meldaro.mrpillster.entities.common.iconsupport.IconItem;
import com.meldaro.mrpillster.utils.Config;
import com.meldaro.mrpillster.utils.Utils;

import holders.IconViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IconColorController extends RecyclerView.Adapter<IconViewHolder> {

  private Context context;
  /**
   * Each bind appends the holder's ImageView here, and validate tints every entry.
   */
  public List<ImageView> icons = new ArrayList<>();
  private RecyclerView rvEventIcons;
  public LineColorPicker lcpEventIconsColor;
  public boolean isMedicine;
  public String iconName;
  public String iconColor;
  /**
   * Position that gets the border background in onBindViewHolder; setupIcon sets it from the
   * stored icon name.
   */
  public int selectedIconIndex = 0;

  public IconColorController(@NonNull View view, boolean isMedicine) {
    this.context = view.getContext();
    rvEventIcons = view.findViewById(R.id.rvEventIcons);
    lcpEventIconsColor = view.findViewById(R.id.pearlLaceIOS);
    this.isMedicine = isMedicine;
    // The default name is the first entry of the array for the mode. iconColor stays unset until
    // setupIcon or validate assigns it.
    iconName = isMedicine ? Config.MEDICINE_ICONS[0] : Config.MEASURE_TYPE_ICONS[0];
  }

  public static void dispatchColorChanged(IconColorController iconColorController, int i) {
    iconColorController.handleColorChanged(i);
  }

  /**
   * The color comes from validate, which reads the picker's current value.
   */
  private void handleColorChanged(int color) {
    validate();
  }

  /**
   * Tints each registered icon with the picker color and stores that color as a string. With no
   * icons registered, iconColor is left as it was.
   */
  private void validate() {
    int color;
    for (ImageView icon : icons) {
      color = lcpEventIconsColor.getColor();
      Utils.color(icon.getDrawable(), color);
      iconColor = Utils.convertColorToString(color);
    }
  }


  public @NonNull
  String getIconColor() {
    return iconColor;
  }

  public @NonNull
  String getIconName() {
    return iconName;
  }

  @Override
  public int getItemCount() {
    // The mode picks the array, so the grid shows either every medicine icon or every measure-type
    // icon.
    return isMedicine ? Config.MEDICINE_ICONS.length : Config.MEASURE_TYPE_ICONS.length;
  }

  @SuppressLint("ResourceType")
  public void setupIcon(@Nullable final IconItem iconItem) {
    rvEventIcons.setAdapter(this);
    // Five icons per row, so for example 7 icons fill rows of 5 and 2.
    rvEventIcons.setLayoutManager(new GridLayoutManager(context, 5));

    // Populate existed data
    if (iconItem != null) {
      iconName = iconItem.getIconName();
      iconColor = iconItem.getIconColor();
      if (isMedicine) {
        // Maps the stored name to its position. For example, a name equal to MEDICINE_ICONS[2]
        // gives 2, while any name matching none of the first four gives 4.
        if (iconName.equals(Config.MEDICINE_ICONS[0]))
          selectedIconIndex = 0;
        else if (iconName.equals(Config.MEDICINE_ICONS[1]))
          selectedIconIndex = 1;
        else if (iconName.equals(Config.MEDICINE_ICONS[2]))
          selectedIconIndex = 2;
        else if (iconName.equals(Config.MEDICINE_ICONS[3]))
          selectedIconIndex = 3;
        else
          selectedIconIndex = 4;
      } else {
        // Same lookup for measure types; a name matching none of the first eleven entries gives
        // 11.
        if (iconName.equals(Config.MEASURE_TYPE_ICONS[0]))
          selectedIconIndex = 0;
        else if (iconName.equals(Config.MEASURE_TYPE_ICONS[1]))
          selectedIconIndex = 1;
        else if (iconName.equals(Config.MEASURE_TYPE_ICONS[2]))
          selectedIconIndex = 2;
        else if (iconName.equals(Config.MEASURE_TYPE_ICONS[3]))
          selectedIconIndex = 3;
        else if (iconName.equals(Config.MEASURE_TYPE_ICONS[4]))
          selectedIconIndex = 4;
        else if (iconName.equals(Config.MEASURE_TYPE_ICONS[5]))
          selectedIconIndex = 5;
        else if (iconName.equals(Config.MEASURE_TYPE_ICONS[6]))
          selectedIconIndex = 6;
        else if (iconName.equals(Config.MEASURE_TYPE_ICONS[7]))
          selectedIconIndex = 7;
        else if (iconName.equals(Config.MEASURE_TYPE_ICONS[8]))
          selectedIconIndex = 8;
        else if (iconName.equals(Config.MEASURE_TYPE_ICONS[9]))
          selectedIconIndex = 9;
        else if (iconName.equals(Config.MEASURE_TYPE_ICONS[10]))
          selectedIconIndex = 10;
        else
          selectedIconIndex = 11;
      }
    }

    // Setup default color
    else {
      // Resolves the theme attribute to a color int and stores it as a string, so the parse below
      // handles both branches the same way.
      iconColor = Utils.convertColorToString(Utils.getColorFromCurrentTheme(context.getTheme(), R.attr.defaultIconColor));
    }

    // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a restored
    // iconColor must be in a format it accepts.
    lcpEventIconsColor.setSelectedColor(Color.parseColor(iconColor));
    lcpEventIconsColor.setOnColorChangedListener(integer -> IconColorController.dispatchColorChanged(IconColorController.this, integer));

  }

  @Override
  public void onBindViewHolder(@NonNull IconViewHolder iconViewHolder, @SuppressLint("RecyclerView") int index) {
    // Uses the holder's adapter position and ignores the index argument.
    int pos = iconViewHolder.getAdapterPosition();

    String apiIcon = iconViewHolder.controller.isMedicine ? Config.MEDICINE_ICONS[pos] : Config.MEASURE_TYPE_ICONS[pos];
    int drawable = Utils.getDrawableResByName(iconViewHolder.itemView.getContext(), apiIcon);

    iconViewHolder.icon.setImageResource(drawable);

    // The listener gets the holder, its position and the value 3.
    iconViewHolder.icon.setOnClickListener(new PermissionRationaleClickListener(iconViewHolder, pos, 3));

    // Registered so later color changes reach this icon through validate.
    iconViewHolder.controller.icons.add(iconViewHolder.icon);

    // Validate view after initialization
    if (pos == iconViewHolder.controller.getItemCount() - 1) {
      iconViewHolder.controller.validate();
    }

    // Setup background if view is selected
    if (iconViewHolder.controller.selectedIconIndex == pos)
      iconViewHolder.icon.setBackgroundResource(R.drawable.selectable_item_border);
  }

  @NonNull
  @Override
  public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Inflated without a parent; the holder keeps this controller so it can reach the shared
    // fields.
    return new IconViewHolder(IconColorController.this, View.inflate(parent.getContext(), R.layout.item_icon, null));
  }
}
