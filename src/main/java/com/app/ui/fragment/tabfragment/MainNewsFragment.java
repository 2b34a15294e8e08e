/*
 * Builds the news home screen's tab pager from a navigation list fetched over HTTP, and falls back
 * to a disk-cached copy when the request fails. getGroupData passes the list to getGroupString,
 * which turns it into tab titles, records the index of each special type code and a type-to-index
 * map, and then calls initFragment to create one page fragment per entry and attach them to the
 * ViewPager and SlidingTabLayout. onNewIntent, the initial tab selection and the delayed first
 * request all use the type-to-index map, keyed by the intent's "postion" extra. init registers
 * with EventBus and onDestroy unregisters, and city-change events may show a dialog before the
 * city is saved to preferences.
 */
package com.app.ui.fragment.tabfragment;

import android.content.DialogInterface;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import com.app.ThisAppApplication;
import com.app.bean.column.NewsMultiGroupBean;
import com.app.bean.update.AppUpdateBean;
import com.app.http.HttpListener;
import com.app.ui.activity.AppRequest;
import com.app.ui.fragment.BaseFragment;
import com.app.ui.fragment.main.JxNewsMainActivityFragment;
import com.app.ui.fragment.main.JxNewsMainBbsItemFragment;
import com.app.ui.fragment.main.JxNewsMainItemFragment;
import com.app.ui.fragment.main.JxNewsMainItemMultiFragment;
import com.app.ui.fragment.main.JxNewsMainLiveFragment;
import com.app.ui.fragment.main.JxNewsMainWzItemFragment;
import com.app.ui.fragment.main.JxNewsProgessWebFragment;
import com.app.ui.fragment.main.NewsFragmentStatePagerAdapter;
import com.app.ui.fragment.orange.VideoGridFragment;
import com.app.utils.AppConstant;
import com.app.utils.diskcache.cachemanager.DiskCacheManager;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainNewsFragment extends BaseFragment<AppUpdateBean> {

    private SlidingTabLayout mTabLayout;
    /**
     * Default tab titles. getGroupString replaces this array with the server titles, so its length
     * then equals the size of the data that initFragment indexes into.
     */
    private String[] sts = {"头条", "热点", "问政", "论坛", "活动", "视频", "锐评"};
    private ViewPager mMainPager;
    private NewsFragmentStatePagerAdapter mNewsFragmentStatePagerAdapter;
    private ArrayList<Fragment> mItemFragment;
    /**
     * Tab indexes for the type codes picked out in getGroupString. A value of -1 means the type is
     * absent, and because loop indexes are never negative, -1 matches no page in initFragment.
     */
    private int mWzPosition = -1, mLtPositon = -1, mLivePosition = -1, mActivityPosition = -1;
    private int mRpPosition = -1, mHotPosition = -1, mLinePosition = -1;
    /**
     * Maps a group type code to its tab index. With duplicate types, the later index overwrites
     * the earlier one.
     */
    private HashMap<Integer, Integer> mHashMap = new HashMap<>();

    public MainNewsFragment() {
        super.noConstructor(R.layout.melnefen_main_layout);
    }


    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        ThisAppApplication.getInstance().initLocation();
        mTabLayout = (SlidingTabLayout) mView.findViewById(R.id.main_tabtool_id);
        mMainPager = (ViewPager) mView.findViewById(R.id.main_viewpager_id);
        // Pages are built only after the navigation request returns, so the pager has no adapter
        // until then.
        getGroupData();
    }

    public void onNewIntent() {
        int type = getActivity().getIntent().getIntExtra("postion", -1);
        if (type != -1) {
            getActivity().getIntent().putExtra("postion", type);
            try {
                // A type missing from mHashMap makes get return null, and unboxing it throws. The
                // empty catch then leaves the current page unchanged.
                int pos = mHashMap.get(type);
                mMainPager.setCurrentItem(pos);
            } catch (Exception e) {

            }
        }
    }

    private void initFragment(final List<NewsMultiGroupBean> data) {
        if (mItemFragment != null) {
            mItemFragment.clear();
        } else {
            mItemFragment = new ArrayList<>();
        }
        // Relies on sts having been sized from data in getGroupString, which keeps data.get(i) in
        // range.
        for (int i = 0; i < sts.length; i++) {
            BaseFragment<?> item;
            // The recorded special positions are checked first, so those tabs skip the type 1 and
            // type 24 branches and ignore any sub-items.
            if (i == mLivePosition) {
                item = new JxNewsMainLiveFragment();
            } else if (i == mLtPositon) {//bbs
                item = new JxNewsMainBbsItemFragment();
            } else if (i == mWzPosition) {//问政
                item = new JxNewsMainWzItemFragment();
            } else if (i == mActivityPosition) {//活动
                item = new JxNewsMainActivityFragment();
            } else if (data.get(i).getType() == 1) {
                item = new JxNewsProgessWebFragment();
                ((JxNewsProgessWebFragment) item).setUrl(data.get(i).getParam());
            } else if (data.get(i).getType() == 24) {
                item = new VideoGridFragment();
                ((VideoGridFragment) item).setGroupId(data.get(i).getParam());
            } else {
                // Entries without sub-items become single list pages keyed by param. Entries with
                // sub-items become multi pages fed the sub-list, and the view type below is not
                // applied to them.
                List<NewsMultiGroupBean> items = data.get(i).getItems();
                if (items == null || items.size() == 0) {//普通页面
                    item = new JxNewsMainItemFragment();
                    ((JxNewsMainItemFragment) item).setNewsType(data.get(i).getParam());
                    // View type 1, 2 or 3 is set only at the positions recorded for types 21, 22
                    // and 23. Other list pages keep the fragment's default.
                    if (i == mHotPosition) {
                        ((JxNewsMainItemFragment) item).setViewType(1);
                    } else if (i == mRpPosition) {
                        ((JxNewsMainItemFragment) item).setViewType(2);
                    } else if (i == mLinePosition) {
                        ((JxNewsMainItemFragment) item).setViewType(3);
                    }
                } else {
                    item = new JxNewsMainItemMultiFragment();
                    ((JxNewsMainItemMultiFragment) item).setGroupItemsData(items);
                }
            }
            mItemFragment.add(item);
        }

        // The adapter is created once, and later rebuilds reuse it with the same list instance
        // that was cleared and refilled. Support-v4 r7 has no child fragment manager: the pages
        // go to the activity's.
        if (mNewsFragmentStatePagerAdapter == null) {
            mNewsFragmentStatePagerAdapter = new NewsFragmentStatePagerAdapter(getFragmentManager(), mItemFragment);
            mMainPager.setAdapter(mNewsFragmentStatePagerAdapter);
        } else {
            mNewsFragmentStatePagerAdapter.notifyDataSetChanged();
        }

        // Keeps every page alive off screen, so switching tabs does not destroy the page
        // fragments.
        mMainPager.setOffscreenPageLimit(data.size());
        // A new listener replaces the earlier one on each rebuild (r7's ViewPager holds one).
        mMainPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Each selection calls the selected page's initRequest, whether or not the pause step
            // succeeded.
            @Override
            public void onPageSelected(int position) {
                try {
                    // The pause targets the live tab, or index 5 when no live tab was recorded. If
                    // that page is not a JxNewsMainLiveFragment, or the list is shorter than six,
                    // the cast or get throws and the empty catch skips the pause.
                    int pos = mLivePosition == -1 ? 5 : mLivePosition;
                    if (position != pos && mItemFragment.get(pos) != null) {
                        ((JxNewsMainLiveFragment) mItemFragment.get(pos)).pauseReleaseAllVideos();
                    }
                } catch (Exception e) {
                }
                ((BaseFragment) mItemFragment.get(position)).initRequest();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setViewPageAnimation(false);
        // Titles bind to pages by index, so sts and mItemFragment must have equal length.
        mTabLayout.setViewPager(mMainPager, sts);
        // Example: if the extra is 5 and mHashMap maps 5 to 2, the pager opens on tab 2. A missing
        // or unknown extra leaves it on tab 0.
        int type = getActivity().getIntent().getIntExtra("postion", -1);
        if (mHashMap.containsKey(type)) {
            type = mHashMap.get(type);
            mMainPager.setCurrentItem(type);
        }
        // The first page's request is delayed 500 ms, and it runs on initial display because
        // onPageSelected does not fire for the starting page. It uses the same intent type lookup,
        // or tab 0 when there is none; it is dropped once the fragment has left its screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                int type = getActivity().getIntent().getIntExtra("postion", -1);
                if (mHashMap.containsKey(type)) {
                    type = mHashMap.get(type);
                } else {
                    type = 0;
                }
                ((BaseFragment) mItemFragment.get(type)).initRequest();
            }
        }, 500);
    }


    /****************************************
     * Location
     *****************/
    public void onEventMainThread(AppConstant event) {
        // greenrobot EventBus calls this on the main thread for each posted AppConstant, and only
        // city-change events are handled.
        if (event.type == AppConstant.EVENT_CHANGE_CITY) {
            if (getActivity().isFinishing()) return;
            // Once the flag below is set, later events ask before switching. Until then, the
            // event's city code is saved silently together with mAppArea.
            if (SharedPreferencesUtil.getInstance().getFirstLocation()) {
                changeCityAlert((String) event.getObj());
            } else {
                //保存所在的城市
                SharedPreferencesUtil.getInstance().setCityName(ThisAppApplication.mAppArea);
                SharedPreferencesUtil.getInstance().setCityId((String) event.getObj());
            }
            // The flag is set after either branch, so only the first event takes the silent path.
            SharedPreferencesUtil.getInstance().setFirstLoaction(true);
        }
    }

    /**
     * 选择新地址
     */
    private void changeCityAlert(final String code) {
        // Only the negative button saves mAppArea and the passed code. The positive button just
        // dismisses the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage("当前城市" + ThisAppApplication.mAppArea + ",是否需要切换城市！");
        dialog.setNegativeButton("切换", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SharedPreferencesUtil.getInstance().setCityName(ThisAppApplication.mAppArea);
                SharedPreferencesUtil.getInstance().setCityId(code);
            }
        });
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.create().show();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getGroupData() {
        AppRequest<List<NewsMultiGroupBean>> req = new AppRequest<>("http://tt.news.example/Navigation");
        req.setTypeToke(new TypeToken<List<NewsMultiGroupBean>>() {
        });
        // Both outcomes end in getGroupString. The disk cache is opened and closed around each
        // access.
        request(0, req, new HttpListener<List<NewsMultiGroupBean>>() {
            @Override
            public void onSucceed(int what, Response<List<NewsMultiGroupBean>> response) {
                DiskCacheManager.getInstance().open(getActivity());
                // Caches the fresh list under "_group" so that a later failed request can still
                // build the tabs.
                DiskCacheManager.getInstance().put("_group", (ArrayList) response.get());
                DiskCacheManager.getInstance().close();
                getGroupString(response.get());
            }

            @Override
            public void onFailed(int what, Response<List<NewsMultiGroupBean>> response) {
                DiskCacheManager.getInstance().open(getActivity());
                // A cache miss gives a null list, which getGroupString ignores, so no pages are
                // built.
                List<NewsMultiGroupBean> data = (List<NewsMultiGroupBean>) DiskCacheManager.getInstance().getAsSerializable("_group");
                DiskCacheManager.getInstance().close();
                getGroupString(data);
            }
        });

    }

    private void getGroupString(List<NewsMultiGroupBean> data) {
        // Null or empty data keeps the current titles, positions and pages unchanged.
        if (data == null || data.size() == 0) {
            return;
        }
        sts = null;
        sts = new String[data.size()];
        // Each entry's title becomes a tab label, its type code sets the matching position field,
        // and every type is mapped to its index. Example: types [21, 5, 4] set mHotPosition to 0,
        // mWzPosition to 1 and mLtPositon to 2.
        for (int i = 0; i < data.size(); i++) {
            sts[i] = data.get(i).getTitle();
            int type = data.get(i).getType();
            if (type == 5) mWzPosition = i;
            if (type == 4) mLtPositon = i;
            if (type == 6) mLivePosition = i;
            if (type == 3) mActivityPosition = i;
            if (type == 22) mRpPosition = i;
            if (type == 21) mHotPosition = i;
            if (type == 23) mLinePosition = i;
            mHashMap.put(type, i);
        }
        initFragment(data);
    }
}
