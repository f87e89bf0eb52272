/*
 * Drives a ListView of chat messages. Each row's layout is chosen from two things: whether the
 * message was sent by the logged-in user or received, and whether it is text, image, audio, file,
 * video or a mixed message. getView inflates a left or right row shell and adds the content views
 * for the message. It pairs them with a ViewHolder that first binds the shared header (time,
 * avatar, name, send status) and then hands the content to a per-kind BaseViewHolder. Mixed
 * messages are split into pieces, and each piece gets its own child view and content holder,
 * rebuilt on every bind. Long presses, avatar taps and file, image and video taps open menus or
 * start other activities, and deletions update both the database and the shared message list.
 */
package com.torrabex.trmsg.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zhy.autolayout.utils.AutoUtils;
import com.torrabex.trmsg.R;
import com.torrabex.trmsg.Listener.IVoiceOnClickListener;
import com.torrabex.trmsg.Listener.SendErrorListener;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.ContactMessage.ChatType;
import com.torrabex.trmsg.entity.User;
import com.torrabex.trmsg.listlogic.ParseQueryFriendACKXml;
import com.torrabex.trmsg.ui.ImageBrower.ImageBrowseActivity;
import com.torrabex.trmsg.ui.PersonalDataActivity;
import com.torrabex.trmsg.ui.ShowNormalFileActivity;
import com.torrabex.trmsg.ui.VideoPlayActivity;
import com.torrabex.trmsg.utils.DelphiTimeUtils;
import com.torrabex.trmsg.utils.ImgUtils;
import com.torrabex.trmsg.utils.OpenFileUtil;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;
import com.torrabex.trmsg.utils.audio.AudioUtils;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.widget.OptionCenterDialog;
import com.torrabex.trmsg.widget.UrlTextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 聊天界面的适配器
 */
public class ChatAdapter extends BaseAdapter {

	/**
	 * Row view types returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
	 * 1, which is why the twelve values run from 0 to 11 without gaps.
	 */
	private final int MESSAGE_VIEW_TXT_TO = 0;//发出txt
	private final int MESSAGE_VIEW_TXT_FROM = 1;//接收txt
	private final int MESSAGE_VIEW_IMG_TO = 2;//发出img
	private final int MESSAGE_VIEW_IMG_FROM = 3;//接收img
	private final int MESSAGE_VIEW_VIDEO_TO = 4;//发出video
	private final int MESSAGE_VIEW_VIDEO_FROM = 5;//接收video
	private final int MESSAGE_VIEW_AUDIO_TO = 6;//发出audio
	private final int MESSAGE_VIEW_AUDIO_FROM = 7;//接收audio
	private final int MESSAGE_VIEW_FILE_TO = 8;//发出normal file
	private final int MESSAGE_VIEW_FILE_FROM = 9;//接收normal file
	private final int MESSAGE_VIEW_MUTIL_TO = 10;//发出muti message
	private final int MESSAGE_VIEW_MUTIL_FROM = 11;//接收muti message
	
	/**
	 * Read once when the adapter is created; it is the key for the user lookup in the constructor
	 * and is compared against contact ids to detect messages to or from oneself.
	 */
	private String username= TRMSG_Application.getInstance().getSP().getStringValue("username");
	private Context mContext;
	private List<ContactMessage> mDatas;
	private LayoutInflater mLayoutInflater;

	private IVoiceOnClickListener voiceOnClickListener;
	private SendErrorListener sendErrorListener;
	private User user;
	private ChatType chatType;

	/**
	 * Bounds for the voice-bar width that showVoice computes, set from the screen width in the
	 * constructor.
	 */
	private int mMaxItemWith;// 聊天内框最大宽度
	private int mMinItemWith;// 聊天内框最小宽度
	/**
	 * Send time of the message just above the row being bound. updateLastTime sets it and
	 * setChatTime reads it, so it is only valid during a single getView call.
	 */
	private String lasttime;
	private SharedPreferencesHelper sp;

