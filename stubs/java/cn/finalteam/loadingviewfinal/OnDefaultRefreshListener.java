// Stand-in for cn.finalteam.loadingviewfinal.OnDefaultRefreshListener (loading-view-final):
// called when a pull on a PtrFrameLayout starts a refresh.
package cn.finalteam.loadingviewfinal;

public abstract class OnDefaultRefreshListener {
    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
