// Stand-in for cn.finalteam.loadingviewfinal.OnLoadMoreListener (loading-view-final): called when
// a list reaches its end and has more to load.
package cn.finalteam.loadingviewfinal;

public interface OnLoadMoreListener {
    void loadMore();
}
