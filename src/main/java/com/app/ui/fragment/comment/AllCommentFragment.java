package com.app.ui.fragment.comment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.app.bean.comment.CommentListBean;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.adapter.BaseAdapter;
import com.app.ui.adapter.comment.NewsCommentAdapter;
import com.app.ui.fragment.RecyclerViewBaseRefreshFragment;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;

import java.util.List;

/**
 * The paged comments of one item, its id taken from the host's "id" extra. Type 1 news, 2
 * politics, 3 forum (page number in the path, like the forum detail asks), 4 vote items.
 */
public class AllCommentFragment extends RecyclerViewBaseRefreshFragment<CommentListBean> {
    private String mCommentUrl;
    private int mType;
    private boolean isRequest;

    public AllCommentFragment() {
        noConstructor(R.layout.include_recycler_refresh_layout);
    }

    public void setCommentUrl(String url, int type) {
        mCommentUrl = url;
        mType = type;
    }

    @Override
    protected void init() {
        // The adapter counts types differently from this fragment: 2 (politics) becomes 1 and 3
        // (forum) becomes 2. Every other type, 1 and 4 included, becomes 0.
        mSuperBaseAdapter = new CommentAdapter(getActivity(), mType == 2 ? 1 : mType == 3 ? 2 : 0);
        super.init();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // initRequest may have run before the views existed. The flag replays that load now.
        if (isRequest) emptyLayoutClick();
    }

    /**
     * The host calls this before the fragment is attached; the list then loads once init has run.
     */
    @Override
    public void initRequest() {
        isRequest = true;
        // The load starts here only if init has already run. Otherwise init starts it.
        if (mRecyclerView != null) emptyLayoutClick();
    }

    @Override
    protected void emptyLayoutClick() {
        isVisableView(3);
        onRefresh();
    }

    @Override
    protected void requestData() {
        // With no url set (an unknown type) there is nothing to ask for.
        if (mCommentUrl == null) {
            isVisableView(1);
            return;
        }
        // Built as base, item id, then "/Comment". With no "id" extra the id is 0.
        String url = mCommentUrl + getActivity().getIntent().getIntExtra("id", 0) + "/Comment";
        // The forum puts the page as a path segment, so page 2 gives ".../Comment/2". The other
        // types take the suffix from getCurrentPage.
        url += mType == 3 ? "/" + pageIndex : getCurrentPage(0);
        AppRequest<List<CommentListBean>> req = new AppRequest<>(url);
        req.setTypeToke(new TypeToken<List<CommentListBean>>() {
        });
        request(HttpUrls.Req_NewsComment, req, this);
    }

    private static class CommentAdapter extends BaseAdapter<CommentListBean> {
        private int mType;

        CommentAdapter(Context context, int type) {
            super(context);
            mType = type;
        }

        @Override
        protected void convert(BaseViewHolder holder, CommentListBean item, int position) {
            NewsCommentAdapter.bind(holder.itemView, item, mType);
            super.convert(holder, item, position);
        }

        @Override
        protected int getItemViewLayoutId(int viewType, CommentListBean item) {
            return R.layout.news_comment_item_layout;
        }
    }
}
