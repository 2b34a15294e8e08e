// Stand-in for com.csh.pullrecycleview.adapter.SuperBaseAdapter (pullrecycleview), which can't be
// had here: a RecyclerView adapter over a data list with one layout per item (the layout id is the
// view type), header views (shown above the items by SuperRecyclerView), item clicks, clicks on
// child views (OnItemChildClickListener) and span sizes for a grid. Positions are data indexes.
package com.csh.pullrecycleview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class SuperBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context mContext;
    public List<T> mData = new ArrayList<>();
    private final List<View> mHeaderViews = new ArrayList<>();
    private OnItemClickListener<T> mOnItemClickListener;
    private OnRecyclerViewItemChildClickListener mOnItemChildClickListener;
    private SpanSizeLookup mSpanSizeLookup;

    public SuperBaseAdapter(Context context) {
        mContext = context;
    }

    protected abstract void convert(BaseViewHolder holder, T item, int position);

    protected abstract int getItemViewLayoutId(int position, T item);

    public T getItem(int position) {
        return mData.get(position);
    }

    public void addData(List<T> data) {
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    public void clearAll() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        addHeaderView(header, mHeaderViews.size());
    }

    public void addHeaderView(View header, int index) {
        mHeaderViews.add(Math.min(index, mHeaderViews.size()), header);
        notifyDataSetChanged();
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    public List<View> getHeaderViews() {
        return mHeaderViews;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnRecyclerViewItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public void setSpanSizeLookup(SpanSizeLookup lookup) {
        mSpanSizeLookup = lookup;
    }

    public int getSpanSize(GridLayoutManager manager, int position) {
        return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(manager, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewLayoutId(position, getItem(position));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        holder.mPosition = position;
        final T item = getItem(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, item, position);
            }
        });
        convert(holder, item, position);
    }

    /** Given to BaseViewHolder.setOnClickListener, it reports clicks on that child view with the item's position. */
    public class OnItemChildClickListener implements View.OnClickListener {
        int mPosition;

        @Override
        public void onClick(View v) {
            if (mOnItemChildClickListener != null) {
                mOnItemChildClickListener.onItemChildClick(SuperBaseAdapter.this, v, mPosition);
            }
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T item, int position);
    }

    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(SuperBaseAdapter adapter, View view, int position);
    }

    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
