// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7): a vertical list;
// RecyclerView lays the items out one below the other.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public LinearLayoutManager(Context context) {
    }

    @Override
    public boolean canScrollVertically() {
        // Always vertical; the real one answers by its orientation.
        return true;
    }
}
