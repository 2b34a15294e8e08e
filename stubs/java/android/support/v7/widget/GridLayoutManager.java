// Stand-in for android.support.v7.widget.GridLayoutManager (recyclerview-v7): a vertical grid of
// spanCount columns; RecyclerView fills its rows by each item's span size.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // Any count is kept; the real class throws below 1.
        mSpanCount = spanCount;
    }

    public int getSpanCount() {
        return mSpanCount;
    }
}
