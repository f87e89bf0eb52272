/*
 * Feeds an expandable list with contact groups and their members: each group row shows the group
 * name, and each child row shows a contact's name beside a round avatar. The adapter keeps a
 * reference to the list passed to its constructor, so later changes to that list appear after
 * notifyDataSetChanged. The child whose contact id equals the logged-in username gets a PC icon.
 * Every other contact gets a face image from the server, or a default avatar when none is set,
 * with offline variants when the contact is not online.
 */
package com.torrabex.trmsg.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.Contactgroup;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.GrayscaleTransformation;

/**
 * 联系人界面，用来显示群组和它下面的成员
 */
public class ContactGroupAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<Contactgroup> mContactgroupEntities;
    /**
     * Read once from shared preferences when the adapter is built; the contact with this id is
     * drawn as the user's own device.
     */
    private String userId = TRMSG_Application.getInstance().getSP().getStringValue("username");

    public ContactGroupAdapter(Context context, List<Contactgroup> contactgroupEntities) {
        mContactgroupEntities = contactgroupEntities;
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        return mContactgroupEntities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null contact list counts as zero children, so it still shows its header
        // but no member rows.
        return (mContactgroupEntities.get(groupPosition).getContacts() == null ? 0 : mContactgroupEntities.get(groupPosition).getContacts().size());
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns only the group name string, not the Contactgroup entity.
        return mContactgroupEntities.get(groupPosition).getContactgroupname();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getGroup, this returns the whole Contact entity.
        return mContactgroupEntities.get(groupPosition).getContacts().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart in each group, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled rows are reused and only their title is reset.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.contact_parent_item, null);
        }
        TextView tv = convertView.findViewById(R.id.parent_title_tv);
        tv.setText(mContactgroupEntities.get(groupPosition).getContactgroupname());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Contact contact = mContactgroupEntities.get(groupPosition).getContacts().get(childPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Member rows reuse the conversation item layout, which is why the time field is
            // hidden below.
            convertView = inflater.inflate(R.layout.item_conversation, null);
        }
        ImageView avadar = convertView.findViewById(R.id.iv_conversation_avatar);
        TextView name = convertView.findViewById(R.id.tv_conversation_name);
        TextView createTime = convertView.findViewById(R.id.tv_conversation_time);

        // Matching the stored username marks the account's own entry, which shows the PC icon
        // instead of a face.
        if (userId.equals(contact.getContactid())) {
            // override(70, 70) decodes the image at a fixed small size before the circle crop is
            // applied.
            Glide.with(mContext).load(R.drawable.icon_pc).override(70, 70)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .into(avadar);
        } else {
            showContactIcon(contact, avadar);
        }
        name.setText(contact.getActualname());
        // INVISIBLE rather than GONE keeps the time field's space, so the name stays where the
        // conversation layout puts it.
        createTime.setVisibility(View.INVISIBLE);
        return convertView;
    }

    /**
     * 显示联系人头像，离线时显示灰色头像
     */
    private void showContactIcon(Contact contact, ImageView avadar) {
        String faceFile = contact.getFacefile();
        if (faceFile == null || faceFile.isEmpty()) {
            // With no face file, only the online flag decides between the normal and the offline
            // default drawable.
            if (contact.isOnline()) {
                Glide.with(mContext).load(R.drawable.default_avatar).override(70, 70)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .into(avadar);
            } else {
                Glide.with(mContext).load(R.drawable.default_avatar_offline).override(70, 70)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .into(avadar);
            }
        } else {
            // The file name is appended directly to the base URL with no separator added, for
            // example base plus "a.png".
            String faceUrlPath = DeliverConsts.FACE_BASE_URL + contact.getFacefile();
            // Logs the full avatar URL under the tag "face" each time a row is bound.
            Log.e("face", faceUrlPath);
            if (contact.isOnline()) {
                Glide.with(mContext)
                        .load(faceUrlPath).override(70, 70)
                        .placeholder(R.drawable.default_avatar)
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .error(R.drawable.default_avatar)
                        .into(avadar);
            } else {
                // Offline contacts get a grayscale pass after the circle crop, and their
                // placeholder and error images are the offline drawable, so a failed load still
                // shows the offline state.
                Glide.with(mContext)
                        .load(faceUrlPath).override(70, 70)
                        .placeholder(R.drawable.default_avatar_offline)
                        .bitmapTransform(new CropCircleTransformation(mContext), new GrayscaleTransformation(mContext))
                        .error(R.drawable.default_avatar_offline)
                        .into(avadar);
            }

        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets clicks on member rows reach the list's child click listener.
        return true;
    }
}
