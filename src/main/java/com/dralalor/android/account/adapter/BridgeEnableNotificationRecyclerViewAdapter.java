/*
 * Binds a list of bridges to rows made of a name and a notification switch, the switch being on
 * only when the bridge's push-notification string parses as true. User toggles are passed out
 * through SwitchCheckChangeListener as the bridge ID and the new state; the adapter does not
 * update its own list when a switch changes.
 */
package com.dralalor.android.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.R;
import com.dralalor.android.account.globalnotification.model.BridgeGlobalNotification;

import java.util.List;

/**
 * This class will handle the row creation for Enable Notifications status of each bridge
 */

public class BridgeEnableNotificationRecyclerViewAdapter extends RecyclerView.Adapter<BridgeEnableNotificationRecyclerViewAdapter.MyViewHolder> {

    public Context mContext;
    public List<BridgeGlobalNotification> mBridgeList;
    public SwitchCheckChangeListener switchCheckChangeListener;

    public BridgeEnableNotificationRecyclerViewAdapter(Context context, List<BridgeGlobalNotification> bridgeList) {
        this.mBridgeList = bridgeList;
        this.mContext = context;
    }

    @Override
    public BridgeEnableNotificationRecyclerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recyclerview_acount_settings_bridge_enabe_notifications, viewGroup, false);

        return new BridgeEnableNotificationRecyclerViewAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {

        myViewHolder.tvBridgeName.setText(mBridgeList.get(position).getBridgeName());
        // The old listener is removed before setChecked, because a recycled row still carries the
        // listener of its previous bridge and would report this programmatic change as a user
        // toggle.
        myViewHolder.swBridge.setOnCheckedChangeListener(null);
        // Boolean.parseBoolean gives true only for "true" in any letter case; null, "1" or "yes"
        // leave the switch off.
        myViewHolder.swBridge.setChecked(Boolean.parseBoolean(mBridgeList.get(position).getPushNotification()));

        //Set a listener over the Switch
        myViewHolder.swBridge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {

                // The listener is called without a null check, so setOnCheckChangeListener must
                // run before a user can toggle a row.
                switchCheckChangeListener.onCheckChanged(mBridgeList.get(position).getBridgeId(), isChecked);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        return mBridgeList != null ? mBridgeList.size() : 0;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView tvBridgeName;
        public Switch swBridge;

        public MyViewHolder(View itemView) {

            super(itemView);
            tvBridgeName = itemView.findViewById(R.id.tv_bridge_name_enable_notifications);
            swBridge = itemView.findViewById(R.id.switch_bridge_name_enable_notifications);


        }
    }

    public void setOnCheckChangeListener(SwitchCheckChangeListener switchCheckChangeListener) {
        this.switchCheckChangeListener = switchCheckChangeListener;
    }

    public interface SwitchCheckChangeListener {
        void onCheckChanged(String bridgeID, boolean isChecked);

    }
}
