/*
 * Base fragment that logs each lifecycle step at error level under the "lifecycle" tag. Once the
 * host activity is created, it looks up the title-bar views inside the fragment's own view and
 * keeps them for the title and right-button setters. Its navigation helpers start activities and
 * apply slide animations through the host activity. refreshView, showOfflineDialog and
 * hideOfflineDialog do nothing in this class.
 */
package com.torrabex.trmsg.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.LogUtils;
import com.torrabex.trmsg.R;

public class BaseFragment extends Fragment {
    private static final String TAG = "lifecycle";
    TextView tv_title_bar_middle;
    LinearLayout ll_title_bar_left;
    LinearLayout ll_title_bar_right;
    Button rightBtn;


    public void refreshView(){

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.e(TAG,this.getClass().getSimpleName() + "------->>onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.e(TAG,this.getClass().getSimpleName() + "------->>onCreateView");

        // Fragment's default returns null, so a subclass must return its own view here; otherwise
        // getView() in onActivityCreated is null and the lookups throw.
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LogUtils.e(TAG,this.getClass().getSimpleName() + "------->>onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // findViewById returns null for ids missing from the layout. showTitle and the
        // right-button setters then throw, so they are usable only after this runs on a layout
        // that contains the title bar.
        ll_title_bar_left = (LinearLayout) getView().findViewById(R.id.ll_title_bar_left);
        ll_title_bar_right = (LinearLayout) getView().findViewById(R.id.ll_title_bar_right);
        tv_title_bar_middle = (TextView) getView().findViewById(R.id.tv_title_bar_middle);
        rightBtn = (Button) getView().findViewById(R.id.btn_title_bar_right);
    }

    @Override
    public void onDestroy() {
        LogUtils.e(TAG,this.getClass().getSimpleName() + "------->>onDestroy");
        super.onDestroy();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.e(TAG,this.getClass().getSimpleName() + "------->>onDestroyView");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e(TAG,this.getClass().getSimpleName() + "------->>onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(TAG,this.getClass().getSimpleName() + "------->>onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils.e(TAG,this.getClass().getSimpleName() + "------->>onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e(TAG,this.getClass().getSimpleName() + "------->>onStop");
    }

    /**
     * getActivity() is null when the fragment is detached, so these helpers must be called only
     * while it is attached.
     */
    public void startNewActivityRight2Left(Context pContext, Class<?> pClass) {
        startNewActivityNormal(pContext, pClass);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void startNewActivityRight2LeftWithString(Context pContext,
                                                       Class<?> pClass, String tag, String value) {
        Intent mIntent = new Intent(pContext, pClass);
        mIntent.putExtra(tag, value);
        // The activity is started through the fragment, but the transition is applied to the host
        // activity, which runs it.
        startActivity(mIntent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void startNewActivityBottom2Top(Context pContext, Class<?> pClass) {
        startNewActivityNormal(pContext, pClass);
        getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    private void startNewActivityNormal(Context pContext, Class<?> pClass) {
        Intent mIntent = new Intent(pContext, pClass);
        // Started through the host activity; the calling helper sets the animation right
        // afterwards.
        getActivity().startActivity(mIntent);

    }

    public void showOfflineDialog(SweetAlertDialog.OnSweetClickListener onConfirmClickListener, SweetAlertDialog.OnSweetClickListener onCancelClickListener) {

    }

    public void hideOfflineDialog(){

    }

    protected void finish(Context pContext) {
       // pContext is ignored; the host activity is always the one finished.
       getActivity().finish();
    }


    public void finishActivity() {
        finish(getActivity());
    }

    /**
     * 显示标题
     * set TitleView
     */
    public void showTitle(int resId){
        tv_title_bar_middle.setText(resId);
    }


    public void setRightBtnResource(int resourceId){
        // The right area is made visible on first use; the visibility check only skips a redundant
        // call. For example, setRightBtnText followed by setRightBtnResource sets both the text
        // and the background on the same button.
        if(ll_title_bar_right.getVisibility()!=View.VISIBLE){
            ll_title_bar_right.setVisibility(View.VISIBLE);
        }
        rightBtn.setBackgroundResource(resourceId);

    }
    public void setRightBtnText(int resourceId){
        if(ll_title_bar_right.getVisibility()!=View.VISIBLE){
            ll_title_bar_right.setVisibility(View.VISIBLE);
        }
        rightBtn.setText(resourceId);

    }
}
