/*
 * Shows a fixed number of product categories, each row with a name and an image taken from the
 * ProductListModel at the same index. Each row is fully clickable, and a tap forwards the adapter
 * position and view to the ProductClickListner set through setOnClickListener. The listener must
 * be set before the list can be tapped, because onClick calls it without a null check.
 */
package com.dralalor.android.addProduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import com.dralalor.android.R;
import com.dralalor.android.addProduct.ProductListModel;

import java.util.ArrayList;
import java.util.List;

public class ProductListRecyclerViewAdapter extends RecyclerView.Adapter<ProductListRecyclerViewAdapter.MainViewHolder> {

    public List<ProductListModel> data;
    public ProductClickListner clickListener;
    public FragmentActivity activity;

    /**
     * The context argument is not stored.
     */
    public ProductListRecyclerViewAdapter(Context context, List<ProductListModel> data) {
        this.data = data;

    }

    public void setItems(List<String> items) {
        this.data = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View recordView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_productlist_add, parent, false);
        return new MainViewHolder(recordView);
    }

    @Override
    public void onBindViewHolder(ProductListRecyclerViewAdapter.MainViewHolder holder, int position) {
        holder.bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 5, the number of product categories; data must hold at least
        // that many.
        return 5;
    }

    /**
     * Ids equal positions, which holds steady here because the row count does not change.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public void setOnClickListener(ProductClickListner clickListener) {
        this.clickListener = clickListener;
    }

    public interface ProductClickListner {
        void onClicked(int position, View view);
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView ivProduct, ivNext;
        public AppCompatTextView tvProductName;

        public MainViewHolder(View itemView) {
            super(itemView);
            ivProduct = (ImageView) itemView.findViewById(R.id.ivProduct);
            ivNext = (ImageView) itemView.findViewById(R.id.ivNext);
            tvProductName = (AppCompatTextView) itemView.findViewById(R.id.tvProductName);
            // The whole row, not just its text or image, triggers onClick.
            itemView.setOnClickListener(this);

        }

        public void bindData(MainViewHolder holder, int position) {
            holder.tvProductName.setText(data.get(position).getName());
            // getItems supplies the Drawable shown as the category's image.
            holder.ivProduct.setImageDrawable(data.get(position).getItems());
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during a layout change, and
            // that value is passed on as is.
            if (v != null) {
                clickListener.onClicked(getAdapterPosition(), v);
            }
        }
    }
}
