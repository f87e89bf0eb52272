/*
 * Lets the user pick a member of a group or room to mention and returns the choice to the caller.
 * On creation it reads a group or room id from the intent and requests that member list over HTTP.
 * The XML reply arrives in onNext, which parses it, sorts owner first and then managers, and shows
 * it. Typing in the search field filters a working copy against a full copy. Tapping a row returns
 * the member's id and an @-prefixed name as RESULT_OK and finishes.
 */
package com.torrabex.trmsg.ui.mvp.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.PinyinUtils;
import com.bumptech.glide.Glide;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.adapter.CommonAdapter;
import com.torrabex.trmsg.adapter.ViewHolder;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.GroupMember;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.listlogic.ParseGroupMemberXml;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MemberAtActivity extends BaseActivity implements ResultSubscriber.OnResultListener {

    @BindView(R.id.member_lv)
    ListView memberLv;


    /**
     * At most one of these is acted on; wherever both are checked, groupId wins.
     */
    private String groupId;
    private String roomId;

    /**
     * listMembers is the adapter's backing list and holds the current filter result;
     * orignalMembers keeps the full sorted list that filtering starts from.
     */
    private List<GroupMember> listMembers;
    private List<GroupMember> orignalMembers;
    private CommonAdapter<GroupMember> adapter;
    @BindView(R.id.query_data_et)
    EditText queryDataEt;
    @BindView(R.id.empty_view_tv)
    TextView emptyViewTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_at, R.string.title_empty, RETURNBACK);
        // Views are bound before anything touches them. The intent is read before initTitle and
        // initMemberList, which both branch on the ids.
        ButterKnife.bind(this);
        getIntentData();
        initTitle();
        initMemberList();
    }

    /**
     * The request type string passed here is echoed back to onNext, which uses it to recognise the
     * reply; with neither id set, no request is sent.
     */
    private void initMemberList() {
        if (isValiData(groupId)) {
            HTTPHelper.getInstance(TRMSG_Application.getInstance()).getGroupMembers(userId, groupId, "function_get_group_members", this);
        } else if (isValiData(roomId)) {
            HTTPHelper.getInstance(TRMSG_Application.getInstance()).getRoomMembers(userId, roomId, "function_get_room_members", this);
        }
    }

    private void initTitle() {
        if (isValiData(groupId)) {
            showTitle(R.string.at_choose_group_member);
        } else if (isValiData(roomId)) {
            showTitle(R.string.at_choose_room_member);
        }
    }

    /**
     * Null and empty strings both count as missing.
     */
    private boolean isValiData(String data) {
        return data != null && !TextUtils.isEmpty(data);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("groupId");
            roomId = intent.getStringExtra("roomId");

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

    }

    @Override
    public void onNext(String t, String requestType) {
        // Both member requests share one path, since their replies are parsed the same way.
        if ("function_get_group_members".equals(requestType)
                || "function_get_room_members".equals(requestType)) {
            ParseGroupMemberXml parseGroupMemberXml = new ParseGroupMemberXml();
            List<GroupMember> members = parseGroupMemberXml.parseXml(t);
            // Orders the owner first, then managers, then everyone else; Collections.sort is
            // stable, so ties keep the parsed order. Example: with owner u1, parsed [u3 plain, u2
            // manager, u1] sorts to [u1, u2, u3]. The group or room row is queried from the
            // database on every comparison, and a missing row skips only the owner rule.
            Collections.sort(members, new Comparator<GroupMember>() {

                @Override
                public int compare(GroupMember o1, GroupMember o2) {
                    if (isValiData(groupId)) {
                        GroupOrRoom groupOrRoom = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(
                                userId, groupId);
                        if (groupOrRoom != null && o1.getMemberid().equals(groupOrRoom.getOwnerid())) {
                            return -1;
                        }
                        if (groupOrRoom != null && o2.getMemberid().equals(groupOrRoom.getOwnerid())) {
                            return 1;
                        }
                        // Two managers are of equal rank.
                        if ("1".equals(o1.getIsmanager()) && !"1".equals(o2.getIsmanager())) {
                            return -1;
                        }
                        if ("1".equals(o2.getIsmanager()) && !"1".equals(o1.getIsmanager())) {
                            return 1;
                        }
                    } else if (isValiData(roomId)) {
                        GroupOrRoom groupOrRoom = DBManager.getInstance(TRMSG_Application.getInstance()).queryRoom(
                                userId, roomId);
                        if (groupOrRoom != null && o1.getMemberid().equals(groupOrRoom.getOwnerid())) {
                            return -1;
                        }
                        if (groupOrRoom != null && o2.getMemberid().equals(groupOrRoom.getOwnerid())) {
                            return 1;
                        }
                        if ("1".equals(o1.getIsmanager()) && !"1".equals(o2.getIsmanager())) {
                            return -1;
                        }
                        if ("1".equals(o2.getIsmanager()) && !"1".equals(o1.getIsmanager())) {
                            return 1;
                        }
                    }
                    // Any other pair, including two plain members, compares equal.
                    return 0;

                }
            });
            refreshMemberUI(members);
        }
    }

    /**
     * Lists with fewer than two members are ignored, leaving the screen as it was. Both lists are
     * reused and refilled, so the adapter keeps its reference to listMembers. The adapter, search
     * watcher and click listener are created only on the first call; later calls just notify.
     */
    private void refreshMemberUI(List<GroupMember> members) {
        if (members != null && members.size() > 1) {
            if (orignalMembers == null) {
                orignalMembers = new ArrayList<>();
            } else {
                orignalMembers.clear();
            }
            if (listMembers == null) {
                listMembers = new ArrayList<>();
            } else {
                listMembers.clear();
            }
            orignalMembers.addAll(members);
            listMembers.addAll(members);
            if (adapter == null) {
                adapter = new CommonAdapter<GroupMember>(MemberAtActivity.this, listMembers, R.layout.group_member_item) {
                    @Override
                    public void convert(ViewHolder holder, GroupMember item) {
                        showMemberAvadar(item, (ImageView) holder.getView(R.id.group_member_avadar_iv));
                        showMemberName(item, (TextView) holder.getView(R.id.group_name_tv));
                        showMemberBiaoShi(item, (TextView) holder.getView(R.id.group_owner_biaoshi));
                    }
                };
                memberLv.setAdapter(adapter);
                initSearchResult();
                memberLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes the filtered list, so the member picked is the one
                        // shown, not the one at that index in orignalMembers.
                        GroupMember groupMember = adapter.getItem(position);
                        Intent intent = new Intent();
                        intent.putExtra("key_id", groupMember.getMemberid());
                        intent.putExtra("key_name", "@" + groupMember.getActualname());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
                // The empty text appears whenever a filter leaves no matches.
                memberLv.setEmptyView(findViewById(R.id.empty_view_tv));
            } else {
                adapter.notifyDataSetChanged();
            }

        }
    }


    private void initSearchResult() {
        queryDataEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                performFiltering(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * An empty query restores every member. A query made only of ASCII letters is lower-cased and
     * matched as a substring of each name's pinyin, e.g. "Li" becomes "li". Any other query is
     * matched case-sensitively against the name followed by the member id, so "12" matches name
     * Ann with id 312 through "Ann312". Each keystroke rebuilds the result from orignalMembers.
     */
    private void performFiltering(CharSequence prefix) {

        // We use this constraint filter to filter the content of your
        // backing data
        // Check if we need to display our whole list

        if (prefix == null || prefix.length() == 0) {
            // No filter implemented we return all the list
            listMembers.clear();
            listMembers.addAll(orignalMembers);
            adapter.notifyDataSetChanged();
        } else {
            int count = orignalMembers.size();
            ArrayList<GroupMember> newValues = new ArrayList<GroupMember>();
            for (int i = 0; i < count; i++) {
                GroupMember groupMember = orignalMembers.get(i);
                String valueText;
                if (isPhonticName(prefix.toString())) {
                    // 拼音或字母
                    valueText = PinyinUtils.ccs2Pinyin(groupMember.getActualname());
                    if (valueText.contains(prefix.toString().toLowerCase())) {
                        newValues.add(groupMember);
                    }
                } else {
                    valueText = groupMember.getActualname() + groupMember.getMemberid();
                    if (valueText.contains(prefix.toString())) {
                        newValues.add(groupMember);
                    }
                }
            }
            listMembers.clear();
            listMembers.addAll(newValues);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true only when every character is an ASCII letter; a digit, space or Chinese
     * character makes it return false at that character. An empty string returns true, though
     * performFiltering never passes one.
     */
    public boolean isPhonticName(String str) {
        char[] c = str.toCharArray();
        boolean isPhontic = true;
        for (int i = 0; i < c.length; i++) {
            if ((c[i] >= 'a' && c[i] <= 'z') || (c[i] >= 'A' && c[i] <= 'Z')) {
                isPhontic = true;
            } else {
                isPhontic = false;
            }
            if (!isPhontic) {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up the group or room row each time a row is bound. The owner gets the owner text in a
     * group and the manager text in a room. Otherwise a member whose ismanager is "1" gets the
     * manager text, and everyone else has the label hidden. With no stored row, ownerid stays
     * null, so only the manager check applies.
     */
    private void showMemberBiaoShi(GroupMember item, TextView textView) {
        GroupOrRoom groupOrRoom = null;
        String ownerid = null;
        if (isValiData(groupId)) {
            groupOrRoom = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(userId, groupId);
        } else if (isValiData(roomId)) {
            groupOrRoom = DBManager.getInstance(TRMSG_Application.getInstance()).queryRoom(userId, roomId);
        }
        if (groupOrRoom != null) {
            ownerid = groupOrRoom.getOwnerid();
        }
        if (item.getMemberid().equals(ownerid)) {
            textView.setVisibility(View.VISIBLE);
            if (isValiData(groupId)) {
                textView.setText("群主");
            } else if (isValiData(roomId)) {
                textView.setText("管理员");
            }
        } else if ("1".equals(item.getIsmanager())) {
            textView.setVisibility(View.VISIBLE);
            textView.setText("管理员");
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * A null or empty face file shows the default avatar. Otherwise the file name is appended to
     * FACE_BASE_URL and loaded, with the default as placeholder and on error. Both branches crop
     * the image to a circle.
     */
    private void showMemberAvadar(GroupMember groupMember, ImageView memberAvadarView) {
        String fileName = groupMember.getFacefile();
        String filePath = DeliverConsts.FACE_BASE_URL+fileName;

        if (fileName != null && !"".equals(fileName)) {
            Glide.with(this).load(filePath).placeholder(R.drawable.default_avatar).bitmapTransform(
                    new CropCircleTransformation(this)).error(R.drawable.default_avatar).into(memberAvadarView);
        } else {
            Glide.with(this).load(R.drawable.default_avatar).placeholder(R.drawable.default_avatar).bitmapTransform(
                    new CropCircleTransformation(this)).into(memberAvadarView);
        }
    }

    private void showMemberName(GroupMember item, TextView textView) {
        textView.setText(item.getActualname());
    }
}
