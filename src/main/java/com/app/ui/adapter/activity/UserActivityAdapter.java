/*
 * Binds a user's activity sign-up entries to rows. The title and image come from the nested
 * activity, then the people count, a payment status label and a visible count row are set, and the
 * skin pass runs last through the base adapter.
 */
package com.app.ui.adapter.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.app.ThisAppApplication;
import com.app.bean.activity.ActivityListBean;
import com.app.bean.activity.UserActivityListBean;
import com.app.ui.adapter.BaseAdapter;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.melnefen.basett.R;

public class UserActivityAdapter extends BaseAdapter<UserActivityListBean>{
	
	public UserActivityAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getItemViewLayoutId(int position, UserActivityListBean item) {
		return R.layout.user_activity_item_layout;
	}
	
	/**
	 * Title and image are cleared when the activity is null, so a recycled row keeps none of the
	 * previous item's values.
	 */
	@Override
	protected void convert(BaseViewHolder holder, UserActivityListBean item, int position) {
		
		ActivityListBean list = item.getActivity();
		if(list != null) {
			holder.setText(R.id.activity_item_title_id, list.getTitle());
			ThisAppApplication.downLoadImage(list.getFace(), (ImageView)holder.getView(R.id.netimg_night_img_id));
		} else {
			holder.setText(R.id.activity_item_title_id, "");
			ThisAppApplication.downLoadImage(null, (ImageView)holder.getView(R.id.netimg_night_img_id));
		}
		
		// The people count is shown after a fixed prefix label.
		holder.setText(R.id.activity_item_number_id, "报名  " + item.getPeople());
		// The boolean payment flag chooses between two fixed labels, one for paid and one for
		// unpaid.
		if(item.isIsPayment()) {
			holder.setText(R.id.activity_item_type_id, "已付款");
		} else {
			holder.setText(R.id.activity_item_type_id, "未付款");
		}
		
		// The count row is made visible on every bind, whatever the layout's default visibility.
		holder.getView(R.id.activity_item_number_root_id).setVisibility(View.VISIBLE);
		
		super.convert(holder, item, position);
	}
}
