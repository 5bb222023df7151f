/*
 * Shows a list of scenes in a RecyclerView, one row per Scene with its name in a text view.
 * onCreateViewHolder inflates the row layout, and each holder registers itself as its row's click
 * handler. onBindViewHolder passes each position to the holder's bindData, which reads the shared
 * data list. Rows with a null name are hidden, and rows whose scene has no shades are drawn in a
 * lighter grey and made unclickable. Clicks go to the listener set through setOnClickListener,
 * together with the adapter position.
 */
package com.dralalor.android.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.R;
import com.dralalor.android.scenes.model.Scene;

import java.util.List;

public class ScenesRecyclerViewAdapter extends RecyclerView.Adapter<ScenesRecyclerViewAdapter.MainViewHolder> {

    public SceneClickListener clickListener;
    public Context mContext;
    public List<Scene> data;

    public ScenesRecyclerViewAdapter(Context mContext, List<Scene> data) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not follow a scene when the list changes; this
        // matters only if stable ids are turned on.
        return position;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        holder.bindData(holder, position);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.recyclerview_sceans_list, parent, false);

        return new MainViewHolder(itemView);
    }

    public void setItems(List<Scene> sceans) {
        data = sceans;
        // The list is replaced by reference and every row is rebound, since no per-item change is
        // worked out.
        notifyDataSetChanged();
    }

    public void setOnClickListener(SceneClickListener listener) {
        clickListener = listener;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final AppCompatTextView tvSceneName;

        public MainViewHolder(View itemView) {
            super(itemView);
            tvSceneName = itemView.findViewById(R.id.tv_scene_name);
            // The holder itself is the click listener, so the listener is attached once per view
            // rather than on every bind.
            itemView.setOnClickListener(this);
        }

        @SuppressLint("SetTextI18n")
        public void bindData(MainViewHolder itemHolder, int position) {
            // An empty list or a scene without a name hides the row (GONE), but the row still
            // counts in getItemCount.
            if (data != null && data.size() > 0 && data.get(position).getScenename() != null) {
                itemHolder.itemView.setVisibility(View.VISIBLE);
                if (data.get(position).getShades() != null &&
                        data.get(position).getShades().size() > 0) {
                    itemHolder.itemView.setClickable(true);
                    itemHolder.tvSceneName.setTextColor(Color.GRAY);
                } else {
                    itemHolder.tvSceneName.setTextColor(Color.parseColor("#d3d3d3"));
                    itemHolder.itemView.setClickable(false);
                }
                itemHolder.tvSceneName.setText(data.get(position).getScenename());
            } else {
                itemHolder.itemView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            if (view != null) {
                if (clickListener != null)
                    clickListener.onClicked(this.getAdapterPosition(), view);
            }
        }
    }


    public interface SceneClickListener {
        void onClicked(final int clickedPosition, final View clickedView);
    }

}
