// Stand-in for cn.finalteam.loadingviewfinal.linearlistview.LinearListView (loading-view-final):
// a vertical LinearLayout showing one view per item of its ListAdapter, built again whenever the
// adapter reports a change.
package cn.finalteam.loadingviewfinal.linearlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * On setAdapter and on each adapter change, removes all children and asks getView for every row
 * again, passing no view to reuse.
 */
public class LinearListView extends LinearLayout {
    private ListAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public LinearListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        fill();
    }

    private void fill() {
        removeAllViews();
        for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(i, null, this));
        }
    }
}
