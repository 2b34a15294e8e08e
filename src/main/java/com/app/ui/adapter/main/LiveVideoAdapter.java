/*
 * Shows each stream's title and first picture, and plays the stream's link in an inline VideoView
 * when the picture is tapped. mPlaying and mPlayingPosition track the single view that is playing.
 * A new tap and pauseReleaseAllVideos each stop that view, hide it and reset both fields.
 */
package com.app.ui.adapter.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.app.ThisAppApplication;
import com.app.bean.column.ColumnListBean;
import com.app.ui.adapter.BaseAdapter;
import com.csh.pullrecycleview.adapter.BaseViewHolder;
import com.melnefen.basett.R;

/**
 * A live video row: a tap on the picture plays the stream in place; one stream plays at a time.
 */
public class LiveVideoAdapter extends BaseAdapter<ColumnListBean> {
    private VideoView mPlaying;
    /**
     * -1 means nothing is playing; the value is compared with the bound position to tell whether a
     * reused row still belongs to the playing item.
     */
    private int mPlayingPosition = -1;

    public LiveVideoAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewLayoutId(int position, ColumnListBean item) {
        return R.layout.live_video_item_layout;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ColumnListBean item, final int position) {
        holder.setText(R.id.live_item_title_id, item.getTitle());
        ImageView img = (ImageView) holder.getView(R.id.live_item_img_id);
        // With no faces, the empty string is passed to downLoadImage.
        ThisAppApplication.downLoadImage(item.getFace() != null && item.getFace().size() > 0
                ? item.getFace().get(0) : "", img);
        final VideoView video = (VideoView) holder.getView(R.id.live_item_video_id);
        // A recycled row no longer shows the stream that was playing in it.
        if (video == mPlaying && position != mPlayingPosition) {
            pauseReleaseAllVideos();
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the previous stream first keeps at most one VideoView playing.
                pauseReleaseAllVideos();
                mPlaying = video;
                mPlayingPosition = position;
                video.setVisibility(View.VISIBLE);
                video.setVideoPath(item.getLink());
                video.start();
            }
        });
        super.convert(holder, item, position);
    }

    public void pauseReleaseAllVideos() {
        if (mPlaying != null) {
            mPlaying.stopPlayback();
            mPlaying.setVisibility(View.GONE);
            mPlaying = null;
            mPlayingPosition = -1;
        }
    }
}
