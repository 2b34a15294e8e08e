/*
 * Booking form for an activity. On the booking tap it checks the name, phone and party-size
 * fields, builds an ActivitySignRequestBean with the activity id passed in as "id", and POSTs it.
 * On a response code below 300 it opens TourismAppointmentDetailActivity with the returned booking
 * as "_data", so that screen does not need to fetch it again, and then it closes the form.
 */
package com.app.ui.activity.activity.tourism;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.bean.activity.ActivitySignDetailBean;
import com.app.bean.activity.ActivitySignRequestBean;
import com.app.http.HttpUrls;
import com.app.ui.activity.AppRequest;
import com.app.ui.activity.BaseActivity;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.melnefen.basett.R;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Response;

//活动预约
public class TourismAppointmentActivity extends BaseActivity<ActivitySignDetailBean> {
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
    }

    @Override
    protected int getActivitylayout() {
        return R.layout.activiy_appointment_layout;
    }

    @Override
    protected String getTitleText() {
        return "活动预约";
    }

    @Override
    public void click(View v) {
        if (v.getId() == R.id.activity_yy_click_id) {//立即预约
            String name = ((EditText) findView(R.id.activtiy_sign_name_id)).getText().toString();
            String tel = ((EditText) findView(R.id.activtiy_sign_tel_id)).getText().toString();
            String num = ((EditText) findView(R.id.activtiy_sign_number_id)).getText().toString();
            String bz = ((EditText) findView(R.id.activtiy_sign_bz_id)).getText().toString();
            // The fields are checked in order: name, then phone, then party size. Only the first
            // empty one is reported, and nothing is sent. The remark may be empty.
            if (StringUtil.isEmptyString(name)) {
                DebugUntil.createInstance().toastStr("请输入您的姓名");
                return;
            } else if (StringUtil.isEmptyString(tel)) {
                DebugUntil.createInstance().toastStr("请输入您的联系电话");
                return;
            } else if (StringUtil.isEmptyString(num)) {
                DebugUntil.createInstance().toastStr("请输入您的预约人数");
                return;
            }
            ActivitySignRequestBean bean = new ActivitySignRequestBean();
            bean.setContact(name);
            // A party size that is not a valid integer (e.g. too many digits) is asked for again.
            try {
                bean.setPeople(Integer.valueOf(num));
            } catch (NumberFormatException e) {
                DebugUntil.createInstance().toastStr("请输入正确的预约人数");
                return;
            }
            bean.setRemark(bz);
            bean.setTel(tel);
            // This is the activity id forwarded by the detail screen's booking button.
            bean.setTargetID(getIntent().getIntExtra("id", 0));
            requestData(bean);
        }
        // super.click runs for every click, including after a booking request has been sent.
        super.click(v);
    }

    protected void requestData(ActivitySignRequestBean bean) {
        AppRequest<ActivitySignDetailBean> req = new AppRequest<>(HttpUrls.Activity + "Sign", RequestMethod.POST);
        req.setTypeToke(new TypeToken<ActivitySignDetailBean>() {
        });
        req.setRequestBody(bean);
        // The request code 23 is passed on to onSucceed as what.
        request(23, req, this);
        super.requestData();
    }

    //请求成功后回调
    @Override
    public void onSucceed(int what, Response<ActivitySignDetailBean> response) {
        // Only codes below 300 count as success. Any other response leaves the form open so the
        // user can retry.
        if (response.responseCode() < 300) {
            Intent in = new Intent();
            in.putExtra("_data", response.get());
            startMyActivity(in, TourismAppointmentDetailActivity.class);
            // Finishing removes the form, so Back from the booking detail does not return to an
            // already submitted form.
            finish();
        }
        super.onSucceed(what, response);
    }

}