	/**
	 * The list is kept by reference rather than copied, so deleteOneMessage removes from the
	 * caller's list and the caller's additions appear after notifyDataSetChanged. The logged-in
	 * user queried here must exist, because setRightUserIcon dereferences it for every own avatar.
	 */
	public ChatAdapter(Context mContext, List<ContactMessage> list, ChatType chatType, IVoiceOnClickListener voiceOnClickListener){
		sp=TRMSG_Application.getInstance().getSP();
		this.mContext = mContext;
		mDatas = list;
		this.chatType=chatType;
		this.voiceOnClickListener=voiceOnClickListener;
		mLayoutInflater = LayoutInflater.from(mContext);
	
		// 获取屏幕的分辨率
		WindowManager wManager= (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wManager.getDefaultDisplay().getMetrics(outMetrics);
		// On a 720 px wide screen this gives a maximum of 504 px and a minimum of 108 px.
		mMaxItemWith = (int) (outMetrics.widthPixels * 0.7f);//最大宽度
		mMinItemWith = (int) (outMetrics.widthPixels * 0.15f);//最小宽度
		
		//查询当前登陆用户
		user=DBManager.getInstance(TRMSG_Application.getInstance()).queryUser(username);
	}

	/**
	 * Combines the direction flag and the message type into one of the twelve constants. A message
	 * type outside the six handled cases leaves the result at -1.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = -1;
		ContactMessage contactMessage = getItem(position);
		boolean isTo=false;
		// The direction value "0" marks a message the current user sent; any other value,
		// including null, is treated as received.
		if("0".equals(contactMessage.getMsgDirection()))//自己发送
			isTo=true;
		else
			isTo=false;
		
		switch (contactMessage.getMessageType()) {
		case MSG_TYPE_TXT:
			type = isTo ? MESSAGE_VIEW_TXT_TO : MESSAGE_VIEW_TXT_FROM;
			break;
		case MSG_TYPE_IMG:
			type = isTo ? MESSAGE_VIEW_IMG_TO : MESSAGE_VIEW_IMG_FROM;
			break;
		case MSG_TYPE_AUDIO:
			type = isTo ? MESSAGE_VIEW_AUDIO_TO : MESSAGE_VIEW_AUDIO_FROM;
			break;
		case MSG_TYPE_FILE:
			type = isTo ? MESSAGE_VIEW_FILE_TO : MESSAGE_VIEW_FILE_FROM;
			break;
		case MSG_TYPE_VIDEO:
			type = isTo ? MESSAGE_VIEW_VIDEO_TO : MESSAGE_VIEW_VIDEO_FROM;
			break;
		case MSG_TYPE_MUTIL:
			type = isTo ? MESSAGE_VIEW_MUTIL_TO : MESSAGE_VIEW_MUTIL_FROM;
			break;
		default:
			break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct MESSAGE_VIEW_ constants so ListView keeps a separate
		// recycle pool for each layout.
		return 12;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public ContactMessage getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot rely on item ids to tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Must run before the holder binds data, because setChatTime compares this row's time with
		// the lasttime value set here.
		updateLastTime(position);
		ContactMessage contactMessage = getItem(position);
		final int type = getItemViewType(position);
		ViewHolder holder = null;
		// Fresh rows are inflated from the left or right shell, and the content view for the type
		// is added into its container before the holder looks up its widgets.
		if (convertView == null) {
			switch (type) {
			case MESSAGE_VIEW_TXT_TO:
				convertView = mLayoutInflater.inflate(R.layout.item_chat_right,parent, false);
				LinearLayout layout_container_right = (LinearLayout) convertView.findViewById(R.id.layout_container_right);
				addMsgTextView(layout_container_right, true);
				holder = new TxtToHolder();
				break;
			case MESSAGE_VIEW_TXT_FROM:
				convertView = mLayoutInflater.inflate(R.layout.item_chat_left,parent, false);
				LinearLayout layout_container_left = (LinearLayout) convertView.findViewById(R.id.layout_container_left);
				addMsgTextView(layout_container_left, false);
				holder = new TxtFromHolder();
				break;
			case MESSAGE_VIEW_IMG_TO:
				convertView = mLayoutInflater.inflate(R.layout.item_chat_right,parent, false);
				LinearLayout layout_container_right2 = (LinearLayout) convertView.findViewById(R.id.layout_container_right);
				addMsgImg(layout_container_right2);
				holder = new ImgToHolder();
				break;
			case MESSAGE_VIEW_IMG_FROM:
				convertView = mLayoutInflater.inflate(R.layout.item_chat_left,parent, false);
				LinearLayout layout_container_left2 = (LinearLayout) convertView.findViewById(R.id.layout_container_left);
				addMsgImg(layout_container_left2);
				holder = new ImgFromHolder();
				break;
			case MESSAGE_VIEW_VIDEO_TO:
				convertView = mLayoutInflater.inflate(R.layout.item_chat_right,parent, false);
				LinearLayout layout_container_right3 = (LinearLayout) convertView.findViewById(R.id.layout_container_right);
				addMsgVideo(layout_container_right3);
				holder = new VideoToHolder();
				break;
			case MESSAGE_VIEW_VIDEO_FROM:
				convertView = mLayoutInflater.inflate(R.layout.item_chat_left,parent, false);
				LinearLayout layout_container_left3 = (LinearLayout) convertView.findViewById(R.id.layout_container_left);
				addMsgVideo(layout_container_left3);
				holder = new VideoFromHolder();
				break;
			case MESSAGE_VIEW_AUDIO_TO:
				convertView = mLayoutInflater.inflate(R.layout.item_chat_right,parent, false);
				LinearLayout layout_container_right4 = (LinearLayout) convertView.findViewById(R.id.layout_container_right);
				addMsgAudioTo(layout_container_right4);
				holder = new AudioToHolder();
				break;
			case MESSAGE_VIEW_AUDIO_FROM:
				convertView = mLayoutInflater.inflate(R.layout.item_chat_left,parent, false);
				LinearLayout layout_container_left4 = (LinearLayout) convertView.findViewById(R.id.layout_container_left);
				addMsgAudioFrom(layout_container_left4);
				holder = new AudioFromHolder();
				break;			
			case MESSAGE_VIEW_FILE_TO:
				convertView = mLayoutInflater.inflate(R.layout.item_chat_right,parent, false);
				LinearLayout layout_container_right5 = (LinearLayout) convertView.findViewById(R.id.layout_container_right);
				addMsgFileTo(layout_container_right5);
				holder = new FileToHolder();
				break;
			case MESSAGE_VIEW_FILE_FROM:
				convertView = mLayoutInflater.inflate(R.layout.item_chat_left,parent, false);
				LinearLayout layout_container_left5 = (LinearLayout) convertView.findViewById(R.id.layout_container_left);
				addMsgFileFrom(layout_container_left5);
				holder = new FileFromHolder();
				break;	
			// Here the holder is created before addMutilView so the child content holders can be
			// registered on it. initializeContentView below then walks that list; if the order
			// were reversed, the list would be empty.
			case MESSAGE_VIEW_MUTIL_TO:
				convertView = mLayoutInflater.inflate(R.layout.item_chat_right, parent, false);
				LinearLayout layout_container_right6 = (LinearLayout) convertView.findViewById(R.id.layout_container_right);
				holder = new MutilToHolder();
				addMutilView((IMutilHolder) holder, contactMessage, layout_container_right6, true);
				break;
			case MESSAGE_VIEW_MUTIL_FROM:
				convertView = mLayoutInflater.inflate(R.layout.item_chat_left, parent, false);
				LinearLayout layout_container_left6 = (LinearLayout) convertView.findViewById(R.id.layout_container_left);
				holder = new MutilFromHolder();
				addMutilView((IMutilHolder) holder, contactMessage, layout_container_left6, false);
				break;
			default:
				break;
			}
			
			// Finds the header widgets and the content widgets once per inflated row; for
			// single-content types a recycled row reuses these references without looking them up
			// again.
			holder.initializeContentView(convertView);
			convertView.setTag(holder);
			// Scales the inflated row through AutoUtils, done once at creation so recycled rows
			// are not scaled twice.
			AutoUtils.autoSize(convertView);
		} else {
			// A recycled row of the same view type reuses its holder. A mixed message may split
			// into a different set of pieces than the previous one, so its children are cleared,
			// rebuilt and looked up again on every bind.
			holder = (ViewHolder) convertView.getTag();
			if (holder instanceof IMutilHolder) {// 多型holder
				((IMutilHolder) holder).removeViewHolder();// 清空集合
				// 当type改变时，清除原来的子view，不然holder在initialize的时候找不到
				switch (type) {
				case MESSAGE_VIEW_MUTIL_TO:
					LinearLayout layout_container_right6 = (LinearLayout) convertView.findViewById(R.id.layout_container_right);
					addMutilView((IMutilHolder) holder, contactMessage, layout_container_right6, true);
					break;
				case MESSAGE_VIEW_MUTIL_FROM:
					LinearLayout layout_container_left6 = (LinearLayout) convertView.findViewById(R.id.layout_container_left);
					addMutilView((IMutilHolder) holder, contactMessage, layout_container_left6, false);
					break;
				default:
					break;
				}			
				holder.initializeContentView(convertView);
			}		
		}
		// Runs on every bind, both fresh and recycled, and refreshes the header and the content
		// from the current message.
		holder.initializeContentData(contactMessage,position);
		return convertView;
		
	}

	/**
	 * Inflating with the container as parent but without attaching gives the child the container's
	 * LinearLayout layout params; addView then attaches it. The same pattern is used by the other
	 * add helpers.
	 */
	private View addMsgVideo(LinearLayout layout_container) {
		FrameLayout layout_video = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_video, layout_container,false);
		layout_container.addView(layout_video);
		return layout_video;
	}
	
	private View addMsgFileFrom(LinearLayout layout_container_left) {
		RelativeLayout layout_file_left = (RelativeLayout) mLayoutInflater.inflate(R.layout.layout_file_left, layout_container_left,false);
		layout_container_left.addView(layout_file_left);
		return layout_file_left;
	}	
	
	private View addMsgFileTo(LinearLayout layout_container_right) {
		RelativeLayout layout_file_right = (RelativeLayout) mLayoutInflater.inflate(R.layout.layout_file_right, layout_container_right,false);
		layout_container_right.addView(layout_file_right);
		return layout_file_right;
	}

