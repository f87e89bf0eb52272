/*
 * Shows a notice whose title and text come from the launching intent, and closes the screen on a
 * rightward swipe. initView chooses the source by the noticeType extra. A system-message notice
 * arrives as a serialized GroupOrRoomManageData; any other notice arrives as a plain string under
 * "notice" and gets a fixed title. dispatchTouchEvent uses the inherited xDown, yDown, touchSlop
 * and isSliding fields to spot the swipe before child views see the event.
 */
package com.torrabex.trmsg.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrabex.trmsg.R;
import com.torrabex.trmsg.base.BaseActivity;
import com.torrabex.trmsg.entity.GroupOrRoomManageData;

public class PublishActivity extends BaseActivity {
    @BindView(R.id.notice_tv)
    TextView noticeTv;
    @BindView(R.id.tv_title_bar_middle)
    TextView tvTitleBarMiddle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish, R.string.title_empty, RETURNBACK);
        // Binding has to follow setContentView so the annotated views already exist.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        Intent intent = getIntent();
        if(intent != null){
            String type = intent.getStringExtra("noticeType");
            // With the constant on the left, a missing noticeType (null) falls through to the else
            // branch instead of throwing.
            if("function_sys_message".equals(type)){
                GroupOrRoomManageData item = (GroupOrRoomManageData) intent.getSerializableExtra("notice");
                if(item != null){
                    String title = item.getTitle();
                    String notice = item.getContent();
                    tvTitleBarMiddle.setText(title);
                    noticeTv.setText(notice);
                }
            }else{
                String notice = intent.getStringExtra("notice");
                // If neither extra is usable, the title and text keep whatever setContentView and
                // the layout gave them.
                if(notice != null){
                    tvTitleBarMiddle.setText(R.string.group_publish_content_text);
                    noticeTv.setText(notice);
                }
            }
        }
    }

    private String getNoticeData(){
        String notice = null;
        Intent intent = getIntent();
        if(intent != null){
            notice = intent.getStringExtra("notice");
        }
        return notice;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                xDown = (int) event.getX();
                yDown = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int xMove = (int) event.getX();
                int yMove = (int) event.getY();
                int moveX = xMove - xDown;
                int moveY = yMove - yDown;
                // A swipe counts only when the finger moves right by more than touchSlop while
                // staying within touchSlop vertically. Example: with touchSlop 8, moving from
                // (10,50) to (30,54) gives moveX 20 and moveY 4, which sets isSliding.
                if (xMove > xDown && Math.abs(moveX) > touchSlop && Math.abs(moveY) < touchSlop) {
                    isSliding = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isSliding) {
                    // Returning true consumes the up event, so child views never receive it as a
                    // click.
                    back((Activity) mContext);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
