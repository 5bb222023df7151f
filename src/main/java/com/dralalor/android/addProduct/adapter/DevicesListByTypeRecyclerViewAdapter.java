/*
 * Shows a list of ProductByTypeDatum rows in one inflated layout and switches each row between a
 * shade/blind slider view and a sensor status view, based on the row's device type.
 * onBindViewHolder hands each row to MainViewHolder.bindData, which sets visibility, labels,
 * slider progress and status icon. Taps on the row, the shade container or the blind arrows go to
 * the ProductClickListener with the adapter position. Releasing the slider reports its progress to
 * the ProductByTypeSeekListener. Tapping a sensor row's area or name looks the device up in
 * ContentManager's product list, stores it there and opens ProductActivityDirect; both listeners
 * must be set before the user touches a row.
 */
package com.dralalor.android.addProduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.ProductActivityDirect;
import com.dralalor.android.addProduct.products.model.ProductByTypeDatum;
import com.dralalor.android.home.model.products.productListResponse.Datum;
import com.dralalor.android.utils.ContentManager;

import java.util.ArrayList;
import java.util.List;

public class DevicesListByTypeRecyclerViewAdapter extends RecyclerView.Adapter<DevicesListByTypeRecyclerViewAdapter.MainViewHolder> {
    public Context mContext;
    /**
     * Rows read on every bind and counted by getItemCount; the constructor keeps the caller's list
     * reference, so caller edits appear after the next notify.
     */
    public List<ProductByTypeDatum> data;
    public ProductClickListener clickListener;
    public ProductByTypeSeekListener productByTypeSeekListener;
    public FragmentActivity activity;

