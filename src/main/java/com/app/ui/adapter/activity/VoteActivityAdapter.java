/*
 * Binds vote entries: number, title, vote and view counts, a 1-based rank badge, an image area
 * sized from the screen width, and a vote button whose label and background follow the item's
 * canVote state. mType is set through the constructor and decides whether the rank badge shows and
 * how it is styled. The button's click is routed to the adapter's child-click mechanism, and the
 * base skin pass runs last.
 */
package com.app.ui.adapter.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.activity.vote.ActivityVoteItemBean;
import com.app.theme.SkinManager;
import com.app.ui.adapter.BaseAdapter;
import com.app.utils.AppConfig;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.csh.pullrecycleview.adapter.SuperBaseAdapter;
import com.melnefen.basett.R;

public class VoteActivityAdapter extends BaseAdapter<ActivityVoteItemBean> {

	/**
	 * Rank badge mode: a value of 0 or less hides the badge, 2 fills it with the app color, and 3
	 * uses per-position drawables. Any other positive value shows the badge without setting its
	 * background.
	 */
	private int mType;
	public VoteActivityAdapter(Context context, int type) {
		super(context);
		mType = type;
	}

	/**
	 * This constructor leaves mType at 0, so the rank badge stays hidden.
	 */
	public VoteActivityAdapter(Context context) {
		super(context);
	}

	/**
	 * Rows match positions 0 to 3; column 0 holds the day drawable and column 1 the night one.
	 */
	private int[][] array={
			{R.drawable.skin_vote_item_pm1,R.drawable.skin_vote_item_pm1_night},
			{R.drawable.skin_vote_item_pm2,R.drawable.skin_vote_item_pm2_night},
			{R.drawable.skin_vote_item_pm3,R.drawable.skin_vote_item_pm3_night},
			{R.drawable.skin_vote_item_pm4,R.drawable.skin_vote_item_pm4_night}};

	@Override
	protected int getItemViewLayoutId(int position, ActivityVoteItemBean item) {
		
		return R.layout.activity_vote_item_layout;
	}

	@Override
	protected void convert(BaseViewHolder holder, ActivityVoteItemBean item, int position) {
		
		TextView numTxt = ((TextView)holder.getView(R.id.vote_item_number_id));
		holder.setText(R.id.vote_item_bh_id, "编号：" + item.getNumber());
		holder.setText(R.id.vote_item_name_id, item.getTitle());
		holder.setText(R.id.vote_item_tps_id, item.getVotes()+"");
		holder.setText(R.id.vote_item_rqs_id, item.getView()+"");
		// The rank is 1-based, so position 0 shows "1".
		numTxt.setText(position + 1 +"");
		// The width passed in is half of what remains after three space_12 gaps are taken off the
		// screen width. The int cast happens before the integer division. For example, 1080px with
		// space_12 at 36px gives (1080 - 108) / 2 = 486.
		AppConfig.setViewLayoutViewHeight(holder.getView(R.id.vote_top_img_root_id),
				180, 375,
				(int)(AppConfig.getScreenWidth()-ThisAppApplication.getInstance()
						.getResources().getDimension(R.dimen.space_12)*3)/2);
		ThisAppApplication.downLoadImage(item.getFace(), 
				((ImageView)holder.getView(R.id.netimg_night_img_id)));
		if(mType<=0){
			numTxt.setVisibility(View.GONE);
		}else{
			numTxt.setVisibility(View.VISIBLE);
			if(mType == 2){
				if (SkinManager.getInstance().needChangeSkin()) {
					holder.setBackgroundColor(R.id.vote_item_number_id, ThisAppApplication.getInstance().getResources().getColor(R.color.skin_day_app_color_night));
				}else{
					holder.setBackgroundColor(R.id.vote_item_number_id, ThisAppApplication.getInstance().getResources().getColor(R.color.skin_day_app_color));
				}
			}else if(mType == 3){
				if (SkinManager.getInstance().needChangeSkin()) {
					// Positions 0 to 3 each get their own drawable; any later position, such as 5,
					// reuses row 3.
					if(position < array.length){
						holder.setBackgroundResource(R.id.vote_item_number_id, array[position][1]);
					}else{
						holder.setBackgroundResource(R.id.vote_item_number_id, array[3][1]);
					}
				}else{
					if(position < array.length){
						holder.setBackgroundResource(R.id.vote_item_number_id, array[position][0]);
					}else{
						holder.setBackgroundResource(R.id.vote_item_number_id, array[3][0]);
					}
				}
			}
		}
		
		// Values 1 to 4 set a fixed status label and share the same background. Values above 4 get
		// that background but keep whatever text the recycled row had. A value of 0 shows the
		// vote-now label on its own background, and negative values change neither the label nor
		// the background.
		int vote = item.getCanVote();
		if(vote > 0){
			if(vote == 1){
				holder.setText(R.id.vote_item_tp_id, "已投票");
			} else if( vote == 2) {
				holder.setText(R.id.vote_item_tp_id, "未开始");
			} else if( vote == 3) {
				holder.setText(R.id.vote_item_tp_id, "已结束");
			} else if( vote == 4) {
				holder.setText(R.id.vote_item_tp_id, "不能投");
			}
			
			if (SkinManager.getInstance().needChangeSkin()) {
				holder.setBackgroundResource(R.id.vote_item_tp_id, R.drawable.skin_shape_vote_item_ypl_bg_night);
			}else{
				holder.setBackgroundResource(R.id.vote_item_tp_id, R.drawable.skin_shape_vote_item_ypl_bg);
			}
		}else if(vote == 0){
			holder.setText(R.id.vote_item_tp_id, "投一票");
			if (SkinManager.getInstance().needChangeSkin()) {
				holder.setBackgroundResource(R.id.vote_item_tp_id, R.drawable.skin_shape_vote_item_typ_bg_night);
			}else{
				holder.setBackgroundResource(R.id.vote_item_tp_id, R.drawable.skin_shape_vote_item_typ_bg);
			}
		}
		
		// A new listener is attached on every bind, so the button click reaches the adapter's
		// child-click handling.
		holder.setOnClickListener(R.id.vote_item_tp_id, new SuperBaseAdapter.OnItemChildClickListener());
		
		super.convert(holder, item, position);
	}

	@Override
	public ActivityVoteItemBean getItem(int position) {
		
		return super.getItem(position);
	}
	
}
