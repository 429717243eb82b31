package app.schedule.list;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.meldaro.mrpillster.utils.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Pages of the main screen: one day each, page TODAY_PAGE being today, TODAY_PAGE days either side.
 */
public final class CalendarPagerAdapter extends FragmentStatePagerAdapter {

    public CalendarPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return Config.NUMBER_OF_PAGES;
    }

    /**
     * The day's list; its offset from today goes in the day_offset argument.
     */
    @Override
    public Fragment getItem(int position) {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("com.meldaro.mrpillster.day_offset", position - Config.TODAY_PAGE);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * No page is kept on a data change: the pager makes the loaded days anew, so they reload.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, position - Config.TODAY_PAGE);
        return new SimpleDateFormat("dd MMMM yyyy | EEEE").format(calendar.getTime());
    }
}
