/*
 * Binds a list of Devices to rows that show either a shade/blind block with a slider or a sensor
 * block with a status icon, chosen per row by device type. Each MainViewHolder finds its views
 * once and registers itself as the click and seek listener for them. In bindData it sets the
 * borders, the visible blocks, the labels and the slider or icon from the row's device. Clicks are
 * forwarded with the adapter position to the ProductClickListner set through setOnClickListener,
 * and a finished slider drag reports progress and position to the SeekBarChangeListener. The
 * holder calls both listeners without a null check, so both must be set before the user can touch
 * a row.
 */
package com.dralalor.android.addProduct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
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
import com.dralalor.android.home.model.products.productListResponse.Devices;

import java.util.List;

public class DevicesListRecyclerViewAdapter extends RecyclerView.Adapter<DevicesListRecyclerViewAdapter.MainViewHolder> {
    public final static String TAG = "DevicesListRecyclerView";
    public ProductClickListener mClickListener;
    /**
     * Called from onStopTrackingTouch with the slider's final progress and the row's adapter
     * position.
     */
    public SeekBarChangeListener mSeekBarChangeListener;
    public DevicesListByTypeRecyclerViewAdapter.ProductByTypeSeekListener mProductByTypeSeekListener;
    /**
     * Used in bindData for every string and drawable lookup.
     */
    public Context mContext;
    /**
     * Receives every click the holders forward; only the ProductClickListner overload of
     * setOnClickListener assigns it.
     */
    public ProductClickListner clickListener;
    /**
     * getItemCount returns its size, so it must be non-null before the RecyclerView asks for rows.
     */
    public List<Devices> data;
    public FragmentActivity activity;

