/*
 * Time selector that shows its rows in a vertical LinearLayoutManager list and uses a
 * BlockSelectorHolder as the adapter for a schedule time. Each createHolder call builds a new
 * holder with an empty doseInputs list and the view's current medicine unit. It then stores that
 * holder in blockHolder, so the field always points at the most recently created holder.
 */
package com.meldaro.mrpillster.components.view.timeselector.blocks;

import androidx.recyclerview.widget.RecyclerView;
import selectorbase.BaseTimeSelectorView;

import blockselection.BlockSelectorHolder;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.meldaro.mrpillster.entities.common.EventScheduleTime;
import com.meldaro.mrpillster.entities.common.MedicineUnit;

import java.util.ArrayList;

public class BlockSelectorView extends BaseTimeSelectorView {


  public BlockSelectorHolder blockHolder;

  public BlockSelectorView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public final RecyclerView.Adapter createHolder(EventScheduleTime time) {
    MedicineUnit medicineUnit = getMedicineUnit();
    BlockSelectorHolder holder = new BlockSelectorHolder(this, time);
    holder.doseInputs = new ArrayList<>();
    holder.medicineUnit = medicineUnit;
    blockHolder = holder;
    return holder;
  }

  @Override
  public final void init(Context context, @Nullable AttributeSet attrs) {
    super.init(context, attrs);
    (recyclerView = findViewById(2131362363)).setLayoutManager(new LinearLayoutManager(getContext()));
  }
}
