/*
 * Collects free-text feedback and sends it as a URL-encoded query parameter through
 * HTTPHelper.getFeedBack. A progress dialog appears when the request starts and is hidden on error
 * or on a reply. The reply is read as JSON: its msg is toasted, and a result of 1 closes the
 * screen. As in the room editor, a rightward swipe anywhere closes the activity.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedBackActivity extends BaseActivity {


    @BindView(R.id.et_feedback)
    EditText etFeedback;

    /**
     * Created on the first show and reused; null until then.
     */
    private SweetAlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back, R.string.feed_back_text, RETURNBACK);
        ButterKnife.bind(this);
    }

    public void showCommitDialog() {
        if (progressDialog == null) {
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                    .setContentText("提交中...")
                    .setTitleText("");
            // Returning false leaves every key, including back, to the dialog's default handling.
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return false;
                }
            });
        }
        // Calling this while the dialog is already visible does nothing.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideCommitDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Same swipe-to-close handling as the room editor: a horizontal move past touchSlop with
     * vertical drift under it sets isSliding, and the next release closes the screen and consumes
     * the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDown = (int) ev.getX();
                yDown = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int xMove = (int) ev.getX();
                int yMove = (int) ev.getY();
                int xDiff = xMove - xDown;
                int yDiff = yMove - yDown;
                //判断与touch的可滑动距离
                if (xMove > xDown && Math.abs(xDiff) > touchSlop && Math.abs(yDiff) < touchSlop) {
                    isSliding = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSliding) {
                    back((Activity) mContext);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @OnClick(R.id.btn_feed)
    public void onViewClicked() {
        String feedBack = etFeedback.getText().toString().trim();
        // The text is trimmed first, so whitespace-only input is rejected with a toast and nothing
        // is sent.
        if (feedBack.isEmpty()) {
            ToastUtils.showShortToast("意见反馈不能为空");
        } else {
            // The encoded feedback is the last parameter, so characters such as & or # in the text
            // cannot break the query.
            String url = "https://request.shop-service.example/plugins/feedback/ajax.ashx?action=feedback&text=" + encodeText(feedBack);

            HTTPHelper.getInstance(TRMSG_Application.getInstance())
                    .getFeedBack(url, "", new ResultSubscriber.OnResultListener() {
                        @Override
                        public void onStart(String requestType) {
                            showCommitDialog();
                        }

                        // Nothing is needed here; the dialog is closed in onError or onNext.
                        @Override
                        public void onCompleted(String requestType) {

                        }

                        @Override
                        public void onError(String requestType) {
                            // Hiding the dialog is all that happens on failure; no message is
                            // shown.
                            hideCommitDialog();
                        }

                        @Override
                        public void onNext(String result, String requestType) {
                            // The dialog is hidden before parsing, so it also closes when the body
                            // is not valid JSON.
                            hideCommitDialog();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Expects a body like {"result":1,"msg":"..."}; msg is toasted for
                                // any result, and only result 1 closes the screen.
                                int r = (int) jsonObject.get("result");
                                String msg = (String) jsonObject.get("msg");
                                ToastUtils.showShortToast(msg);
                                if (r == 1) {
                                    back((Activity) mContext);
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only logged, and the screen stays open.
                                LogUtils.e("exception", e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    // Feedback text goes into a query parameter, so it must be URL-encoded
    private static String encodeText(String text) {
        try {
            // Example: "a b&c" becomes "a+b%26c". Every Java platform must support UTF-8, so the
            // fallback that returns the raw text is not expected to run.
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
