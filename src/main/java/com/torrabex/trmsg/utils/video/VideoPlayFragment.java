package com.torrabex.trmsg.utils.video;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a local video file, centred on black, with the standard playback controls.
 */
public class VideoPlayFragment extends Fragment {
    private String videoPath;
    private int startPosition;
    private int autoPlay;

    public VideoPlayFragment() {
    }

    /**
     * @param startPosition where playback begins, in milliseconds
     * @param autoPlay      1 starts playing at once, any other value waits for the play control
     */
    public VideoPlayFragment(String videoPath, int startPosition, int autoPlay) {
        this.videoPath = videoPath;
        this.startPosition = startPosition;
        this.autoPlay = autoPlay;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(getActivity());
        layout.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        videoView.setMediaController(new MediaController(getActivity()));
        videoView.setVideoPath(videoPath);
        videoView.seekTo(startPosition);
        if (autoPlay == 1) {
            videoView.start();
        }
        return layout;
    }
}
