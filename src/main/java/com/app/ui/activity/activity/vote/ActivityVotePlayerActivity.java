/*
 * Lists the candidates of one vote activity by embedding the candidate fragment, in a mode chosen
 * by the "type" extra. Type 3 also shows a search bar whose keyword goes to the fragment, types 1
 * and 2 give ranking titles, and any other value falls back to the candidate title.
 */
package com.app.ui.activity.activity.vote;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;

import com.app.ui.activity.BaseActivity;
import com.app.ui.fragment.vote.VoteActivityFragment;
import com.melnefen.basett.R;

public class ActivityVotePlayerActivity extends BaseActivity<String> {
    private int mType;
    private VoteActivityFragment mVoteActivityFragment;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        // A missing type reads as 0, which shows neither search nor a ranking title.
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 3) {
            findViewById(R.id.vote_search_root_id).setVisibility(View.VISIBLE);
        }
        initFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already in place during the base class's
        // creation.
        isNavigationClick = true;
        super.onCreate(savedInstanceState);
    }

    private void initFragment() {
        FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mVoteActivityFragment = new VoteActivityFragment();
        mFragmentTransaction.add(R.id.vote_player_fg_root_id, mVoteActivityFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.activity_vote_player_layout;
    }

    @Override
    protected String getTitleText() {
        int type = getIntent().getIntExtra("type", 0);
        // Type 2 gives the popularity-ranking title, type 1 the vote-ranking title, and any other
        // value the candidate title.
        return type == 2 ? "人气排行" : type == 1 ? "投票排行" : "参与选手";
    }

    @Override
    public void click(View v) {
        // The keyword is passed as typed and may be empty. Other clicks go to the base class.
        if (v.getId() == R.id.vote_search_click_id) {
            EditText key = (EditText) findView(R.id.vote_search_select_edit_id);
            String keyword = key.getText().toString();
            mVoteActivityFragment.setKeyword(keyword);
        } else {
            super.click(v);
        }
    }
}
