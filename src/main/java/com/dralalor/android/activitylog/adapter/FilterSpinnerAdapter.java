/*
 * Spinner adapter for a list of strings that draws both the closed view and each drop-down row
 * with one custom layout. getView and getDropDownView both call getCustomView, which inflates a
 * new row every time and tags it with the item's position and text.
 */
package com.dralalor.android.activitylog.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dralalor.android.R;

import java.util.ArrayList;

public class FilterSpinnerAdapter extends ArrayAdapter<String> {
    public LayoutInflater mInflater;
    public ArrayList<String> mData;

    /**
     * The raw list is handed to ArrayAdapter and also kept in mData, so both refer to the same
     * list.
     */
    public FilterSpinnerAdapter(Activity context, int textViewResourceId,
                           ArrayList list) {
        super(context, textViewResourceId, list);

        mData = list;

        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position,cnvtView,prnt);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position,convertView,parent);
    }
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // convertView is not reused, so every call inflates a new row.
        View view = mInflater.inflate(R.layout.filter_adapter_spinner, parent, false);

        TextView label = (TextView) view.findViewById(R.id.list_item);

        // For a null or empty list, or a null item, the row keeps the layout's default text and
        // gets no tags.
        if (mData != null && mData.size() > 0) {
            if(mData.get(position)!=null){
                label.setText(mData.get(position));
                // Tags are keyed by string resource ids. Position 2, for example, is stored as the
                // text "2", next to the item's own text.
                view.setTag(R.string.txt_key_id,Integer.toString(position));
                view.setTag(R.string.txt_key_scene_id,mData.get(position).toString());
            }
        }
        return view;
    }

}
