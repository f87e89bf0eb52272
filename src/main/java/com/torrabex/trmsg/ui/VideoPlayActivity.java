/*
 * Plays the video whose path arrives as the "filePath" intent extra by placing a VideoPlayFragment
 * in fragment_container.
 */
package com.torrabex.trmsg.ui;

import android.content.Intent;
import android.os.Bundle;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.utils.video.VideoPlayFragment;

public class VideoPlayActivity extends BaseActivity {
	
	private String videoPath;
	private VideoPlayFragment videoPlayFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		// The path must be read before the fragment is built, since it is passed to the fragment's
		// constructor.
		getVideoPath();
		
		
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.fragment_container, videoPlayFragment = new VideoPlayFragment(videoPath,0,1)).commit();
		
		videoPlayFragment.setArguments(new Bundle());
		
	}
	private void getVideoPath() {
		Intent intent = getIntent();
		if(intent!=null){
			videoPath = intent.getStringExtra("filePath");
		}
	}
	
}
