/*
 * Drives the login screen. It fills the form from saved credentials, enables the login button only
 * while both fields hold text, and lets the user pick or delete stored accounts from a dropdown
 * backed by the local database. Pressing login sends the trimmed name and password plus an MD5
 * hash of the device id through the HTTP helper. The reply is cleaned up and parsed as XML on an
 * IO thread, and the resulting code is checked on the main thread. On success the code registers
 * the push alias, saves the password and login flag in the background, opens the main screen and
 * closes this one.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.Listener.onLoginErrorListener;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.adapter.CommonAdapter;
import com.torrabex.trmsg.adapter.ViewHolder;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.User;
import com.torrabex.trmsg.listlogic.ParseLoginACKXml;
import com.torrabex.trmsg.utils.ActivityUtils;
import com.torrabex.trmsg.utils.DeviceUtils;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;
import com.torrabex.trmsg.utils.ViewUtils;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.eventbus.EventTag;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    /**
     * These view fields are injected by ButterKnife.bind in onCreate and stay null until that call
     * runs, so no method may touch them earlier.
     */
    @BindView(R.id.username_et)
    EditText usernameEt;
    @BindView(R.id.accounts_iv)
    ImageView accountsIv;
    @BindView(R.id.password_et)
    EditText passwordEt;
    @BindView(R.id.password_show_iv)
    ImageView passwordShowIv;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.password_show_fl)
    FrameLayout passwordShowFl;
    @BindView(R.id.btn_title_bar_right)
    Button rightButton;
    /**
     * A new dialog is created by each showLoginDialog call, and hideLoginDialog dismisses only the
     * instance held here.
     */
    private SweetAlertDialog progressDialog;
    /**
     * Tracks whether the password is currently shown as plain text; it is flipped after each
     * toggle so the icon and the input mode stay in step.
     */
    private boolean canableSeePassword = false;
    /**
     * Field initializers run at construction, before onCreate, so the application singleton must
     * already exist when this activity is created.
     */
    private SharedPreferencesHelper sp = TRMSG_Application.getInstance().getSP();
    /**
     * Filled from preferences on start and overwritten from the form on each login click;
     * loginSuccess saves whatever values were captured at that click.
     */
    private String userName;
    private String userPwd;
    private CommonAdapter<User> accountsAdapter;
    private ListView listView;
    private PopupWindow popupWindow;
    private DBManager dbManager = DBManager.getInstance(TRMSG_Application.getInstance());
    /**
     * List last read from the database when the dropdown arrow was tapped.
     */
    private List<User> users;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must come before loginBtnUi,
        // which reads the bound fields.
        setContentView(R.layout.activity_login, R.string.login);
        ButterKnife.bind(this);
        loginBtnUi();
        initRightBar();
    }

    private void initRightBar() {
        rightButton.setBackgroundResource(R.drawable.icon_setting);
    }

    private void loginBtnUi() {
        // Each listener checks both fields, so a change in either one recomputes the button state.
        usernameEt.addTextChangedListener(new EtContentListener());
        passwordEt.addTextChangedListener(new EtContentListener());
        // A null result means nothing is stored, which is treated as a first login with an empty
        // form.
        userName = sp.getStringValue("username");
        userPwd = sp.getStringValue("password");
        if (userName == null || userPwd == null) {
            //第一次登陆
            //页面什么都不显示
        } else {
            //显示用户
            showAccount(userName, userPwd);
        }
        // The dropdown arrow stays visible only when both values are stored; otherwise it is
        // hidden, because showAccount is what makes it visible.
        if (userName != null && userPwd != null) {

        } else {
            accountsIv.setVisibility(View.GONE);
        }

    }


    private void showAccount(String userName, String userPwd) {
        accountsIv.setVisibility(View.VISIBLE);
        usernameEt.setText(userName);
        passwordEt.setText(userPwd);
        // 请求焦点并把光标放到密码末尾
        passwordEt.requestFocus();
        // The selection index must not exceed the text just set, so this step has to follow
        // setText; a 6-character password puts the cursor at index 6.
        passwordEt.setSelection(userPwd.length());
    }

    public void showLoginDialog() {
        // Because a fresh dialog is built on every call, the isShowing check below always tests
        // this new instance.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setContentText("正在登录...")
                .setTitleText("");
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false leaves every key event, including back, to the dialog's default
                // handling.
                return false;
            }
        });
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideLoginDialog() {
        // The null check covers callers such as onDestroy on a screen where no login was ever
        // attempted.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }


    private void loginSuccess() {
        // The alias uses the same MD5 hash of the device id that was sent with the login request.
        String MobileID = DeviceUtils.getDeviceId();
        JPushInterface.setAlias(this, EncryptUtils.encryptMD5ToString(MobileID), null);
        ToastUtils.showShortToast(R.string.activity_login_success);
        saveUserNamePwd(userName, userPwd);
        // The activity finishes after starting the main screen, so the login screen does not
        // remain in the back stack.
        startNewActivityRight2LeftWithString(this, MainActivity.class, "isNotifyLogin", "");
        finish();
    }

    private void saveIpAddress() {
        String ipNet = sp.getStringValue("KEY_IP_ADDRESS");
        if (ipNet == null || TextUtils.isEmpty(ipNet)) {
            sp.putStringValue("KEY_IP_NANME", "默认");
            sp.putStringValue("KEY_IP_ADDRESS", "www.message-server.example");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a progress dialog that may still be showing so it does not outlive the
        // activity window.
        hideLoginDialog();
    }

    /**
     * 保存密码和登录状态，并更新本地用户信息
     */
    private void saveUserNamePwd(final String username, final String password) {
        // Wrapping the work in an Observable lets the preference writes and the database query run
        // on an IO thread rather than the main thread.
        Observable<Boolean> observable = Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                sp.putStringValue("password", password);
                sp.putBooleanValue("key_is_login", true);
                // Only a user already in the local table gets its names cached and its stored
                // password replaced; an unknown name leaves the database unchanged.
                User user = dbManager.queryUser(username);
                if (user != null) {
                    sp.putStringValue("key_nickname", user.getNickname());
                    sp.putStringValue("key_actualname", user.getActualname());
                    user.setAccountpassword(password);
                    dbManager.updateUser(user.update(user));
                }
            }
        });
        // The subscription is made without an observer, so the caller continues immediately and
        // the work runs on its own.
        observable.subscribeOn(Schedulers.io())
                .subscribe();
    }


    @OnClick({R.id.accounts_iv, R.id.password_show_fl, R.id.login_btn, R.id.ll_title_bar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.accounts_iv:
                // The arrow points up while the list is open, and the popup's dismiss listener
                // later sets it back.
                accountsIv.setImageResource(R.drawable.icon_up);
                users = dbManager.getAllUsers();
                if (users != null && users.size() > 0) {
                    showAccountList(users);
                }
                break;
            case R.id.password_show_fl:
                if (canableSeePassword) {
                    passwordShowIv.setImageResource(R.drawable.btn_off);
                    ViewUtils.setEditTextCanNotSeeContent(passwordEt);
                } else {
                    passwordShowIv.setImageResource(R.drawable.btn_on);
                    ViewUtils.setEditTextCanSeeContent(passwordEt);
                }
                canableSeePassword = !canableSeePassword;
                break;
            case R.id.login_btn:
                String ipNet = sp.getStringValue("KEY_IP_ADDRESS");
                // The HTTP helper is asked to change its address only when a server address is
                // stored in preferences.
                if (ipNet != null) {
                    HTTPHelper.getInstance(TRMSG_Application.getInstance()).changeNetIp();
                }
                // Values are trimmed here, so the trimmed forms are sent and later saved.
                userName = usernameEt.getText().toString().trim();
                userPwd = passwordEt.getText().toString().trim();
                String MobileID = DeviceUtils.getDeviceId();
                LogUtils.e("login", "MobileID is" + EncryptUtils.encryptMD5ToString(MobileID));
                // The callback tracks the request. onStart shows the progress dialog and onError
                // hides it. onNext passes the raw reply to the parsing chain below, which hides
                // the dialog once it finishes.
                HTTPHelper.getInstance(TRMSG_Application.getInstance()).getLoginInfo(userName, userPwd, "Users.Login", EncryptUtils.encryptMD5ToString(MobileID),
                        new ResultSubscriber.OnResultListener() {
                            @Override
                            public void onStart(String requestType) {
                                showLoginDialog();
                            }

                            @Override
                            public void onCompleted(String requestType) {
                            }

                            @Override
                            public void onError(String requestType) {
                                hideLoginDialog();
                            }


                            @Override
                            public void onNext(final String t, String requestType) {
                                Observable.create(new Observable.OnSubscribe<String>() {
                                    @Override
                                    public void call(Subscriber<? super String> subscriber) {
                                        // Each $ becomes S_, each & becomes &amp; so the XML
                                        // parser accepts it, and each CRLF pair becomes a space;
                                        // for example a reply holding a&b$ is parsed as a&amp;bS_.
                                        String msg = t.replace("$", "S_").replace("&", "&amp;").replace("\r\n", " ");//$符号解析问题
                                        LogUtils.e("parcexml", msg);
                                        ParseLoginACKXml parseLoginACKXml = new ParseLoginACKXml(new onLoginErrorListener() {
                                            @Override
                                            public void loginError(int msgCode) {
                                                // Runs during parsing on the IO thread, which is why
                                                // the thread-safe toast variant is used.
                                                ToastUtils.showShortToastSafe(msgCode);
                                            }
                                        });
                                        String errorCode = parseLoginACKXml.parseXml(msg);
                                        // The parsed code is handed to the main-thread observer,
                                        // which chooses between success and an error message.
                                        subscriber.onNext(errorCode);
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        LogUtils.e("exception", e.getMessage());
                                        // Exceptions thrown while parsing arrive here, so the
                                        // dialog is still hidden on failure.
                                        hideLoginDialog();
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        hideLoginDialog();
                                        // Calling equals on the constant also handles a null code.
                                        // Only the OK code proceeds, and any other code is turned
                                        // into a message by ErrorInfoUtils.
                                        if (EventTag.ERRORCODE_OK.equals(s)) {
                                            loginSuccess();
                                        } else {
                                            ToastUtils.showShortToast(ErrorInfoUtils.errInfo(s));
                                        }
                                    }
                                });
                            }

                        });
                break;
            case R.id.ll_title_bar_right:
                toNetManageActivity();
                break;
        }
    }

    private void toNetManageActivity() {
        startNewActivityRight2Left(mContext, NetManageActivity.class);
    }

    private void showAccountList(final List<User> users) {
        // The popup, list and adapter are built only on the first open and reused afterwards, so
        // the adapter keeps the list it was given at that first call.
        if (popupWindow == null) {
            listView = new ListView(this);
            listView.setDividerHeight(1);
            accountsAdapter = new CommonAdapter<User>(mContext, users, R.layout.account_item) {
                @Override
                public void convert(ViewHolder holder, final User item) {
                    TextView tv = holder.getView(R.id.username_tv);
                    tv.setText(item.getUserid());
                    ImageView iv = holder.getView(R.id.clear_accounts_iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //执行清除操作
                            dbManager.deleteUser(item);
                            // Removing the item from the list the adapter reads, as well as from
                            // the database, keeps the rows on screen in step with the stored
                            // accounts.
                            users.remove(item);
                            // When the deleted account is the one typed in, the form and the saved
                            // credentials are cleared too, so the next start shows an empty form.
                            if (usernameEt.getText().toString().trim().equals(item.getUserid())) {
                                //删除的是当前输入的账号
                                usernameEt.setText("");
                                passwordEt.setText("");
                                usernameEt.requestFocus();
                                sp.removeStringValue("username");
                                sp.removeStringValue("password");
                            }
                            accountsAdapter.notifyDataSetChanged();
                            // Dismissing triggers the dismiss listener, which hides the arrow if
                            // this removal emptied the list.
                            popupWindow.dismiss();
                        }
                    });
                }
            };
            listView.setAdapter(accountsAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    User user = accountsAdapter.getItem(position);
                    // Picking a row fills both fields through showAccount, which also moves the
                    // cursor to the end of the password.
                    showAccount(user.getUserid(), user.getAccountpassword());
                    popupWindow.dismiss();
                }
            });
            // The popup width follows the underline view, so the dropdown matches the input field
            // it appears under.
            popupWindow = new PopupWindow(listView, viewLine.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set together with outside-touchable and focusable so that
            // taps outside the popup close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // A non-empty list gets the down arrow back, and an empty list hides the arrow
                    // because no stored account is left to pick.
                    if (users.size() > 0) {
                        accountsIv.setImageResource(R.drawable.icon_down);
                    } else {
                        accountsIv.setVisibility(View.GONE);
                    }

                }
            });
        }
        popupWindow.showAsDropDown(viewLine, 0, 0);
    }


    /**
     * 监听EditText中是否有内容,有内容设置loginbutton为可用
     */
    private class EtContentListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // TextUtils.isEmpty treats null and zero-length text as empty. Whitespace-only input
            // therefore enables the button, even though the click handler trims it.
            if (TextUtils.isEmpty(usernameEt.getText()) || TextUtils.isEmpty(passwordEt.getText())) {
                loginBtn.setEnabled(false);
            } else {
                loginBtn.setEnabled(true);
            }
        }
    }

    @Override
    protected void back(Activity activity) {
        // The keyboard is hidden before finishing, and the activity is removed from the shared
        // activity stack before the exit animation is applied.
        KeyboardUtils.hideSoftInput(this);
        finish();
        ActivityUtils.getInstance().popActivity(activity);
        overridePendingTransition(R.anim.no_anim, R.anim.bottom_out);
    }

}
