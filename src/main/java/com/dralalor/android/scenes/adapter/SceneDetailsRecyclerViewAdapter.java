/*
 * Shows a scene's shades as RecyclerView rows of device name and position, with the position
 * followed by the percentage string resource. The edit flag given to the constructor makes names
 * bold. setItems swaps the backing list and redraws all rows, and the rows have no click handling
 * attached.
 */
package com.dralalor.android.scenes.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.dralalor.android.R;
import com.dralalor.android.scenes.model.Shade;

import java.util.List;

public class SceneDetailsRecyclerViewAdapter extends RecyclerView.Adapter<SceneDetailsRecyclerViewAdapter.MainViewHolder> {

    public List<Shade> data;
    public boolean mIsEdit;
    public FragmentActivity activity;
    public Context mContext;
    public EditClickListener editClickListener;



    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_shade_list_scene_details, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        holder.bindData(holder, position);
    }

    /**
     * Ids equal positions, so they don't follow a shade when the list changes.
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
     * Keeps the caller's list by reference and triggers a full rebind.
     */
    public void setItems(List<Shade> list) {
        data = list;
        notifyDataSetChanged();
    }

    // constructor
    public SceneDetailsRecyclerViewAdapter(Context context, List<Shade> mData, boolean isEdit) {
        this.data = mData;
        this.mContext = context;
        this.mIsEdit = isEdit;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewShadeName;
        public TextView textViewShadePosition;

        public MainViewHolder(View itemView) {
            super(itemView);
            textViewShadeName = (TextView) itemView.findViewById(R.id.tv_shade_name);
            textViewShadePosition = (TextView) itemView.findViewById(R.id.tv_shade_position);
        }

        public void bindData(MainViewHolder holder, final int position) {
            // Bold is applied only in edit mode. The typeface is read from this holder's own name
            // view, which is the same view as the holder argument's.
            if (mIsEdit) {
                holder.textViewShadeName.setTypeface(textViewShadeName.getTypeface(), Typeface.BOLD);
            }
            holder.textViewShadeName.setText(data.get(position).getDevicename());
            // The position is concatenated with the percentage string, so a position of 40 shows
            // as 40 followed by that resource's text.
            holder.textViewShadePosition.setText(data.get(position).getPosition() + mContext.getString(R.string.txt_percentage));
        }

    }

    /**
     * No-argument click callback type used by the editClickListener field.
     */
    public interface EditClickListener {
        void onClicked();
    }
}
