/*
 * Lets the user search for a friend or a group and opens the result screen when the search finds
 * something. The two header rows switch between friend and group mode. The list picks which field
 * to search by, and the text box holds the search term. commitQuery turns this screen state into a
 * QueryFriend and sends either a friend search or a group search through HTTPHelper, with this
 * activity as the result listener. onNext parses the XML reply and starts FindResultActivity. For
 * groups, it also passes the page count that onEventMainThread recorded and the rebuilt query, so
 * the result screen can page further.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.adapter.AddFriendAdapter;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.QueryFriend;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.listlogic.ParseQueryFriendACKXml;
import com.torrabex.trmsg.listlogic.ParseQueryGroupsACKXml;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.eventbus.EventTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
* @类描述 ：添加好友
*/
public class AddFriendActivity extends BaseActivity implements ResultSubscriber.OnResultListener {

    @BindView(R.id.iv_friend)
    ImageView ivFriend;
    @BindView(R.id.tv_friend)
    TextView tvFriend;
    @BindView(R.id.ll_friend)
    LinearLayout llFriend;
    @BindView(R.id.iv_group)
    ImageView ivGroup;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.ll_group)
    LinearLayout llGroup;
    @BindView(R.id.lv_addfriend)
    ListView lvAddfriend;
    @BindView(R.id.query_data_et)
    EditText queryDataEt;
    /**
     * This is the same list instance the adapter holds, so showItemList refills it in place
     * instead of replacing it.
     */
    private List<String> mDatas = new ArrayList<>();
    private AddFriendAdapter adapter;
    /**
     * The helper is fetched once from the application singleton when the activity object is
     * constructed.
     */
    private SharedPreferencesHelper sp = TRMSG_Application.getInstance().getSP();
    private SweetAlertDialog progressDialog;
    /**
     * Page size 15 and page 1 are sent with every group search. maxPageIndex stays 0 until a
     * successful group-query event supplies a value.
     */
    private int currentPageSize = 15;
    private int currentPageIndex = 1;
    private int maxPageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend, R.string.add_friend,RETURNBACK);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        queryDataEt.setInputType(InputType.TYPE_CLASS_TEXT);
        // The first call creates the adapter. showFriendList then calls showItemList again, which
        // takes the refresh branch and resets the selection to position 0.
        showItemList(R.array.add_friend_text);
        showFriendList();
    }

    /**
     * 显示添加好友相关的项
     */
    void showFriendList() {
        showItemList(R.array.add_friend_text);
        // The current mode is recorded by which row is unclickable, and getQueryContent reads it
        // back through llFriend.isClickable(). Keep the two rows opposite, or the query type
        // becomes ambiguous.
        llFriend.setClickable(false);
        llGroup.setClickable(true);
        ivFriend.setBackgroundResource(R.drawable.btn_friend_blue);
        tvFriend.setEnabled(false);
        ivGroup.setBackgroundResource(R.drawable.btn_group_grey);
        tvGroup.setEnabled(true);
    }

    /**
     * 显示添加群相关的项
     */
    void showGroupList() {
        showItemList(R.array.add_group_text);
        llFriend.setClickable(true);
        llGroup.setClickable(false);
        ivFriend.setBackgroundResource(R.drawable.btn_friend_grey);
        tvFriend.setEnabled(true);
        ivGroup.setBackgroundResource(R.drawable.btn_group_blu);
        tvGroup.setEnabled(false);
    }

    /**
     * @方法名称 : showItemList
     * @功能描述 : 初始化或刷新listview
     * @返回值 : void
     */
    private void showItemList(int itemTextId) {
        String[] datas = getResources().getStringArray(itemTextId);
        mDatas.clear();
        mDatas.addAll(Arrays.asList(datas));
        // The adapter is built only on the first call. Later mode switches reuse it and reset the
        // checked item to 0, the text-input position, matching the TYPE_CLASS_TEXT that
        // onViewClicked sets.
        if (adapter == null) {
            adapter = new AddFriendAdapter(mDatas, this);
            lvAddfriend.setAdapter(adapter);
        } else {//刷新适配器
            adapter.setCheckPosition(0);
            adapter.notifyDataSetChanged();
        }
    }
    /**
    * @方法名称 : changeEditTextType
    * @功能描述 :  根据选择的list项设置edittext的输入类型
    * @返回值 : void
    */
    public void changeEditTextType(){
        int checkPosition = adapter.getCheckPosition();
        if(queryDataEt.getText()!=null){
            // Clearing the box first keeps text typed under the old input type, such as letters,
            // from remaining in a numeric field.
            queryDataEt.setText("");
        }
        // Position 1 takes digits and position 0 takes text. Any other position leaves the current
        // input type unchanged.
        if(checkPosition==1){//数字输入
            queryDataEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        }else if(checkPosition==0){//文本输入
            queryDataEt.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }
    /**
    * @方法名称 : commitQuery
    * @功能描述 : 提交查询数据
    * @返回值 : void
    */
    public void commitQuery(){
        QueryFriend queryFriend = getQueryContent();
        // A null query means the trimmed input was empty, so only a toast is shown and no request
        // is sent.
        if(queryFriend==null){
            ToastUtils.showShortToast("查询内容不能为空");
        }else {
            // Group searches send every criterion in one map. The field that is not used carries
            // "-1", as set by getQueryContent.
            if(QueryFriend.GROUP_TYPE.equals(queryFriend.getType())){
                HashMap<String, String> queryGroupParams = new HashMap<String, String>();
                queryGroupParams.put("userids",userId);
                queryGroupParams.put("searchtype",queryFriend.getSearchtype());
                queryGroupParams.put("groupid",queryFriend.getGroupId());
                queryGroupParams.put("groupname",queryFriend.getGroupName());
                queryGroupParams.put("pagesize",String.valueOf(currentPageSize));
                queryGroupParams.put("pageindex",String.valueOf(currentPageIndex));
                HTTPHelper.getInstance(TRMSG_Application.getInstance())
                        .searchGroups(queryGroupParams, "HTTP.SearchGroups",AddFriendActivity.this);
            }else {
                // The friend search identifies the caller by the "username" value stored in shared
                // preferences.
                String userId = sp.getStringValue("username");
                HTTPHelper.getInstance(TRMSG_Application.getInstance())
                        .searchFriend(userId,queryFriend.getOaAccount(),queryFriend.getRealName(),"Search.SearchUsers",AddFriendActivity.this);
            }
        }
    }
    /**
     * 获取查询的条件
     * @return 查询条件，输入为空时返回null
     */
    public QueryFriend getQueryContent() {
        // Trimming makes whitespace-only input count as empty.
        String queryContent = queryDataEt.getText().toString().trim();
        QueryFriend queryFriend = new QueryFriend();
        if(queryContent.isEmpty()){
            queryFriend = null;
        }else {
            int checkPosition = adapter.getCheckPosition();
            // Friend mode is detected by llFriend being unclickable, which showFriendList sets.
            if(!llFriend.isClickable()){//当前为查询好友
                queryFriend.setType(QueryFriend.FRIEND_TYPE);
                if(checkPosition==1){//根据账号查询
                    queryFriend.setOaAccount(queryContent);
                    queryFriend.setRealName("");
                }else if(checkPosition==0){//根据用户名称或昵称
                    // "-1" marks the unused criterion. For example, searching the name "Li" gives
                    // oaAccount "-1" and realName "Li".
                    queryFriend.setOaAccount("-1");
                    queryFriend.setRealName(queryContent);
                }
            }else {
                queryFriend.setType(QueryFriend.GROUP_TYPE);
                if(checkPosition==0){//根据名称查询
                    queryFriend.setGroupName(queryContent);
                    queryFriend.setGroupId("-1");
                    // Searchtype "2" means search by name and "1" means search by ID. For example,
                    // group ID "1024" gives groupName "-1", groupId "1024" and searchtype "1".
                    queryFriend.setSearchtype("2");
                }else if(checkPosition==1){//根据群ID 查询
                    queryFriend.setGroupName("-1");
                    queryFriend.setGroupId(queryContent);
                    queryFriend.setSearchtype("1");
                }
            }
        }
        return queryFriend;
    }

    /**
     * @方法名称 : showDialog
     * @功能描述 : 显示提示框
     * @返回值 : void
     */
    public void showDialog() {
        if (progressDialog == null) {
            // The dialog is created lazily on first use and then reused by later searches.
            progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                    .setContentText("查询中...").setTitleText("");
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning false lets every key, including back, fall through to the dialog's
                    // default handling.
                    return false;
                }
            });
        }
        // The isShowing check avoids calling show twice if a second request starts while the
        // dialog is already up.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * @方法名称 : hideDialog
     * @功能描述 : 隐藏提示框
     * @返回值 : void
     */
    public void hideDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
    * @方法名称 : goToFindResultActivity
    * @功能描述 : 跳转到查询结果界面
    * @返回值 : void
    */
    public void goToFindResultActivity(ArrayList<Contact> contacts, ArrayList<GroupOrRoom> groupOrRooms,String type) {
        Intent mIntent = new Intent(mContext, FindResultActivity.class);
        // A "contact" result carries only the contact list. A "group" result also carries the page
        // count and a freshly rebuilt query, so the result screen can request further pages.
        if("contact".equals(type)){
            mIntent.putExtra("mdatas", contacts);
        }else if("group".equals(type)){
            mIntent.putExtra("mdatas", groupOrRooms);
            // The extra key is "maxPageSize", but its value is maxPageIndex.
            mIntent.putExtra("maxPageSize", maxPageIndex);
            // The query is rebuilt from whatever the text box and mode show at this moment.
            mIntent.putExtra("queryFriend",getQueryContent());
        }
        mIntent.putExtra("type", type);
        startActivity(mIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onEventMainThread(EventModel event) {
        super.onEventMainThread(event);
        String tag = event.getTag();
        String errCode = event.getResult();
        // "0" is success, and only the group event carries maxPageIndex, as a string. Failures show
        // a toast only for the two query tags; other tags are left to the base class.
        if (EventTag.ERRORCODE_OK.equals(errCode)) {
            if ("tag_querygroupback".equals(tag)) {
                // The event object must be a String. An empty or null value keeps the previous
                // maxPageIndex, and non-numeric text makes parseInt throw NumberFormatException.
                String maxIndex = (String) event.getObject();
                if (maxIndex!=null && !TextUtils.isEmpty(maxIndex)) {
                    maxPageIndex = Integer.parseInt(maxIndex);
                }
            }
        } else if ("tag_queryfriendback".equals(tag)||"tag_querygroupback".equals(tag)) {
            //显示错误信息
            ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errCode));
        }
    }

    @Override
    public void onStart(String requestType) {
        // The progress dialog opens on start and is hidden in onError and onNext. onCompleted does
        // nothing.
        showDialog();
    }

    @Override
    public void onCompleted(String requestType) {

    }

    @Override
    public void onError(String requestType) {
        hideDialog();
    }

    @Override
    public void onNext(String response, String requestType) {
        hideDialog();
        if (requestType.equals("Search.SearchUsers")) {
            ParseQueryFriendACKXml parseQueryFriendACKXml = new ParseQueryFriendACKXml();
            List<Contact> contacts = parseQueryFriendACKXml.parseXml(response );
            // When the reply parses to null or to no entries, nothing opens and no message is
            // shown. The dialog is already hidden.
            if(contacts!=null&&contacts.size()>0){
                // This cast requires the parser to return an ArrayList. Any other List type throws
                // ClassCastException.
                goToFindResultActivity((ArrayList<Contact>) contacts,null,"contact");
            }
        } else if (requestType.equals("HTTP.SearchGroups")) {
            ParseQueryGroupsACKXml parseQueryGroupsACKXml = new ParseQueryGroupsACKXml();
            List<GroupOrRoom> groupOrRooms = parseQueryGroupsACKXml.parseXml(response);
            if(groupOrRooms!=null&&groupOrRooms.size()>0){
                goToFindResultActivity(null,(ArrayList<GroupOrRoom>) groupOrRooms,"group");
            }
        }
    }

    @OnClick({R.id.ll_friend, R.id.ll_group,R.id.btn_commit_query_friend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_friend:
                showFriendList();
                // Switching mode also resets the title and returns the input to text, matching the
                // first list item that showItemList re-checks.
                showTitle("添加好友");
                queryDataEt.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.ll_group:
                showGroupList();
                showTitle("添加群组");
                queryDataEt.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case R.id.btn_commit_query_friend:
                commitQuery();
                break;
        }
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Implements swipe-to-go-back using fields inherited from the base class (xDown, yDown,
        // touchSlop, isSliding).
        int action = ev.getAction();
        // 获取当前手指的横纵坐标
        int xMove = (int) ev.getX();
        int yMove = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:// 手指按下时的坐标记录
                xDown = xMove;
                yDown = yMove;
                break;
            case MotionEvent.ACTION_MOVE:// 手指滑动时的记录滑动时的横纵坐标
                int dx = xMove - xDown;
                int dy = yMove - yDown;
                // 向右滑动距离大于最小滑动距离且纵向偏移小于最小滑动距离时视为滑动返回
                if (xMove > xDown && Math.abs(dx) > touchSlop && Math.abs(dy) < touchSlop) {
                    isSliding = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(isSliding){
                    back((Activity) mContext);
                    // Returning true consumes the ACTION_UP, so child views do not treat the end
                    // of the swipe as a click.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
