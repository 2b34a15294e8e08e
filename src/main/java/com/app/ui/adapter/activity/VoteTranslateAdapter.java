/*
 * Binds vote entries as plain text rows in order: 1-based rank, entry number, title and vote
 * count, followed by the base adapter's skin pass.
 */
package com.app.ui.adapter.activity;

import android.content.Context;

import com.app.bean.activity.vote.ActivityVoteItemBean;
import com.app.ui.adapter.BaseAdapter;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.melnefen.basett.R;

public class VoteTranslateAdapter extends BaseAdapter<ActivityVoteItemBean> {

	public VoteTranslateAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getItemViewLayoutId(int position, ActivityVoteItemBean item) {
		return R.layout.vote_translate_item_layout;
	}

	@Override
	protected void convert(BaseViewHolder holder, ActivityVoteItemBean item, int position) {
		
		// Each value is turned into text by string concatenation. A null title therefore shows as
		// the text "null", not as empty.
		holder.setText(R.id.vote_translate_item_txt1, (position + 1) + "");
		holder.setText(R.id.vote_translate_item_txt2, item.getNumber() + "");
		holder.setText(R.id.vote_translate_item_txt3, item.getTitle() + "");
		holder.setText(R.id.vote_translate_item_txt4, item.getVotes() + "");
		
		super.convert(holder, item, position);
	}
}
