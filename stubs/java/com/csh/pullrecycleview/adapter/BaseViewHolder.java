// Stand-in for com.csh.pullrecycleview.adapter.BaseViewHolder (pullrecycleview): one item's view
// with setters for its child views by id.
package com.csh.pullrecycleview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    int mPosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getRootView() {
        return itemView;
    }

    public View getView(int viewId) {
        return itemView.findViewById(viewId);
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
    }

    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    public void setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        if (listener instanceof SuperBaseAdapter.OnItemChildClickListener) {
            ((SuperBaseAdapter.OnItemChildClickListener) listener).mPosition = mPosition;
        }
        getView(viewId).setOnClickListener(listener);
    }
}
