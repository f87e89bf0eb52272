/*
 * Shows a list of image paths as a swipeable pager with a current/total label and saves an image
 * on long press. onCreate creates an ImageBrowsePresenter over this activity and asks it to load;
 * the activity answers it through the ImageBrowseView methods, giving out the launching Intent and
 * its Context, while setImageBrowse receives the paths and the start index. Page changes go back
 * through setPosition, and long presses go to presenter.saveImage.
 */
package com.torrabex.trmsg.ui.ImageBrower;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrabex.trmsg.Listener.ImageLongClickListener;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.base.BaseActivity;

import java.util.List;

/**
 * 图片浏览：聊天中的图片左右翻页查看，长按保存当前图片
 */
public class ImageBrowseActivity extends BaseActivity implements ImageBrowseView, ImageLongClickListener {

    private ImageBrowsePresenter presenter;
    private TextView indexTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browse);
        // indexTv and presenter are both assigned before loadImage, so both exist by the time
        // setImageBrowse needs them.
        indexTv = (TextView) findViewById(R.id.image_browse_index_tv);
        presenter = new ImageBrowsePresenter(this);
        presenter.loadImage();
    }

    @Override
    public Intent getDataIntent() {
        return getIntent();
    }

    @Override
    public Context getMyContext() {
        return this;
    }

    @Override
    public void setImageBrowse(final List<String> imagePaths, int position) {
        ViewPager viewPager = (ViewPager) findViewById(R.id.image_browse_vp);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imagePaths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageBrowseActivity.this);
                // If a path fails to load, the loading drawable is shown as the error image.
                Glide.with(ImageBrowseActivity.this).load(imagePaths.get(position)).error(R.drawable.loading).into(imageView);
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        saveImage();
                        // Returning true consumes the long press, so no further click handling
                        // runs on the page.
                        return true;
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                presenter.setPosition(position);
                // The label is one-based: selecting index 2 of 5 paths shows 3/5.
                indexTv.setText((position + 1) + "/" + imagePaths.size());
            }
        });
        viewPager.setCurrentItem(position);
        // Set directly because ViewPager does not report onPageSelected when the requested item
        // equals the current one, for example a start position of 0.
        indexTv.setText((position + 1) + "/" + imagePaths.size());
    }

    @Override
    public void saveImage() {
        presenter.saveImage();
    }
}
