/*
 * Shows ActivityLog entries in a RecyclerView, one row per entry with its log text and timestamp.
 * The list lives in the public data field. setItems swaps that list and redraws every row, and the
 * view holder reads from the same field when it binds.
 */
package com.dralalor.android.activitylog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.R;
import com.dralalor.android.activitylog.model.ActivityLog;

import java.util.List;

public class ActivityLogRecyclerViewAdapter extends RecyclerView.Adapter<ActivityLogRecyclerViewAdapter.MainViewHolder> {
    public List<ActivityLog> data;
    public Context mContex;


    public ActivityLogRecyclerViewAdapter(Context activity, List<ActivityLog> data) {
        this.data = data;
        this.mContex = activity;
    }

    @Override
    public int getItemCount() { return data.size(); }

    /**
     * Ids equal positions, so they name slots rather than entries and change meaning when the list
     * changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        // The holder binds itself and receives itself as the argument.
        holder.bindData(holder, position);
    }


    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View customView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_activity_log_list, parent, false);
        return new MainViewHolder(customView);
    }

    /**
     * The list is kept by reference. notifyDataSetChanged redraws every visible row instead of
     * animating single changes.
     */
    public void setItems(List<ActivityLog> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView tvActivityLog, tvTimeStamp;
        public MainViewHolder(View v) {
            super(v);
            tvActivityLog = v.findViewById(R.id.tvActivityLog);
            tvTimeStamp = v.findViewById(R.id.tvLogTimeStamp);
        }

        /**
         * Reads the adapter's current data through the outer instance, so position must be below
         * data.size() at bind time.
         */
        public void bindData(MainViewHolder holder, int position) {
            holder.tvActivityLog.setText(data.get(position).getActivitylog());
            holder.tvTimeStamp.setText(data.get(position).getTimestamp());
        }
    }
}
