/*
 * Shows the vote items of one vote activity, chosen by the host activity's intent extras "type"
 * and "id". Type 1 shows a single-column list from the Rank URL under a visible title row. Every
 * other type shows a two-column grid whose items can be voted on through a child view. requestData
 * builds the load URL from type, id and the optional keyword, and emptyLayoutClick triggers it
 * except for type -1, which marks a list passed in through setData. A successful vote raises the
 * item's counts locally and posts an EventBus event that each registered instance answers by
 * reloading; registration happens in init and ends in onDestroy.
 */
package com.app.ui.fragment.vote;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.app.bean.activity.vote.ActivityVoteItemBean;
import com.app.http.HttpListener;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.activity.vote.ActivityProjectDetailActivity;
import com.app.ui.adapter.activity.VoteActivityAdapter;
import com.app.ui.adapter.activity.VoteTranslateAdapter;
import com.app.ui.fragment.RecyclerViewBaseRefreshFragment;
import com.app.ui.view.layoutmanager.ScrollGridLayoutManager;
import com.app.utils.AppConstant;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.csh.pullrecycleview.recycleview.SuperRecyclerView;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.List;

public class VoteActivityFragment extends RecyclerViewBaseRefreshFragment<ActivityVoteItemBean> implements SuperBaseAdapter.SpanSizeLookup {
    /**
     * Search text, read only when type is 3; a null or empty keyword falls back to the plain item
     * list.
     */
    private String keyword;

