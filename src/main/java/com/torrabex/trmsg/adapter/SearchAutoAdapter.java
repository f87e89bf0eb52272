/*
 * Drives a search result list that holds two lists: the full set of SearchModel items given at
 * construction, and a visible subset that starts empty. Nothing shows until performFiltering runs
 * with a non-empty prefix. That method rebuilds the subset by matching either the pinyin of names
 * or the raw name plus id, then calls notifyDataSetChanged. getView chooses the row content by the
 * item's type string. Contacts show "name(id)", a department line and an online or offline avatar,
 * and the user's own id shows a PC icon with the bare name. Groups and rooms show a default icon
 * with "name(id)". Row subviews are cached in a holder stored as the view's tag.
 */
package com.torrabex.trmsg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.PinyinUtils;
import com.bumptech.glide.Glide;
import com.zhy.autolayout.utils.AutoUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.entity.SearchModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;

public class SearchAutoAdapter extends BaseAdapter {

    /**
     * Full, unfiltered item list; kept by reference and rescanned on every filter call.
     */
    private List<SearchModel> mOriginalValues;
    /**
     * The visible subset, replaced as a whole on each successful filter; getCount and getView read
     * only this list.
     */
    private List<SearchModel> mObjects;
    private Context mContext;
    private final Object mLock = new Object();
    /**
     * Read once at construction; a contact result with this id is shown as the user's own device.
     */
    private String userId = TRMSG_Application.getInstance().getSP().getStringValue("username");

    public SearchAutoAdapter(Context context, List<SearchModel> searchModelList) {
        mContext = context;
        mOriginalValues = searchModelList;
        mObjects = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mObjects == null ? 0 : mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects == null ? (Integer) 0 : mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AutoHolder holder = null;
        if (convertView == null) {
            // Inflated with the parent but not attached, so the row gets the parent's layout
            // params; AutoUtils scales it only once, when first created.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_result, parent, false);
            holder = new AutoHolder();
            holder.contactName = (TextView) convertView.findViewById(R.id.tv_search_name);
            holder.avader = (ImageView) convertView.findViewById(R.id.iv_search_avatar);
            holder.dep = (TextView) convertView.findViewById(R.id.tv_search_dep);
            holder.groupOrRoomName = (TextView) convertView.findViewById(R.id.tv_group_or_room_name);
            convertView.setTag(holder);
            AutoUtils.autoSize(convertView);
        } else {
            holder = (AutoHolder) convertView.getTag();
        }
        final SearchModel contact = mObjects.get(position);
        if ("contact".equals(contact.getType())) {
            // The own-account row hides the contact and department fields and shows the plain name
            // in the group or room field.
            if (userId.equals(contact.getId())) {
                holder.groupOrRoomName.setVisibility(View.VISIBLE);
                holder.contactName.setVisibility(View.GONE);
                holder.dep.setVisibility(View.GONE);
                showGroupOrRoomOrDeviceIcon(R.drawable.icon_pc, holder.avader);
                showDeviceName(contact, holder.groupOrRoomName);
            } else {
                showContactIcon(contact, holder.avader);
                holder.groupOrRoomName.setVisibility(View.GONE);
                holder.contactName.setVisibility(View.VISIBLE);
                holder.dep.setVisibility(View.VISIBLE);
                showContactName(contact, holder.contactName);
                holder.dep.setText(contact.getDep());
            }

        } else {
            // Groups and rooms share one layout: only the combined name field is visible.
            holder.groupOrRoomName.setVisibility(View.VISIBLE);
            holder.contactName.setVisibility(View.GONE);
            holder.dep.setVisibility(View.GONE);
            if ("group".equals((contact.getType()))) {
                showGroupOrRoomOrDeviceIcon(R.drawable.ic_default_group, holder.avader);
                showContactName(contact, holder.groupOrRoomName);
            } else if ("room".equals(contact.getType())) {
                showGroupOrRoomOrDeviceIcon(R.drawable.ic_default_room, holder.avader);
                showContactName(contact, holder.groupOrRoomName);
            }
        }

        return convertView;
    }

    private void showGroupOrRoomOrDeviceIcon(int resId, ImageView avader) {
        Glide.with(mContext).load(resId).bitmapTransform(new CropCircleTransformation(mContext)).into(avader);
    }

