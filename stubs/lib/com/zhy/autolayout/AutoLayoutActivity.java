/*
 * Stand-in for com.zhy:autolayout (not served here): the AppCompatActivity that BaseActivity
 * extends. The app's layouts are written in dp and sp, so there are no px sizes to rescale.
 */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
