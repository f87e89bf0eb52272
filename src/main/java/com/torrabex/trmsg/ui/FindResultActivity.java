/*
 * Shows search results in one LoadMoreListView, either contacts or groups, depending on the "type"
 * extra of the starting intent. onCreate binds the views first and only then reads the intent,
 * because both adapter setters attach to findResultLv. Contact results are one fixed list. Group
 * results are paged: reaching the end of the list sends a SearchGroups request for the next page,
 * and onNext parses the XML reply and appends the groups to the shared list. maxPageIndex starts
 * from the intent and can be replaced by a matching event in onEventMainThread; tapping a row
 * opens a detail screen, and a right swipe goes back.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.adapter.CommonAdapter;
import com.torrabex.trmsg.adapter.ViewHolder;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.QueryFriend;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.listlogic.ParseQueryGroupsACKXml;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.widget.LoadMoreListView;
import com.torrabex.trmsg.eventbus.EventTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;

/**
 * @description:查找结果
 */

public class FindResultActivity extends BaseActivity implements ResultSubscriber.OnResultListener {
    private TextView middleTv;
    private LinearLayout ll_title_bar_left;
    private LoadMoreListView findResultLv;
    /**
     * Contact rows, filled only in contact mode.
     */
    private ArrayList<Contact> contacts;
    private String type;

