/*
 * Shows the signed-in user's system notifications in a list, reloading them from the local
 * database on resume and whenever a received-notification event arrives. setAdapter refills one
 * shared list. It builds the adapter and the click listener only on its first call; later calls
 * just notify the adapter. Tapping a row opens the group-join request screen or the publish
 * screen, chosen by the row's command name. Leaving the screen resets the notification item's
 * unread count, and a rightward horizontal swipe anywhere closes it.
 */
package com.torrabex.trmsg.ui.mvp.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.adapter.CommonAdapter;
import com.torrabex.trmsg.adapter.ViewHolder;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.GroupOrRoomManageData;
import com.torrabex.trmsg.entity.Item;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.ui.AddGroupRequestActivity;
import com.torrabex.trmsg.ui.PublishActivity;
import com.torrabex.trmsg.utils.DelphiTimeUtils;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.lv)
    ListView lv;

    private CommonAdapter mAdapter;

    private List<GroupOrRoomManageData> mDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification,R.string.notification,RETURNBACK);
        // Binding must follow setContentView, because the bound ListView is looked up in the
        // inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list each time the user comes back
        // from a detail screen.
        setAdapter(getDataFromDb());
    }

    private List<GroupOrRoomManageData> getDataFromDb(){
        return DBManager.getInstance(TRMSG_Application.getInstance()).querySystemDatas(userId);
    }

    private void setAdapter(List<GroupOrRoomManageData> datas) {
        // The list is refilled in place rather than replaced, because the adapter built below was
        // given this same list object. An empty query result simply shows no rows.
        mDatas.clear();
        mDatas.addAll(datas);
        if (mAdapter == null) {
            // Created only once. The click listener below is set in the same branch, so it is also
            // registered a single time.
            lv.setAdapter(mAdapter = new CommonAdapter<GroupOrRoomManageData>(mContext, mDatas, R.layout.item_notification) {
                @Override
                public void convert(ViewHolder holder, GroupOrRoomManageData item) {
                    ImageView avadar = holder.getView(R.id.notification_avadar_iv);
                    TextView titleTv = holder.getView(R.id.title_tv);
                    TextView contentTv = holder.getView(R.id.content_tv);
                    TextView additionTv= holder.getView(R.id.additional_tv);
                    TextView createTime = holder.getView(R.id.sendtime_tv);
                    String title = item.getNotificationTitle();
                    String content = item.getNotificationContent();
                    String additional = item.getNotificationAdditional();
                    titleTv.setText(title);
                    contentTv.setText(content);
                    // Both branches set visibility because a reused row view could otherwise keep
                    // the state of an earlier item. An empty string still shows the view.
                    if(additional!=null){
                        additionTv.setVisibility(View.VISIBLE);
                        additionTv.setText(additional);
                    } else {
                        additionTv.setVisibility(View.GONE);
                    }
                    createTime.setText(DelphiTimeUtils.getNotificationDate(item.getSendtime()));
                    showAvadar(avadar, item);
                }
            });
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions index mDatas directly, in the same order the adapter shows them.
                    GroupOrRoomManageData item = mDatas.get(position);
                    // Any other command name matches no case, and the tap does nothing.
                    switch (item.getCommandname()){
                        case "Server:ReceivedJoinGroupRequest":
                            toAddGroupRequestActivity(item);
                            break;
                        case "function_sys_message":
                            toPublishActivity(item);
                            break;
                    }
                }
            });
        } else {
            // Later reloads only tell the existing adapter that mDatas changed.
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showAvadar(ImageView iv, GroupOrRoomManageData item) {
        //设置圆形头像
        int drawableId = item.getNotificationDrawableId();
        Glide.with(mContext)
                .load(drawableId)
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(iv);
    }

    @Override
    public void onEventMainThread(EventModel eventModel) {
        super.onEventMainThread(eventModel);
        String tag = eventModel.getTag();
        // Other tags are left to the base class call above. This tag triggers a full reload from
        // the database.
        if ("tag_receivedsystemnotification".equals(tag)) {
            setAdapter(getDataFromDb());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so the unread count is zeroed whenever the user leaves this screen,
        // not only when it closes.
        cleanUnRead();
    }

    public void cleanUnRead(){
        Item item = DBManager.getInstance(TRMSG_Application.getInstance()).queryItem(userId,Item.TYPE_NOTIFICATION);
        // When the user has no notification item row, there is nothing to reset.
        if(item!=null){
            item.setUnreadCount(0);
            DBManager.getInstance(TRMSG_Application.getInstance()).insertOrUpdateSystemItem(item);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // xDown, yDown, touchSlop and isSliding are inherited. A swipe counts only if it moves
        // right by more than touchSlop while vertical drift stays under it. With a slop of 16,
        // moving from (100, 200) to (130, 205) gives dx 30 and dy 5, so isSliding becomes true.
        int action = ev.getAction();
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                xDown = x;
                yDown = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int xMove = x;
                int yMove = y;
                int dx = xMove - xDown;
                int dy = yMove - yDown;

                if (xMove > xDown && Math.abs(dx) > touchSlop
                        && Math.abs(dy) < touchSlop) {
                    isSliding = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSliding) {
                    // Consuming the up event closes the screen without passing the release on to
                    // the list, so no row click fires at the end of the swipe.
                    back((Activity) mContext);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void toAddGroupRequestActivity(GroupOrRoomManageData item){
        Intent mIntent=new Intent(mContext, AddGroupRequestActivity.class);
        // The whole item travels as an intent extra, under a key the target screen must read with
        // the same name.
        mIntent.putExtra("requestData",item);
        startActivity(mIntent);
        // Called right after startActivity so the slide animation applies to this transition.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void toPublishActivity(GroupOrRoomManageData item){
        Intent mIntent = new Intent(mContext,PublishActivity.class);
        mIntent.putExtra("noticeType", "function_sys_message");
        mIntent.putExtra("notice", item);
        startActivity(mIntent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
