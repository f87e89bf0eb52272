/*
 * Shows either the user's groups or chat rooms in a list, chosen by the "Tag" string extra of the
 * starting intent, either "GROUP" or "ROOM". Every onResume reloads the list from the local
 * database for the username saved in shared preferences and rebuilds the adapter. Tapping a row
 * opens the chat screen with the item's group id and a chat type matching the tag. The title-bar
 * button opens the creation screen with the same tag. A rightward horizontal swipe closes the
 * screen.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.adapter.CommonAdapter;
import com.torrabex.trmsg.adapter.ViewHolder;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.ui.mvp.chat.ChatActivity;
import com.torrabex.trmsg.utils.DelphiTimeUtils;

import java.util.List;

/**
 * 群聊/聊天室列表
 */

public class GroupOrRoomActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    @BindView(R.id.lv_group_room)
    ListView lvGroupRoom;

    @BindView(R.id.tv_title_bar_middle)
    TextView tvTitleBarMiddle;
    @BindView(R.id.btn_title_bar_right)
    Button rightButton;
    /**
     * Rebuilt on every resume; groupEntities holds the list from the most recent query.
     */
    private CommonAdapter<GroupOrRoom> mAdapter;
    private List<GroupOrRoom> groupEntities;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_or_room, R.string.groupchat, RETURNBACK);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs in onResume rather than onCreate, so returning from another screen such as group
        // creation reloads the list.
        initValitData();

    }

    private void initValitData() {
        //设置按钮
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightButton.getLayoutParams();//取按钮当前的布局参数
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;// 按钮宽度随内容自适应
        rightButton.setLayoutParams(params);
        // The tag decides the title, the button text and which query runs; any other value leaves
        // them as they were and reuses whatever list groupEntities already holds.
        String tag = getTag();
        if (tag.equals("GROUP")) {
            setTitle("群聊");
            rightButton.setText(R.string.create_group);
            // Both queries are keyed by the "username" value read from the app's shared
            // preferences.
            groupEntities = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroups(TRMSG_Application.getInstance().getSP().getStringValue("username"));
        } else if (tag.equals("ROOM")) {
            setTitle("聊天室");
            groupEntities = DBManager.getInstance(TRMSG_Application.getInstance()).queryRooms(TRMSG_Application.getInstance().getSP().getStringValue("username"));
            rightButton.setText(R.string.create_room);
        }
        setAdapter(groupEntities);
    }

    /**
     * 标题
     */
    private void setTitle(String title) {
        tvTitleBarMiddle.setText(title);
    }

    /**
     * Reads the "Tag" extra afresh on each call; the resume setup, the adapter rows and the click
     * handlers all depend on it.
     */
    public String getTag() {
        return getIntent().getStringExtra("Tag");
    }

    /**
     * 给listview添加adapter
     */
    public void setAdapter(List<GroupOrRoom> groupEntities) {
        // Each row reuses the conversation item layout with a default avatar chosen by tag, the
        // group name and the creation time.
        mAdapter = new CommonAdapter<GroupOrRoom>(mContext, groupEntities, R.layout.item_conversation) {
            @Override
            public void convert(ViewHolder holder, GroupOrRoom item) {
                ImageView avadar = holder.getView(R.id.iv_conversation_avatar);
                if (getTag().equals("GROUP")) {
                    Glide.with(GroupOrRoomActivity.this).load(R.drawable.ic_default_group).into(avadar);
                } else if (getTag().equals("ROOM")) {
                    Glide.with(GroupOrRoomActivity.this).load(R.drawable.ic_default_room).into(avadar);
                }
                holder.setText(R.id.tv_conversation_name, item.getGroupname());
                // 格式化时间
                if (item.getCreatetime() != null) {
                    holder.setText(R.id.tv_conversation_time, DelphiTimeUtils.getTimeFormatText(DelphiTimeUtils.DTime2JTime(Double.parseDouble(item.getCreatetime()))));
                } else {
                    holder.setText(R.id.tv_conversation_time, "");
                }

            }
        };
        lvGroupRoom.setAdapter(mAdapter);
        // Row clicks are handled by this activity's onItemClick.
        lvGroupRoom.setOnItemClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // back(this) runs before the default handling that finishes the activity.
        back(this);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition returns the adapter's GroupOrRoom for that row; its group id becomes
        // the chat id.
        GroupOrRoom groupOrRoom = (GroupOrRoom) parent.getItemAtPosition(position);
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatId", groupOrRoom.getGroupid());
        // The chat type follows the tag, so ChatActivity receives CHAT_GROUP or CHAT_ROOM.
        if (getTag().equals("GROUP")) {
            intent.putExtra("chatType", ContactMessage.ChatType.CHAT_GROUP);
        } else if (getTag().equals("ROOM")) {
            intent.putExtra("chatType", ContactMessage.ChatType.CHAT_ROOM);
        }
        startActivity(intent);
        // Pairs with the start so the new screen slides in from the right while this one leaves to
        // the left.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);

    }

    @OnClick(R.id.btn_title_bar_right)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_title_bar_right:
                // Passes the current tag under the key "type" to CreateGroupActivity.
                startNewActivityRight2LeftWithString(mContext, CreateGroupActivity.class, "type", getTag());
                break;

        }
    }

    /**
     * Watches raw touches for a rightward swipe and closes the screen on release, using xDown,
     * yDown, touchSlop and isSliding from the base class. For example, with touchSlop 8, a move
     * from x 100 to 130 with y drifting by 3 counts as a slide. A drift of 20 in y does not.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();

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

                // A move counts as a slide only if it goes rightward, more than touchSlop
                // horizontally and less than touchSlop vertically.
                if (xMove > xDown && Math.abs(dx) > touchSlop && Math.abs(dy) < touchSlop) {
                    isSliding = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSliding) {
                    back((Activity) mContext);
                    // Consuming the up event keeps it from reaching the list, so the swipe does
                    // not also trigger a row click.
                    return true;
                }
            // When not sliding, ACTION_UP falls through to here and the event is dispatched
            // normally.
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
