/*
 * Runs the app's main screen: three tab buttons switch between conversation, contact and settings
 * fragments, and startup recovers the server session and pulls offline messages. When the intent
 * marks a launch from a notification, an active-login notice and the offline-message requests go
 * out at once. Otherwise the server is first asked whether this device must log in again, and its
 * answer selects between fetching offline messages and reLogin. Network results come back through
 * this activity's OnResultListener callbacks, keyed by request-type strings, and XML parsing runs
 * on an io thread before results return to the main thread. The refresh animation is closed
 * through EventBus events, and a SweetAlert offline dialog offers either reLogin or a return to
 * LoginActivity.
 */
package com.torrabex.trmsg.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pgyersdk.update.PgyUpdateManager;
import com.torrabex.trmsg.Listener.onLoginErrorListener;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.base.BaseFragment;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.User;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.fragment.ContactListFragment;
import com.torrabex.trmsg.fragment.ConversationListFragment;
import com.torrabex.trmsg.fragment.SettingsFragment;
import com.torrabex.trmsg.listlogic.ParseLoginACKXml;
import com.torrabex.trmsg.listlogic.ParseMessageXml;
import com.torrabex.trmsg.listlogic.ParseSendACKXml;
import com.torrabex.trmsg.utils.ActivityUtils;
import com.torrabex.trmsg.utils.DeviceUtils;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;
import com.torrabex.trmsg.utils.ftp.FTP;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.eventbus.EventTag;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements ResultSubscriber.OnResultListener {

    @BindView(R.id.btn_conversation)
    Button btnConversation;
    @BindView(R.id.btn_address_list)
    Button btnAddressList;
    @BindView(R.id.btn_setting)
    Button btnSetting;
    @BindView(R.id.unread_msg_number)
    TextView unreadMsgNumber;

    /**
     * Fragments in tab order: conversations at 0, contacts at 1, settings at 2. These positions
     * must match mTabs and the index values set in onViewClicked.
     */
    private BaseFragment[] fragments;
    private ContactListFragment contactListFragment; //联系人页面
    private ConversationListFragment conversationListFragment; //会话列表页面
    private SettingsFragment settingsFragment; //设置页面
    /**
     * Tab just chosen in onViewClicked; it is copied into currentTabIndex once the switch is done.
     */
    private int index;
    /**
     * Tab now on screen. It starts at 0, which matches the conversation fragment added in
     * bindBtnWithFragment.
     */
    private int currentTabIndex;
    private Button[] mTabs;
    /**
     * Time of the last back press that showed the exit toast, in milliseconds. At 0, the first
     * press always falls outside the two-second window.
     */
    private long firstTime = 0;
    private SharedPreferencesHelper sp = TRMSG_Application.getInstance().getSP();//获取SharedPreferencesHelper类，用来存放数据
    /**
     * Read once, when the field initializers run, before onCreate. A username saved later is not
     * picked up here, and reLogin reads the preference again for its own login call.
     */
    private String userName = sp.getStringValue("username");//获取用户名称


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        // Removes any contact row whose id equals userId, so the account owner does not appear in
        // its own contact list.
        deleteOwnContact();
        bindBtnWithFragment();
        // Gets the preferences helper again; the field initializer above already assigned it once.
        sp = TRMSG_Application.getInstance().getSP();//获取SharedPreferencesHelper类，用来存放数据

        // Startup takes one of two paths. A notification launch skips the need-login check and
        // starts the active-login notice and the offline pull at once. A normal launch waits for
        // the need-login answer in onNext.
        if (isNotifyLogin()) {//判断是否是从通知界面进入此页面的
            HTTPHelper.getInstance(TRMSG_Application.getInstance()).UserActiveLogined(userName,
                    "Users.ActiveLogined[ACK]", this);//发送激活登录
            getOfflineMessage();
            //获取该用户最后一次收到的消息id
            //把得到的id发送http请求，获取离线消息
        } else {
            // The request is tagged "function_isneedlogin". onNext answers "1" by calling
            // getOfflineMessage, answers "0" by calling reLogin, and closes the refresh animation
            // for any other reply.
            loadOfflineMessage();
            //先查询是否需要登录，再获取离线消息
        }
    }


    /**
     * 删除自己
     */
    private void deleteOwnContact() {
        Contact contact = DBManager.getInstance(TRMSG_Application.getInstance()).queryContact(userId, userId);
        if (contact != null) {
            DBManager.getInstance(TRMSG_Application.getInstance()).deleteContact(contact);
        }
    }


    /**
     * 查询是否需要重新登录，结果在onNext中处理
     */
    public void loadOfflineMessage() {
        // The device id is sent as an MD5 hex string. reLogin also uses that same hash for its
        // login and for the JPush alias, so all three values match.
        String MobileID = DeviceUtils.getDeviceId();
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).isNeedLogin(userName, EncryptUtils.encryptMD5ToString(MobileID), "function_isneedlogin", this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The key_is_logout flag is shown once: it is cleared right after the dialog opens, so a
        // later resume does not show the dialog again.
        if (sp.getBooleanValue("key_is_logout")) {//如果返回true，那么显示弹出框
            showOfflineDialog(new ConfirmClickListener(), new CancelClickListener());//显示弹出窗口
            sp.putBooleanValue("key_is_logout", false);//重置为false
        }
    }

    /**
     * 获取离线消息
     */
    private void getOfflineMessage() {

        //先从数据库查询到最后收到的消息的ID ，然后把得到的id向后台发送http请求
        User user = DBManager.getInstance(TRMSG_Application.getInstance()).queryUser(userId);
        // With no stored user row, no one-to-one offline request is sent, but the room and group
        // pass below still runs.
        if (user != null) {
            String sid = user.getMe_lastrecvmsgsid();
            // The last received message sid tells the server where to resume. A null sid sends "0"
            // instead, which asks from the start.
            if (sid != null) {
                HTTPHelper.getInstance(TRMSG_Application.getInstance()).getOffLineMessages(userName, sid, "Server:ReceivedMessage", this);
            } else {
                HTTPHelper.getInstance(TRMSG_Application.getInstance()).getOffLineMessages(userName, "0",  "Server:ReceivedMessage", this);
            }
        }


        /**
         * 这里处理所有会话离线消息的 更新操作 ，这里是群组和房间
         */
        Observable.create(new Observable.OnSubscribe<List<GroupOrRoom>>() {
            @Override
            public void call(Subscriber<? super List<GroupOrRoom>> subscriber) {
                // Emits two lists, rooms first and then groups, and each one goes through onNext
                // separately. Both database queries run on the io scheduler, and so do the HTTP
                // calls made from onNext.
                subscriber.onNext(DBManager.getInstance(TRMSG_Application.getInstance()).queryRooms(userName));
                subscriber.onNext(DBManager.getInstance(TRMSG_Application.getInstance()).queryGroups(userName));
            }
        }).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(new Observer<List<GroupOrRoom>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                //关闭刷新动画
                EventBus.getDefault().post(new EventModel("TAG_CLOSE_REFRESH", null, null));
            }

            @Override
            public void onNext(List<GroupOrRoom> groupOrRooms) {
                // A null or empty list sends no requests. Each entry is matched on its type
                // string: "room" and "group" each call their own offline endpoint with that
                // entry's last received sid, and any other type is skipped.
                if (groupOrRooms != null && groupOrRooms.size() > 0) {
                    for (GroupOrRoom groupOrRoom : groupOrRooms) {
                        if("room".equals(groupOrRoom.getType())){
                            HTTPHelper.getInstance(TRMSG_Application.getInstance()).GetRoomOfflineMessages(userName, groupOrRoom.getGroupid(),groupOrRoom.getMe_lastrecvmsgsid(), "Server:ReceivedGroupMessage", MainActivity.this);
                        } else if("group".equals(groupOrRoom.getType())){
                            HTTPHelper.getInstance(TRMSG_Application.getInstance()).GetGroupOfflineMessages(userName, groupOrRoom.getGroupid(),groupOrRoom.getMe_lastrecvmsgsid(), "Server:ReceivedRoomMessage", MainActivity.this);
                        }
                    }
                }
            }
        });


    }


    /**
     * 是否是由通知进入的该页面
     */
    private boolean isNotifyLogin() {
        Intent intent = getIntent();
        // True only when the launching intent carries an "isNotifyLogin" extra that is not null;
        // the value itself is never read.
        if (intent != null && intent.getStringExtra("isNotifyLogin") != null) {
            return true;
        }
        return false;
    }

    /**
     * 绑定Button 和 fragment
     */
    private void bindBtnWithFragment() {
        contactListFragment = new ContactListFragment();
        conversationListFragment = new ConversationListFragment();
        settingsFragment = new SettingsFragment();
        // Builds all three fragments, but only the conversation fragment is added to the container
        // here. The other two are added the first time their tab is chosen.
        fragments = new BaseFragment[]{conversationListFragment, contactListFragment, settingsFragment};
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, conversationListFragment).show(conversationListFragment).commit();
        mTabs = new Button[3];
        mTabs[0] = btnConversation;
        mTabs[1] = btnAddressList;
        mTabs[2] = btnSetting;
        // The first tab is marked selected so the buttons match currentTabIndex, which starts at
        // 0.
        mTabs[0].setSelected(true);
    }

    /**
     * 返回键：两秒内连按两次退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long secondTime = System.currentTimeMillis();
                // Example: firstTime is 0 and the first press comes at 10000, so the difference is
                // over 2000; the toast shows and firstTime becomes 10000. A second press at 11500
                // gives a difference of 1500, so the app exits.
                if (secondTime - firstTime > 2000) {
                    Toast.makeText(this, R.string.double_click_exit, Toast.LENGTH_SHORT).show();
                    firstTime = secondTime;
                } else {
                    // Every activity tracked by ActivityUtils is finished before System.exit ends
                    // the process. Returning true consumes the back key, so the default finish
                    // never runs.
                    ActivityUtils.getInstance().popAllActivities();
                    System.exit(0);
                }
                return true;
        }

        // Other keys, such as the volume keys, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.btn_conversation, R.id.btn_address_list, R.id.btn_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_conversation:
                index = 0;
                break;
            case R.id.btn_address_list:
                index = 1;
                break;
            case R.id.btn_setting:
                index = 2;
                break;
            default:break;
        }

        // Pressing the current tab again changes no fragments; only the button selection is set
        // once more.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // A fragment not yet in the container is added on its first show. One already added is
            // refreshed with refreshView before it is shown again.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            } else {
                fragments[index].refreshView();
            }
            trx.show(fragments[index]).commit();
        }
        // Clears the old button's selected state and sets the new one, so exactly one tab looks
        // selected.
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    /**
     * 从ftp上下载联系人列表中的头像
     *
     * @param fileNames 头像文件名列表，逐个下载
     */
    private void downFromFtp(final List<String> fileNames) {
        // Downloads the files one at a time through recursion. Each step handles the head of the
        // list, removes it, and calls itself with the rest. An empty or null list ends the chain.
        if (fileNames != null && fileNames.size() > 0) {

            String fileName = fileNames.get(0);
            String localPath = DeliverConsts.FTP_FACE_LOCAL_DIR + fileName;
            File file = new File(localPath);
            LogUtils.e("下载头像" + localPath);
            // A face file already in the local directory is not downloaded again; the method moves
            // on to the next name.
            if (!file.exists()) {
                try {
                    new FTP().downloadSingleFile("faces/" + fileName, DeliverConsts.FTP_FACE_LOCAL_DIR, fileName, new FTP.DownLoadProgressListener() {
                        @Override
                        public void onDownLoadProgress(String currentStep, long downProcess, File file) {
                            if (currentStep.equals("ftp文件下载成功")) {
                                LogUtils.e("下载头像成功");
                            } else if (currentStep.equals("ftp文件下载失败")) {
                                LogUtils.e("下载头像失败");
                            } else if (currentStep.equals("ftp上文件不存在")) {
                                // A file missing on the server and the "ftp断开连接" step both advance
                                // to the next name. The success and failure steps only log, so the
                                // chain goes on when the disconnect step arrives.
                                fileNames.remove(0);
                                downFromFtp(fileNames);
                            } else if (currentStep.equals("ftp断开连接")) {
                                LogUtils.e("关闭FTP");
                                fileNames.remove(0);
                                downFromFtp(fileNames);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    fileNames.remove(0);
                    downFromFtp(fileNames);
                }
            } else {
                fileNames.remove(0);
                downFromFtp(fileNames);
            }
        } else {
            // Reached once the list is empty; posts TAG_DOWN_FACE with the OK code. This also
            // happens at once when there are no names to download.
            EventBus.getDefault().post(new EventModel("TAG_DOWN_FACE", EventTag.ERRORCODE_OK, null));
            LogUtils.e("下载头像结束");
        }
    }

    /**
     * 下载所有联系人和我的头像
     */
    private void downLoadContactsFace() {
        Observable<Boolean> observable = creatDownloadFacesObservable();
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Boolean aBoolean) {
                ToastUtils.showShortToast(R.string.network_error);
            }
        });
    }

    /**
     * 收集联系人和我的头像文件名并从ftp下载
     */
    public Observable<Boolean> creatDownloadFacesObservable() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Runs on whichever thread subscribes. It gathers the face file names of all
                // contacts, then the user's own, skipping null and empty names, and hands the list
                // to downFromFtp. It emits nothing to the subscriber.
                List<Contact> contacts = DBManager.getInstance(TRMSG_Application.getInstance()).queryContacts(sp.getStringValue("username"));
                User user = DBManager.getInstance(TRMSG_Application.getInstance()).queryUser(TRMSG_Application.getInstance().getSP().getStringValue("username"));
                List<String> faceFileNames = new ArrayList<>();
                if (contacts != null && contacts.size() > 0) {
                    for (int i = 0; i < contacts.size(); i++) {
                        if (contacts.get(i).getFacefile() != null && !"".equals(contacts.get(i).getFacefile())) {
                            faceFileNames.add(contacts.get(i).getFacefile());
                        }
                    }
                }
                if (user != null && user.getFacefile() != null && !"".equals(user.getFacefile())) {
                    faceFileNames.add(user.getFacefile());
                }
                downFromFtp(faceFileNames);
            }
        });
    }


    //显示未读消息总数
    private void showUnreadCount(int unreadno) {

        // Example: 0 hides the badge, 42 shows "42", and 150 shows "99". The 99 case sits in the
        // last branch, so 99 itself also shows "99".
        if (unreadno == 0) {
            unreadMsgNumber.setVisibility(View.GONE);
        } else if (unreadno < 99) {
            unreadMsgNumber.setVisibility(View.VISIBLE);
            unreadMsgNumber.setText(unreadno + "");
        } else if (unreadno >= 99) {
            unreadMsgNumber.setVisibility(View.VISIBLE);
            unreadMsgNumber.setText("99");
        }
    }

    /**
     * 重新登录，成功后发送激活登录并获取离线消息
     */
    private void reLogin() {
        // Username and password are read from preferences when the method runs, not taken from the
        // userName field.
        final String userId = sp.getStringValue("username");
        final String userPwd = sp.getStringValue("password");
        final String MobileID = DeviceUtils.getDeviceId();
        // The first request is the "Users.Login" call, sent with the MD5 of the device id. onStart
        // closes the offline dialog as soon as the request starts.
        HTTPHelper.getInstance(TRMSG_Application.getInstance()).getLoginInfo(userId, userPwd, "Users.Login", EncryptUtils.encryptMD5ToString(MobileID), new ResultSubscriber.OnResultListener() {
            @Override
            public void onStart(String requestType) {
                hideOfflineDialog();
            }

            @Override
            public void onCompleted(String requestType) {
            }

            @Override
            public void onError(String requestType) {
                EventBus.getDefault().post(new EventModel("TAG_CLOSE_REFRESH", null, null));
            }

            @Override
            public void onNext(final String response, String requestType) {
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // The raw response is rewritten before parsing: "$" becomes "S_", "&"
                        // becomes "&amp;" and CRLF becomes a space, so "a&b$c" is parsed as
                        // "a&amp;bS_c". A bare "&" is not well-formed XML.
                        final String msg = response.replace("$", "S_").replace("&", "&amp;").replace("\r\n", " ");
                        ParseLoginACKXml parseLoginACKXml = new ParseLoginACKXml(new onLoginErrorListener() {
                            @Override
                            public void loginError(int msgCode) {
                                ToastUtils.showShortToast(msgCode);
                            }
                        });

                        // Emits the error code returned by the login ACK parser. Any login error
                        // code the parser reports is also shown as a toast through the listener
                        // above.
                        subscriber.onNext(parseLoginACKXml.parseXml(msg));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        EventBus.getDefault().post(new EventModel("TAG_CLOSE_REFRESH", null, null));
                    }

                    @Override
                    public void onNext(String errorCode) {
                        // The refresh animation closes on every parse result. Only ERRORCODE_OK
                        // goes on to set the push alias, update the session and fetch messages;
                        // any other code shows a toast.
                        EventBus.getDefault().post(new EventModel("TAG_CLOSE_REFRESH", null, null));
                        if (EventTag.ERRORCODE_OK.equals(errorCode)) {
                            // The JPush alias is set to the same MD5 device hash sent at login, so
                            // pushes reach this device.
                            JPushInterface.setAlias(mContext, EncryptUtils.encryptMD5ToString(MobileID), null);
                            //更新sp
                            User user = DBManager.getInstance(TRMSG_Application.getInstance()).queryUser(userId);
                            if (user != null) {
                                sp.putStringValue("key_nickname", user.getNickname());
                                sp.putStringValue("key_actualname", user.getActualname());
                                // Stores the password that just succeeded on the user's database
                                // row, and copies the nickname and actual name into preferences.
                                user.setAccountpassword(userPwd);
                                DBManager.getInstance(TRMSG_Application.getInstance()).updateUser(user.update(user));
                            }
                            // key_is_login is set before the active-login notice and the offline
                            // pull, which are the same two steps as a notification launch.
                            sp.putBooleanValue("key_is_login", true);
                            HTTPHelper.getInstance(TRMSG_Application.getInstance()).UserActiveLogined(userName, "Users.ActiveLogined[ACK]", MainActivity.this);
                            getOfflineMessage();
                        } else {
                            ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onEventMainThread(EventModel eventModel) {
        // Three tags are handled. The total-unread tag updates the tab badge, the login-status tag
        // opens the offline dialog, and the login-hint tag passes its string payload to
        // showPcLoginHint, but only when that payload is not null.
        if ("tag_showtotalunreadinfo".equals(eventModel.getTag())) {//显示未读消息总数
            int unreadno = TRMSG_Application.getTotalUnreadNumber();
            showUnreadCount(unreadno);
        } else if ("tag_changeloginstatus".equals(eventModel.getTag())) {
            showOfflineDialog(new ConfirmClickListener(), new CancelClickListener());
        } else if ("tag_login_hint".equals(eventModel.getTag())) {
            String type = (String) eventModel.getObject();
            if (type != null) {
                showPcLoginHint(type);
            }
        }

    }


    // 确认按钮
    class ConfirmClickListener implements SweetAlertDialog.OnSweetClickListener {
        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
            // Confirming the offline dialog runs reLogin with the saved username and password.
            reLogin();
        }
    }

    // 取消按钮
    class CancelClickListener implements SweetAlertDialog.OnSweetClickListener {
        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
            // Cancelling opens LoginActivity and finishes this screen.
            startNewActivityRight2Left(mContext, LoginActivity.class);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PgyUpdateManager.unregister();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with key_force_quit set to true opens the offline dialog in the current
        // instance; any other new intent is ignored here.
        boolean isForceQuit = intent.getBooleanExtra("key_force_quit", false);
        if (isForceQuit) {
            showOfflineDialog(new ConfirmClickListener(), new CancelClickListener());
        }

    }

    @Override
    public void onStart(String requestType) {

    }

    @Override
    public void onCompleted(String requestType) {

    }

    @Override
    public void onError(String requestType) {

        //是否需要登录或离线消息的请求出错时，收起下拉刷新控件
        if(requestType=="function_isneedlogin" || requestType=="Server:ReceivedMessage" || requestType=="Server:ReceivedRoomMessage" || requestType=="Server:ReceivedGroupMessage"){
            EventBus.getDefault().post(new EventModel("TAG_CLOSE_REFRESH", null, null));
        }
    }

    /**
     * 请求返回结果时调用
     * @param requestType 请求类型
     */
    @Override
    public void onNext(String response, String requestType) {

        //如果请求类型是通知后台激活登录
        if(requestType=="Users.ActiveLogined[ACK]"){
            //解析返回的xml
            ParseSendACKXml parseSendACKXml=new ParseSendACKXml();
            // An active-login ACK only reports problems: any code other than ERRORCODE_OK is shown
            // as a toast, and success has no visible effect.
            String errorCode=parseSendACKXml.parseXml(response);
            if(!EventTag.ERRORCODE_OK.equals(errorCode))//0表示成功
            {
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
            }
        }
         else if(requestType=="Server:ReceivedMessage" || requestType=="Server:ReceivedRoomMessage" || requestType=="Server:ReceivedGroupMessage"){
            //在子线程中解析离线消息xml
            Observable.create(new Observable.OnSubscribe<String>() {

                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // All three offline-message types go through the same ParseMessageXml parser
                    // on an io thread, and the parser returns an error code.
                    LogUtils.e("parcexml",response);
                    ParseMessageXml parseMessageXml = new ParseMessageXml();
                    subscriber.onNext(parseMessageXml.parseXml(response));
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {
                }
                @Override
                public void onError(Throwable e) {
                    EventBus.getDefault().post(new EventModel("TAG_CLOSE_REFRESH", null, null));
                }
                @Override
                public void onNext(String errorCode) {
                    // The refresh animation closes after each offline response is parsed, and a
                    // toast appears only when the code is not ERRORCODE_OK.
                    EventBus.getDefault().post(new EventModel("TAG_CLOSE_REFRESH", null, null));
                    if (!EventTag.ERRORCODE_OK.equals(errorCode)) {
                        ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
                    }
                }
            });
        }
        //判断是否需要登录的请求
        else if (requestType=="function_isneedlogin"){
            // The reply body is compared as plain text: "1" means the session is still valid, "0"
            // means a fresh login is needed.
            if ("1".equals(response)) { // 1表示已登录，获取离线消息
                getOfflineMessage();
            } else if ("0".equals(response)) {//0：未登录，
                reLogin();
            }else{
                //关闭刷新动画
                EventBus.getDefault().post(new EventModel("TAG_CLOSE_REFRESH", null, null));
            }
        }

    }

}
