/*
 * Binds SceneTrigger objects to RecyclerView rows, each with the trigger name in bold, a message
 * line and an Edit link. bindData turns each trigger's schedule codes into day abbreviations
 * placed above its message. setItems swaps the backing list and redraws every row. Taps on Edit go
 * to the listener registered through setOnEditClickListener, which needs to be set before rows are
 * tapped.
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
import com.dralalor.android.scenes.model.SceneTrigger;

import java.util.List;

public class SceneDetailsNotificationTriggerRecyclerViewAdapter extends RecyclerView.Adapter<SceneDetailsNotificationTriggerRecyclerViewAdapter.MainViewHolder> {

    public List<SceneTrigger> data;
    public FragmentActivity activity;
    public Context mContext;
    public EditClickListener editClickListener;

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_notifaction_trigger_scenes, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        holder.bindData(holder, position);
    }

    /**
     * Item ids follow the adapter position, so an id names a slot rather than a particular
     * trigger.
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
     * Keeps the caller's list by reference and asks RecyclerView to rebind every row.
     */
    public void setItems(List<SceneTrigger> list) {
        data = list;
        notifyDataSetChanged();
    }

    // constructor
    public SceneDetailsNotificationTriggerRecyclerViewAdapter(Context context, List<SceneTrigger> mData) {
        this.data = mData;
        this.mContext = context;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        public TextView textViewTriggerName;
        public TextView textViewTriggerMessage;
        public TextView textViewEdit;

        public MainViewHolder(View itemView) {
            super(itemView);
            textViewTriggerName = (TextView) itemView.findViewById(R.id.tvNotificationScene);
            textViewEdit = (TextView) itemView.findViewById(R.id.tvEdit_notification_trigger_scene);
            textViewTriggerMessage = (TextView) itemView.findViewById(R.id.tv_notification_message_scene);
        }

        /**
         * onBindViewHolder passes this same view holder as the holder argument, along with the row
         * position.
         */
        public void bindData(MainViewHolder holder, final int position) {

            String triggerMessage;

            holder.textViewTriggerName.setTypeface(holder.textViewTriggerName.getTypeface(), Typeface.BOLD);
            holder.textViewTriggerName.setText(data.get(position).triggername);
            // A non-empty schedule puts the days on the first line. For schedule codes 0 and 2 and
            // message X, days becomes " Mo We" and the text becomes " Mo We \nX".
            if (data.get(position).getSchedule().size() > 0) {

                String days = "";
                for (String val : data.get(position).getSchedule()) {
                    // Codes 0 to 6 map Monday to Sunday in list order. Any other string matches no
                    // case and adds nothing.
                    switch (val) {
                        case "0":
                            days = days + " Mo";
                            break;

                        case "1":
                            days = days + " Tu";
                            break;

                        case "2":
                            days = days + " We";
                            break;

                        case "3":
                            days = days + " Th";
                            break;

                        case "4":
                            days = days + " Fr";
                            break;

                        case "5":
                            days = days + " Sa";
                            break;

                        case "6":
                            days = days + " Su";
                            break;
                    }
                }
                triggerMessage = days + " \n" + data.get(position).getTriggermsg();
                // All-caps is set in both branches because a recycled holder would otherwise keep
                // the setting from the trigger it showed before.
                holder.textViewTriggerMessage.setAllCaps(false);

            } else {
                triggerMessage = data.get(position).getTriggermsg();
                holder.textViewTriggerMessage.setAllCaps(true);
            }

            holder.textViewTriggerMessage.setText(triggerMessage);

            // The listener is reassigned on every bind, so a recycled row reports the trigger at
            // its current bound position.
            holder.textViewEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editClickListener.onClicked(data.get(position));
                }
            });

        }


    }

    /**
     * Receives the SceneTrigger whose Edit link was tapped.
     */
    public interface EditClickListener {
        void onClicked(SceneTrigger sceneTrigger);
    }

    public void setOnEditClickListener(EditClickListener listener) {
        editClickListener = listener;
    }
}