	private View addMsgAudioFrom(LinearLayout layout_container_left) {
		FrameLayout layout_voice_left = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_voice_left, layout_container_left,false);
		layout_container_left.addView(layout_voice_left);
		return layout_voice_left;
	}

	private View addMsgAudioTo(LinearLayout layout_container_right) {
		FrameLayout layout_voice_right = (FrameLayout) mLayoutInflater.inflate(R.layout.layout_voice_right, layout_container_right,false);
		layout_container_right.addView(layout_voice_right);
		return layout_voice_right;
	}

	private View addMsgImg(LinearLayout layout_container) {
		LinearLayout layout_image= (LinearLayout) mLayoutInflater.inflate(R.layout.layout_image, layout_container,false);
		layout_container.addView(layout_image);
		return layout_image;
	}
	
	/**
	 * The text view is created in code rather than inflated, and createChatText gives it the
	 * msg_tv id so BaseTxtHolder can find it.
	 */
	private View addMsgTextView(LinearLayout layout_container,boolean isTo) {
		UrlTextView msgTv = createChatText(isTo);
		layout_container.addView(msgTv);
		return msgTv;
	}
	
	/**
	 * Clears the container, then creates one child view and one content holder for each piece
	 * returned by cutContent, in order. Tests run from image, to voice, to file, to received or
	 * shared file. Anything unmatched becomes text. Each piece keeps its raw string so its holder
	 * can parse it at bind time.
	 */
	private void addMutilView(IMutilHolder holder,  ContactMessage contactMessage, LinearLayout msgContent, boolean isTo) {
		// Removes the previous message's children when a recycled row is rebound, so pieces do not
		// pile up.
		msgContent.removeAllViews();
		List<String> contents = contactMessage.cutContent();// 将消息切割成txt voice img 的集合
		//根据 txt voice img 创建 view
		for (int i = 0; i < contents.size(); i++) {
			String url = contents.get(i);
			View convertView=null;
			if (OpenFileUtil.isImg(url)) {//图片
				convertView = addMsgImg(msgContent);
				holder.addViewHolder(new MutilHolder(url, new BaseImgHolder(), convertView));
			} else if (OpenFileUtil.isVoice(url)) {//音频
				if (isTo)
					convertView = addMsgAudioTo(msgContent);
				else
					convertView = addMsgAudioFrom(msgContent);
				holder.addViewHolder(new MutilHolder(url, new BaseAudioHolder(),convertView));

			} else if (OpenFileUtil.isFile(url)) {// file
				// A file piece whose path has the mp4 extension is shown with the video layout;
				// every other extension gets the file layout. For example,
				// "[Msg_File]/a/b.mp4[/Msg_File]" yields extension mp4 and a video child.
				String filePath = url.replace("[Msg_File]", "").replace("[/Msg_File]", "");
				String extension = OpenFileUtil.getFileExtension(filePath);
				if (!"mp4".equals(extension)) {//普通文件
					if (isTo)
						convertView = addMsgFileTo(msgContent);
					else
						convertView = addMsgFileFrom(msgContent);
					holder.addViewHolder(new MutilHolder(url, new BaseFileHolder(),convertView));
				}else{//视频文件
					convertView = addMsgVideo(msgContent);
					holder.addViewHolder(new MutilHolder(url, new BaseVideoHolder(), convertView));
				}
			} else if (OpenFileUtil.isReceiveFile(url) || OpenFileUtil.isShareFile(url)) {
				if (isTo)
					convertView = addMsgFileTo(msgContent);
				else
					convertView = addMsgFileFrom(msgContent);
				holder.addViewHolder(new MutilHolder(url, new BaseFileHolder(), convertView));
			}else {//默认为文本
				convertView = addMsgTextView(msgContent, isTo);
				holder.addViewHolder(new MutilHolder(url, new BaseTxtHolder(),convertView));
			}
		}
	}
	
	/**
	 * Ties one piece of a mixed message to its content holder and to the child view it was
	 * inflated into. Several children can share the same view ids, so lookups are scoped to this
	 * child view to keep each holder bound to its own piece.
	 */
	private class MutilHolder{
		private String content;
		private BaseViewHolder viewHolder;
		private View convertView;
		
		public MutilHolder(String content, BaseViewHolder viewHolder, View convertView) {
			this.content=content;
			this.viewHolder=viewHolder;
			this.convertView=convertView;
		}
		public BaseViewHolder getViewHolder(){
			return viewHolder;
		}
		public String getContent(){
			return content;
		}
		public View getConvertView() {
			return convertView;
		}
		
	}
	
	/**
	 * Implemented by both mixed-message holders so getView can reset and refill their piece lists
	 * without knowing the direction.
	 */
	public interface IMutilHolder{
		public void removeViewHolder();
		public void addViewHolder( MutilHolder viewHolder);
	}
	
	/**
	 * Position 0 has no earlier message, so the sentinel "0" is used; setChatTime parses it as 0.0
	 * for the hide-time check.
	 */
	private void updateLastTime(int position) {
		if (position==0) {//第一条信息时，设置lasttime为0
			lasttime="0";
		}else {//非第一条信息时，设置lasttime为上一条信息的sendtime
			lasttime= mDatas.get(position-1).getSendtime();
		}	
	}
	
	/**
	 * Only sent bubbles get white text; received bubbles keep the view's default text color.
	 */
	private UrlTextView createChatText( boolean isTo) {
		UrlTextView tv = new UrlTextView(mContext);
		//设置长宽
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params);
		//设置ID
		tv.setId(R.id.msg_tv);
		// A recycled text view from the received side is never reused on the sent side, because
		// the two directions have different view types.
		if (isTo)//发送消息
			tv.setTextColor(Color.WHITE);
		return tv;
	}
	
	/**
	 * Both send times are parsed as doubles, so a sendtime or lasttime that is not numeric throws
	 * NumberFormatException during getView.
	 */
	private void setChatTime(ContactMessage contactMessage, TextView tv_time) {
		tv_time.setText(DelphiTimeUtils.getNormalDate(contactMessage.getSendtime()));
		// DelphiTimeUtils.isHiddenTime decides from the two times whether the time label is
		// repeated; when it says hide, the label is set to GONE, and otherwise it is made visible
		// again, since recycled rows may carry either state.
		if(DelphiTimeUtils.isHiddenTime(Double.parseDouble(contactMessage.getSendtime()), Double.parseDouble(lasttime)))
			tv_time.setVisibility(View.GONE);
		else
			tv_time.setVisibility(View.VISIBLE);	
			
	}	
	
	/**
	 * Picks the avatar on sent rows. A message to oneself shows a device icon with no tap action;
	 * otherwise the logged-in user's stored face file is shown, or fetched from the server when it
	 * is empty.
	 */
	private void setRightUserIcon(ContactMessage contactMessage, ImageView iv_icon) {
		
		String contactId = contactMessage.getContactId();
		if(contactMessage.isContact()&&username.equals(contactId)){//是个人消息并且是发给自己
			Glide.with((Activity) mContext)
			.load(R.drawable.icon_iphone)
			.bitmapTransform(new CropCircleTransformation(mContext))
			.into(iv_icon);		
		}else{
			// An empty face file triggers a server lookup on every bind until queryUserIcon stores
			// the result in the user record.
			if(user.getFacefile()==null||TextUtils.isEmpty(user.getFacefile())){//用户头像不存在，需要从服务器查询
				queryUserIcon(iv_icon,username,username);
			}else{//用户头像存在，直接加载
				showChatIcon(user.getFacefile() ,iv_icon);
			}
			// Tapping one's own avatar opens the profile screen for the logged-in user.
			iv_icon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toPersonalDataActivity(username);
				}
			});
		}
	}
	/**
	 * On received rows, a message whose contact id is the current user shows a different device
	 * icon. Otherwise the contact is read from the local database on each bind, and a missing
	 * record or face file falls back to the server lookup.
	 */
	private void setLeftUserIcon(ContactMessage contactMessage, ImageView iv_icon, int position) {
		
		final String contactId = contactMessage.getContactId();
		if (username.equals(contactId)) {//自己发给自己的消息
			Glide.with((Activity) mContext)
			.load(R.drawable.icon_pc)
			.bitmapTransform(new CropCircleTransformation(mContext))
			.into(iv_icon);		
		}else {
			// A database query runs on every bind of a received row.
			Contact contact =DBManager.getInstance(TRMSG_Application.getInstance()).queryContact(username, contactId);//从本地数据库查询目标用户
			if(contact==null||contact.getFacefile()==null){//联系人不存在或头像不存在，需要从服务器查询
				queryUserIcon(iv_icon, username, contactId);
			}else{//联系人存在，并且头像存在，直接加载
				showChatIcon(contact.getFacefile(),iv_icon);
			}
			iv_icon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					toPersonalDataActivity(contactId);
				}
			});
		}
	}

	/**
	 * Looks up one user through the searchFriend request and loads the avatar when the reply
	 * parses to exactly one contact. Start, completion and error callbacks are left empty, so on
	 * failure the image view keeps whatever it showed before.
	 */
	private void queryUserIcon(final ImageView iv_icon,final String username,final String contactId) {
		HTTPHelper.getInstance(TRMSG_Application.getInstance()).searchFriend(username, contactId, "", "", new ResultSubscriber.OnResultListener() {
			
			@Override
			public void onStart(String RequestType) {}
			
			@Override
			public void onCompleted(String RequestType) {}
			
			@Override
			public void onError(String RequestType) {}
			
			@Override
			public void onNext(String xml, String RequestType) {
				ParseQueryFriendACKXml parseQueryFriendACKXml=new ParseQueryFriendACKXml();
				List<Contact> contacts = parseQueryFriendACKXml.parseXml(xml);
				// A reply with zero or several contacts, or a null result from the parser, leaves
				// the avatar unchanged.
				if(contacts!=null&&contacts.size()==1){//查询成功
					Contact contact = contacts.get(0);
					showChatIcon(contact.getFacefile(),iv_icon);//显示用户头像
					
					// Here username is the parameter, not the field. Only a lookup of one's own id
					// is written back to the user record and database, so later binds load the
					// stored face file instead of querying again.
					if (username.equals(contactId)) {//存储当前用户的icon
						user.setFacefile(contact.getFacefile());
						DBManager.getInstance(TRMSG_Application.getInstance()).updateUser(user);
					}
				}
			}
		});
	}
	
	/**
	 * Sets the progress bar and error icon for the three send states; any other status leaves both
	 * as they were.
	 */
	private void setSendMessageStatus(final ContactMessage contactMessage, ProgressBar send_ing_pb, ImageView send_error_iv) {
		String status = contactMessage.getStatus();
		if (DeliverConsts.STATUS_SEND_OK.equals(status)) {
			if (send_ing_pb.getVisibility()==View.VISIBLE) {
				send_ing_pb.setVisibility(View.GONE);
			}
			if (send_error_iv.getVisibility()==View.VISIBLE) {
				send_error_iv.setVisibility(View.GONE);
			}
		}else if (DeliverConsts.STATUS_SEND_ING.equals(status)) {
			if (send_ing_pb.getVisibility()==View.GONE) {
				send_ing_pb.setVisibility(View.VISIBLE);
			}
			if (send_error_iv.getVisibility()==View.VISIBLE) {
				send_error_iv.setVisibility(View.GONE);
			}
		}else if (DeliverConsts.STATUS_SEND_FAILED.equals(status)) {
			if (send_ing_pb.getVisibility()==View.VISIBLE) {
				send_ing_pb.setVisibility(View.GONE);
			}
			if (send_error_iv.getVisibility()==View.GONE) {
				send_error_iv.setVisibility(View.VISIBLE);
			}
			// Only failed messages get a retry action on the error icon.
			send_error_iv.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {
					SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(mContext);
					sweetAlertDialog.setTitleText("提示").setContentText("重发该消息").setCancelText("取消").setConfirmText("确认").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {					
						@Override
						public void onClick(SweetAlertDialog sDialog) {
							// The dialog confirm depends on setSendErrorListener having been
							// called before the user taps retry.
							sendErrorListener.sendMessageAgain(contactMessage) ;
							sDialog.dismiss();		
						}
					});
					sweetAlertDialog.setCanceledOnTouchOutside(true);
					sweetAlertDialog.show();
				}
			});
		}
	}
	
	/**
	 * Sender names are hidden in single chats and shown in group and room chats; any other chat
	 * type leaves the visibility untouched.
	 */
	private void setUserName(ContactMessage contactMessage,TextView tv_name) {
		tv_name.setText(contactMessage.getSender_actualname());
		if (chatType==ChatType.CHAT_SINGLE) {
			tv_name.setVisibility(View.GONE);
		}else if (chatType==ChatType.CHAT_GROUP) {
			tv_name.setVisibility(View.VISIBLE);
		}else if (chatType==ChatType.CHAT_ROOM) {
			tv_name.setVisibility(View.VISIBLE);
		}
	}

	//接收-展示normal file
	private void showFile(BaseFileHolder viewHolder,String txt,final ContactMessage contactMessage,boolean isTo,final int position) {
		// Works out a path and an optional uuid from the piece, then sets the name, icon, status
		// text, tap action and long press. For "[Msg_ShareFile]u1|99.jpg[/Msg_ShareFile]" the tags
		// are stripped and the split on "|" gives uuid "u1" and path "99.jpg". For "a|b|c" the
		// last two parts are used (uuid "b", path "c"); with one part both end up empty.
		final String filePath;
		final String uuid;
		//解析出filePath
		if (OpenFileUtil.isFile(txt)) {// [Msg_File]/storage/emulated/0/99.jpg[/Msg_File]
			filePath = txt.replace("[Msg_File]", "").replace("[/Msg_File]", "");
			uuid="";		
		} else if (OpenFileUtil.isReceiveFile(txt) || OpenFileUtil.isShareFile(txt)) {// [Msg_ShareFile]uuid|99.jpg[/Msg_ShareFile]
			String[] uuidAndfilePath = txt.replace("[Msg_ReceiveFile]", "").replace("[/Msg_ReceiveFile]", "")
									.replace("[Msg_ShareFile]", "").replace("[/Msg_ShareFile]", "").split("\\|");
			if (uuidAndfilePath.length>=2) {
				uuid =  uuidAndfilePath[uuidAndfilePath.length-2];
				filePath =  uuidAndfilePath[uuidAndfilePath.length-1];
			}else {
				uuid="";
				filePath="";
			}
		}else {
			uuid="";
			filePath="";
		}
		//设置文件名
		String fileName = OpenFileUtil.getFileName(filePath);
		// The name and icon are derived from the path, so a piece that could not be parsed shows
		// them for an empty path.
		viewHolder.fileNameTv.setText(fileName);
		
		//点击，打开文件
		viewHolder.fileLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The check runs at tap time, so a file downloaded after binding opens locally on
				// the next tap; otherwise the file screen is opened with the uuid so it can be
				// fetched.
				if (new File(filePath).exists()) {
					toFileActivity(filePath);// 从本地获取文件
				} else {
					toShowNormalFileActivity(uuid,filePath,contactMessage);// 从服务器获取文件
				}				
			}
		});
		
		 //根据后缀名设置文件图标
		viewHolder.fileIconIv.setImageResource(OpenFileUtil.getFileIconWithSuffic(filePath));
		//设置文件状态
		if (isTo) {
			// Sent files show the send status text; a status other than the three known values
			// leaves the previous text in place.
			if (DeliverConsts.STATUS_SEND_OK.equals(contactMessage.getStatus())) {
				viewHolder.fileStatusTv.setText("发送成功");							
			} else if (DeliverConsts.STATUS_SEND_ING.equals(contactMessage.getStatus())) {
				viewHolder.fileStatusTv.setText("发送中");
			} else if (DeliverConsts.STATUS_SEND_FAILED.equals(contactMessage.getStatus())) {
				viewHolder.fileStatusTv.setText("发送失败");
			}
		}else {
			// Received files count as downloaded when the parsed path exists on disk.
			if (new File(filePath).exists()) {
				viewHolder.fileStatusTv.setText("已下载");
			}else {
				viewHolder.fileStatusTv.setText("未下载");
			}		
		}
		//长按弹出操作菜单
		setLongPressDeleteItemClick(viewHolder.fileLayout, contactMessage, position);	
	}	
	
	/**
	 * The uuid extra is added only when it is non-empty, so the receiving screen can tell
	 * local-path files from server files.
	 */
	private void toShowNormalFileActivity(String uuid,String path,ContactMessage contactMessage) {
		Intent intent = new Intent(mContext,ShowNormalFileActivity.class);
		if (uuid!=null&& !TextUtils.isEmpty(uuid)) {
			intent.putExtra("uuid", uuid);
		}
		intent.putExtra("filePath", path);
		intent.putExtra("contactMessage", contactMessage);
        mContext.startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	/**
	 * Hands the path to OpenFileUtil to build a viewing intent and starts it with the same slide
	 * animation as the other screens.
	 */
	private void toFileActivity(String path) {
		Intent intent = OpenFileUtil.openFile(path);
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}	

	/**
	 * The "sendMessage" type extra is passed to the profile screen along with the id whose avatar
	 * was tapped.
	 */
	private void toPersonalDataActivity(String contactId) {
		Intent mIntent = new Intent(mContext,PersonalDataActivity.class);	
		mIntent.putExtra("type", "sendMessage");
		mIntent.putExtra("contactId", contactId);
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	/**
	 * 显示用户头像
	 * @param myFaceFile 用户头像地址
	 * @param iv 显示对象
	 */
	void showChatIcon(String myFaceFile,ImageView iv){
		 // The URL is built before the empty check; an empty or null face file uses the default
		 // avatar instead of requesting the base URL alone.
		 String faceUrlPath= DeliverConsts.FACE_BASE_URL+myFaceFile;//获取用户头像
		 // Glide's error drawable covers a URL that fails to load, so both paths end on a round
		 // avatar.
		 if (TextUtils.isEmpty(myFaceFile)) {
			 Glide.with((Activity)mContext)
				.load(R.drawable.default_avatar) // 设置默认头像
				.bitmapTransform(new CropCircleTransformation(mContext))
				.into(iv);			
		}else {//有用户头像地址，正常加载
			Glide.with((Activity)mContext)
				.load(faceUrlPath)
				.bitmapTransform(new CropCircleTransformation(mContext))
				.error(R.drawable.default_avatar)//加载失败，用默认头像
				.into(iv);
		}
 }
	
	/**
	 * Builds the long-press menu for a message. The click handler below maps the item index back
	 * to an action, so it must follow the same order: text has copy then delete, voice has a
	 * speaker or earpiece toggle then delete, and other types have delete only.
	 */
	public void showItemLongClickListener(final ContactMessage contactMessage,final int position){
		final ArrayList<String> list= new ArrayList<String>();
		final OptionCenterDialog optionCenterDialog =new OptionCenterDialog();
		// The voice option label shows the mode the tap switches to, read from the current speaker
		// setting.
		if(contactMessage.isTxt()){//文本消息
			list.add("复制");
			list.add("删除");
		}else if (contactMessage.isVoice()) {//语音消息
			if(sp.isSpeakOn()){
				list.add("使用听筒模式");
				list.add("删除");
			}else{
				list.add("使用扬声器模式");
				list.add("删除");
			}
		}else {
			list.add("删除");
		}
		
		optionCenterDialog.show(mContext, list);
		optionCenterDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int positionListDialog, long id) {
					// The message type is checked again at click time to decide what the chosen
					// index means.
					if(contactMessage.isTxt()){//文本消息
						if (positionListDialog==0) {
							ClipboardUtils.copyText(contactMessage.getContent()); 
						} else if (positionListDialog==1) {
							deleteOneMessage(contactMessage, position);
						}	
					}else if (contactMessage.isImg()) {//图片消息
						deleteOneMessage(contactMessage, position);
					}else if (contactMessage.isVoice()) {//语音消息
						// The setting is read before it is flipped: when speaker mode is on, audio
						// is routed to the earpiece and the toast says so, and vice versa.
						if (positionListDialog==0) {//点击扬声器||听筒模式
							if(sp.isSpeakOn()){
								ToastUtils.showShortToast("已切换为听筒模式");
								AudioUtils.setSpeakerphoneOn((Activity)mContext, false);
							}else{
								ToastUtils.showShortToast("已切换为扬声器模式");
								AudioUtils.setSpeakerphoneOn((Activity)mContext, true);
							}
							// Flips the stored preference after routing, so the next menu shows
							// the opposite label.
							sp.switchSound();
						} else if (positionListDialog==1) {//删除当前音频消息
							deleteOneMessage(contactMessage, position);
						}	
					}else if (contactMessage.isFile()||contactMessage.isReceiveFile()||contactMessage.isShareFile()) {//文件消息
						deleteOneMessage(contactMessage, position);
					}	
					optionCenterDialog.dismiss();
				}
		});
	}

	/**
	 * Deletes the database row and removes the same object from the shared list, then redraws.
	 * Removal is by object, not by the position argument, so a stale position cannot remove the
	 * wrong row.
	 */
	private void deleteOneMessage(final ContactMessage contactMessage, final int position) {
		DBManager.getInstance(TRMSG_Application.getInstance()).deleteContactMessage(contactMessage);
		mDatas.remove(contactMessage);
		notifyDataSetChanged();
	}

	//接收-展示text
	private void showTxt(final ContactMessage contactMessage,UrlTextView msg_tv,String txt,final int position) {
		// For an @-mention such as "[Msg_UserId]@bob-42[/Msg_UserId]", the tags are stripped and
		// the split on "-" gives "@bob" and "42", and only "@bob" is displayed. If the split does
		// not give exactly two parts, txt keeps its original tagged value.
		if (OpenFileUtil.isAt(txt)){// [Msg_UserId]--dynamic[/Msg_UserId]
			String[] textAndcontactId = txt.replace("[Msg_UserId]", "").replace("[/Msg_UserId]", "").split("-");
			if (textAndcontactId.length==2) {
				txt=textAndcontactId[0];
			}			
		}
		//设置文本消息
		msg_tv.setText(txt);	
		// Applies UrlTextView's own span styling to the text just set.
		msg_tv.setTextSpan();
		
		setLongPressDeleteItemClick(msg_tv, contactMessage, position);
	}	

	//接收-展示img
	private void showImg(final ContactMessage contactMessage,final BaseImgHolder imgHolder,String txt,final int positon) {
		// Sizes the image view from the image's stored dimensions before loading. When the header
		// can be read, the size comes from the sample size toward a third of the screen width. For
		// example, with a scale of 8, a 4000×3000 image becomes 500×375.
		final String path = txt.replace("[Msg_Image]", "").replace("[/Msg_Image]", "");
		int screenWidth=ScreenUtils.getScreenWidth();
		BitmapFactory.Options options=ImgUtils.getBitmapOptions(path);
		// An outWidth of 0 or less means the header could not be read, for example when the file
		// is missing.
		if (options.outWidth>0) {
			int scale=ImgUtils.calculateInSampleSize(options, screenWidth/3, screenWidth/3);
			int imageWidth=options.outWidth/scale;
			int imageHeight=options.outHeight/scale;
			LayoutParams params = new LayoutParams(imageWidth,imageHeight);
			imgHolder.msg_iv.setLayoutParams(params);
		}else {
			// The fallback box is a third by a quarter of the screen width, such as 360×270 on a
			// 1080 px screen.
			LayoutParams params = new LayoutParams(screenWidth/3,screenWidth/4);
			imgHolder.msg_iv.setLayoutParams(params);
		}			
		
		setLongPressDeleteItemClick(imgHolder.msg_iv, contactMessage, positon);
	
		// Glide decodes at most a third of the screen width in each direction, and the error
		// drawable replaces images that fail to load.
		Glide.with(mContext).
			load(path).
			listener(new RequestListener<String, GlideDrawable>() {

					@Override
					public boolean onException(Exception e, String model,Target<GlideDrawable> target, boolean isFirstResource) {
						LogUtils.e("exception",e);// Glide passes null when the file decodes to no image
						imgHolder.msg_iv.setImageResource(R.drawable.loading);
						return false;
					}
								
					@Override
					public boolean onResourceReady(GlideDrawable resource,String model, Target<GlideDrawable> target,
													boolean isFromMemoryCache,boolean isFirstResource) {
						// The tap to open the browser is attached only after a successful load.
						imgHolder.msg_iv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								toImageBrowseActivity(mDatas, path);
							}	
						});	
						return false;
					}
			}).
			error(R.drawable.loading).
			override(screenWidth/3, screenWidth/3).
			into(imgHolder.msg_iv);
	}	
	
	/**
	 * Sends the whole message list and the tapped path to the image browser. The cast requires the
	 * list passed to the constructor to be an ArrayList.
	 */
	private void toImageBrowseActivity(List<ContactMessage> mDatas,String filePath) {
		Intent intent = new Intent(mContext,ImageBrowseActivity.class);	
		intent.putExtra("images", (ArrayList)mDatas);
		intent.putExtra("filePath", filePath);
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}
	
	/**
	 * Passes the local video path to the player screen.
	 */
	private void toVideoPlayActivity(String filePath) {
		Intent intent = new Intent(mContext,VideoPlayActivity.class);	
		intent.putExtra("filePath", filePath);
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}	
	
	//接收-展示audio
	private void showVoice(final ContactMessage contactMessage,final BaseAudioHolder viewHolder,String txt,final int position) {
		// Shows the voice bar only when the audio file exists locally, sizing it from the clip's
		// length; a missing file swaps the bar for an error icon. Long press on the error icon is
		// wired in both cases.
		String path = txt.replace("[Msg_Audio]", "").replace("[/Msg_Audio]", "");	
		if (new File(path).exists()) {//音频文件存在
			if (viewHolder.layout_voice.getVisibility()==View.GONE) {
				viewHolder.layout_voice.setVisibility(View.VISIBLE);
			}
			if (viewHolder.voice_error_iv.getVisibility()==View.VISIBLE) {
				viewHolder.voice_error_iv.setVisibility(View.GONE);
			}
			//设置动画的长度
			MediaPlayer mediaPlayer = new MediaPlayer();
			// The clip is prepared synchronously only to read its duration, then released at once.
			// If preparing throws IOException, the player is released and the seconds text and bar
			// width keep whatever the view had before.
			try {
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				float time=mediaPlayer.getDuration()/1000.0f;//毫秒转变成秒
				mediaPlayer.release();
				// 设置录音时间
				viewHolder.seconds.setText(Math.round(time)+"\"");
				
				ViewGroup.LayoutParams params = viewHolder.length.getLayoutParams();
				// Width grows linearly from the minimum up to the maximum. On a 1080 px screen the
				// minimum is 162 and the maximum 756, so a 10 s clip gives 162 + 12.6 × 10 = 288 px
				// and a 60 s clip 756 px.
				params.width = (int) Math.min(mMaxItemWith, mMinItemWith + (mMaxItemWith / 60f) * time);//按语音时长线性计算语音条宽度
				viewHolder.length.setLayoutParams(params);
			} catch (IOException e) {
				mediaPlayer.release();
				e.printStackTrace();
				LogUtils.e("exception","IOException");
			}
			
			// Playback is left to the listener given to the constructor, which receives the bar
			// view and the row position.
			viewHolder.layout_voice.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					voiceOnClickListener.onClick(viewHolder.layout_voice,position);
				}
			});		
			
			setLongPressDeleteItemClick(viewHolder.layout_voice, contactMessage, position);

		}else {//音频文件不存在
			if (viewHolder.layout_voice.getVisibility()==View.VISIBLE) {
				viewHolder.layout_voice.setVisibility(View.GONE);
			}
			if (viewHolder.voice_error_iv.getVisibility()==View.GONE) {
				viewHolder.voice_error_iv.setVisibility(View.VISIBLE);
			}		
		}
		setLongPressDeleteItemClick(viewHolder.voice_error_iv, contactMessage, position);
	}
	
	//接收-展示video
	private void showVideo(final ContactMessage contactMessage, final BaseVideoHolder videoHolder,String txt,final int position) {
		// Video pieces use the same [Msg_File] tags as files; the remaining path must exist
		// locally to show a thumbnail, otherwise the error icon replaces the layout.
		final String path = txt.replace("[Msg_File]", "").replace("[/Msg_File]", "");	
		
		int screenWidth=ScreenUtils.getScreenWidth();
		
		if (new File(path).exists()) {//视频文件存在
			if (videoHolder.videoLayout.getVisibility()==View.GONE) {
				videoHolder.videoLayout.setVisibility(View.VISIBLE);
			}
			if (videoHolder.videoErrorIv.getVisibility()==View.VISIBLE) {
				videoHolder.videoErrorIv.setVisibility(View.GONE);
			}	
			
			// Glide loads the local video file through a file Uri and fits it within a third of
			// the screen width to use as the preview.
			Glide.with(mContext).
				load(Uri.fromFile(new File(path))).
				override(screenWidth/3, screenWidth/3).
				into(videoHolder.screenShotIv);
			
			
			videoHolder.videoLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toVideoPlayActivity(path);
				}
			});
		
			setLongPressDeleteItemClick(videoHolder.videoLayout, contactMessage, position);
		
		}else {//视频文件不存在
			if (videoHolder.videoLayout.getVisibility()==View.VISIBLE) {
				videoHolder.videoLayout.setVisibility(View.GONE);
			}
			if (videoHolder.videoErrorIv.getVisibility()==View.GONE) {
				videoHolder.videoErrorIv.setVisibility(View.VISIBLE);
			}	
			setLongPressDeleteItemClick(videoHolder.videoErrorIv, contactMessage, position);
		}		
	
	}
	
	/**
	 * Must be set before a failed message's retry is confirmed, because setSendMessageStatus calls
	 * it without a null check.
	 */
	public void setSendErrorListener(SendErrorListener sendErrorListener) {
		this.sendErrorListener=sendErrorListener;
	}
	
	/**
	 * 长按弹出当前消息的操作菜单
	 * 
	 * @param chatContainer 被长按监听的View
	 * @param contactMessage 被显示的数据对象
	 * @param position 当前数据对象所在的集合的位置
	 */
	public void setLongPressDeleteItemClick(View chatContainer,final ContactMessage contactMessage,final int position) {
		// Returning true consumes the long press, so no click or other long-press handling runs
		// after the menu opens.
		chatContainer.setOnLongClickListener(new View.OnLongClickListener() {		
			@Override
			public boolean onLongClick(View v) {
				showItemLongClickListener(contactMessage, position);
				
				return true;
			}
		});			
	}

	/**
	 * Text content holder. Sent and received sides share one lookup and one bind, because both
	 * bubbles use the msg_tv id.
	 */
	private class BaseTxtHolder extends BaseViewHolder {
		private UrlTextView msg_tv;

		@Override
		public void initializeToContentData(ContactMessage contactMessage,String txt, int position) {
			showTxt(contactMessage, msg_tv, txt, position);
		}

		@Override
		public void initializeToContentView(View convertView) {
			msg_tv = (UrlTextView) convertView.findViewById(R.id.msg_tv);
		}

		@Override
		public void initializeFromContentData(ContactMessage contactMessage,String txt, int position) {
			showTxt(contactMessage, msg_tv, txt, position);
		}

		@Override
		public void initializeFromContentView(View convertView) {
			msg_tv = (UrlTextView) convertView.findViewById(R.id.msg_tv);
		}
		
	}
	
	/**
	 * Image content holder. Both directions use the msg_iv id inside the image layout and the same
	 * showImg binding.
	 */
	private class BaseImgHolder extends BaseViewHolder {
		private ImageView msg_iv;

		@Override
		public void initializeToContentData(ContactMessage contactMessage,String txt, int position) {
			showImg(contactMessage, this, txt, position);
		}

		@Override
		public void initializeToContentView(View convertView) {
			msg_iv = (ImageView) convertView.findViewById(R.id.msg_iv);
		}

		@Override
		public void initializeFromContentData(ContactMessage contactMessage,String txt, int position) {
			showImg(contactMessage, this, txt, position);
		}

		@Override
		public void initializeFromContentView(View convertView) {
			msg_iv = (ImageView) convertView.findViewById(R.id.msg_iv);
		}
	
	}	
	
	/**
	 * Audio content holder. Sent and received voice layouts use different ids for the time, length
	 * bar, animation and container, so the To and From lookups differ while the binding is shared.
	 */
	private class BaseAudioHolder extends BaseViewHolder {
		public TextView seconds;
		public LinearLayout length;
		public View anim;
		public RelativeLayout layout_voice;
		public ImageView voice_error_iv;
		
		@Override
		public void initializeToContentData(ContactMessage contactMessage,String txt, int position) {
			showVoice(contactMessage, this, txt, position);
		}

		@Override
		public void initializeFromContentData(ContactMessage contactMessage,String txt, int position) {
			showVoice(contactMessage, this, txt, position);
		}
		
		/**
		 * The to-side ids come from the right-hand voice layout; the error icon id is the same on
		 * both sides.
		 */
		@Override
		public void initializeToContentView(View convertView) {
			seconds = (TextView) convertView.findViewById(R.id.recorder_time_right);
			length = (LinearLayout) convertView.findViewById(R.id.recorder_length_right);
			anim = convertView.findViewById(R.id.id_recorder_anim_right);
			voice_error_iv= (ImageView) convertView.findViewById(R.id.voice_error_iv);
			layout_voice= (RelativeLayout) convertView.findViewById(R.id.layout_voice_right);
		}

		@Override
		public void initializeFromContentView(View convertView) {
			seconds = (TextView) convertView.findViewById(R.id.recorder_time_left);
			length = (LinearLayout) convertView.findViewById(R.id.recorder_length_left);
			anim = convertView.findViewById(R.id.id_recorder_anim_left);
			voice_error_iv= (ImageView) convertView.findViewById(R.id.voice_error_iv);
			layout_voice= (RelativeLayout) convertView.findViewById(R.id.layout_voice_left);
		}
		
	}

	/**
	 * File content holder. The side-specific lookups pick left or right ids, and the bind passes
	 * the direction so showFile can choose between send-status and download-status text.
	 */
	private class BaseFileHolder extends BaseViewHolder{
		public RelativeLayout fileLayout;
		public TextView fileStatusTv;
		public ImageView fileIconIv;
		public TextView fileNameTv;
		@Override
		public void initializeToContentData(ContactMessage contactMessage,String txt, int position) {
			showFile(this, txt, contactMessage, true, position);
		}
		@Override
		public void initializeToContentView(View convertView) {
			fileLayout = (RelativeLayout) convertView.findViewById(R.id.layout_file_right);
			fileStatusTv = (TextView) convertView.findViewById(R.id.tv_file_status_right);
			fileIconIv = (ImageView) convertView.findViewById(R.id.iv_file_down_hint_right);
			fileNameTv = (TextView) convertView.findViewById(R.id.tv_file_name_right);
		}
		@Override
		public void initializeFromContentData(ContactMessage contactMessage,String txt, int position) {
			showFile(this, txt, contactMessage, false, position);
		}
		@Override
		public void initializeFromContentView(View convertView) {
			fileLayout = (RelativeLayout) convertView.findViewById(R.id.layout_file_left);
			fileStatusTv = (TextView) convertView.findViewById(R.id.tv_file_status_left);
			fileIconIv = (ImageView) convertView.findViewById(R.id.iv_file_down_hint_left);
			fileNameTv = (TextView) convertView.findViewById(R.id.tv_file_name_left);
		}
		
	}
	
	/**
	 * Video content holder. Both sides use the same ids, so the To and From methods do the same
	 * work.
	 */
	private class BaseVideoHolder extends BaseViewHolder{
		public FrameLayout videoLayout;
		public ImageView screenShotIv;
		public ImageView videoErrorIv;
		@Override
		public void initializeToContentData(ContactMessage contactMessage,String txt, int position) {
			showVideo(contactMessage, this, txt, position);
		}
		@Override
		public void initializeToContentView(View convertView) {
			videoLayout = (FrameLayout) convertView.findViewById(R.id.layout_video);
			screenShotIv = (ImageView) convertView.findViewById(R.id.iv_video_shot);
			videoErrorIv = (ImageView) convertView.findViewById(R.id.iv_video_error);
		}
		@Override
		public void initializeFromContentData(ContactMessage contactMessage,String txt, int position) {
			showVideo(contactMessage, this, txt, position);
		}
		@Override
		public void initializeFromContentView(View convertView) {
			videoLayout = (FrameLayout) convertView.findViewById(R.id.layout_video);
			screenShotIv = (ImageView) convertView.findViewById(R.id.iv_video_shot);
			videoErrorIv = (ImageView) convertView.findViewById(R.id.iv_video_error);
		}
		
	}
	
	/**
	 * Content-only binder with separate methods for the sent and received sides, so one class can
	 * serve either side. Views must be looked up through an initialize...ContentView call before
	 * the matching data call.
	 */
	abstract class BaseViewHolder{
		public abstract void initializeToContentData(ContactMessage contactMessage,String content, int position);//动态添加的子view，由它来实现
		public abstract void initializeToContentView(View convertView);//动态添加的子view，由它来实现
		
		public abstract void initializeFromContentData(ContactMessage contactMessage,String content, int position);//动态添加的子view，由它来实现
		public abstract void initializeFromContentView(View convertView);//动态添加的子view，由它来实现
		}
	
	/**
	 * Row-level holder stored as the row's tag. getView calls initializeContentView when a row is
	 * inflated, and again for mixed rows on every bind, then calls initializeContentData on every
	 * bind.
	 */
	abstract class ViewHolder {
		public abstract void initializeContentView(View convertView);

		public abstract void initializeContentData(ContactMessage contactMessage,int position);
	
	}
	
	/**
	 * Sent-row header: binds time, own avatar, send status and sender name, then hands off to the
	 * subclass's content hooks. The header widgets are found before initializeView so the subclass
	 * can rely on them.
	 */
	abstract class ToViewHolder extends ViewHolder {
		private TextView tv_time;
		private TextView tv_name_right;
		private ImageView iv_icon_right;
		private ProgressBar send_ing_pb;
		private ImageView send_error_iv;
		
		@Override
		public void initializeContentView(View convertView) {
			tv_time  = (TextView) convertView.findViewById(R.id.tv_chat_time);
			tv_name_right = (TextView) convertView.findViewById(R.id.tv_name_right);
			iv_icon_right  = (ImageView) convertView.findViewById(R.id.iv_icon_right);	
			send_ing_pb = (ProgressBar) convertView.findViewById(R.id.send_ing_pb);
			send_error_iv = (ImageView) convertView.findViewById(R.id.send_error_iv);
			initializeView( convertView);
		}

		/**
		 * The header is bound before the content; initializeData runs last.
		 */
		@Override
		public void initializeContentData(ContactMessage contactMessage,int position) {
			setChatTime(contactMessage,tv_time);
			setRightUserIcon(contactMessage,iv_icon_right);
			setSendMessageStatus(contactMessage,send_ing_pb,send_error_iv);
			setUserName(contactMessage, tv_name_right);
			initializeData(contactMessage, position);
		
		}

		public abstract void initializeData(ContactMessage contactMessage, int position);

		public abstract void initializeView(View convertView);
		
	}

	/**
	 * Received-row header: the same flow as the sent side but without send-status widgets, and
	 * with the contact's avatar on the left.
	 */
	abstract class FromViewHolder extends ViewHolder{
		private TextView tv_time;
		private TextView tv_name_left;
		private ImageView iv_icon_left;
		
		@Override
		public void initializeContentView(View convertView) {
			tv_time  = (TextView) convertView.findViewById(R.id.tv_chat_time);
			tv_name_left = (TextView) convertView.findViewById(R.id.tv_name_left);
			iv_icon_left = (ImageView) convertView.findViewById(R.id.iv_icon_left);	
			initializeView( convertView);
		}
		
		@Override
		public void initializeContentData(ContactMessage contactMessage,int position) {
			setChatTime(contactMessage,tv_time);
			setLeftUserIcon(contactMessage,iv_icon_left, position);
			setUserName(contactMessage, tv_name_left);
			initializeData(contactMessage, position);
		}
		public abstract void initializeData( ContactMessage contactMessage, int position);
		public abstract void initializeView(View convertView);
		
	}

	/**
	 * The simple row holders each own one content holder and call its To or From methods. The
	 * direction is fixed by the holder class, which getView picks from the view type.
	 */
	private class TxtToHolder extends ToViewHolder{
		private BaseTxtHolder baseTxtToHolder=new BaseTxtHolder();
		
		@Override
		public void initializeView(View convertView) {
			baseTxtToHolder.initializeToContentView(convertView);
		}

		@Override
		public void initializeData(ContactMessage contactMessage,int position) {
			baseTxtToHolder.initializeToContentData(contactMessage, contactMessage.getContent(), position);
		}	
	}
	
