/*
 * Shows the comment list for one kind of content: the launching intent's "type" extra picks a base
 * URL, which is handed to an AllCommentFragment. The fragment is then added to the layout's
 * container and told to start its request.
 */
package com.app.ui.activity.comment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.app.http.HttpUrls;
import com.app.ui.activity.BaseActivity;
import com.app.ui.fragment.comment.AllCommentFragment;
import com.melnefen.basett.R;

/**
 * 全部评论
 * 
 */
public class AllCommentActivity extends BaseActivity<String> {
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        initFragment();
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.comment_all_layout;
    }

    @Override
    protected String getTitleText() {
        return "全部评论";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    private void initFragment() {
        // A missing extra reads as 0. Types 1 to 3 use the News, Politics and BBS bases plus "/",
        // and type 4 uses the Vote base plus "Item/". The type number goes to the fragment along
        // with the URL. For 0 or any other value, setCommentUrl is never called.
        int type = getIntent().getIntExtra("type",0);
        AllCommentFragment fragment = new AllCommentFragment();
        if (type == 1) {
            fragment.setCommentUrl(HttpUrls.News + "/",1);
        } else if (type == 2) {
            fragment.setCommentUrl(HttpUrls.Politics + "/",2);
        } else if (type == 3){
            fragment.setCommentUrl(HttpUrls.BBS + "/",3);
        } else if (type == 4){
            fragment.setCommentUrl(HttpUrls.Vote + "Item/",4);
        }
        FragmentTransaction fg = getSupportFragmentManager().beginTransaction();
        fg.add(R.id.all_comment_fragment_id, fragment);
        fg.commitAllowingStateLoss();
        fragment.initRequest();
    }
}
