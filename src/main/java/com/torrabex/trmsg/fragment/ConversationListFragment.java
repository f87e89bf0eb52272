package com.torrabex.trmsg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.adapter.CommonAdapter;
import com.torrabex.trmsg.adapter.ViewHolder;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseFragment;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.Item;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.ui.MainActivity;
import com.torrabex.trmsg.ui.mvp.chat.ChatActivity;
import com.torrabex.trmsg.ui.mvp.chat.NotificationActivity;
import com.torrabex.trmsg.utils.DelphiTimeUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 会话列表：MainActivity 的第一个标签页，按时间倒序列出会话，下拉刷新离线消息
 */
public class ConversationListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private List<Item> items = new ArrayList<>();
    private CommonAdapter<Item> mAdapter;
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        userId = TRMSG_Application.getInstance().getSP().getStringValue("username");
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.conversation_refresh);
        refreshLayout.setOnRefreshListener(this);
        ListView listView = (ListView) view.findViewById(R.id.conversation_lv);
        mAdapter = new CommonAdapter<Item>(getActivity(), items, R.layout.item_conversation) {
            @Override
            public void convert(ViewHolder holder, Item item) {
                showItem(holder, item);
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showTitle(R.string.conversation_title);
        getView().findViewById(R.id.ll_title_bar_right).setVisibility(View.GONE);
    }

    private void showItem(ViewHolder holder, Item item) {
        DBManager dbManager = DBManager.getInstance(TRMSG_Application.getInstance());
        ImageView avatar = holder.getView(R.id.iv_conversation_avatar);
        String name = item.getItemvalue();
        if (item.isContact()) {
            Contact contact = dbManager.queryContact(userId, item.getItemvalue());
            if (userId.equals(item.getItemvalue())) {
                name = "我的电脑";
                Glide.with(this).load(R.drawable.icon_pc).into(avatar);
            } else if (contact != null) {
                name = contact.getActualname();
                Glide.with(this).load(DeliverConsts.FACE_BASE_URL + contact.getFacefile())
                        .bitmapTransform(new CropCircleTransformation(getActivity()))
                        .placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).into(avatar);
            } else {
                Glide.with(this).load(R.drawable.default_avatar).into(avatar);
            }
        } else if (item.isGroup() || item.isRoom()) {
            GroupOrRoom groupOrRoom = item.isGroup() ? dbManager.queryGroup(userId, item.getItemvalue())
                    : dbManager.queryRoom(userId, item.getItemvalue());
            if (groupOrRoom != null && groupOrRoom.getGroupname() != null) {
                name = groupOrRoom.getGroupname();
            }
            Glide.with(this).load(item.isGroup() ? R.drawable.ic_default_group : R.drawable.ic_default_room).into(avatar);
        } else {
            name = getString(R.string.notification);
            Glide.with(this).load(R.drawable.icon_gg).into(avatar);
        }
        holder.setText(R.id.tv_conversation_name, name);
        String content = item.getContent() == null ? "" : item.getContent();
        if ((item.isGroup() || item.isRoom()) && item.getActualname() != null) {
            content = item.getActualname() + ": " + content;
        }
        if ("1".equals(item.getIsAt())) {
            content = "[有人@我] " + content;
        }
        TextView contentTv = holder.getView(R.id.tv_conversation_content);
        contentTv.setVisibility(View.VISIBLE);
        contentTv.setText(content);
        holder.setText(R.id.tv_conversation_time, item.getCreatetime() == null ? ""
                : DelphiTimeUtils.getTimeFormatText(DelphiTimeUtils.DTime2JTime(Double.parseDouble(item.getCreatetime()))));
        TextView unreadTv = holder.getView(R.id.tv_conversation_unread);
        unreadTv.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        unreadTv.setText(String.valueOf(item.getUnreadCount()));
    }

    /**
     * 重新读取会话，并把未读总数交给 MainActivity 的角标
     */
    @Override
    public void refreshView() {
        if (mAdapter == null) {
            return;
        }
        items.clear();
        items.addAll(DBManager.getInstance(TRMSG_Application.getInstance()).queryItems(userId));
        int total = 0;
        for (Item item : items) {
            total += item.getUnreadCount();
        }
        TRMSG_Application.setTotalUnreadNumber(total);
        mAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new EventModel("tag_showtotalunreadinfo", "", null));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Item item = items.get(position);
        if (item.isSystomNotication()) {
            startNewActivityRight2Left(getActivity(), NotificationActivity.class);
            return;
        }
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatId", item.getItemvalue());
        intent.putExtra("chatType", item.isContact() ? ContactMessage.ChatType.CHAT_SINGLE
                : item.isGroup() ? ContactMessage.ChatType.CHAT_GROUP : ContactMessage.ChatType.CHAT_ROOM);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    @Override
    public void onRefresh() {
        ((MainActivity) getActivity()).loadOfflineMessage();
    }

    public void onEventMainThread(EventModel eventModel) {
        String tag = eventModel.getTag();
        if ("TAG_CLOSE_REFRESH".equals(tag)) {
            refreshLayout.setRefreshing(false);
        } else if ("tag_receivedmessage".equals(tag) || "tag_receivedgroupmessage".equals(tag)
                || "tag_receivedroommessage".equals(tag) || "tag_receivedsystemnotification".equals(tag)
                || "tag_updatecontactlist".equals(tag) || "TAG_DOWN_FACE".equals(tag)) {
            refreshView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } else if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
