package com.torrabex.trmsg.ui.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One guide page: a full-screen image. The drawable id is kept in the arguments, so a page that
 * the pager restores shows the same image.
 */
public class GuideFragment extends Fragment {
    private static final String KEY_RESID = "resid";

    public GuideFragment setResid(int resid) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RESID, resid);
        setArguments(bundle);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(getArguments().getInt(KEY_RESID));
        return imageView;
    }
}
