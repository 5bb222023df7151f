/*
 * Lists Devices by name, each with a radio button. A tap on the radio button forwards the holder's
 * current adapter position and the button to the UnAssignedClickListner set through
 * setOnClickListener. The adapter itself does not set the button's checked state. getItemCount
 * reads data directly, so the list must be non-null.
 */
package com.dralalor.android.addProduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.dralalor.android.R;
import com.dralalor.android.home.model.products.productListResponse.Devices;

import java.util.ArrayList;
import java.util.List;

public class UnAssignedListRecyclerViewAdapter extends RecyclerView.Adapter<UnAssignedListRecyclerViewAdapter.MainViewHolder> {

    public UnAssignedClickListner clickListener;
    public List<Devices> data;
    public View fullItem;
    public FragmentActivity activity;

    /**
     * The context argument is not stored.
     */
    public UnAssignedListRecyclerViewAdapter(Context context, List<Devices> data) {
        this.data = data;

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View recordView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_add_un_assigned_devices_to_product, parent, false);
        return new MainViewHolder(recordView);
    }

    @Override
    public void onBindViewHolder(UnAssignedListRecyclerViewAdapter.MainViewHolder holder, int position) {
        holder.bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setItems(List<String> items) {
        this.data = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Ids equal positions, so they shift when earlier rows are added or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnClickListener(UnAssignedClickListner clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the adapter position and the tapped radio button.
     */
    public interface UnAssignedClickListner {
        void onClicked(int position, View view);
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatTextView tvUnAssignedDevice;
        public final RadioButton rbUnAssignedDevice;

        public MainViewHolder(View itemView) {
            super(itemView);
            tvUnAssignedDevice = itemView.findViewById(R.id.tvUnAssignedDeviceName);
            rbUnAssignedDevice = itemView.findViewById(R.id.rb_unassigned);
            itemView.findViewById(R.id.clTop3);
        }

        /**
         * Only the name and the radio button's click listener are bound; nothing else about the
         * device is shown.
         */
        public void bindData(MainViewHolder holder, int position) {


            holder.tvUnAssignedDevice.setText(data.get(position).getDevicename());
            // A new listener is attached on every bind, replacing the one from the row this
            // recycled holder showed before.
            holder.rbUnAssignedDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays correct after rows move without a rebind.
                    clickListener.onClicked(getAdapterPosition(), v);
                }
            });

        }

    }
}