//	接收-type文本
	private class TxtFromHolder extends FromViewHolder{
		
		private BaseTxtHolder baseTxtFromHolder=new BaseTxtHolder();

		@Override
		public void initializeView(View convertView) {
			baseTxtFromHolder.initializeFromContentView(convertView);
		}

		@Override
		public void initializeData(ContactMessage contactMessage,int position) {
			baseTxtFromHolder.initializeFromContentData(contactMessage, contactMessage.getContent(), position);
		}

	}
	
//	发出-type图片
	private class ImgToHolder extends ToViewHolder{
		
		private BaseImgHolder baseImgToHolder=new BaseImgHolder();

		@Override
		public void initializeView( View convertView) {
			baseImgToHolder.initializeToContentView(convertView);
		}

		@Override
		public void initializeData(ContactMessage contactMessage,int position) {
			baseImgToHolder.initializeToContentData(contactMessage, contactMessage.getContent(), position);			
		}

	}

//	接收-type图片
	private class ImgFromHolder extends FromViewHolder{
		private BaseImgHolder baseImgFromHolder=new BaseImgHolder();

		@Override
		public void initializeView(View convertView) {
			baseImgFromHolder.initializeFromContentView(convertView);
		}

		@Override
		public void initializeData(ContactMessage contactMessage,int position) {
			baseImgFromHolder.initializeFromContentData(contactMessage, contactMessage.getContent(), position);
		}

	}
	
