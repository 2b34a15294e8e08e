/*
 * Each entry is either a picture, which ImageLoader draws from its file path, or the add tile,
 * drawn from a drawable. The adapter holds the caller's list by reference, so changes made through
 * deleteItem and clearAll show up in that list too.
 */
package com.app.ui.adapter.bbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.bean.bbs.BBsThemeAddPic;
import com.melnefen.basett.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture tiles of a post form: the chosen pictures (the device's file paths) and the add tile.
 * It shows the very list given to addData, so the form's list and the grid stay one; a deleted
 * picture brings the add tile back while fewer than maxImage are chosen.
 */
public class BBsThemeAddImageGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final int mMaxImage;
    private List<BBsThemeAddPic> mList = new ArrayList<>();

    public BBsThemeAddImageGridAdapter(Context context, int maxImage) {
        mContext = context;
        mMaxImage = maxImage;
    }

    public void addData(List<BBsThemeAddPic> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void deleteItem(int position) {
        mList.remove(position);
        // Re-adds the add tile only when there is room and the tile is not already last. With
        // maxImage 9 and nine pictures, deleting one leaves eight and appends an add tile; with
        // three pictures plus the tile, deleting one adds nothing.
        if (mList.size() < mMaxImage && (mList.isEmpty() || !mList.get(mList.size() - 1).isAddButton())) {
            BBsThemeAddPic add = new BBsThemeAddPic();
            add.setAddButton(true);
            // getView draws the add tile from the drawable resource and never reads this path.
            add.setSource_image("R.drawable.skin_bbs_select_add");
            mList.add(add);
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public BBsThemeAddPic getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row is a bare ImageView, so a recycled row can be cast and reused as it is.
        ImageView img = (ImageView) convertView;
        if (img == null) {
            img = new ImageView(mContext);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.bbs_add_pic_size)));
        }
        BBsThemeAddPic pic = mList.get(position);
        if (pic.isAddButton()) {
            // A recycled view may still have a picture load pending from its previous position;
            // cancelling it keeps that load from replacing the add image.
            ImageLoader.getInstance().cancelDisplayTask(img);
            img.setImageResource(R.drawable.skin_bbs_select_add);
        } else {
            ImageLoader.getInstance().displayImage("file://" + pic.getSource_image(), img);
        }
        return img;
    }
}
