package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.picker.DispatchClickListener;
import app.schedule.Course;
import app.scroll.listeners.ScheduleListFragment;

import callbacks.DialogCallback;

import com.meldaro.mrpillster.entities.common.events.MeasureSchedule;
import com.meldaro.mrpillster.entities.common.events.Recipe;

import java.util.List;

/**
 * Lists courses (recipes or measure schedules), one row each with the medicine or measure type and
 * the course status. A row click opens the course actions dialog over fragment, or, when callback
 * is set, hands the course to the callback instead (DispatchClickListener kind 2).
 */
public final class EventsAdapter extends RecyclerView.Adapter<EventViewHolder> {
    public final Context context;
    public final List events;
    public final boolean recipes;
    public DialogCallback callback;
    public ScheduleListFragment fragment;

    public EventsAdapter(Context context, List events, boolean recipes) {
        this.context = context;
        this.events = events;
        this.recipes = recipes;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        return new EventViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        Course course = (Course) events.get(position);
        String title = course.isRecipe() ? ((Recipe) course).medicine.name : ((MeasureSchedule) course).measureType.name;
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(title);
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(context.getString(course.status.titleResId));
        holder.itemView.setOnClickListener(new DispatchClickListener(2, holder, course));
    }

    @Override
    public int getItemCount() {
        return events.size();
    }
}
