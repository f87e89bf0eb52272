/*
 * Shows a list of strings as single-choice rows and keeps the index of the checked row. A tap on
 * another row moves the check, redraws the list and then calls the hosting activity. The context
 * passed in must be an AddFriendActivity, or the cast in the click handler throws
 * ClassCastException.
 */
package com.torrabex.trmsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.torrabex.trmsg.ui.AddFriendActivity;

import java.util.List;

/**
 * The search criteria of AddFriendActivity as a single-choice list. Choosing another criterion
 * makes the activity switch its query field's input type.
 */
public class AddFriendAdapter extends BaseAdapter {
    private List<String> mDatas;
    private Context mContext;
    /**
     * Index into mDatas of the checked row. Row 0 is checked until a tap or setCheckPosition moves
     * it.
     */
    private int checkPosition = 0;

    public AddFriendAdapter(List<String> datas, Context context) {
        this.mDatas = datas;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public String getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView itemTv = (CheckedTextView) convertView;
        itemTv.setText(getItem(position));
        itemTv.setChecked(position == checkPosition);
        // The listener is set again on every bind, so a recycled row reports the position it now
        // shows.
        itemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the row that is already checked changes nothing and sends no callback.
                if (position != checkPosition) {
                    checkPosition = position;
                    notifyDataSetChanged();
                    ((AddFriendActivity) mContext).changeEditTextType();
                }
            }
        });
        return convertView;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    /**
     * This redraws nothing and sends no callback, so call notifyDataSetChanged after it.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }
}
