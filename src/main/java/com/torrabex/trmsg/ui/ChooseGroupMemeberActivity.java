/*
 * Lets the user pick contacts to add to an existing group or room. It loads contacts from the
 * local database, sorts them by the pinyin of their names and lists them with checkboxes, and a
 * search box can swap in server search results instead. Checking a box calls showCheckText and
 * unchecking calls deleteText, which keep addList and the count on the confirm button in step.
 * Confirming sends one add-member request per selected contact; the activity, acting as the result
 * listener, counts the replies in onNext and closes once the last one arrives. Current members,
 * passed in the intent, show checked with a different box drawable and are re-checked if tapped.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PinyinUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.ContactSimple;
import com.torrabex.trmsg.entity.GroupMember;
import com.torrabex.trmsg.listlogic.ParseMsgACKXml;
import com.torrabex.trmsg.listlogic.ParseQueryFriendACKXml;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.eventbus.EventTag;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 搜索联系人，并添加到群聊
 */
public class ChooseGroupMemeberActivity extends BaseActivity implements ResultSubscriber.OnResultListener {

    @BindView(R.id.btn_title_bar_right)
    Button tv_checked;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.searchView)
    SearchView searchView;
    private PickContactAdapter contactAdapter;
    private List<ContactSimple> mOrignalDataSimple;
    private SweetAlertDialog progressDialog;
    private String roomId;
    /**
     * Number of contacts newly selected, shown on the confirm button; showCheckText raises it and
     * deleteText lowers it.
     */
    private int total;
    private List<GroupMember> existGroupMembers;
    /**
     * Ids of current members, filled from existGroupMembers and consulted by getView, the checkbox
     * listener and showCheckText.
     */
    private List<String> existMemberIds = new ArrayList<>();
    /**
     * Contacts chosen for adding; it outlives adapter swaps, so a contact picked in search results
     * still shows checked in the full list.
     */
    private List<ContactSimple> addList = new ArrayList<>();
    private String groupId;
    @BindView(R.id.ll_title_bar_right)
    LinearLayout llTitleBarRight;
    private List<Contact> mOrignalData;
    /**
     * Reply counter for add requests, reset to 1 in addMembers and advanced in onNext.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_group_memeber, R.string.invate_new_group_member, RETURNBACK);
        ButterKnife.bind(this);
        // The order matters: contacts must be loaded before they are converted, the intent must be
        // read before member ids are collected from it, and both must be done before the adapter
        // is built, since getView reads existMemberIds and the sorted list.
        getOrignalContactsFromDb();//从本地获取通讯录联系人
        getOrignalSimple();
        initRightBar();
        sortByPinYin(mOrignalDataSimple);
        getIntentData();
        getExistMemberIds();
        setOriginalAdapter();
        setTextChangeListener();
        initSearchView();
    }
	
	private void getOrignalSimple() {
    	mOrignalDataSimple = new ArrayList<>();
    	for (Contact contact : mOrignalData) {
			mOrignalDataSimple.add(contact.toContactSimple());
		}
	}
	
	private void initSearchView() {
        searchView.setSubmitButtonEnabled(true);
        searchView.setQueryHint("请输入工号或姓名搜索");
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);
        SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchText.setTextColor(getResources().getColor(R.color.body_text_color));
        Class<?> searchViewClass = searchView.getClass();
        try {
            // mSearchPlate is a private field of the support SearchView, read by reflection to
            // clear the plate background; if it cannot be read, the exception is only logged and
            // the default look stays.
            Field f = searchViewClass.getDeclaredField("mSearchPlate");
            f.setAccessible(true);
            View view = (View) f.get(searchView);
            view.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            LogUtils.e("exception", e.getMessage());
            e.printStackTrace();
        }

    }
	
	private void initRightBar() {
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) tv_checked.getLayoutParams();
        // Wrap content so the label can widen when it gains the selected count, e.g. 确定(12).
        linearLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        tv_checked.setLayoutParams(linearLayoutParams);
        tv_checked.setText("确定");
    }
	
	private void getExistMemberIds() {
        for (GroupMember groupMember : existGroupMembers) {
            existMemberIds.add(groupMember.getMemberid());
        }
    }
	
	private void setOriginalAdapter() {
        contactAdapter = new PickContactAdapter(this, mOrignalDataSimple);
        listView.setAdapter(contactAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggling the box fires the OnCheckedChangeListener set in getView, so a row tap
                // takes the same selection path as a tap on the box itself.
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                checkBox.toggle();
            }
        });
        listView.setEmptyView(findViewById(R.id.empty_view_tv));
    }
	
	@OnClick(R.id.btn_title_bar_right)
    public void onViewClicked() {
        addMembers();
    }
	
	private void addMembers() {

        // Nothing is sent when no new contact is checked; existing members never enter addList, so
        // checking only them ends here.
        if (addList.size() == 0) {
            ToastUtils.showShortToast("未选择群组成员");
        } else {
            KeyboardUtils.hideSoftInput((Activity) mContext);
            showProgressDialog("正在发送请求");
            count = 1;
            // A group id takes precedence, and the room branch runs only when no group id was
            // passed. Each contact gets its own request, all with the same request type so that
            // onNext can count the replies.
            if (groupId != null) {
                for (ContactSimple contactSimple : addList) {
                    HTTPHelper.getInstance(TRMSG_Application.getInstance())
                            .addGroupMember(userId, groupId, contactSimple.getContactid(), "function_group_owner_add_members", this);
                }
            } else if (roomId != null) {
                for (ContactSimple contactSimple : addList) {
                    HTTPHelper.getInstance(TRMSG_Application.getInstance())
                            .addRoomMember(userId, roomId, contactSimple.getContactid(), "function_room_owner_add_members", this);
                }
            }

        }
    }
	
	private void showProgressDialog(String message) {
        progressDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("").setContentText(message);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
	@Override
    public void onStart(String requestType) {

    }

    @Override
    public void onCompleted(String requestType) {
        // Closes the progress dialog shown for a search or add request.
        dismissProgressDialog();

    }

    @Override
    public void onError(String requestType) {
        dismissProgressDialog();

    }

    @Override
    public void onNext(String response, String requestType) {
        // Search results replace the adapter outright; a new adapter starts with a fresh
        // isCheckedArray, so its checked state comes only from addList and existMemberIds.
        if (requestType.equals("Search.SearchUsers")) {
            ParseQueryFriendACKXml xmlParse = new ParseQueryFriendACKXml();
            List<Contact> contacts = xmlParse.parseXml(response);
            if (contacts != null && contacts.size() > 0) {//成功返回查询结果
                List<ContactSimple> contactSimples = new ArrayList<>();
                for (Contact contact : contacts) {
                    contactSimples.add(contact.toContactSimple());
                }
                contactAdapter = new PickContactAdapter(mContext, contactSimples);
                listView.setAdapter(contactAdapter);
            } else {//未查询到结果
                List<ContactSimple> contactSimples = new ArrayList<>();
                contactAdapter = new PickContactAdapter(mContext, contactSimples);
                listView.setAdapter(contactAdapter);
            }

        } else if (requestType.equals("function_group_owner_add_members") || requestType.equals("function_room_owner_add_members")) {
            ParseMsgACKXml parseMessageXml = new ParseMsgACKXml();
            String[] datas = parseMessageXml.parseXml(response);
            // A failed add is reported with its mapped error text but still counts toward the
            // reply total below.
            if (!EventTag.ERRORCODE_OK.equals(datas[0])) {
                ToastUtils.showShortToast(ErrorInfoUtils.errInfo(datas[0]));
            }
            // The post-increment compares before it advances: with 3 contacts the replies see 1, 2
            // and 3 against size 3, so only the third reply shows the toast and closes the
            // activity.
            if (count++ == addList.size()) {
                ToastUtils.showShortToast("已发送邀请");
                back((Activity) mContext);
            }
        }
    }
	 public class PinyinComparator implements Comparator<ContactSimple> {

	    	@Override
	        public int compare(ContactSimple user1, ContactSimple user2) {
	            // Each comparison converts both names to pinyin again and orders them by
	            // String.compareTo on the converted text.
	            String actualName1 = PinyinUtils.ccs2Pinyin(user1.getActualname());
	        	String actualName2 = PinyinUtils.ccs2Pinyin(user2.getActualname());
	        	if (actualName1 != null && actualName2 != null) {
	        		return actualName1.compareTo(actualName2);
				}
	            // names that convert to null go last
	            return actualName1 == actualName2 ? 0 : actualName1 == null ? 1 : -1;
	        }
		}
	 private class PickContactAdapter extends BaseAdapter {
	       
	        private LayoutInflater layoutInflater;
	        private List<ContactSimple> list = new ArrayList<ContactSimple>();
	        /**
	         * Per-position checked flags, sized to the list when the adapter is built; they are
	         * lost whenever a new adapter replaces this one.
	         */
	        private boolean[] isCheckedArray;

	        public PickContactAdapter(Context context, List<ContactSimple> users) {
	            layoutInflater = LayoutInflater.from(context);
	            list = users;
	            isCheckedArray = new boolean[list.size()];
	        }

	        @Override
	        public int getCount() {
	            return list.size();
	        }

	        @Override
	        public ContactSimple getItem(int position) {
	            return list.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            // The position doubles as the id, so ids are only stable while this adapter's list
	            // is unchanged.
	            return position;
	        }

	        @Override
	        public View getView(final int position, View convertView, ViewGroup parent) {
	            ViewHolder viewHolder;
	            if (convertView == null) {
	                viewHolder = new ViewHolder();
	                convertView = layoutInflater.inflate(R.layout.item_contact_list_checkbox, parent, false);
	                viewHolder.avadarIv = (ImageView) convertView.findViewById(R.id.iv_search_avatar);
	                viewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_search_name);
	                viewHolder.depTv = (TextView) convertView.findViewById(R.id.tv_search_dep);
	                convertView.setTag(viewHolder);
	            } else {
	                viewHolder = (ViewHolder) convertView.getTag();
	            }

	            final ContactSimple contact = getItem(position);
	            showAvadarIcon(viewHolder.avadarIv, contact.getFacefile());
	            viewHolder.nameTv.setText(contact.getActualname() + "(" + contact.getContactid() + ")");
	            viewHolder.depTv.setText(contact.getDepartname());//设置部门名字
	            // The checkbox is looked up on every call rather than kept in the ViewHolder.
	            final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);


	            if (existMemberIds != null && existMemberIds.contains(contact.getContactid())) {
	                checkBox.setButtonDrawable(R.drawable.btn_check);
	            } else {
	                checkBox.setButtonDrawable(R.drawable.check_blue);
	            }

	            // The listener is removed first because rows are recycled: otherwise the
	            // setChecked calls below would fire the previous row's listener and add or remove
	            // the wrong contact.
	            checkBox.setOnCheckedChangeListener(null);
	            // addList membership relies on ContactSimple's equals, so a contact picked from
	            // one adapter is matched in another only if equals treats them as the same.
	            if (addList != null && addList.contains(contact)) {
	                checkBox.setChecked(true);//添加成员
	                isCheckedArray[position] = true;
	            }
	            // Existing members are forced on; every other box takes its position flag, which
	            // also clears a recycled box that was checked for a different row.
	            if (existMemberIds.contains(contact.getContactid())) {// 存在群列表里 设置为true
	                checkBox.setChecked(true);
	                isCheckedArray[position] = true;
	            } else {
	                checkBox.setChecked(isCheckedArray[position]);
	            }

	            //为listView里面的每一个Item的checkbox设置点击事件
	            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

	                @Override
	                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	                    // An existing member cannot be unchecked: the box is turned back on and
	                    // the change is treated as a check, which showCheckText then ignores.
	                    if (existMemberIds.contains(contact.getContactid())) {
	                        checkBox.setChecked(true);
	                        isChecked = true;
	                    }
                        isCheckedArray[position] = isChecked;
                        if (isChecked) {
                            showCheckText(list.get(position));
                        } else {
                            deleteText(list.get(position));
                        }

	                }
	            });

	            return convertView;
	        }
	    }
	 private void showCheckText(ContactSimple contact) {
	        // The confirm bar is enabled on any check, even one that returns early below.
	        if (!llTitleBarRight.isEnabled()) {
	            llTitleBarRight.setEnabled(true);
	            tv_checked.setTextColor(getResources().getColor(android.R.color.white));
	        }
	        // Existing members and contacts already chosen are neither counted nor added again.
	        if (existMemberIds.contains(contact.getContactid()) || addList.contains(contact)) {
	            return;
	        }
	        // A contact picked from search results joins the base list, so it still appears,
	        // checked, once the query is cleared.
	        if (!mOrignalDataSimple.contains(contact)) {
	            mOrignalDataSimple.add(contact);
	        }
	        total++;
	        tv_checked.setText("确定(" + total + ")");
	        addList.add(contact);
	    }
	 private void deleteText(ContactSimple contact) {
	        // total drops on every uncheck: from 2 the label becomes 确定(1), and from 1 it resets
	        // to 确定 while the bar is disabled and its text greyed.
	        total--;
	        if (total > 0) {
	            tv_checked.setText("确定(" + total + ")");
	        } else {
	            tv_checked.setText("确定");
	            if (llTitleBarRight.isEnabled()) {
	                llTitleBarRight.setEnabled(false);
	                tv_checked.setTextColor(getResources().getColor(R.color.sure_bg));
	            }
	        }
	        addList.remove(contact);
	    }
	 private void setTextChangeListener() {
	        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
	            @Override
	            public boolean onQueryTextSubmit(String query) {
	                // Digits only search by number with an empty name. Text containing any CJK
	                // ideograph searches by name with the number "-1". Anything else only shows a
	                // hint. An empty query counts as digits, since [0-9]* matches zero characters.
	                String queryTrim = query.trim();
	                if (isNumeric(queryTrim)) {   //输入的是数字
	                    KeyboardUtils.hideSoftInput((Activity) mContext);
	                    showProgressDialog("搜索中...");
	                    HTTPHelper.getInstance(TRMSG_Application.getInstance())
	                            .searchFriend(userId, queryTrim, "", "Search.SearchUsers", ChooseGroupMemeberActivity.this);
	                } else  if (isChinese(queryTrim)) {//输入的是中文名
	                    KeyboardUtils.hideSoftInput((Activity) mContext);
	                    showProgressDialog("搜索中...");
	                    HTTPHelper.getInstance(TRMSG_Application.getInstance())
	                            .searchFriend(userId, "-1", queryTrim, "Search.SearchUsers", ChooseGroupMemeberActivity.this);
	                } else {
	                    ToastUtils.showShortToast("请输入工号或者姓名进行搜索");
	                }
	                return true;
	            }

	            @Override
	            public boolean onQueryTextChange(String newText) {
	                // Only clearing the box restores the full list. The list is re-sorted first
	                // because showCheckText may have appended contacts from search results.
	                if (TextUtils.isEmpty(newText.trim())) {//如果是空的则显示原通讯录，否则显示之前搜索的结果
	                    sortByPinYin(mOrignalDataSimple);
	                    contactAdapter = new PickContactAdapter(ChooseGroupMemeberActivity.this.mContext, mOrignalDataSimple);
	                    listView.setAdapter(contactAdapter);
	                }
	                return true;
	            }
	        });
	    }
	 class ViewHolder {
	        private ImageView avadarIv;
	        private TextView nameTv;
	        private TextView depTv;
	    }
	 private void showAvadarIcon(ImageView imageView, String faceFileName) {
	        // The URL is built before the null check but used only when a file name is present;
	        // otherwise the default avatar is loaded without the circle crop.
	        String faceUrlPath = DeliverConsts.FACE_BASE_URL + faceFileName;
	        if (faceFileName != null && !TextUtils.isEmpty(faceFileName)) {
	            Glide.with((Activity) mContext).load(faceUrlPath)
	                    .placeholder(R.drawable.default_avatar)
	                    .bitmapTransform(new CropCircleTransformation(mContext))
	                    .error(R.drawable.default_avatar)
	                    .into(imageView);
	        } else {
	            Glide.with((Activity) mContext).load(R.drawable.default_avatar).into(imageView);
	        }
	    }
	 private boolean isChinese(String str) {
	        // find succeeds on a single character from U+4E00 to U+9FA5 anywhere in the text, so
	        // mixed input such as 张a counts as a name.
	        String regex = "[\\u4e00-\\u9fa5]";
	        Pattern p = Pattern.compile(regex);
	        Matcher m = p.matcher(str);
	        return m.find();
	    }
	 public static boolean isNumeric(String str) {
	        // matches requires the whole string to be digits, so 12a is rejected.
	        Pattern pattern = Pattern.compile("[0-9]*");
	        return pattern.matcher(str).matches();
	    }
	 private void getIntentData() {
	        Intent intent = getIntent();
	        if (intent != null) {
	            groupId = intent.getStringExtra("groupId");
	            roomId = intent.getStringExtra("roomId");
	            // onCreate relies on this extra being present, since getExistMemberIds iterates
	            // the list directly.
	            existGroupMembers = (ArrayList<GroupMember>) intent.getSerializableExtra("existMembers");
	        }
	    }
	 private void getOrignalContactsFromDb() {
	        // Loads the stored contacts belonging to the current userId.
	        mOrignalData = DBManager.getInstance(TRMSG_Application.getInstance()).queryContacts(userId);
	    }
	 private void sortByPinYin(List<ContactSimple> contacts) {
	        // Sorts in place, so the list passed in, usually mOrignalDataSimple, is itself
	        // reordered.
	        Collections.sort(contacts, new PinyinComparator());
	    }
}
