/*
 * A contact-list screen that loads the signed-in user's contact groups from the local database on
 * an IO thread and shows them in an expandable list, with a fixed "my devices" group put first. A
 * second background step flattens those contacts, plus the user's groups and rooms, into a list of
 * search entries, which a separate list view filters as the user types. Both loads run on each
 * onResume and on each EventBus event tagged "tag_updatecontactlist". The fragment registers with
 * EventBus in onResume and when shown, and unregisters in onPause and when hidden. Tapping a
 * contact or a search result opens ChatActivity, with a chat type taken from the item's type
 * string.
 */
package com.torrabex.trmsg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.adapter.ContactGroupAdapter;
import com.torrabex.trmsg.adapter.SearchAutoAdapter;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseFragment;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.Contactgroup;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.SearchModel;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.ui.AddFriendActivity;
import com.torrabex.trmsg.ui.GroupOrRoomActivity;
import com.torrabex.trmsg.ui.mvp.chat.ChatActivity;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;
import com.torrabex.trmsg.widget.CustomExpandableListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 通讯录
 *
 * @packageName com.torrabex.trmsg.fragment
 */
public class ContactListFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, AdapterView.OnItemClickListener, TextWatcher {
    @BindView(R.id.search_result_lv)
    ListView searchResultLv;
    @BindView(R.id.query_data_et)
    EditText queryDataEt;
    @BindView(R.id.contact_group_elv)
    CustomExpandableListView contactGroupElv;
    @BindView(R.id.container_sv)
    ScrollView containerSv;
    /**
     * Backing list owned by mAdapter and refilled in place. It includes the device group at index
     * 0, so the positions onChildClick receives index straight into it.
     */
    private List<Contactgroup> contactGroupEntities = new ArrayList<>();
    /**
     * Backing list owned by searchAutoAdapter, refilled in place by setSearchAdapter on the main
     * thread only.
     */
    private List<SearchModel> mOriginaldata = new ArrayList<>();
    Unbinder unbinder;
    private ContactGroupAdapter mAdapter;
    @BindView(R.id.btn_title_bar_right)
    Button rightButton;
    private SharedPreferencesHelper sp = TRMSG_Application.getInstance().getSP();
    /**
     * Read once, when the fragment instance is constructed; every database query in the first load
     * stage uses this value.
     */
    private String userId = sp.getStringValue("username");
    private DBManager dbManager = DBManager.getInstance(TRMSG_Application.getInstance());
    private SearchAutoAdapter searchAutoAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        // Views must be bound before any listener or hint is set on them below.
        unbinder = ButterKnife.bind(this, view);
        contactGroupElv.setOnChildClickListener(this);
        searchResultLv.setOnItemClickListener(this);
        // The search list shows this view whenever its adapter is empty, including when nothing
        // matches the filter.
        searchResultLv.setEmptyView(view.findViewById(R.id.empty_view_tv));
        queryDataEt.addTextChangedListener(this);
        queryDataEt.setHint(R.string.contact_list_search_hint_text);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showTitle(R.string.contact_title);
        initRightBar();
    }

    /**
     * 初始化右边按钮
     */
    private void initRightBar() {
        // The cast requires the title-bar button's parent to be a LinearLayout; any other parent
        // would throw ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightButton.getLayoutParams();
        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        rightButton.setLayoutParams(params);
        rightButton.setText(R.string.contact_list_add_text);
    }

    /**
     * ExpandableListView的子选项被点击的回调
     *
     * @param groupPosition     父选项位置
     * @param childPosition     子选项位置
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Index 0 is the synthetic device group, whose single contact carries userId, so tapping
        // it opens a single chat with the user's own id. Returning true marks the click as
        // handled.
        toChatActivity("contact", contactGroupEntities.get(groupPosition).getContacts().get(childPosition).getContactid());
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding releases the ButterKnife-bound views; the bound fields must not be touched
        // again until the next onCreateView.
        unbinder.unbind();
        // the next view's lists get new adapters
        mAdapter = null;
        searchAutoAdapter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so events are not delivered while the fragment
        // is paused.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ListView的子选项被点击的回调
     *
     * @param parent    listView
     * @param view      被点击的View
     * @param position  被点击的位置
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from SearchAutoAdapter, whose entries are the SearchModel objects built
        // in creatSetOriginaldataObservable.
        SearchModel searchModel = (SearchModel) parent.getItemAtPosition(position);
        String contactType = searchModel.getType();
        String contactId = searchModel.getId();
        toChatActivity(contactType, contactId);
    }

    /**
     * 跳转到聊天页面
     */
    public void toChatActivity(String type, String id) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("chatId", id);
        // Only "contact", "group" and "room" set a chat type; any other type string starts
        // ChatActivity with chatId but no chatType extra. For example, "group" maps to CHAT_GROUP.
        if ("contact".equals(type)) {
            intent.putExtra("chatType", ContactMessage.ChatType.CHAT_SINGLE);
        } else if ("group".equals(type)) {
            intent.putExtra("chatType", ContactMessage.ChatType.CHAT_GROUP);
        } else if ("room".equals(type)) {
            intent.putExtra("chatType", ContactMessage.ChatType.CHAT_ROOM);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }


    public void needRefreshView () {
        Observable<List<Contactgroup>> observable = creatGetContactGroupObservable();
        Observer<List<Contactgroup>> observer = creatGetContactGroupObserver();
        // The database work runs on an IO thread and the result is delivered on the main thread,
        // where the adapters are touched. Delivery on the main thread then starts the second,
        // search-data stage.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public Observable<List<Contactgroup>> creatGetContactGroupObservable () {
        return Observable.create(new Observable.OnSubscribe<List<Contactgroup>>() {
            @Override
            public void call(Subscriber<? super List<Contactgroup>> subscriber) {
                // Runs on the IO scheduler. Each group's contact list is created if null, cleared,
                // and refilled from the database by the group's own user id and group id, so
                // reloading never duplicates entries.
                List<Contactgroup> contactgroups = dbManager.queryContactgroups(userId);
                for (int i = 0; i < contactgroups.size(); i++) {
                    Contactgroup contactgroup = contactgroups.get(i);
                    if(contactgroup.getContacts() == null){
                        contactgroup.setContacts(new ArrayList<Contact>());
                    }
                    contactgroup.getContacts().clear();
                    List<Contact> contacts = dbManager.queryTotalContacts(contactgroup.getUserId(), contactgroup.getContactgroupid());
                    contactgroup.getContacts().addAll(contacts);
                }

                Contactgroup contactgroup = new Contactgroup();
                contactgroup.setUserId(userId);
                // The id is taken from the count before the device group is inserted; with 3
                // stored groups it becomes "3".
                contactgroup.setContactgroupid(contactgroups.size() + "");
                contactgroup.setContactgroupname("我的设备");

                Contact contact = new Contact();
                contact.setUserId(userId);
                contact.setActualname("我的电脑");
                contact.setContactid(userId);

                List<Contact> contacts = new ArrayList<>();
                contacts.add(contact);

                contactgroup.setContacts(contacts);

                // Inserted at index 0, so the device group always comes first in the expandable
                // list and in the search data built later.
                contactgroups.add(0, contactgroup);
                // A single onNext is the only signal this stage sends.
                subscriber.onNext(contactgroups);
            }
        });
    }

    private Observer<List<Contactgroup>> creatGetContactGroupObserver () {
        return new Observer<List<Contactgroup>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<Contactgroup> contactgroups) {
                // The adapter is filled before the search stage starts, and both get the same list
                // instance.
                setContactGroupAdapter(contactgroups);
                setOriginaldata(contactgroups);
            }
        };
    }

    public Observable<List<SearchModel>> creatSetOriginaldataObservable (final List<Contactgroup> contactgroups) {
        return Observable.create(new Observable.OnSubscribe<List<SearchModel>>() {
            @Override
            public void call(Subscriber<? super List<SearchModel>> subscriber) {
                // Built in a fresh local list that shadows the field, so the field is not changed
                // on the IO thread.
                List<SearchModel> mOriginaldata = new ArrayList<>();
                for (int i = 0; i < contactgroups.size(); i++) {
                    List<Contact> mDatas = contactgroups.get(i).getContacts();
                    if (mDatas != null && mDatas.size() > 0) {
                        // Contacts are added in group order, the device entry included; groups and
                        // rooms follow them.
                        for (Contact contact : mDatas) {
                            mOriginaldata.add(contact.toSearchModel());
                        }
                    }
                }

                // Groups and rooms are queried for the username read again from preferences at
                // this point, not from the userId field.
                List<GroupOrRoom> groupEntities = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroupsAndRooms(TRMSG_Application.getInstance().getSP().getStringValue("username"));
                if (groupEntities != null && groupEntities.size() > 0) {
                    for (GroupOrRoom groupOrRoom : groupEntities) {
                        mOriginaldata.add(groupOrRoom.toSearchModel());
                    }
                }

                subscriber.onNext(mOriginaldata);
            }
        });
    }

    private Observer<List<SearchModel>> creatSetOriginaldataObserver () {
        return new Observer<List<SearchModel>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<SearchModel> contacts) {
                // Runs on the main thread, where the search list's backing data may safely be
                // replaced.
                setSearchAdapter(contacts);
            }
        };
    }

    private void setOriginaldata (List<Contactgroup> contactgroups) {
        Observable<List<SearchModel>> observable = creatSetOriginaldataObservable(contactgroups);
        Observer<List<SearchModel>> observer = creatSetOriginaldataObserver();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 设置父-子ListView的适配器
     */
    public void setContactGroupAdapter(List<Contactgroup> contactGroupEntities) {
        // mAdapter is null on the first load after each onCreateView, because onDestroyView clears
        // it.
        if (mAdapter == null) {
            // The adapter is created once per view and wraps the field list itself. Later loads
            // refill that same list in place and notify, so the field must not be pointed at a new
            // list.
            mAdapter = new ContactGroupAdapter(getActivity(), this.contactGroupEntities);
            contactGroupElv.setAdapter(mAdapter);
        }
        // Clearing before adding replaces the old contents; for each load the list holds only the
        // latest groups.
        this.contactGroupEntities.clear();
        this.contactGroupEntities.addAll(contactGroupEntities);
        mAdapter.notifyDataSetChanged();
    }

    public void setSearchAdapter(List<SearchModel> mOriginaldata) {
        // Same pattern as setContactGroupAdapter: one adapter per view, wrapping the field list,
        // refilled in place.
        if (searchAutoAdapter == null) {
            searchAutoAdapter = new SearchAutoAdapter(getActivity(), this.mOriginaldata);
            searchResultLv.setAdapter(searchAutoAdapter);
        }
        this.mOriginaldata.clear();
        this.mOriginaldata.addAll(mOriginaldata);
        searchAutoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps one registration per resumed period;
        // the reload then runs on every resume.
        EventBus.getDefault().register(this);
        refreshView();
    }

    /**
     * 刷新数据
     */
    @Override
    public void refreshView() {
        needRefreshView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Empty text shows the grouped view and hides the search list. INVISIBLE, rather than
        // GONE, keeps both views' layout space.
        if (text == null | text.length() == 0) {
            searchResultLv.setVisibility(View.INVISIBLE);
            containerSv.setVisibility(View.VISIBLE);
        } else {
            searchResultLv.setVisibility(View.VISIBLE);
            containerSv.setVisibility(View.INVISIBLE);
            // the search data may not be loaded yet
            if (searchAutoAdapter != null) {
                // Filtering works on the data last passed to setSearchAdapter; entries loaded
                // later appear only on the next text change.
                searchAutoAdapter.performFiltering(text);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 接收到EventBus发送的event
     *
     * @param eventModel
     */
    public void onEventMainThread(EventModel eventModel) {
        // The greenrobot EventBus delivers events to this method on the main thread because of its
        // onEventMainThread name. Only the "tag_updatecontactlist" tag triggers a reload.
        String tag = eventModel.getTag();
        if ("tag_updatecontactlist".equals(tag)) {
            refreshView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // The isRegistered checks keep registration balanced when hide/show calls interleave
            // with onPause/onResume, which register and unregister without checking.
            if (EventBus.getDefault().isRegistered(this)) {
                //解除注册
                EventBus.getDefault().unregister(this);
            }
        } else {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * 对标题栏右侧按钮及群组、聊天室入口的点击进行监听
     * @param view
     */
    @OnClick({R.id.ll_title_bar_right, R.id.rl_chat_room, R.id.rl_group})
    public void onViewClicked(View view) {
        // The group and chat-room entries both open GroupOrRoomActivity, told apart by the "Tag"
        // extra "GROUP" or "ROOM". The title-bar button opens AddFriendActivity.
        switch (view.getId()) {
            case R.id.rl_group://跳转到群组管理页面
                startNewActivityRight2LeftWithString(getActivity(), GroupOrRoomActivity.class, "Tag", "GROUP");
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.rl_chat_room://跳转到聊天室管理页面
                startNewActivityRight2LeftWithString(getActivity(), GroupOrRoomActivity.class, "Tag", "ROOM");
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            case R.id.ll_title_bar_right://跳转到添加好友页面
                startNewActivityRight2Left(getActivity(), AddFriendActivity.class);
                getActivity().overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
            default:
                break;
        }
    }
}
