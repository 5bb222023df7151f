/*
 * Binds each detected bridge's MAC and setup code into a row and tracks a single selected row. A
 * tap records the position and redraws all rows so only that row shows as selected. It then passes
 * the bridge to the listener with a flag that is true only when both the MAC and the setup code
 * are non-empty.
 */
package com.dralalor.android.addProduct.selectYourProductList.addextrabridge.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.R;
import com.dralalor.android.pairbridge.model.AutoDetectBridge;

import java.util.List;

/**
 * Rows of the bridges found on the network. A bridge can be added automatically only when its MAC
 * and setup code were found; the tapped row is shown selected.
 */
public class AutoDetectBridgeAdapter extends RecyclerView.Adapter<AutoDetectBridgeAdapter.MainViewHolder> {

    public List<AutoDetectBridge> data;
    public BridgeClickListener clickListener;
    /**
     * -1 means no row is selected. The value changes only on taps, so after the list changes it
     * still holds the old index.
     */
    public int selectedPosition = -1;

    public AutoDetectBridgeAdapter(Context context, List<AutoDetectBridge> data) {
        // The list is kept by reference, so callers that change it must notify the adapter.
        this.data = data;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View recordView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_auto_detect_bridge, parent, false);
        return new MainViewHolder(recordView);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        AutoDetectBridge bridge = data.get(position);
        holder.txtMacAddress.setText(bridge.getMacId());
        holder.txtSetupCode.setText(bridge.getSetupCode());
        // Set on every bind, true or false, so a recycled row never keeps another row's selected
        // state.
        holder.itemView.setSelected(position == selectedPosition);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnClickListener(BridgeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface BridgeClickListener {
        void onClicked(int pos, boolean enabled, AutoDetectBridge autoDetectBridge);
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtMacAddress, txtSetupCode;

        public MainViewHolder(View itemView) {
            super(itemView);
            txtMacAddress = itemView.findViewById(R.id.txt_bridge_mac_address);
            txtSetupCode = itemView.findViewById(R.id.txt_bridge_setup_code);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION is returned while the row is being removed or before layout. The tap is
            // ignored then, rather than indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            selectedPosition = position;
            // Rebinds every row, so the previously selected row is cleared as well as the new one
            // marked.
            notifyDataSetChanged();
            AutoDetectBridge bridge = data.get(selectedPosition);
            // TextUtils.isEmpty treats null and "" alike, so a missing value on either side gives
            // false. For example, a found MAC with setup code "" reports enabled false.
            boolean enabled = !TextUtils.isEmpty(bridge.getMacId()) && !TextUtils.isEmpty(bridge.getSetupCode());
            // Without a listener, the tap still moves the selection.
            if (clickListener != null) {
                clickListener.onClicked(selectedPosition, enabled, bridge);
            }
        }
    }
}
