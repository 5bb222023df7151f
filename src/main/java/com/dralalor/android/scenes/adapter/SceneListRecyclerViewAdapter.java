/*
 * Lists scenes in a RecyclerView, each row showing the scene name with play, edit and delete
 * icons. bindData styles each row by whether the scene has any shades. It also wires each icon to
 * the single SceneListClickListener set through setOnClickListener, passing an event string and
 * the scene's bridge id, scene id and position. setItems swaps the list and redraws every row.
 */
package com.dralalor.android.scenes.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.dralalor.android.R;
import com.dralalor.android.scenes.model.Scene;

import java.util.List;

public class SceneListRecyclerViewAdapter extends RecyclerView.Adapter<SceneListRecyclerViewAdapter.MainViewHolder> {

    public List<Scene> data;
    public FragmentActivity activity;
    public Context mContext;
    public SceneListClickListener sceneListClickListener;


    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_scene_list, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        holder.bindData(holder, position);
    }

    /**
     * Ids mirror positions, not scenes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Stores the given list by reference and rebinds all rows.
     */
    public void setItems(List<Scene> list) {
        data = list;
        notifyDataSetChanged();
    }

    // constructor
    public SceneListRecyclerViewAdapter(Context context, List<Scene> mData) {
        this.data = mData;
        this.mContext = context;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        public TextView tvShade;
        public ImageView ivPlay, ivEdit, ivDelete;

        public MainViewHolder(View itemView) {
            super(itemView);
            tvShade = (TextView) itemView.findViewById(R.id.tv_scene_name);
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_play_scene);
            ivEdit = (ImageView) itemView.findViewById(R.id.iv_edit_scene);
            ivDelete = (ImageView) itemView.findViewById(R.id.iv_delete_scene);
        }

        public void bindData(MainViewHolder holder, final int position) {
            holder.tvShade.setText(data.get(position).getScenename());

            // A scene with shades gets black text and a fully opaque, enabled play icon. A scene
            // with none gets the muted text colour, and its play icon is dimmed to 30% alpha and
            // disabled so it takes no taps. Both branches set all three properties so a recycled
            // row doesn't keep the previous scene's look.
            if (data.get(position).getShades().size() > 0) {
                holder.tvShade.setTextColor(Color.parseColor("#000000"));
                holder.ivPlay.setAlpha(1f);
                holder.ivPlay.setEnabled(true);
            } else {
                holder.tvShade.setTextColor(Color.parseColor("#9d9e9e"));
                holder.ivPlay.setAlpha(0.3f);
                holder.ivPlay.setEnabled(false);
            }


            // Each icon gets a fresh listener on every bind. The event names delete, edit and play
            // tell the listener which action was chosen, and the position passed is the one
            // captured at bind time.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sceneListClickListener.onClicked("delete",data.get(position).getBridgeid(), data.get(position).getSceneid(), position);
                }
            });

            holder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sceneListClickListener.onClicked("edit",data.get(position).getBridgeid(), data.get(position).getSceneid(), position);
                }
            });

            holder.ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sceneListClickListener.onClicked("play", data.get(position).getBridgeid(), data.get(position).getSceneid(), position);
                }
            });

        }

    }

    /**
     * Receives the action name, the scene's bridge and scene ids, and its adapter position at bind
     * time.
     */
    public interface SceneListClickListener {
        void onClicked(String event, String bridgeId, String sceneId, int position);
    }

    public void setOnClickListener(SceneListClickListener listener) {
        sceneListClickListener = listener;
    }
}