    /**
     * 用来显示联系人的名称
     */
    private void showContactName(SearchModel contact, TextView name) {
        // For name "Li" and id "1001" this shows "Li(1001)".
        name.setText(contact.getName() + "(" + contact.getId() + ")");
    }

    private void showDeviceName(SearchModel contact, TextView name) {
        name.setText(contact.getName());
    }

    private class AutoHolder {
        ImageView avader;
        TextView contactName;
        TextView dep;
        TextView groupOrRoomName;
    }

    public void performFiltering(CharSequence prefix) {
        // A null or empty prefix leaves the previous results in place, but the list is still told
        // to redraw.
        if (prefix != null && prefix.length() != 0) {
            int count = mOriginalValues.size();
            ArrayList<SearchModel> newValues = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                SearchModel searchModel = mOriginalValues.get(i);
                String valueText = null;
                // A prefix made only of letters is lowercased and searched for inside the pinyin
                // of the name, lowercased too.
                if (isPhonticName(prefix.toString())){
                    // The match uses contains, so a lowercased prefix can sit anywhere in the
                    // converted pinyin, not only at its start.
                    valueText = PinyinUtils.ccs2Pinyin(searchModel.getName()).toLowerCase();
                    if (valueText.contains(prefix.toString().toLowerCase())) {

                        newValues.add(searchModel);
                    }
                }else{
                    // Name and id are joined with nothing between them, so "Li" and "1001" give
                    // "Li1001". A case-sensitive substring such as "i10", which spans the join,
                    // also matches.
                    valueText = searchModel.getName()+""+searchModel.getId();
                    if (valueText.contains(prefix.toString())) {

                        newValues.add(searchModel);
                    }
                }

            }
            // The new list replaces the visible one only when a prefix was given.
            mObjects = newValues;
        }
        notifyDataSetChanged();
    }

    private boolean isChinese(String str) {
        // find() returns true if any single character in the range U+4E00 to U+9FA5 appears, not
        // only when the whole string is made of such characters.
        String regex = "[\\u4e00-\\u9fa5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    public static boolean isNumeric(String str) {
        // matches() needs the whole string to be digits; because of "*", the empty string also
        // returns true. For example, "123" gives true and "12a" gives false.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 判断是不是英文单词
     */
    public static boolean isPhonticName(String str) {
        char[] array = str.toCharArray();
        // Starts true, so an empty string counts as letters only; performFiltering only calls this
        // with a non-empty prefix.
        boolean check = true;
        for (int i = 0; i < array.length; i++) {
            // Only ASCII letters count, so accented or CJK characters return false. "Zhang" gives
            // true, while "ab1" stops at '1' and gives false.
            boolean isLetter = (array[i] >= 'a' && array[i] <= 'z') || (array[i] >= 'A' && array[i] <= 'Z');
            if (!isLetter) {
                check = false;
                break;
            }

            check = true;
        }
        return check;
    }

    /**
     * 显示联系人头像，离线时显示灰色头像
     */
    private void showContactIcon(SearchModel searchModel, ImageView avadar) {
        String faceFileName = searchModel.getFaceFile();
        // Built before the emptiness check; when the name is null this string ends in "null", but
        // it is only used in the non-empty branch.
        String faceFilePath = DeliverConsts.FACE_BASE_URL + faceFileName;
        if (faceFileName == null || faceFileName.isEmpty()) {
            // Default avatars here are loaded without the circle crop that the face-image branches
            // apply.
            if (searchModel.getOnLine()) {
                //头像
                Glide.with(mContext).load(R.drawable.default_avatar)
                        .into(avadar);
            } else {
                //头像
                Glide.with(mContext).load(R.drawable.default_avatar_offline)
                        .into(avadar);
            }
        } else {
            if (searchModel.getOnLine()) {
                //头像
                Glide.with(mContext)
                        .load(faceFilePath)
                        .placeholder(R.drawable.default_avatar)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .error(R.drawable.default_avatar)
                        .into(avadar);
            } else {
                //头像
                Glide.with(mContext)
                        .load(faceFilePath)
                        .placeholder(R.drawable.default_avatar_offline)
                        .bitmapTransform(new CropCircleTransformation(mContext), new GrayscaleTransformation(mContext))
                        .error(R.drawable.default_avatar_offline)
                        .into(avadar);
            }
        }
    }
}
