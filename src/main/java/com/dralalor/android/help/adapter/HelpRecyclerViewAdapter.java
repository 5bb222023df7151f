/*
 * Backs a RecyclerView that shows a list of strings, one text row per entry, and reports row taps.
 * onCreateViewHolder inflates a row and the holder registers itself as the row's click listener.
 * onBindViewHolder writes the string at that position into the row's text view. A tap is forwarded
 * to the listener registered through setOnClickListener, together with the row's adapter position
 * and the tapped view.
 */
package com.dralalor.android.help.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.dralalor.android.R;

import java.util.ArrayList;
import java.util.List;

public class HelpRecyclerViewAdapter extends RecyclerView.Adapter<HelpRecyclerViewAdapter.MainViewHolder> {
    public FragmentActivity activity;
    public List<String> data;
    public UnAssignedClickListner clickListener;
    public View fullItem;

    /**
     * The context argument is ignored and the list is stored as given, so the caller's list and
     * the adapter share the same object.
     */
    public HelpRecyclerViewAdapter(Context context, List<String> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.recyclerview_help_content, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, int position) {
        holder.bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Copies the entries into a fresh list and turns a null argument into an empty list, then
     * redraws every row.
     */
    public void setItems(List<String> data) {
        this.data = new ArrayList<>();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position, so ids move with their rows when the list changes.
        return i;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final AppCompatTextView text;

        public MainViewHolder(@NonNull View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            // The listener is set once, when the holder is created, and not again on each bind.
            itemView.setOnClickListener(this);
        }

        /**
         * Reads the outer adapter's current list, so a row always shows whatever setItems or the
         * constructor last stored.
         */
        public void bindData(@NonNull MainViewHolder holder, int position) {
            holder.text.setText(data.get(position));
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped until a listener is registered; getAdapterPosition is passed as is
            // and can be RecyclerView.NO_POSITION (-1) while an update is pending.
            if (HelpRecyclerViewAdapter.this.clickListener != null && v != null) {
                HelpRecyclerViewAdapter.this.clickListener.onClicked(getAdapterPosition(), v);
            }
        }
    }

    public void setOnClickListener(UnAssignedClickListner clickListener) {
        this.clickListener = clickListener;
    }

    public interface UnAssignedClickListner {
        void onClicked(int pos, View view);
    }
}
