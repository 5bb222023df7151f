/*
 * Lists a device's notification triggers, showing each trigger's message with an edit control.
 * Tapping edit asks the owning DeviceDetailsFragment to navigate to trigger editing for that
 * trigger's id. It then stores the same id in the ContentManager singleton. A null trigger list
 * yields an empty list rather than an error.
 */
package com.dralalor.android.addProduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.DeviceDetails.DeviceDetailsFragment;
import com.dralalor.android.addProduct.DeviceDetails.deviceDetails.NotificationTrigger;
import com.dralalor.android.utils.ContentManager;

import java.util.List;

public class NotificationTriggerRecyclerViewAdapter extends RecyclerView.Adapter<NotificationTriggerRecyclerViewAdapter.MyViewHolder> {

    /**
     * May be null; getItemCount treats null as zero rows.
     */
    public List<NotificationTrigger> mTriggers;
    public DeviceDetailsFragment deviceDetailsFragment;

    /**
     * The context argument is not stored or used.
     */
    public NotificationTriggerRecyclerViewAdapter(Context context, List<NotificationTrigger>
                                                  notificationTriggers, DeviceDetailsFragment fragment) {
        this.mTriggers = notificationTriggers;
        this.deviceDetailsFragment = fragment;
    }

    @Override
    public NotificationTriggerRecyclerViewAdapter.MyViewHolder onCreateViewHolder
            (ViewGroup parent, int viewType) {
        View recordView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_notifaction_trigger, parent, false);
        return new MyViewHolder(recordView);
    }

    @Override
    public void onBindViewHolder(NotificationTriggerRecyclerViewAdapter.MyViewHolder holder, int position) {
        holder.tvNotification.setText(mTriggers.get(position).getTriggermsg());
        // A fresh listener is set on each bind, replacing the one left by the row this recycled
        // holder showed before.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time to look up the trigger id, and calls the
                // fragment before the id is stored in ContentManager.
                deviceDetailsFragment.controlNotificationTriggerNavigation(mTriggers.get(position).getTriggerid(),true, true);
                ContentManager.getInstance().setmNotificationTriggerId(mTriggers.get(position).getTriggerid());
            }
        });

    }

    @Override
    public int getItemCount() {
        if (mTriggers != null)
            return mTriggers.size();
        else
            return 0;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView tvNotification , tvEdit;
        public MyViewHolder(View rootView) {
            super(rootView);
            // After super, itemView is the same view as rootView.
            this.tvNotification = (AppCompatTextView) itemView.findViewById(R.id.tvNotification);
            this.tvEdit = (AppCompatTextView) itemView.findViewById(R.id.tvEdit_notification_trigger);
        }
    }

}