    public DevicesListRecyclerViewAdapter(Context context, List<Devices> data) {
        this.data = data;
        this.mContext = context;

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View recordView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_device_list, parent, false);
        return new MainViewHolder(recordView);
    }

    @Override
    public void onBindViewHolder(DevicesListRecyclerViewAdapter.MainViewHolder holder, int position) {
        holder.bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Ids equal positions, so a device's id changes when rows before it are inserted or removed.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Both interfaces have the same single method shape, so a lambda argument is ambiguous between
     * the two overloads; callers need a typed variable or a cast.
     */
    public void setOnClickListener(ProductClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    public void setOnClickListener(ProductClickListner clickListener) {
        this.clickListener = clickListener;
    }

    public void setOnProgressChangeListener(SeekBarChangeListener seekBarChangeListener) {
        this.mSeekBarChangeListener = seekBarChangeListener;
    }

    public void setOnSeekBarStopped(DevicesListByTypeRecyclerViewAdapter.ProductByTypeSeekListener listener) {
        this.mProductByTypeSeekListener = listener;
    }

    /**
     * Inner rather than static so the holder can read the adapter's data, mContext and listeners
     * directly.
     */
    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
        public final AppCompatTextView tvProductName;
        public final ImageView ivStatus;
        public final View fullItemViewSensor, fullItemViewShade, fullItemViewBlind, viewBorder, viewBorderLast;
        public final TextView txtOpened, txtShadeOrBlindName, txtClosed;
        public final SeekBar txtSlider;

        public MainViewHolder(View itemView) {
            super(itemView);
            tvProductName = itemView.findViewById(R.id.tvProductName);
            ivStatus = itemView.findViewById(R.id.ivStatus);
            fullItemViewSensor = itemView.findViewById(R.id.clTop3);
            fullItemViewShade = itemView.findViewById(R.id.cl_shade);
            fullItemViewBlind = itemView.findViewById(R.id.cl_blind);
            viewBorder = itemView.findViewById(R.id.viewBorder);
            viewBorderLast = itemView.findViewById(R.id.viewBorder_last);
            txtOpened = itemView.findViewById(R.id.txt_opened);
            txtShadeOrBlindName = itemView.findViewById(R.id.txt_name_of_shade);
            txtClosed = itemView.findViewById(R.id.txt_closed);

            TextView txtUp = itemView.findViewById(R.id.txt_up);
            TextView txtDown = itemView.findViewById(R.id.txt_down);
            TextView txtTilt = itemView.findViewById(R.id.txt_tilt);
            ImageView imgUp, imgDown;

            txtSlider = itemView.findViewById(R.id.slide_shade_or_blinds);
            imgUp = itemView.findViewById(R.id.img_blind_up);
            imgDown = itemView.findViewById(R.id.img_blind_down);
            // The same holder handles clicks from several views; onClick passes the tapped view
            // along so the listener can tell them apart by id.
            fullItemViewSensor.setOnClickListener(this);
            tvProductName.setOnClickListener(this);
            txtSlider.setOnSeekBarChangeListener(this);

            fullItemViewShade.setOnClickListener(this);

            imgUp.setOnClickListener(this);
            imgDown.setOnClickListener(this);

        }

        /**
         * Works from position and the adapter's list; onBindViewHolder passes the holder itself as
         * holder, so holder and this are the same object.
         */
        public void bindData(MainViewHolder holder, int position) {

            // The last row swaps the normal border for viewBorderLast; with three devices only
            // position 2 does. Both views are set on every bind because holders are recycled
            // between rows.
            if (data.size() > 0 && position == getItemCount() - 1) {
                viewBorderLast.setVisibility(View.VISIBLE);
                viewBorder.setVisibility(View.GONE);
            } else {
                viewBorderLast.setVisibility(View.GONE);
                viewBorder.setVisibility(View.VISIBLE);
            }

            // The type match is exact and case-sensitive, so "shade" falls through to the later
            // branches.
            if (data.get(position) != null && data.get(position).getDevicetype() != null &&
                    data.get(position).getDevicetype().equals("Shade")) {

                holder.txtShadeOrBlindName.setText(data.get(position).getDevicename());

                fullItemViewShade.setVisibility(View.VISIBLE);
                fullItemViewSensor.setVisibility(View.GONE);
                fullItemViewBlind.setVisibility(View.GONE);

                // For "Top Down" the two end labels are swapped, so the txtOpened view shows the
                // closed text and txtClosed shows the opened text; a null shadetype keeps the
                // normal order.
                if (data.get(position) != null && data.get(position).getShadetype() != null) {
                    if (data.get(position).getShadetype().equals("Top Down")) {
                        txtOpened.setText(mContext.getString(R.string.txt_closed));
                        txtClosed.setText(mContext.getString(R.string.txt_opened));
                    } else {
                        txtOpened.setText(mContext.getString(R.string.txt_opened));
                        txtClosed.setText(mContext.getString(R.string.txt_closed));
                    }
                } else {
                    txtOpened.setText(mContext.getString(R.string.txt_opened));
                    txtClosed.setText(mContext.getString(R.string.txt_closed));
                }

                // actionvalue1 must be a plain integer string, since Integer.parseInt throws
                // NumberFormatException on anything else, such as "12.5".
                if (data.get(position) != null && data.get(position).getActionvalue1() != null &&
                        !data.get(position).getActionvalue1().equals("")) {

                    txtSlider.setProgress(Integer.parseInt(data.get(position).getActionvalue1()));
                }

                // Runs after the actionvalue1 step, so it overrides it: actionvalue1 "30",
                // actiontype "4" and actionvalue "70" leave the slider at 70.
                if (data.get(position) != null && data.get(position).getActiontype() != null &&
                        data.get(position).getActiontype().equals("4")) {

                    if (data.get(position) != null && data.get(position).getActionvalue() != null &&
                            !data.get(position).getActionvalue().equals("")) {
                        txtSlider.setProgress(Integer.parseInt(data.get(position).getActionvalue()));
                    }

                }
            } else if (data.get(position) != null && data.get(position).getDevicetype() != null &&
                    data.get(position).getDevicetype().equals("Blind")) {

                // A Blind row shows both the shade block and the blind block, always uses the
                // normal opened/closed labels and takes its slider value only from actionvalue
                // under actiontype "4".
                holder.txtShadeOrBlindName.setText(data.get(position).getDevicename());

                fullItemViewShade.setVisibility(View.VISIBLE);
                fullItemViewSensor.setVisibility(View.GONE);
                fullItemViewBlind.setVisibility(View.VISIBLE);
                txtOpened.setText(mContext.getString(R.string.txt_opened));
                txtClosed.setText(mContext.getString(R.string.txt_closed));

                if (data.get(position) != null && data.get(position).getActiontype() != null &&
                        data.get(position).getActiontype().equals("4")) {

                    if (data.get(position) != null && data.get(position).getActionvalue() != null &&
                            !data.get(position).getActionvalue().equals("")) {
                        txtSlider.setProgress(Integer.parseInt(data.get(position).getActionvalue()));
                    }

                }
            } else {

                // Any other type, including a null type, gets the sensor layout with the name in
                // tvProductName.
                fullItemViewShade.setVisibility(View.GONE);
                fullItemViewSensor.setVisibility(View.VISIBLE);
                fullItemViewBlind.setVisibility(View.GONE);

                holder.tvProductName.setText(data.get(position).getDevicename());

                // Only actiontype "2" and "3" change ivStatus; any other value leaves the icon as
                // it was.
                if (data.get(position).getActiontype() != null) {
                    switch (data.get(position).getActiontype()) {
                        case "2":
                            // istampered is compared ignoring case, so "TRUE" counts. actionvalue
                            // goes through matches, which needs the whole string to match, so "1"
                            // shows the red circle but "10" shows sensor_closed.
                            if (data.get(position).getIstampered() != null) {
                                if (data.get(position).getIstampered().equalsIgnoreCase("true")) {
                                    // The color filter is cleared because case "3" tints the same
                                    // ImageView red or green, and a recycled holder would
                                    // otherwise keep that tint.
                                    holder.ivStatus.clearColorFilter();
                                    holder.ivStatus.setImageDrawable(mContext.getDrawable(R.drawable.redcircle));
                                    break;
                                } else if (data.get(position).getActionvalue() != null) {
                                    if (data.get(position).getActionvalue().matches("1")) {
                                        holder.ivStatus.clearColorFilter();
                                        holder.ivStatus.setImageDrawable(mContext.getDrawable(R.drawable.redcircle));
                                    } else {
                                        holder.ivStatus.clearColorFilter();
                                        holder.ivStatus.setImageDrawable(mContext.getDrawable(R.drawable.sensor_closed));
                                    }
                                }
                                break;
                            } else {
                                break;
                            }
                        // Tampered, or an actionvalue of exactly "0", shows unlock_notification
                        // tinted red. Any other actionvalue shows lock_notification tinted green,
                        // rgb(52, 180, 80).
                        case "3":
                            if (data.get(position).getIstampered() != null) {
                                if (data.get(position).getIstampered().equalsIgnoreCase("true")) {
                                    holder.ivStatus.setImageDrawable(mContext.getDrawable(R.drawable.unlock_notification));
                                    holder.ivStatus.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                                    break;
                                } else if (data.get(position).getActionvalue() != null) {
                                    if (data.get(position).getActionvalue().matches("0")) {
                                        holder.ivStatus.setImageDrawable(mContext.getDrawable(R.drawable.unlock_notification));
                                        holder.ivStatus.setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
                                    } else {
                                        holder.ivStatus.setImageDrawable(mContext.getDrawable(R.drawable.lock_notification));
                                        holder.ivStatus.setColorFilter(Color.rgb(52, 180, 80), PorterDuff.Mode.SRC_IN);
                                    }
                                }
                                break;
                            } else {
                                break;
                            }
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed, and that value is passed on unchanged.
            if (v != null) {
                clickListener.onClicked(getAdapterPosition(), v);
            }
        }

        /**
         * Intermediate progress during a drag is ignored; only the end of the drag is reported.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStartTrackingTouch: progress" + seekBar.getProgress());
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStopTrackingTouch: progress" + seekBar.getProgress());
            // Reports once per drag, with the value where the thumb was released.
            mSeekBarChangeListener.onProgressChanged(seekBar.getProgress(), getAdapterPosition());
        }
    }

    public interface ProductClickListner {
        void onClicked(int position, View view);
    }

    public interface SeekBarChangeListener {
        void onProgressChanged(int progress, int position);
    }

    public interface ProductClickListener {
        void onClicked(int position, View view);
    }

}
