/*
 * Shows backup entries as RecyclerView rows of bridge MAC and last-update date. The adapter holds
 * the caller's list by reference, and setItems swaps it and redraws every row. Each view holder
 * reads the adapter's current list when bound. Row taps are passed, with the holder's adapter
 * position, to one listener that the host registers.
 */
package com.dralalor.android.restorebackuplist.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;


import com.dralalor.android.R;
import com.dralalor.android.restorebackuplist.model.restore.Datum;

import java.util.ArrayList;
import java.util.List;

public class SavedRecylerViewAdapter extends RecyclerView.Adapter<SavedRecylerViewAdapter.MainViewHolder> implements View.OnClickListener{
    /**
     * This is the same list object the caller passes in; null is allowed and shows zero rows.
     */
    public List<Datum> data;
    public UnAssignedsavedClickListner1 clickListener;

    @NonNull
    @Override
    public MainViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_saved_bridge_content, parent, false);

        return new MainViewHolder(view);
    }

    public SavedRecylerViewAdapter(Context context, List<Datum> data){
        this.data = data;
    }

    public void setItems(List<Datum> data) {
        this.data = new ArrayList<>();
        this.data = data;
        System.out.println(new StringBuilder("data").append(this.data).toString());
        // Redraws all rows because no per-item change information is kept.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MainViewHolder holder, final int position) {
        // The holder does the binding by reading the adapter's list at this position.
        holder.bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatTextView txtBridgeMac = null;
        public AppCompatTextView textLastUpdate=null;

        @SuppressLint("WrongViewCast")
       public MainViewHolder(View itemView) {
            super(itemView);
            txtBridgeMac = itemView.findViewById(R.id.txt_bridge_mac);
            textLastUpdate=itemView.findViewById(R.id.txt_last_update);

            // The whole row is the click target and is handled by the holder's onClick below.
            itemView.setOnClickListener(this);
        }

        @SuppressLint("NonConstantResourceId")
        public void bindData(SavedRecylerViewAdapter.MainViewHolder holder, int position) {
            // Example: macid AA01 gives " Bridge MAC   AA01", keeping the leading space and the
            // spaces after MAC.
            String mac=" Bridge MAC   "+data.get(position).getMacid();
            String date="Last Update: "+data.get(position).getCreateddate();
            holder.txtBridgeMac.setText(mac);
            holder.textLastUpdate.setText(date);

        }

        @Override
        public void onClick(View view) {
            // Taps made before setClickListener only log; the position sent is the holder's
            // current adapter position, which RecyclerView may report differently from the bound
            // position after the list changes.
            if(clickListener!=null)
            {
                if(view!=null)
                    clickListener.onClicked(getAdapterPosition(),view);
            }
            System.out.println(new StringBuilder("adapter pos").append(getAdapterPosition()).toString());
        }

    }

    public void setClickListener(UnAssignedsavedClickListner1 clickListener) {
        this.clickListener= clickListener;
    }

    public interface UnAssignedsavedClickListner1{
        void onClicked(int pos, View view);
    }


}