    /**
     * Storing the keyword and then calling emptyLayoutClick reloads the list at once, unless type
     * is -1.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        emptyLayoutClick();
    }

    public VoteActivityFragment() {
        noConstructor(R.layout.vote_translate_layout);
    }

    @Override
    protected void init() {
        // Type is read once here, while the other methods read it again from the intent, because
        // setData can later change it to -1.
        int type = getActivity().getIntent().getIntExtra("type", 0);
        if (type != 1) {
            mSuperBaseAdapter = new VoteActivityAdapter(getActivity(), getActivity().getIntent().getIntExtra("type", 0));
            mSuperBaseAdapter.setSpanSizeLookup(this);
            mRecyclerView = (SuperRecyclerView) mView.findViewById(R.id.view_holder);
            ScrollGridLayoutManager grid = new ScrollGridLayoutManager(getActivity(), 2);
            if (type == -1) {
                grid.setScrollEnabled(false);
            }
            mRecyclerView.setLayoutManager(grid);
            mRecyclerView.setAdapter(mSuperBaseAdapter);
            mRecyclerView.setRefreshEnabled(true);
            mRecyclerView.setLoadMoreEnabled(true);
            mRecyclerView.setLoadingListener(this);
            mRecyclerView.setRefreshProgressStyle(22);
            mRecyclerView.setLoadingMoreProgressStyle(0);
            mRecyclerView.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);
            mSuperBaseAdapter.setOnItemClickListener(this);
            // Child clicks go to GoVote, whose cast to VoteActivityAdapter holds because this
            // listener is only attached in the grid branch.
            mSuperBaseAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
                @Override
                public void onItemChildClick(SuperBaseAdapter adapter, View view, int position) {
                    GoVote(position);
                }
            });


        } else {
            mView.findViewById(R.id.vote_translate_title_root_id).setVisibility(View.VISIBLE);
            mSuperBaseAdapter = new VoteTranslateAdapter(getActivity());
            // Here the adapter is chosen before the base init runs, and the linear layout manager
            // is set after that call, so it is the last one applied.
            super.init();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
        }
        // Starts the first load once the views exist, then registers for the reload events handled
        // in onEventMainThread.
        emptyLayoutClick();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void emptyLayoutClick() {
        // Type -1 is never loaded from the network, so for it only the base handling runs.
        if (getActivity().getIntent().getIntExtra("type", 0) != -1) {
            requestData();
            isVisableView(3);
        }
        super.emptyLayoutClick();
    }

    /**
     * 为指定位置的项目投票
     */
    private void GoVote(int pos) {
        ActivityVoteItemBean item = ((VoteActivityAdapter) mSuperBaseAdapter).getItem(pos);
        // An item whose getCanVote() is above zero is left alone: no request is sent and no dialog
        // is shown.
        if (item.getCanVote() > 0) {
            return;
        }
        int id = item.getID();
        // For item id 7, the vote URL is HttpUrls.Vote followed by item/7/Good.
        AppRequest<String> request = new AppRequest<>(HttpUrls.Vote + "item/" + id + "/Good");
        request.setTypeToke(new TypeToken<String>() {
        });
        request(HttpUrls.Req_VOTE_ITEMS_VOTE, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                dissmisCustomProgressDialog();
                int code = response.responseCode();
                // A response outside 200–299 is treated as an error even though it reached
                // onSucceed.
                if (code >= 200 && code < 300) {
                    DebugUntil.createInstance().toastStr("投票成功！");
                } else {
                    error(response);
                    return;
                }
                // Only a vote the server took raises the local count.
                changeVoteState(pos);
                // Event 9012 tells the vote lists to reload; onEventMainThread reloads every list
                // that loads from the network (not type -1).
                EventBus.getDefault().post(new AppConstant().setType(AppConstant.EVENT_VOTE_TPSUCCESS));

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                error(response);
            }

        });
        // The progress dialog is shown after the request is queued; onSucceed closes it first
        // thing.
        shouCustomProgressDialog();
    }

    /**
     * Adds one to both the vote count and the view count of the item in memory, so the cell
     * updates without a reload.
     */
    private void changeVoteState(int pos) {
        ((VoteActivityAdapter) mSuperBaseAdapter).getItem(pos).setVotes(((VoteActivityAdapter) mSuperBaseAdapter).getItem(pos).getVotes() + 1);
        ((VoteActivityAdapter) mSuperBaseAdapter).getItem(pos).setView(((VoteActivityAdapter) mSuperBaseAdapter).getItem(pos).getView() + 1);
        mSuperBaseAdapter.notifyItemChanged(pos + 1);
    }

    @Override
    protected void requestData() {
        int type = getActivity().getIntent().getIntExtra("type", 0);
        int id = getActivity().getIntent().getIntExtra("id", 0);
        // HttpUrls.Vote is followed directly by the activity id. Types 1, 2 and 3 add Rank, Hot or
        // Items, and any other type keeps the bare id path. For id 5 and type 2, the URL is
        // HttpUrls.Vote + "5/Hot" plus getCurrentPage(0).
        String urldta = HttpUrls.Vote + id;
        if (type == 1) {
            urldta += "/Rank" + getCurrentPage(0);
        } else if (type == 2) {
            urldta += "/Hot" + getCurrentPage(0);
        } else if (type == 3) {
            if (StringUtil.isEmptyString(keyword)) {
                urldta += "/Items" + getCurrentPage(0);
            } else {
                // The keyword is encoded, so spaces and characters such as & or # stay in it.
                urldta += "/Items?keyword=" + Uri.encode(keyword) + getCurrentPage(1);
            }
        }
        AppRequest<List<ActivityVoteItemBean>> request = new AppRequest<>(urldta);
        request.setTypeToke(new TypeToken<List<ActivityVoteItemBean>>() {
        });
        request(HttpUrls.Req_VOTE_ITEMS, request, this);
        super.requestData();
    }

    public void setData(List<ActivityVoteItemBean> data) {
        // Writes -1 into the host activity's intent, not into a field. From then on
        // emptyLayoutClick and onEventMainThread skip network loads for any code reading that
        // intent, and the preset list stays as given.
        getActivity().getIntent().putExtra("type", -1);
        mRecyclerView.setRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        mSuperBaseAdapter.clearAll();
        mSuperBaseAdapter.addData(data);
        isVisableView(0);
    }

    @Override
    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
        // Each item takes one span, so the two-span grid shows two items per row.
        return 1;
    }

    @Override
    public void onItemClick(View view, ActivityVoteItemBean item, int position) {
        // The detail screen gets the item's id and list position, plus the face, title, subtitle
        // and sharelink extras copied from this host's intent.
        Intent in = new Intent();
        in.putExtra("id", item.getID());
        in.putExtra("pos", position);
        in.putExtra("face", getActivity().getIntent().getStringExtra("face"));
        in.putExtra("title", getActivity().getIntent().getStringExtra("title"));
        in.putExtra("subtitle", getActivity().getIntent().getStringExtra("subtitle"));
        in.putExtra("sharelink", getActivity().getIntent().getStringExtra("sharelink"));

        startMyActivity(in, ActivityProjectDetailActivity.class);
        super.onItemClick(view, item, position);
    }

    public void onEventMainThread(AppConstant appConstant) {
        // 9012 comes after a vote here; 9004 is another source of reload. Type -1 holds a preset
        // list; the others load their first page again.
        if (appConstant.type == AppConstant.EVENT_VOTE_TPSUCCESS || appConstant.type == AppConstant.EVENT_LOGIN_SUCCESS) {
            int type = getActivity().getIntent().getIntExtra("type", 0);
            if (type != -1) {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus before the base teardown, matching the register call in init,
        // so reload events stop reaching this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
