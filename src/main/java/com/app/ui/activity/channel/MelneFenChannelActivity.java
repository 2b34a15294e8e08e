/*
 * Lets the user pick a channel from two four-column grids. The first grid is filled from the
 * AppConstant.WZ_CITY JSON string parsed by Gson, and tapping an item there only closes the
 * screen. The second grid is read from the disk cache under "bbs_city"; tapping an item saves its
 * ID and name through SharedPreferencesUtil, posts an EVENT_BBS_CHANGE_CITY event, then closes.
 * Both adapters take item widths from this activity's getSpanSize.
 */
package com.app.ui.activity.channel;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.app.ThisAppApplication;
import com.app.bean.wz.WzPoliticsCityBean;
import com.app.theme.SkinManager;
import com.app.ui.activity.BaseActivity;
import com.app.ui.adapter.channel.NewsChannelAdapter;
import com.app.utils.AppConstant;
import com.app.utils.diskcache.cachemanager.DiskCacheManager;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.csh.pullrecycleview.recycleview.SuperRecyclerView;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MelneFenChannelActivity extends BaseActivity<WzPoliticsCityBean> implements SuperBaseAdapter.SpanSizeLookup {

    private SuperRecyclerView mRecyclerViewWz;
    private NewsChannelAdapter mWzNewsChannelAdapter;
    private SuperRecyclerView mRecyclerViewLt;
    private NewsChannelAdapter mLtNewsChannelAdapter;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        initWzCity();
        initBbsCity();
    }

    private void initWzCity() {
        mRecyclerViewWz = findView(R.id.wz_channel_reccycler_id);
        mRecyclerViewWz.setRefreshEnabled(false);
        mWzNewsChannelAdapter = new NewsChannelAdapter(this);
        mWzNewsChannelAdapter.setSpanSizeLookup(this);
        // Four columns, and getSpanSize gives each item one of them, so 9 items lay out as rows of
        // 4, 4 and 1.
        mRecyclerViewWz.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerViewWz.setAdapter(mWzNewsChannelAdapter);

        List<WzPoliticsCityBean> ls = ThisAppApplication.getGson().fromJson(AppConstant.WZ_CITY, new TypeToken<List<WzPoliticsCityBean>>() {
        }.getType());
        mWzNewsChannelAdapter.addData(ls);

        mWzNewsChannelAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener<WzPoliticsCityBean>() {
            @Override
            public void onItemClick(View view, WzPoliticsCityBean item, int position) {
                // No selection is stored for this grid; the tap only closes the screen.
                finish();
            }
        });
    }

    private void initBbsCity() {
        mRecyclerViewLt = findView(R.id.lt_channel_reccycler_id);
        mRecyclerViewLt.setRefreshEnabled(false);
        mLtNewsChannelAdapter = new NewsChannelAdapter(this);
        mLtNewsChannelAdapter.setType(1);
        mLtNewsChannelAdapter.setSpanSizeLookup(this);
        mRecyclerViewLt.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerViewLt.setAdapter(mLtNewsChannelAdapter);
        mLtNewsChannelAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener<WzPoliticsCityBean>() {
            @Override
            public void onItemClick(View view, WzPoliticsCityBean item, int position) {
                // Preferences are written before the event is posted, so a receiver that reads
                // them sees the new ID and name.
                SharedPreferencesUtil.getInstance().setBbsCityId(mLtNewsChannelAdapter.mData.get(position).getID());
                SharedPreferencesUtil.getInstance().setBbsCityName(mLtNewsChannelAdapter.mData.get(position).getName());
                EventBus.getDefault().post(new AppConstant().setType(AppConstant.EVENT_BBS_CHANGE_CITY));
                finish();
            }
        });
        DiskCacheManager dm = DiskCacheManager.getInstance();
        // The cache is opened for this one read and closed straight after; the stored object is
        // cast unchecked to a list of WzPoliticsCityBean.
        dm.open(this);
        List<WzPoliticsCityBean> ls = (List<WzPoliticsCityBean>) dm.getAsSerializable("bbs_city");
        dm.close();
        mLtNewsChannelAdapter.addData(ls);
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.melnefen_channel_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "频道管理";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from SkinManager after the base class's onDestroy has run.
        SkinManager.getInstance().unregister(this);
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        return 1;
    }
}
