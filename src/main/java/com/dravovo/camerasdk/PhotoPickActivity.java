/*
 * Reads every image path from the media store once, in onCreate, and shows them in a grid whose
 * cells draw their check mark from mChecked. Taps change only mChecked, then redraw the grid and
 * the count. The passed parameter object changes only when the finish button is pressed; the back
 * button ends the screen without setting a result.
 */
package com.dravovo.camerasdk;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dravovo.camerasdk.model.CameraSdkParameterInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Picks up to max_image of the device's images (MediaStore, newest first) in a grid: a tap checks
 * or unchecks one (those of image_list come checked), the finish button gives back
 * "extra_camerasdk_parameter" with the checked paths as image_list.
 */
public class PhotoPickActivity extends Activity {
    private CameraSdkParameterInfo mInfo;
    /**
     * Holds the checked paths in the order they were checked, starting with the passed ones.
     * Passed paths count toward the limit even when they are not in the grid.
     */
    private ArrayList<String> mChecked;
    private TextView mDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camerasdk_activity_main);
        // The extra is required: without it mInfo is null and the next line throws.
        mInfo = (CameraSdkParameterInfo) getIntent().getSerializableExtra("extra_camerasdk_parameter");
        mChecked = new ArrayList<>(mInfo.getImage_list());
        final ArrayList<String> images = new ArrayList<>();
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list, and so the grid, empty.
        while (c != null && c.moveToNext()) {
            images.add(c.getString(0));
        }
        if (c != null) {
            c.close();
        }
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 0, images) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                // Grid cells are reused, so both the image and the check mark are set on every
                // call, not only when the cell is inflated.
                if (v == null) {
                    v = getLayoutInflater().inflate(R.layout.camerasdk_list_item_image, parent, false);
                }
                ImageLoader.getInstance().displayImage("file://" + images.get(position), (ImageView) v.findViewById(R.id.image));
                ((CheckBox) v.findViewById(R.id.checkmark)).setChecked(mChecked.contains(images.get(position)));
                return v;
            }
        };
        GridView grid = (GridView) findViewById(R.id.gv_list);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = images.get(position);
            // remove() returning true means the path was checked and is now unchecked, even at the
            // limit. Otherwise the path is added only below max_image; for example, with 9 of 9
            // checked, tapping a tenth image shows the toast and changes nothing.
            if (!mChecked.remove(path)) {
                if (mChecked.size() >= mInfo.getMax_image()) {
                    Toast.makeText(this, "最多只能选择" + mInfo.getMax_image() + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                mChecked.add(path);
            }
            adapter.notifyDataSetChanged();
            showCount();
        });
        mDone = (TextView) findViewById(R.id.button_complate);
        showCount();
        mDone.setOnClickListener(v -> {
            // The same object goes back, so position and max_image return unchanged.
            mInfo.setImage_list(mChecked);
            Bundle b = new Bundle();
            b.putSerializable("extra_camerasdk_parameter", mInfo);
            setResult(RESULT_OK, new Intent().putExtras(b));
            finish();
        });
        findViewById(R.id.camerasdk_btn_back).setOnClickListener(v -> finish());
    }

    private void showCount() {
        mDone.setText("完成(" + mChecked.size() + "/" + mInfo.getMax_image() + ")");
    }
}
