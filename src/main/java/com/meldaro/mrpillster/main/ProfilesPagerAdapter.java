/*
 * Shows every stored Profile as a pager page that takes a third of the pager width, so about three
 * fit side by side. The list is read from the database once in the constructor. Each page is a
 * view that is inflated, bound through ProfileHolder and added to the container. That view is
 * itself the page key, which destroyItem removes and isViewFromObject compares.
 */
package com.meldaro.mrpillster.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.meldaro.mrpillster.R;
import com.meldaro.mrpillster.db.HelperFactory;
import com.meldaro.mrpillster.edit.profile.ProfileHolder;
import com.meldaro.mrpillster.entities.common.Profile;

import java.util.List;

public class ProfilesPagerAdapter extends PagerAdapter {

    private List<Profile> items;
    private Context context;

    public ProfilesPagerAdapter(Context context) {
        this.context = context;
        this.items = HelperFactory.getHelper().getAll(Profile.class);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public float getPageWidth (int position) {
        return 0.33f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.profile_item, null);
        Profile profile = items.get(position);
        new ProfileHolder(view).set(context, profile);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
