// Stand-in for cn.finalteam.loadingviewfinal.PtrClassicFrameLayout (loading-view-final): the
// PtrFrameLayout with the classic header. The stand-in draws no header, so it keeps no
// last-update time.
package cn.finalteam.loadingviewfinal;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    public PtrClassicFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
    }
}
