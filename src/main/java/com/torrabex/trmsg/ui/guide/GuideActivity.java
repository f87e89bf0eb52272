/*
 * Shows a three-page swipeable guide and, from its last page, moves the user on to login. Each
 * creation also turns the sound and vibrate preferences on. The go button is shown only while page
 * index 2 is selected. Tapping it stores the string "false" under key_is_need_guide, opens
 * LoginActivity with a right-to-left transition and finishes this screen.
 */
package com.torrabex.trmsg.ui.guide;

import android.app.Activity;
import android.app.Notification;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.KeyboardUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseFragmentActivity;
import com.torrabex.trmsg.ui.LoginActivity;
import com.torrabex.trmsg.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseFragmentActivity {

	private ViewPager viewPager;
	private Button btn_goto;

	/**
	 * The adapter serves these same instances, so the order here is the page order.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		TRMSG_Application.getInstance().getSP().putBooleanValue("sound_state", true);
		TRMSG_Application.getInstance().getSP().putBooleanValue("vibrate_state", true);
		viewPager = $(R.id.viewpager_guide);
		btn_goto = $(R.id.btn_goto);

		fragments.add(new GuideFragment().setResid(R.drawable.guide_1));
		fragments.add(new GuideFragment().setResid(R.drawable.guide_2));
		fragments.add(new GuideFragment().setResid(R.drawable.guide_3));

		// FragmentPagerAdapter keeps created fragments in the fragment manager, so getItem is
		// consulted only the first time a page is needed.
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {

				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {

				return fragments.get(position);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Index 2 is the last of the three pages added above; adding or removing pages
				// means changing this number.
				if (position == 2) {
					btn_goto.setVisibility(View.VISIBLE);

				} else {
					btn_goto.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		btn_goto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Written as the string "false" rather than through putBooleanValue, unlike the
				// sound and vibrate flags.
				TRMSG_Application.getInstance().getSP().putStringValue("key_is_need_guide", "false");
				startNewActivityRight2Left(GuideActivity.this, LoginActivity.class);
				finish(GuideActivity.this);
			}
		});

	}

	private void initNotification() {
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(getApplicationContext(),
				R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
		builder.statusBarDrawable = R.drawable.ic_stat_jpush_notification_icon;
		builder.layoutIconDrawable = R.drawable.ic_stat_jpush_notification_icon;
		builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
				| Notification.DEFAULT_LIGHTS;

		JPushInterface.setPushNotificationBuilder(2, builder);
	}

	/**
	 * Back hides the soft keyboard, finishes, removes this activity from the ActivityUtils stack
	 * and plays the no_anim enter and bottom_out exit animations.
	 */
	@Override
	protected void back(Activity activity) {

		KeyboardUtils.hideSoftInput(this);
		finish();
		ActivityUtils.getInstance().popActivity(activity);
		this.overridePendingTransition(R.anim.no_anim, R.anim.bottom_out);
	}
}
