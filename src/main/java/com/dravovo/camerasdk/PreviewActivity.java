/*
 * Pages come from a ViewPager adapter that builds one ImageView per page on demand and removes it
 * when the pager drops it, reading the image list without copying or changing it. The title shows
 * the page as a 1-based "n/total" and follows each swipe. Delete only reports the page index;
 * removing the image is left to whoever started the screen, and back finishes without setting a
 * result.
 */
package com.dravovo.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravovo.camerasdk.model.CameraSdkParameterInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Shows the images of "extra_camerasdk_parameter" (urls or the device's file paths) one page each,
 * from its position on. With "type" 1 it only shows them; otherwise the title bar's right text
 * deletes the page shown: the screen closes with the result extra "position".
 */
public class PreviewActivity extends Activity {
    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camerasdk_activity_preview);
        CameraSdkParameterInfo info = (CameraSdkParameterInfo) getIntent().getSerializableExtra("extra_camerasdk_parameter");
        final List<String> images = info.getImage_list();
        final TextView title = (TextView) findViewById(R.id.camerasdk_actionbar_title);
        mPager = (ViewPager) findViewById(R.id.viewpager);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView img = new ImageView(container.getContext());
                String path = images.get(position);
                ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path, img);
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object o) {
                container.removeView((View) o);
            }
        });
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                title.setText((position + 1) + "/" + images.size());
            }
        });
        mPager.setCurrentItem(info.getPosition());
        // Set here because selecting the page already shown, such as 0, raises no onPageSelected.
        // Reading getCurrentItem back also shows the page the pager actually chose; for example,
        // position 2 of 5 gives "3/5".
        title.setText((mPager.getCurrentItem() + 1) + "/" + images.size());
        findViewById(R.id.camerasdk_btn_back).setOnClickListener(v -> finish());
        View delete = findViewById(R.id.camerasdk_title_txv_right_text);
        // Without a "type" extra, the default 0 keeps delete visible.
        delete.setVisibility(getIntent().getIntExtra("type", 0) == 1 ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("position", mPager.getCurrentItem()));
            finish();
        });
    }
}