    /**
     * Page size sent with every group request.
     */
    private int currentPageSize = 15;
    /**
     * Page already shown; the list that came with the intent counts as page 1.
     */
    private int currentPageIndex = 1;
    /**
     * Group rows shown so far; this same list is given to the adapter, and onNext appends each
     * later page to it.
     */
    private ArrayList<GroupOrRoom> totalGroupOrRooms;
    /**
     * Group adapter; it stays null in contact mode, where setContactAdapter keeps its own local
     * adapter.
     */
    private CommonAdapter<GroupOrRoom> adapter;
    /**
     * Last page index the server reports; it is 0 when the intent lacks "maxPageSize", so 1 < 0
     * fails and no further page is requested.
     */
    private int maxPageIndex;
    /**
     * Criteria of the first group search, reused for every later page.
     */
    private QueryFriend queryFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_result);
        initView();
        getIntentData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            // Any other value, or no extra at all, leaves the list without an adapter.
            type = intent.getStringExtra("type");
            if ("contact".equals(type)) {//查找联系人
                contacts = (ArrayList<Contact>) intent.getSerializableExtra("mdatas");
                setContactAdapter(contacts);
            } else if ("group".equals(type)) {//查找群
                totalGroupOrRooms = (ArrayList<GroupOrRoom>) intent.getSerializableExtra("mdatas");
                // The adapter is set before maxPageIndex and queryFriend are read, which works
                // because both are used only when a load fires later.
                setGroupAdapter(totalGroupOrRooms);
                maxPageIndex = intent.getIntExtra("maxPageSize", 0);
                queryFriend = (QueryFriend) intent.getSerializableExtra("queryFriend");
            }
        }
    }

    /**
     * 设置群的adapter
     *
     * @param groupOrRooms
     */
    private void setGroupAdapter(final ArrayList<GroupOrRoom> groupOrRooms) {
        adapter = new CommonAdapter<GroupOrRoom>(mContext, groupOrRooms, R.layout.find_result_lv_group_item) {
            @Override
            public void convert(ViewHolder holder, GroupOrRoom item) {
                ImageView groupIv = holder.getView(R.id.default_group_iv);
                TextView groupName = holder.getView(R.id.group_name_tv);
                TextView groupMemberCount = holder.getView(R.id.group_member_count_tv);
                TextView groupIntroduction = holder.getView(R.id.group_introduction_tv);
                groupIv.setBackgroundResource(R.drawable.ic_default_group);
                // Shows name and id together, e.g. a group "Dev" with id 1001 reads "Dev(1001)".
                groupName.setText(item.getGroupname() + "(" + item.getGroupid() + ")");
                groupMemberCount.setText(item.getMembercount());
                String introduction = item.getIntroduction();
                // A null or empty introduction falls back to the no_introduction string.
                if (null != introduction && !introduction.isEmpty()) {
                    groupIntroduction.setText(introduction);
                } else {
                    groupIntroduction.setText(R.string.no_introduction);
                }
            }
        };
        findResultLv.setAdapter(adapter);
        findResultLv.setInterface(new LoadMoreListView.IloadListener() {
            @Override
            public void onLoad() {
                // Post-increment compares the page already shown and then moves to the next one,
                // so the request below asks for the new page. For example, with maxPageIndex 3,
                // loads ask for pages 2 and 3; then 3 < 3 fails and only the footer closes. The
                // index stays advanced if the request fails.
                if (currentPageIndex++ < maxPageIndex) {
                    HashMap<String, String> queryGroupParams = new HashMap<>();
                    queryGroupParams.put("userids", userId);
                    // queryFriend and maxPageIndex come from the same group intent, so later pages
                    // repeat the original search criteria.
                    queryGroupParams.put("searchtype", queryFriend.getSearchtype());
                    queryGroupParams.put("groupid", queryFriend.getGroupId());
                    queryGroupParams.put("groupname", queryFriend.getGroupName());
                    queryGroupParams.put("pagesize", String.valueOf(currentPageSize));
                    queryGroupParams.put("pageindex", String.valueOf(currentPageIndex));
                    HTTPHelper.getInstance(TRMSG_Application.getInstance()).searchGroups(queryGroupParams, "HTTP.SearchGroups", FindResultActivity.this);
                } else {
                    findResultLv.loadComplete();
                }
            }
        });
        findResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole GroupOrRoom at the tapped position is handed on, so the detail screen
                // needs no new lookup.
                toGroupDataActivity(adapter.getItem(position));
            }
        });
    }

    /**
     * 调到查看群
     *
     * @param item
     */
    private void toGroupDataActivity(GroupOrRoom item) {
        Intent mIntent = new Intent(mContext, GroupDataActivity.class);
        mIntent.putExtra("group", item);
        startActivity(mIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * 设置联系人的adapter
     *
     * @param contacts
     */
    private void setContactAdapter(final ArrayList<Contact> contacts) {
        // Kept local and separate from the adapter field; the click listener below reads rows from
        // this one.
        final CommonAdapter<Contact> adapter = new CommonAdapter<Contact>(mContext, contacts, R.layout.find_result_lv_item) {
            @Override
            public void convert(ViewHolder holder, Contact item) {
                TextView userNameTv = holder.getView(R.id.user_name_tv);
                TextView userDepTv = holder.getView(R.id.department_tv);
                ImageView userIcon = holder.getView(R.id.iv_default_icon);
                userNameTv.setText(item.getActualname());
                userDepTv.setText(item.getDepartname() + "/" + item.getJobtitle());
                showContactIcon(item, userIcon);
            }
        };

        findResultLv.setAdapter(adapter);
        // Contact results have no further pages, so a load only closes the footer.
        findResultLv.setInterface(new LoadMoreListView.IloadListener() {
            @Override
            public void onLoad() {
                findResultLv.loadComplete();
            }
        });
        findResultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contact item = adapter.getItem(position);
                toPersonalDataActivity(item.getContactid());
            }
        });

    }

    /**
     * 调到个人资料
     *
     * @param contactId
     */
    private void toPersonalDataActivity(String contactId) {
        Intent mIntent = new Intent(this, PersonalDataActivity.class);
        // The personal data screen gets the mode "sendMessage" and only the contact id, not the
        // Contact object.
        mIntent.putExtra("type", "sendMessage");
        mIntent.putExtra("contactId", contactId);
        startActivity(mIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void initView() {
        middleTv = (TextView) findViewById(R.id.tv_title_bar_middle);
        ll_title_bar_left = (LinearLayout) findViewById(R.id.ll_title_bar_left);
        middleTv.setText("查找结果");
        ll_title_bar_left.setVisibility(View.VISIBLE);
        ll_title_bar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back(FindResultActivity.this);
            }
        });
        findResultLv = (LoadMoreListView) findViewById(R.id.findresult_lv);
    }

    /**
     * 得到联系人的图标
     *
     * @param contact
     * @param avadar
     */
    private void showContactIcon(Contact contact, ImageView avadar) {
        String faceFileName = contact.getFacefile();
        // The avatar URL is the base URL with the face file name appended.
        String faceUrlPath = DeliverConsts.FACE_BASE_URL + faceFileName;
        // Online contacts get a round colour avatar; offline ones are turned grey before the
        // circle crop, and each case has its own placeholder.
        if (contact.isOnline()) {
            Glide.with(mContext)
                    .load(faceUrlPath)
                    .placeholder(R.drawable.default_avatar)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .into(avadar);
        } else {
            Glide.with(mContext)
                    .load(faceUrlPath)
                    .placeholder(R.drawable.default_avatar_offline)
                    .bitmapTransform(new GrayscaleTransformation(mContext), new CropCircleTransformation(mContext))
                    .into(avadar);
        }
    }

    @Override
    public void onEventMainThread(EventModel eventModel) {
        super.onEventMainThread(eventModel);
        String tag = eventModel.getTag();
        String errCode = eventModel.getResult();
        // Only a successful "tag_querygroupback" event changes the page limit; its object carries
        // the max page index as a string.
        if (EventTag.ERRORCODE_OK.equals(errCode) && "tag_querygroupback".equals(tag)) {
            String maxIndex = (String) eventModel.getObject();
            // A null or empty string keeps the current maxPageIndex.
            if (null != maxIndex && !TextUtils.isEmpty(maxIndex)) {
                maxPageIndex = Integer.parseInt(maxIndex);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手势监听，判断是否为右滑
        int action = ev.getAction();

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the reference that later moves are measured from.
                xDown = x;
                yDown = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int xMove = x;
                int yMove = y;

                int xDiff = xMove - xDown;
                int yDiff = yMove - yDown;

                // A swipe counts when the finger moved right by more than touchSlop while staying
                // within touchSlop vertically; if touchSlop were 16, moving from (100,200) to
                // (150,205) gives xDiff 50 and yDiff 5, which is a swipe.
                if (xMove > xDown && Math.abs(xDiff) > touchSlop
                        && Math.abs(yDiff) < touchSlop) {
                    isSliding = true;
                }

                break;
            case MotionEvent.ACTION_UP:
                // After a swipe, the release goes back and returns true without calling super, so
                // the list does not receive this up event.
                if (isSliding) {
                    back((Activity) mContext);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onStart(String requestType) {

    }

    @Override
    public void onCompleted(String requestType) {

    }

    @Override
    public void onError(String requestType) {
        // Ends the footer's loading state when the request fails, as onNext does when it succeeds.
        findResultLv.loadComplete();
    }

    @Override
    public void onNext(String t, String requestType) {
        // Only replies to the group search are handled; other request types are ignored.
        if ("HTTP.SearchGroups".equals(requestType)) {
            ParseQueryGroupsACKXml parseQueryGroupsACKXml = new ParseQueryGroupsACKXml();
            List<GroupOrRoom> groupOrRooms = parseQueryGroupsACKXml.parseXml(t);
            // A null or empty page adds nothing but still closes the footer.
            if (null != groupOrRooms && groupOrRooms.size() > 0) {
                totalGroupOrRooms.addAll(groupOrRooms);
                adapter.notifyDataSetChanged();
            }
            findResultLv.loadComplete();
        }
    }
}