//	发出-type音频
	private class AudioToHolder extends ToViewHolder{
		
		private BaseAudioHolder baseAudioToHolder=new BaseAudioHolder();

		private AudioToHolder() {
			super();
		}

		@Override
		public void initializeView(View convertView) {
			baseAudioToHolder.initializeToContentView(convertView);
		}

		@Override
		public void initializeData(ContactMessage contactMessage, int position) {
			baseAudioToHolder.initializeToContentData(contactMessage, contactMessage.getContent(), position);
		}

	}

//	接收-type音频
	private class AudioFromHolder extends FromViewHolder{
		private BaseAudioHolder baseAudioFromHolder=new BaseAudioHolder();
		
		@Override
		public void initializeView(View convertView) {
			baseAudioFromHolder.initializeFromContentView(convertView);
		}

		@Override
		public void initializeData(ContactMessage contactMessage, int position) {
			baseAudioFromHolder.initializeFromContentData(contactMessage, contactMessage.getContent(), position);
		}

	}

	//发出-type normal file
	private class FileToHolder extends ToViewHolder{
		private BaseFileHolder baseFileToHolder = new BaseFileHolder();
		@Override
		public void initializeView(View convertView) {
			baseFileToHolder.initializeToContentView(convertView);
		}
		@Override
		public void initializeData(ContactMessage contactMessage, int position) {
			baseFileToHolder.initializeToContentData(contactMessage, contactMessage.getContent(), position);
		}
	}

	//接收-type normal file
	private class FileFromHolder extends FromViewHolder{
		private BaseFileHolder baseFileFromHolder = new BaseFileHolder();
		@Override
		public void initializeView(View convertView) {
			baseFileFromHolder.initializeFromContentView(convertView);
		}
		@Override
			public void initializeData(ContactMessage contactMessage, int position) {
				baseFileFromHolder.initializeFromContentData(contactMessage, contactMessage.getContent(), position);
		}
	}
	
	//发出video
	private class VideoToHolder extends ToViewHolder{
		private BaseVideoHolder baseVideoToHolder = new BaseVideoHolder();
		@Override
		public void initializeView(View convertView) {
			baseVideoToHolder.initializeToContentView(convertView);	
		}
		@Override
		public void initializeData(ContactMessage contactMessage, int position) {
			baseVideoToHolder.initializeToContentData(contactMessage, contactMessage.getContent(), position);
		}	
	}
	
	//接收视频
	private class VideoFromHolder extends FromViewHolder{
		private BaseVideoHolder baseVideoFromHolder=new BaseVideoHolder();	
		@Override
		public void initializeView(View convertView) {
			baseVideoFromHolder.initializeFromContentView(convertView);
		}
		@Override
		public void initializeData(ContactMessage contactMessage, int position) {
			baseVideoFromHolder.initializeFromContentData(contactMessage, contactMessage.getContent(), position);
		}	
	}

	
	/**
	 * Received mixed-message row. Its piece list is filled by addMutilView before each view
	 * lookup, and each entry is bound against its own child view.
	 */
	private class MutilFromHolder extends FromViewHolder implements IMutilHolder{
		
		private List<MutilHolder> mutiHolders = new ArrayList<MutilHolder>();
		
		@Override
		public void addViewHolder(MutilHolder mutilHolder) {
			mutiHolders.add(mutilHolder);
		}

		@Override
		public void removeViewHolder() {
			mutiHolders.clear();
		}

		/**
		 * Each piece looks up its widgets only inside its own child view, so repeated ids from
		 * several children do not collide.
		 */
		@Override
		public void initializeView(View convertView) {
			for (MutilHolder mutilHolder : mutiHolders) {
				mutilHolder.getViewHolder().initializeFromContentView(mutilHolder.getConvertView());
			}
		}

		@Override
		public void initializeData(ContactMessage contactMessage, int position) {
			for (MutilHolder mutilHolder : mutiHolders) {
				mutilHolder.getViewHolder().initializeFromContentData(contactMessage, mutilHolder.getContent(), position);
			}
		}

	}
	
	/**
	 * Sent mixed-message row. It mirrors the received version but calls the To methods, so file
	 * pieces show send status and voice pieces use the right-hand ids.
	 */
	private class MutilToHolder extends ToViewHolder implements IMutilHolder{
		
		private List<MutilHolder> mutiHolders = new ArrayList<MutilHolder>();
		
		@Override
		public void addViewHolder(MutilHolder mutilHolder) {
			mutiHolders.add(mutilHolder);
		}

		@Override
		public void removeViewHolder() {
			mutiHolders.clear();
		}

		/**
		 * An empty list here, for example if addMutilView had not run first, leaves the row with a
		 * header and no bound content.
		 */
		@Override
		public void initializeView(View convertView) {
			for (MutilHolder mutilHolder : mutiHolders) {
				mutilHolder.getViewHolder().initializeToContentView(mutilHolder.getConvertView());
			}
		}

		@Override
		public void initializeData(ContactMessage contactMessage, int position) {
			for (MutilHolder mutilHolder : mutiHolders) {
				mutilHolder.getViewHolder().initializeToContentData(contactMessage, mutilHolder.getContent(), position);
			}
		}
	}


}
