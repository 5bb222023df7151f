/*
 * Shows each Shade of a scene being built as a row with a radio button, a slider and a number
 * field, and lets the user pick shades and set each one's position from 0 to 100. Binding copies a
 * Shade's state into its row; taps, slider releases and typed numbers write back into that same
 * Shade and then hand the whole list to the scene held by ContentManager. A tap reports whether
 * any shade is selected, and a slider release reports its value and row index. Both listeners need
 * to be set before the user touches a row, because the handlers call them without a null check.
 */
package com.dralalor.android.scenes.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.dralalor.android.R;
import com.dralalor.android.scenes.model.Shade;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.Utils;

import java.util.List;

public class SelectSceneRecyclerViewAdapter extends RecyclerView.Adapter<SelectSceneRecyclerViewAdapter.MainViewHolder> {

    /**
     * List that is both shown and edited in place; the same reference is passed to the scene's
     * setShades after each edit.
     */
    public List<Shade> data;
    /**
     * Used only to look up the open and closed label strings.
     */
    public Context mContext;
    public SelectShadeClickListener selectShadeClickListener;
    public SelectShadeSeekListener selectShadeSeekListener;
    public FragmentActivity activity;

    public SelectSceneRecyclerViewAdapter(Context context, List<Shade> shades) {
        this.data = shades;
        mContext = context;
    }


    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_shade_select, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        holder.bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just adapter positions, so they change when the list changes.
        return position;
    }

    /**
     * Swaps in a new list reference and redraws every row; later edits then go to the new list.
     */
    public void setItems(List<Shade> data) {
        this.data = data;
        this.notifyDataSetChanged();
    }


    public void setOnClickListener(SelectShadeClickListener listener) {
        selectShadeClickListener = listener;

    }

    public void setOnSeekBarStopped(SelectShadeSeekListener listener) {
        selectShadeSeekListener = listener;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        public final TextView shadePositionPercentage;
        public final RadioButton radioButtonShade;
        public final SeekBar seekBarShade;
        public final View clFullItem;
        public final View clSeekBarSection;
        public final EditText shadePosition;
        public final TextView tvOpen;
        public final TextView tvClosed;
        /**
         * Kept per holder so a rebind can detach the previous watcher before it fills the field;
         * otherwise the setText calls during binding would fire the old watcher and write into the
         * Shade the row showed before.
         */
        private TextWatcher positionWatcher;

        public MainViewHolder(View itemView) {
            super(itemView);
            radioButtonShade = itemView.findViewById(R.id.rb_shade);
            shadePosition = itemView.findViewById(R.id.et_shade_position);
            shadePosition.setSelection(shadePosition.getText().length());
            shadePositionPercentage = itemView.findViewById(R.id.txt_shade_percentage);
            seekBarShade = itemView.findViewById(R.id.seekBar_shade);
            clFullItem = itemView.findViewById(R.id.clShadeSelect);
            clSeekBarSection = itemView.findViewById(R.id.cl_slider_shade);
            tvOpen = itemView.findViewById(R.id.tv_open);
            tvClosed = itemView.findViewById(R.id.tv_closed);
        }

        /**
         * onBindViewHolder passes this holder as holder, so the unqualified fields used below
         * point to the same views. Each Shade's position must be a decimal integer string here, or
         * Integer.parseInt throws.
         */
        public void bindData(final MainViewHolder holder, final int position) {
            if (holder.positionWatcher != null) {
                holder.shadePosition.removeTextChangedListener(holder.positionWatcher);
            }
            holder.radioButtonShade.setText(data.get(position).getDevicename());
            if (data.get(position).isSelected()) {
                holder.clSeekBarSection.setVisibility(View.VISIBLE);
                holder.shadePosition.setVisibility(View.VISIBLE);
                holder.clFullItem.setBackgroundResource(R.color.colorWhite);
                holder.radioButtonShade.setChecked(true);
                holder.seekBarShade.setProgress(Integer.parseInt(data.get(position).getPosition()));
                holder.shadePosition.setText(data.get(position).getPosition());
                shadePosition.setSelection(shadePosition.getText().length());
                // For a "Top Down" shade the two end labels are swapped, so the slider's low end
                // reads as opened.
                if (data.get(position).getShadetype() != null && data.get(position).getShadetype().equals("Top Down")) {
                    tvClosed.setText(mContext.getString(R.string.txt_opened));
                    tvOpen.setText(mContext.getString(R.string.txt_closed));
                } else {
                    tvClosed.setText(mContext.getString(R.string.txt_closed));
                    tvOpen.setText(mContext.getString(R.string.txt_opened));
                }
            } else {
                holder.radioButtonShade.setChecked(false);
                holder.clSeekBarSection.setVisibility(View.GONE);
                holder.shadePosition.setVisibility(View.GONE);
                holder.clFullItem.setBackgroundResource(R.color.colorWhiteGray);
                // Hidden rows still get the stored position, so expanding a row later shows its
                // saved value.
                holder.seekBarShade.setProgress(Integer.parseInt(data.get(position).getPosition()));
                holder.shadePosition.setText(data.get(position).getPosition());
                holder.shadePosition.setSelection(shadePosition.getText().length());
            }
            // The toggle follows the slider section's visibility, not isSelected. Deselecting
            // resets the position to "0"; selecting stores the slider's current progress, so a
            // slider left at 40 gives position "40".
            holder.radioButtonShade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.clSeekBarSection.getVisibility() == View.VISIBLE) {
                        data.get(position).setSelected(false);
                        data.get(position).setPosition("0");
                        holder.radioButtonShade.setChecked(false);
                        holder.clSeekBarSection.setVisibility(View.GONE);
                        holder.shadePosition.setVisibility(View.GONE);
                        holder.clFullItem.setBackgroundResource(R.color.colorWhiteGray);
                    } else {
                        holder.clSeekBarSection.setVisibility(View.VISIBLE);
                        holder.shadePosition.setVisibility(View.VISIBLE);
                        holder.radioButtonShade.setChecked(true);
                        holder.clFullItem.setBackgroundResource(R.color.colorWhite);
                        data.get(position).setSelected(true);
                        data.get(position).setPosition(holder.seekBarShade.getProgress() + "");
                    }
                    // Counts selected shades so the listener gets true if at least one is
                    // selected: with three shades and one selected it gets true, with none it gets
                    // false.
                    int selected = 0;
                    for (Shade shade : data) {
                        if (shade.isSelected()) {
                            selected++;
                        }
                    }
                    if (selected > 0) {
                        selectShadeClickListener.onClicked(true);
                    } else {
                        selectShadeClickListener.onClicked(false);
                    }
                    ContentManager content = ContentManager.getInstance();
                    // getmAddedNewScene must return a scene here, or this call throws.
                    content.getmAddedNewScene().setShades(data);
                }

            });
            // This listener is attached after the setProgress calls above, so binding reports
            // progress only to the listener from the previous bind, which only sets text while no
            // watcher is attached.
            holder.seekBarShade.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // fromUser is ignored, so every progress change rewrites the field; after binding
                // that text change also reaches the watcher, which stores the value.
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    holder.shadePosition.setText(progress + "");
                    shadePosition.setSelection(shadePosition.getText().length());
                }

                public void onStartTrackingTouch(SeekBar seekBar) {}

                // On release the final progress is stored, the scene is synced, and the row index
                // goes to the seek listener.
                public void onStopTrackingTouch(SeekBar seekBar) {
                    data.get(position).setPosition(String.valueOf(seekBar.getProgress()));
                    ContentManager.getInstance().getmAddedNewScene().setShades(data);

                    selectShadeSeekListener.onSeekStop(seekBar.getProgress(), position);
                }
            });

            holder.positionWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty or non-integer text is ignored, and the last stored position stays.
                    if (Utils.isInteger(String.valueOf(s))) {
                        // Values from 0 to 100 are stored and moved onto the slider; values below
                        // 0 fail both branches and are ignored.
                        if (Integer.parseInt(String.valueOf(s)) >= 0 && Integer.parseInt(String.valueOf(s)) <= 100) {
                            // set the seekBar position if number is between 0 to 100
                            data.get(position).setPosition(String.valueOf(s));
                            ContentManager.getInstance().getmAddedNewScene().setShades(data);
                            if (Utils.isInteger(String.valueOf(s))) {
                                holder.seekBarShade.setProgress(Integer.parseInt(String.valueOf(s)));
                            } else {
                                return;
                            }
                        } else if (Integer.parseInt(String.valueOf(s)) > 100) {
                            // set the seekbar to a 10th of the entered value if we go over 100
                            int tenthValue = Integer.parseInt(String.valueOf(s))/10;
                            data.get(position).setPosition(tenthValue+"");
                            ContentManager.getInstance().getmAddedNewScene().setShades(data);
                            // set the edittext text to the 10th value
                            holder.shadePosition.setText(tenthValue+"");
                            holder.shadePosition.setSelection(shadePosition.getText().length());
                            holder.seekBarShade.setProgress(tenthValue);
                        }
                    }
                }
            };
            // Attached only after every programmatic setText above, so filling the row during
            // binding never writes into the data.
            holder.shadePosition.addTextChangedListener(holder.positionWatcher);

        }

    }

    /**
     * Receives true when at least one Shade in the list is selected after a tap, false when none
     * is.
     */
    public interface SelectShadeClickListener {
        void onClicked(boolean isClicked);
    }

    /**
     * Gets the slider's final progress and the adapter position of the row that was dragged.
     */
    public interface SelectShadeSeekListener {
        void onSeekStop(int seekBarValue, int position);
    }
}
