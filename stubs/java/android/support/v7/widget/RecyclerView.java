// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7), which can't be had here.
// A ScrollView holding one vertical LinearLayout into which every item of the adapter is created
// and bound through the adapter (no recycling); with a GridLayoutManager the items go into rows by
// their span size. Any change the adapter reports builds the list again.
// Gestures for the pull-to-refresh subclasses: a drag downwards that ends while the list is at its
// top calls onPulledDown(); reaching the end by scrolling, or a drag upwards that ends there,
// calls onScrolledToEnd(). Item views: findViewHolderForAdapterPosition(position).itemView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {
    private final LinearLayout mList;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private LayoutManager mLayout;
    private Adapter mAdapter;
    private float mDownY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        fill();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) mAdapter.mHost = null;
        mAdapter = adapter;
        if (adapter != null) adapter.mHost = this;
        fill();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Every item has a holder here, seen or not. The real one gives null for items that are
        // not laid out.
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    @SuppressWarnings("unchecked")
    void fill() {
        mList.removeAllViews();
        mHolders.clear();
        addHeaders(mList);
        // Items are made even with no layout manager, where the real RecyclerView lays out
        // nothing.
        if (mAdapter != null) {
            int spans = mLayout instanceof GridLayoutManager ? ((GridLayoutManager) mLayout).getSpanCount() : 1;
            LinearLayout row = null;
            int used = 0;
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                int size = spans > 1 ? Math.min(getSpanSize(i), spans) : 0;
                if (spans > 1 && (row == null || used + size > spans)) {
                    row = new LinearLayout(getContext());
                    row.setWeightSum(spans);
                    mList.addView(row);
                    used = 0;
                }
                ViewHolder holder = mAdapter.onCreateViewHolder(spans > 1 ? row : mList, mAdapter.getItemViewType(i));
                mAdapter.onBindViewHolder(holder, i);
                mHolders.add(holder);
                if (spans > 1) {
                    row.addView(holder.itemView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, size));
                    used += size;
                } else {
                    mList.addView(holder.itemView);
                }
            }
        }
        addFooters(mList);
    }

    /** Views put above the items, e.g. by a subclass. */
    protected void addHeaders(ViewGroup list) {
    }

    /** Views put below the items. */
    protected void addFooters(ViewGroup list) {
    }

    /** Columns the item at this position takes in a grid. */
    protected int getSpanSize(int position) {
        return 1;
    }

    protected void onPulledDown() {
    }

    protected void onScrolledToEnd() {
    }

    private boolean scrollable() {
        return mLayout == null || mLayout.canScrollVertically();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return scrollable() && super.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable() && super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (dy > slop && !canScrollVertically(-1)) onPulledDown();
            else if (dy < -slop && !canScrollVertically(1)) onScrolledToEnd();
        }
        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (t > oldt && !canScrollVertically(1)) onScrolledToEnd();
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView mHost;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (mHost != null) mHost.fill();
        }

        /** Builds the whole list again, as any change does here. */
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        public boolean canScrollVertically() {
            return false;
        }
    }
}
