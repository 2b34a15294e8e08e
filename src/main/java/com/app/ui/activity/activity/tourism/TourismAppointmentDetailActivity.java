/*
 * Shows a booking's contact, price, party size, total and remark. The "type" extra picks the mode.
 * With 0, the default used right after booking, it shows a finish button and hides the activity
 * row. Any other value shows the activity row, whose tap opens that activity's detail. The booking
 * comes from the "_data" extra when present. Otherwise it is fetched by the "id" extra, and
 * onSucceed passes the result to the same initData.
 */
package com.app.ui.activity.activity.tourism;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.activity.ActivitySignDetailBean;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.rest.Response;

//活动预约详情
public class TourismAppointmentDetailActivity extends BaseActivity<ActivitySignDetailBean> {
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        if (getIntent().getIntExtra("type", 0) == 0) {//后面的界面
            findViewById(R.id.activity_pay_click_id).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_item_root_id).setVisibility(View.GONE);
        } else {//预约单界面
            findViewById(R.id.activity_pay_click_id).setVisibility(View.GONE);
            findViewById(R.id.activity_item_root_id).setVisibility(View.VISIBLE);
            findViewById(R.id.right_root_id).setVisibility(View.VISIBLE);
        }
        ActivitySignDetailBean detail = (ActivitySignDetailBean) getIntent().getSerializableExtra("_data");
        // When the booking is already passed in, as it is from the booking form, no request is
        // made.
        if (detail == null) requestData();
        else initData(detail);
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.activity_appointment_detail_layout;
    }

    @Override
    protected String getTitleText() {
        return "活动预约";
    }

    @Override
    public void click(View v) {
        int id = v.getId();
        if (id == R.id.activity_pay_click_id) {//完成
            finish();
        } else if (id == R.id.activity_item_root_id) {
            if (v.getTag() != null) {
                // The tag is the activity ID set in initData, so the row does nothing until the
                // data has loaded or when the booking has no activity.
                int tag = (int) v.getTag();
                Intent in = new Intent();
                in.putExtra("id", tag);
                startMyActivity(in, ActivityTourismDetailActivity.class);
            }
        }
        // super.click runs after the local handling for every click, including the finish button.
        super.click(v);
    }

    @Override
    protected void requestData() {
        // Fetches one booking by the intent's id. If the id is missing, 0 is used.
        AppRequest<ActivitySignDetailBean> req = new AppRequest<>(HttpUrls.Activity + "Sign/" + getIntent().getIntExtra("id", 0));
        req.setTypeToke(new TypeToken<ActivitySignDetailBean>() {
        });
        request(23, req, this);
        super.requestData();
    }

    private void initData(ActivitySignDetailBean data) {
        TextView name = findView(R.id.activity_detail_name_id);
        TextView tel = findView(R.id.activity_detail_tel_id);
        TextView price = findView(R.id.activity_detail_price_id);
        TextView num = findView(R.id.activity_detail_num_id);
        TextView total = findView(R.id.activity_detail_total_id);
        TextView remark = findView(R.id.activity_detail_remark_id);

        // The activity's image and title are filled only in the mode where the activity row is
        // visible.
        if (getIntent().getIntExtra("type", 0) != 0) {//确保是订单数据
            ImageView img = findView(R.id.netimg_night_img_id);
            TextView itemTitle = findView(R.id.activity_item_title_id);
            if (data.getActivity() != null) {
                ThisAppApplication.downLoadImage(data.getActivity().getFace(), img);
                itemTitle.setText(data.getActivity().getTitle());
            }
        }

        //赋值
        if (data.getActivity() != null) findViewById(R.id.activity_item_root_id).setTag(data.getActivity().getID());
        name.setText(data.getContact());
        tel.setText(data.getTel());
        // Numbers are joined to an empty string so that setText gets text rather than an int,
        // which it would treat as a resource id.
        price.setText("" + data.getPrice());
        num.setText("" + data.getPeople());
        total.setText("" + data.getTotal());
        remark.setText(data.getRemark());
    }

    //请求成功后回调
    @Override
    public void onSucceed(int what, Response<ActivitySignDetailBean> response) {
        if (response.get() != null) {
            initData(response.get());
        }
        super.onSucceed(what, response);
    }

}
