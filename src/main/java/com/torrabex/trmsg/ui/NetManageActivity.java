/*
 * Shows the saved server connection (a name, an address and a port) and lets the user replace it
 * through a dialog. onCreate binds the three display TextViews and then initValidData fills them
 * from preferences, or from built-in defaults when no name is stored. Tapping the edit row calls
 * showIpEditDialog, which pre-fills its inputs from the TextViews. On confirm it checks them,
 * calls DBManager's deleSQL, updates the TextViews and writes all three preference keys. The
 * TextViews therefore hold the current values shared between the load and the dialog.
 * dispatchTouchEvent adds a rightward swipe that calls back.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.utils.SharedPreferencesTag;

/**
 * 网络管理
 */

public class NetManageActivity extends BaseActivity {
    /**
     * The shown values are also the dialog's starting text, so they must be set before
     * showIpEditDialog reads them.
     */
    @BindView(R.id.net_name_content_tv)
    TextView netNameContentTv;
    @BindView(R.id.net_address_content_tv)
    TextView netAddressContentTv;
    @BindView(R.id.net_port_content_tv)
    TextView netPortContentTv;
    /**
     * Kept in a field so the button listeners, created before the dialog is shown, can reach its
     * buttons and inputs; each tap on the edit row replaces it with a new dialog.
     */
    AlertDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_manage, R.string.net_manager, RETURNBACK);

        // Binding must come before initValidData, because until then the three TextView fields are
        // null.
        ButterKnife.bind(this);
        initValidData();
    }

    private void initValidData() {
        String ipName = sp.getStringValue(SharedPreferencesTag.KEY_IP_NANME);
        String ipAddress = sp.getStringValue(SharedPreferencesTag.KEY_IP_ADDRESS);
        String ipPort = sp.getStringValue(SharedPreferencesTag.KEY_IP_PORT);
        if (ipName == null || TextUtils.isEmpty(ipName)) {
            ipName = "默认";
            ipAddress = "www.server.example";
            ipPort = DeliverConsts.DEFAULT_PORT;
        }
        netNameContentTv.setText(ipName);
        netAddressContentTv.setText(ipAddress);
        netPortContentTv.setText(ipPort);
    }

    /**
     * The binding class routes clicks on the edit row here.
     */
    @OnClick(R.id.net_edit_ll)
    public void onViewClicked() {
        showIpEditDialog();
    }

    /**
     * 右滑返回上一页
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the window passes through here before reaching child views. Coordinates
        // are truncated to whole pixels.
        final int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point is kept in inherited fields so that later MOVE events in the same
                // gesture can measure from it.
                xDown = x;
                yDown = y;
                break;

            case MotionEvent.ACTION_MOVE:

                int xMove = x;
                int yMove = y;
                int dx = xMove - xDown;
                int dy = yMove - yDown;
                // A swipe needs the finger to the right of the start, more than touchSlop away
                // horizontally and less than touchSlop vertically. With touchSlop 8, a move from
                // (100,200) to (120,204) counts (dx 20, dy 4), but a move to (120,210) does not
                // (dy 10).
                if (xMove > xDown && Math.abs(dx) > touchSlop && Math.abs(dy) < touchSlop) {
                    isSliding = true;
                }

                break;

            case MotionEvent.ACTION_UP:

                // After a detected swipe, the release is consumed and not passed on, so the lifted
                // finger does not also trigger a click underneath.
                if (isSliding) {
                    back((Activity) mContext);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The buttons are given null listeners and rewired in onShow so that a confirm with an empty
     * field can leave the dialog open; AlertDialog's own button handling dismisses on every click.
     */
    private void showIpEditDialog() {
        mDialog = new AlertDialog.Builder(this).setView(R.layout.dialog_edit_ip)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The dialog's buttons exist only once it is being shown, which is why they are
                // looked up here and not right after create().
                Button positiveButton = mDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeButton = mDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //确认修改的ip
                        EditText ipNameEt = (EditText) mDialog.findViewById(R.id.net_name_et);
                        EditText ipAddressEt = (EditText) mDialog.findViewById(R.id.net_ip_et);
                        EditText ipPortEt = (EditText) mDialog.findViewById(R.id.net_port_et);
                        String ipName = ipNameEt.getText().toString().trim();
                        String ipAddress = ipAddressEt.getText().toString().trim();
                        String ipPort = ipPortEt.getText().toString().trim();
                        // Values are trimmed first, so text of only spaces counts as empty. The
                        // checks run name, then address, then port, and only the first empty one
                        // is reported: with a blank address and a blank port, only the address
                        // toast appears. No format check is made on the address or the port.
                        if (TextUtils.isEmpty(ipName)) {
                            ToastUtils.showShortToast("网络名称不能为空");
                        } else if (TextUtils.isEmpty(ipAddress)) {
                            ToastUtils.showShortToast("服务器地址不能为空");
                        } else if (TextUtils.isEmpty(ipPort)) {
                            ToastUtils.showShortToast("端口号不能为空");
                        } else {
                            // Runs on every confirmed save before the new values are stored, even
                            // when nothing was changed.
                            DBManager.getInstance(TRMSG_Application.getInstance()).deleSQL();
                            netNameContentTv.setText(ipName);
                            netAddressContentTv.setText(ipAddress);
                            netPortContentTv.setText(ipPort);
                            // Written under the same keys that initValidData reads, so the next
                            // launch shows these values.
                            sp.putStringValue(SharedPreferencesTag.KEY_IP_NANME, ipName);
                            sp.putStringValue(SharedPreferencesTag.KEY_IP_ADDRESS, ipAddress);
                            sp.putStringValue(SharedPreferencesTag.KEY_IP_PORT, ipPort);
                            // This is the only path besides cancel that closes the dialog.
                            mDialog.dismiss();
                        }
                    }
                });
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
            }
        });
        // The input views belong to the dialog's content, which exists only after show(), so the
        // pre-filling has to follow this call.
        mDialog.show();
        EditText ipNameEt = (EditText) mDialog.findViewById(R.id.net_name_et);
        EditText ipAddressEt = (EditText) mDialog.findViewById(R.id.net_ip_et);
        EditText ipPortEt = (EditText) mDialog.findViewById(R.id.net_port_et);
        // Each input starts with the value currently displayed, and the cursor is placed at the
        // end of the text.
        ipNameEt.setText(netNameContentTv.getText());
        ipNameEt.setSelection(netNameContentTv.getText().length());
        ipAddressEt.setText(netAddressContentTv.getText());
        ipAddressEt.setSelection(netAddressContentTv.getText().length());
        ipPortEt.setText(netPortContentTv.getText());
        ipPortEt.setSelection(netPortContentTv.getText().length());
    }
}
