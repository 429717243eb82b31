/*
 * Shows the default avatar images in a three-column grid inside a bottom sheet and reports which
 * image name the user picked. AvatarAdapter takes its item count from
 * ImageResources.defaultImageNames and resolves each name to a drawable through
 * UiHelper.getDrawableId. A tap dismisses the sheet and then hands the name to the listener set
 * through setOnItemClickListener.
 */
package com.meldaro.mrpillster.components.bottomsheets;

import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.components.common.ItemClickable;
import com.meldaro.mrpillster.components.common.OnItemClickListener;
import com.meldaro.mrpillster.settings.ImageResources;
import com.meldaro.mrpillster.settings.UiHelper;

public final class AvatarBottomSheet extends BaseBottomSheet implements ItemClickable<String> {

	/**
	 * May stay null, in which case a tap only dismisses the sheet. The field is read at click
	 * time, so a listener set after the sheet is shown still gets later picks.
	 */
	public OnItemClickListener<String> listener;

	@Override
	protected final View createContentView() {
		RecyclerView avatarsView = (RecyclerView) View.inflate(getContext(), R.layout.bottom_sheet_avatar, null);
		avatarsView.setLayoutManager(new GridLayoutManager(getContext(), 3));
		avatarsView.setAdapter(new AvatarAdapter());
		return avatarsView;
	}

	@Override
	public final void setOnItemClickListener(OnItemClickListener<String> listener) {
		this.listener = listener;
	}

	@Override
	protected final int getInitialState() {
		// Overrides the base class default of STATE_EXPANDED.
		return BottomSheetBehavior.STATE_COLLAPSED;
	}

	final class AvatarAdapter extends RecyclerView.Adapter {

		@Override
		public final int getItemCount() {
			return ImageResources.defaultImageNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final AvatarViewHolder vh = (AvatarViewHolder) holder;
			// position indexes defaultImageNames directly, so cells follow that array's order. The
			// name is captured as final for the click handler.
			final String name = ImageResources.defaultImageNames[position];
			vh.avatarView.setImageResource(UiHelper.getDrawableId(vh.itemView.getContext(), name));
			vh.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					dismissAllowingStateLoss();
					if (listener != null) listener.onItemClick(name);
				}
			});
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new AvatarViewHolder(View.inflate(parent.getContext(), R.layout.item_avatar, null));
		}
	}

	final class AvatarViewHolder extends RecyclerView.ViewHolder {
		ImageView avatarView;

		AvatarViewHolder(View view) {
			super(view);
			avatarView = (ImageView) view.findViewById(R.id.item_avatar);
		}
	}

}