    public DevicesListByTypeRecyclerViewAdapter(Context context, List<ProductByTypeDatum> data) {
        super();
        this.data = data;
        this.mContext = context;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_device_list, parent, false);
        return new MainViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        holder.bindData(holder, position);
    }

    /**
     * Ids are plain positions, so an item's id changes when rows before it are inserted or
     * removed.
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
     * One holder type serves all device types; bindData shows the matching sub-view and hides the
     * others, and every branch resets visibility because recycled holders keep the previous row's
     * state.
     */
    public class MainViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
        public final AppCompatTextView tvProductName;
        public final ImageView ivStatus;
        public final SeekBar txtSlider;
        public final View viewBorder,
                viewBorderLast;
        public final TextView txtOpened,
                txtShadeOrBlindName,
                txtClosed;
        public final View fullItemViewSensor, fullItemViewShade, fullItemViewBlind;


        /**
         * The row, the shade container and both blind arrows share one click handler, so the
         * listener tells them apart by the View it receives; the seek bar listener is attached
         * once here, not per bind.
         */
        public MainViewHolder(View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            txtShadeOrBlindName = itemView.findViewById(R.id.txt_name_of_shade);
            txtSlider = itemView.findViewById(R.id.slide_shade_or_blinds);
            ivStatus = itemView.findViewById(R.id.ivStatus);
            fullItemViewSensor = itemView.findViewById(R.id.clTop3);
            fullItemViewShade = itemView.findViewById(R.id.cl_shade);
            fullItemViewBlind = itemView.findViewById(R.id.cl_blind);
            viewBorder = itemView.findViewById(R.id.viewBorder);
            viewBorderLast = itemView.findViewById(R.id.viewBorder_last);
            txtOpened = itemView.findViewById(R.id.txt_opened);
            txtClosed = itemView.findViewById(R.id.txt_closed);
            TextView txtUp = itemView.findViewById(R.id.txt_up);
            TextView txtDown = itemView.findViewById(R.id.txt_down);
            ImageView img_blind_down = itemView.findViewById(R.id.img_blind_down);
            ImageView img_blind_up = itemView.findViewById(R.id.img_blind_up);
            TextView txtTilt = itemView.findViewById(R.id.txt_tilt);
            itemView.setOnClickListener(this);
            fullItemViewShade.setOnClickListener(this);
            img_blind_up.setOnClickListener(this);
            img_blind_down.setOnClickListener(this);
            txtSlider.setOnSeekBarChangeListener(this);
        }

        /**
         * Passes getAdapterPosition, which RecyclerView returns as NO_POSITION (-1) while the
         * holder's item is being removed, so the listener should check it.
         */
        public void onClick(View view) {
            if (view != null) {
                clickListener.onClicked(getAdapterPosition(), view);
            }
        }

        /**
         * Called from onBindViewHolder with holder equal to this, so holder fields and bare fields
         * refer to the same views.
         */
        public void bindData(MainViewHolder holder, int position) {

            // Only the last row shows viewBorderLast in place of viewBorder; with 5 rows, position
            // 4 gets the last-row border and positions 0 to 3 the normal one.
            if (data.size() > 0 && position == getItemCount() - 1) {
                viewBorderLast.setVisibility(View.VISIBLE);
                viewBorder.setVisibility(View.GONE);
            } else {
                viewBorderLast.setVisibility(View.GONE);
                viewBorder.setVisibility(View.VISIBLE);
            }
            // Device type is compared case-sensitively; any value other than exactly "Shade" or
            // "Blind" falls through to the sensor layout.
            if (data.get(position).getDevicetype().equals("Shade")) {
                // An unassigned device with an empty product id shows only its device name;
                // otherwise the label joins them, e.g. product "Kitchen" and device "Shade 1" give
                // "Kitchen-Shade 1".
                if (data.get(position).getProductname().equals("Unassigned") && data.get(position).getProductid().equals("")) {
                    holder.txtShadeOrBlindName.setText(data.get(position).getDevicename());
                } else {
                    holder.txtShadeOrBlindName.setText(data.get(position).getProductname() + "-" + data.get(position).getDevicename());
                }
                // A "Top Down" shade swaps the two end labels, because its slider runs the
                // opposite way; a null shade type keeps the normal order.
                if (null != data.get(position).getShadetype() && data.get(position).getShadetype().equals("Top Down")) {
                    txtOpened.setText(mContext.getString(R.string.txt_closed));
                    txtClosed.setText(mContext.getString(R.string.txt_opened));
                } else {
                    txtOpened.setText(mContext.getString(R.string.txt_opened));
                    txtClosed.setText(mContext.getString(R.string.txt_closed));
                }
                // The open/close value must be a decimal integer string, or Integer.parseInt
                // throws NumberFormatException during binding.
                if (data.get(position).getOpenCloseValue() != null && !data.get(position).getOpenCloseValue().equals("")) {
                    txtSlider.setProgress(Integer.parseInt(data.get(position).getOpenCloseValue()));
                }

                fullItemViewShade.setVisibility(View.VISIBLE);
                fullItemViewBlind.setVisibility(View.GONE);
                fullItemViewSensor.setVisibility(View.GONE);
                // Runs after the open/close value, so for action type "4" a non-null action value
                // overrides that progress; the action value must also parse as an integer.
                if (data.get(position).getActiontype() != null && "4".equals(data.get(position).getActiontype())) {
                    if (data.get(position).getActionvalue() != null) {
                        holder.txtSlider.setProgress(Integer.parseInt(data.get(position).getActionvalue()));
                    }

                }
            } else if (data.get(position).getDevicetype().equals("Blind")) {
                if (data.get(position).getProductname().equals("Unassigned") && data.get(position).getProductid().equals("")) {
                    holder.txtShadeOrBlindName.setText(data.get(position).getDevicename());
                } else {
                    holder.txtShadeOrBlindName.setText(data.get(position).getProductname() + "-" + data.get(position).getDevicename());
                }
                fullItemViewSensor.setVisibility(View.GONE);
                fullItemViewBlind.setVisibility(View.VISIBLE);
                txtOpened.setText(mContext.getString(R.string.txt_opened));
                txtClosed.setText(mContext.getString(R.string.txt_closed));
                fullItemViewShade.setVisibility(View.VISIBLE);
                if (data.get(position).getActiontype() != null && "4".equals(data.get(position).getActiontype())) {
                    if (data.get(position).getActionvalue() != null) {
                        holder.txtSlider.setProgress(Integer.parseInt(data.get(position).getActionvalue()));
                    }
                }
            } else {
                // Sensor rows hide both slider containers and use tvProductName, not the
                // shade/blind name view, for the label.
                fullItemViewShade.setVisibility(View.GONE);
                fullItemViewBlind.setVisibility(View.GONE);
                fullItemViewSensor.setVisibility(View.VISIBLE);
                if (data.get(position).getProductname().equals("Unassigned") && data.get(position).getProductid().equals("")) {
                    holder.tvProductName.setText(data.get(position).getDevicename());
                } else {
                    holder.tvProductName.setText(data.get(position).getProductname() + "-" + data.get(position).getDevicename());
                }
                // Action types other than "2" and "3", or a null type, leave the status image
                // empty, with no tint.
                holder.ivStatus.clearColorFilter();
                holder.ivStatus.setImageDrawable(null);
                // Type "2": a tamper flag of "true" (any case) shows the red circle; otherwise an
                // action value of "1" shows the red circle and any other value shows
                // sensor_closed. A null tamper flag or null value leaves the image empty; these
                // icons keep no tint, since the filter was cleared above.
                if (data.get(position).getActiontype() != null) {
                    switch (data.get(position).getActiontype()) {
                        case "2":
                            if (data.get(position).getIstampered() != null) {
                                if (!data.get(position).getIstampered().equalsIgnoreCase("true")) {
                                    if (data.get(position).getActionvalue() != null) {
                                        if (!data.get(position).getActionvalue().matches("1")) {
                                            holder.ivStatus.setImageDrawable(mContext.getDrawable(R.drawable.sensor_closed));
                                        } else {
                                            holder.ivStatus.setImageDrawable(mContext.getDrawable(R.drawable.redcircle));
                                        }
                                    }
                                } else {
                                    holder.ivStatus.setImageDrawable(mContext.getDrawable(R.drawable.redcircle));
                                }

                            }
                            break;
                        // Type "3": tampered, or an action value of "0", shows the unlock icon
                        // tinted red; any other value shows the lock icon tinted green
                        // rgb(52,180,80). SRC_IN paints the tint over the icon's opaque pixels
                        // only.
                        case "3":
                            if (data.get(position).getIstampered() != null) {

                                if (data.get(position).getIstampered().equalsIgnoreCase("true")) {
                                    holder.ivStatus.setImageDrawable(mContext.getDrawable(R.drawable.unlock_notification));
                                    holder.ivStatus.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                                } else {
                                    if (null != data.get(position).getActionvalue()) {
                                        if (!data.get(position).getActionvalue().matches("0")) {
                                            holder.ivStatus.setImageDrawable(mContext.getDrawable(R.drawable.lock_notification));
                                            holder.ivStatus.setColorFilter(Color.rgb(52, 180, 80), PorterDuff.Mode.SRC_IN);
                                        } else {
                                            holder.ivStatus.setImageDrawable(mContext.getDrawable(R.drawable.unlock_notification));
                                            holder.ivStatus.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

                                        }
                                    }
                                }
                            }
                            break;
                    }
                }

                // Listeners are re-created on every bind and capture the bind-time position, not
                // getAdapterPosition.
                holder.fullItemViewSensor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row's product id is stored before the search, so it stays set even
                        // if no product matches.
                        ContentManager.getInstance().setmDeviceDetailsProductId(data.get(position).getProductid());
                        List<Datum> getproductList = ContentManager.getInstance().getProductList();
                        // Product and device ids are compared with String.matches, which treats
                        // the row's id as a regular expression; each product/device pair that
                        // matches stores that device and starts a separate ProductActivityDirect
                        // with extra ID 3.
                        for (int j = 0; j < getproductList.size(); j++) {
                            if (getproductList.get(j).getProductid().matches(data.get(position).getProductid())) {
                                for (int k = 0; k < getproductList.get(j).getDevices().size(); k++) {
                                    if (getproductList.get(j).getDevices().get(k).getDeviceid().matches(data.get(position).getDeviceid())) {
                                        ContentManager.getInstance().setmDeviceDetailsProductId(getproductList.get(j).getProductid());
                                        ContentManager.getInstance().setDeviceDetails(getproductList.get(j).getDevices().get(k));
                                        ContentManager.getInstance().saveButtonObserver(false);
                                        Intent intent = new Intent(mContext, ProductActivityDirect.class);
                                        intent.putExtra("ID", 3);
                                        mContext.startActivity(intent);
                                    }
                                }

                            }
                        }
                    }
                });

                // Same lookup and navigation as the sensor-area tap, so tapping the name opens the
                // same device screen.
                holder.tvProductName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContentManager.getInstance().setmDeviceDetailsProductId(data.get(position).getProductid());
                        List<Datum> getproductList = ContentManager.getInstance().getProductList();
                        for (int j = 0; j < getproductList.size(); j++) {
                            if (getproductList.get(j).getProductid().matches(data.get(position).getProductid())) {
                                for (int k = 0; k < getproductList.get(j).getDevices().size(); k++) {
                                    if (getproductList.get(j).getDevices().get(k).getDeviceid().matches(data.get(position).getDeviceid())) {
                                        ContentManager.getInstance().setmDeviceDetailsProductId(getproductList.get(j).getProductid());
                                        ContentManager.getInstance().setDeviceDetails(getproductList.get(j).getDevices().get(k));
                                        ContentManager.getInstance().saveButtonObserver(false);
                                        Intent intent = new Intent(mContext, ProductActivityDirect.class);
                                        intent.putExtra("ID", 3);
                                        mContext.startActivity(intent);
                                    }
                                }

                            }
                        }
                    }
                });
            }

        }

        /**
         * Progress changes while dragging are ignored; only the release in onStopTrackingTouch is
         * reported.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Reports the final progress once per drag, together with the holder's current adapter
            // position, which can be NO_POSITION for a row being removed.
            productByTypeSeekListener.onSeekStop(seekBar.getProgress(), getAdapterPosition());
        }
    }

    /**
     * Replaces data with a new empty list and redraws, so the list shows no rows until data is
     * assigned again.
     */
    public void setItems(List<String> data) {
        this.data = new ArrayList<>();

        notifyDataSetChanged();
    }

    /**
     * Allows click events to be caught
     */
    public void setOnClickListener(ProductClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Must be set before the user releases a slider, since onStopTrackingTouch calls this listener
     * directly.
     */
    public void setOnSeekBarStopped(ProductByTypeSeekListener productByTypeSeekListener) {
        this.productByTypeSeekListener = productByTypeSeekListener;
    }


    // receives click events on list items
    public interface ProductClickListener {
        void onClicked(int position, View view);
    }

    /**
     * Receives the SeekBar's progress, from 0 up to the bar's maximum, and the adapter position of
     * the row that was dragged.
     */
    public interface ProductByTypeSeekListener {
        void onSeekStop(int progress, int adapterPosition);
    }
}
