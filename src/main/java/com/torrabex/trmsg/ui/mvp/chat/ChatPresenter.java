/*
 * Runs a chat screen for one contact, group or room. It loads the title and the stored message
 * history from the local database on an IO thread and hands them to the view on the main thread.
 * For outgoing messages it wraps the content in type tags, stores the message and adds it to the
 * list. It then posts text straight to an HTTP endpoint, or first uploads the file as base64 and
 * sends the message again with the server file name. The adapter shares the same message list and
 * is built on the first refreshView result, so that must run before sends or EventBus events call
 * notifyDataSetChanged.
 */
package com.torrabex.trmsg.ui.mvp.chat;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torrabex.trmsg.Listener.IVoiceOnClickListener;
import com.torrabex.trmsg.Listener.SendErrorListener;
import com.torrabex.trmsg.adapter.ChatAdapter;
import com.torrabex.trmsg.application.TRMSG_Application;
import com.torrabex.trmsg.common.DeliverConsts;
import com.torrabex.trmsg.db.DBManager;
import com.torrabex.trmsg.entity.Contact;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.entity.GroupOrRoom;
import com.torrabex.trmsg.entity.Item;
import com.torrabex.trmsg.eventbus.EventModel;
import com.torrabex.trmsg.listlogic.ParseMsgACKXml;
import com.torrabex.trmsg.listlogic.ParseSendACKXml;
import com.torrabex.trmsg.utils.DelphiTimeUtils;
import com.torrabex.trmsg.utils.ErrorInfoUtils;
import com.torrabex.trmsg.utils.SharedPreferencesHelper;
import com.torrabex.trmsg.utils.audio.AudioRecorderButton;
import com.torrabex.trmsg.utils.ftp.FTP;
import com.torrabex.trmsg.utils.retrofit.HTTPHelper;
import com.torrabex.trmsg.utils.retrofit.ResultSubscriber;
import com.torrabex.trmsg.eventbus.EventTag;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.utils.FileUtils;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatPresenter {

	/**
	 * The view is also cast to Context when the adapter is built, so any implementation must be a
	 * Context.
	 */
	private IChatView mView;
	private DBManager dbManager;
	private SharedPreferencesHelper sp;
	/**
	 * Read once from the "username" preference; it scopes every database query and identifies the
	 * uploader in HTTP calls.
	 */
	private String userId;
	/**
	 * The same list instance is handed to ChatAdapter, so it is changed in place (clear, addAll,
	 * add, remove) and never replaced; the adapter sees changes after notifyDataSetChanged.
	 */
	private List<ContactMessage> messlist;
	private ChatAdapter mAdapter;
	/**
	 * Counts incoming messages for other chats since the last cleanNewMessageHint call.
	 */
	private int otherMessageHint;
	private int delay = 0;
	private int period = 30000;
	private Timer timer;


	/**
	 * The title lookup starts asynchronously here, and the recorder listener makes each finished
	 * recording a voice message.
	 */
	public ChatPresenter(IChatView mView) {
		dbManager = DBManager.getInstance(TRMSG_Application.getInstance());
		sp = TRMSG_Application.getInstance().getSP();
		userId = sp.getStringValue("username");
		messlist = new ArrayList<>();
		this.mView = mView;
		initByCurrentType();
		this.mView.setAudioFinishRecorderListener(new MyAudioFinishRecorderListener());
		mView.setVoiceFilePath();
	}

	/**
	 * Resolves the title on an IO thread and sets it on the main thread. A single chat prefers the
	 * view's actual name, then the contact's stored actual name, then a fixed label for a chat
	 * with oneself, else the raw chat id. Groups and rooms use the stored name, or the id when the
	 * row or name is missing or empty; for example, group "g1" with no row gets the title "g1".
	 */
	private void initByCurrentType() {
		Observable.create(new Observable.OnSubscribe<String>() {

			@Override
			public void call(Subscriber<? super String> subscriber) {
				// Each case emits exactly one name and never calls onCompleted; a thrown error
				// reaches the empty onError and the title stays unset.
				switch (mView.getChatType()) {
					case CHAT_SINGLE:
						String actualname = mView.getActualname();
						if (actualname != null && !"".equals(actualname)) {
							subscriber.onNext(actualname);
						} else {
							Contact contact = DBManager.getInstance(TRMSG_Application.getInstance()).queryContact(sp.getStringValue("username"), mView.getChatId());
							if (contact == null) {
								if (userId.equals(mView.getChatId())) {
									subscriber.onNext("我的电脑");
								} else {
									subscriber.onNext(mView.getChatId());
								}
							} else {
								subscriber.onNext(contact.getActualname());
							}

						}
						break;
					case CHAT_GROUP:
						GroupOrRoom groupOrRoom = DBManager.getInstance(TRMSG_Application.getInstance()).queryGroup(userId, mView.getChatId());
						if (groupOrRoom == null || groupOrRoom.getGroupname() == null || "".equals(groupOrRoom.getGroupname())) {
							subscriber.onNext(mView.getChatId());
						} else {
							subscriber.onNext(groupOrRoom.getGroupname());
						}
						break;
					case CHAT_ROOM:
						GroupOrRoom groupOrRoom1 = DBManager.getInstance(TRMSG_Application.getInstance()).queryRoom(userId, mView.getChatId());
						if (groupOrRoom1 == null || groupOrRoom1.getGroupname() == null || "".equals(groupOrRoom1.getGroupname())) {
							subscriber.onNext(mView.getChatId());
						} else {
							subscriber.onNext(groupOrRoom1.getGroupname());
						}
						break;
				}
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(String name) {
				mView.setTitle(name);
			}
		});
	}

	/**
	 * Loads the history for the current chat; the query takes group, room and contact ids in that
	 * order, and only the one matching the chat type is non-empty.
	 */
	public void refreshView() {
		Observable.create(new Observable.OnSubscribe<List<ContactMessage>>() {

			@Override
			public void call(Subscriber<? super List<ContactMessage>> subscriber) {
				switch (ChatPresenter.this.mView.getChatType()) {
					case CHAT_SINGLE:
						// The contact title bar is set up only when the chat partner is someone
						// other than the user.
						if (!userId.equals(ChatPresenter.this.mView.getChatId())) {
							mView.initContactTitleBar();
						}
						subscriber.onNext(dbManager.queryContactMessage(userId, "", "", mView.getChatId()));
						break;
					case CHAT_GROUP:
						mView.initGroupTitleBar();
						subscriber.onNext(dbManager.queryContactMessage(userId, ChatPresenter.this.mView.getChatId(), "",""));
						break;
					case CHAT_ROOM:
						mView.initGroupTitleBar();
						subscriber.onNext(dbManager.queryContactMessage(userId, "", ChatPresenter.this.mView.getChatId(),""));
						break;
				}

			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<ContactMessage>>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(List<ContactMessage> contactMessages) {
				// Filling the shared list in place keeps the adapter bound to it across refreshes.
				messlist.clear();
				messlist.addAll(contactMessages);
				// The first result builds the adapter, wires voice playback by position and the
				// resend handler, then scrolls.
				if (mAdapter == null) {
					mAdapter = new ChatAdapter((Context) mView, messlist, mView.getChatType(), new IVoiceOnClickListener() {
						@Override
						public void onClick(View view, int position) {
							mView.playVoice(view, messlist.get(position));
						}
					});
					mView.setMessageAdapter(mAdapter);
					mAdapter.setSendErrorListener(new SendErrorListener() {
						@Override
						public void sendMessageAgain(ContactMessage contactMessage) {
							// Resend picks the path by content type: text posts directly, image,
							// voice and plain file go through upLoadHttp, and receive or share
							// files go through upLoadUserFile.
							if (contactMessage.isTxt()) {
								sendMessage(contactMessage);
							} else if (contactMessage.isImg() || contactMessage.isVoice() || contactMessage.isFile()) {
								upLoadHttp(contactMessage);
							} else if (contactMessage.isReceiveFile() || contactMessage.isShareFile()) {
								upLoadUserFile(contactMessage);
							}
						}
					});
					ContactMessage defineMessage = mView.getDefineMessage();
					if (defineMessage != null) {
						// The lookup relies on ContactMessage.equals, so the define message only
						// needs to equal one in the list.
						int index = messlist.indexOf(defineMessage);
						if (index != -1) {
							mView.scrollToDefinePosition(index);
						}

					} else {
						// With no define message the view scrolls to the last entry; for an empty
						// list this passes -1.
						mView.scrollToDefinePosition(messlist.size() - 1);
					}
				} else {
					// A later refresh scrolls only when the define message is found, so otherwise
					// the current position is kept.
					mAdapter.notifyDataSetChanged();

					ContactMessage defineMessage = mView.getDefineMessage();
					if (defineMessage != null) {
						int index = messlist.indexOf(defineMessage);
						if (index != -1) {
							mView.scrollToDefinePosition(index);
						}
					}
				}

			}
		});
	}

	/**
	 * The input is cleared at once, while building and sending the message happen asynchronously.
	 */
	public void clickSend(String txt) {
		createMessage(txt, mView.getChatId(), mView.getChatType(), ContactMessage.MsgType.MSG_TYPE_TXT, "");
		mView.clearEdit();
	}

	/**
	 * Each selected path becomes a separate image message, each created on its own IO task.
	 */
	public void selectedImgs(ArrayList<String> mSelectPath) {
		for (int i = 0; i < mSelectPath.size(); i++) {
			createMessage(mSelectPath.get(i), mView.getChatId(), mView.getChatType(), ContactMessage.MsgType.MSG_TYPE_IMG, "");
		}
	}

	public void selectedImg(String mSelectPath) {
		createMessage(mSelectPath, mView.getChatId(), mView.getChatType(), ContactMessage.MsgType.MSG_TYPE_IMG, "");
	}

	class MyAudioFinishRecorderListener implements AudioRecorderButton.AudioRecorderFinishListener {
		@Override
		public void onFinish(float seconds, String filePath) {
			sendVoiceMessage(filePath, seconds);
		}
	}


	/**
	 * 发送语音消息
	 *
	 * @param filePath 语音路径
	 * @param seconds  时长
	 */
	private void sendVoiceMessage(String filePath, float seconds) {
		// The duration travels in the time field as a string, for example 3.5f becomes "3.5".
		createMessage(filePath, mView.getChatId(), mView.getChatType(), ContactMessage.MsgType.MSG_TYPE_AUDIO, seconds + "");
	}

	public void sendVideoMessage(String filePath) {
		createMessage(filePath, mView.getChatId(), mView.getChatType(), ContactMessage.MsgType.MSG_TYPE_VIDEO, "");
	}

	public void sendFileMessage(String filePath) {
		createMessage(filePath, mView.getChatId(), mView.getChatType(), ContactMessage.MsgType.MSG_TYPE_FILE, "");

	}

	/**
	 * Builds the outgoing message on an IO thread. Images become "[Msg_Image]path[/Msg_Image]",
	 * audio uses Msg_Audio and video uses the Msg_File tag. A file gets a lowercase MD5 of a
	 * random UUID: a single chat gives "[Msg_ReceiveFile]uuid|path[/Msg_ReceiveFile]", a group
	 * "[Msg_ShareFile]1|groupId|uuid|path[/Msg_ShareFile]" and a room the same with 2.
	 */
	private void createMessage(final String content, final String chatId, final ContactMessage.ChatType chatType, final ContactMessage.MsgType type, final String time) {

		Observable.create(new Observable.OnSubscribe<ContactMessage>() {

			@Override
			public void call(Subscriber<? super ContactMessage> subscriber) {
				// A type that matches no branch leaves the content empty.
				String newContent = "";
				if (ContactMessage.MsgType.MSG_TYPE_TXT == type) {
					newContent = content;
				} else if (ContactMessage.MsgType.MSG_TYPE_IMG == type) {
					newContent = "[Msg_Image]" + content + "[/Msg_Image]";
				} else if (ContactMessage.MsgType.MSG_TYPE_AUDIO == type) {
					newContent = "[Msg_Audio]" + content + "[/Msg_Audio]";
				} else if (ContactMessage.MsgType.MSG_TYPE_FILE == type) {
					String uuid = EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString()).toLowerCase();
					// Callers pass the view's chat type as chatType, so checking the view here
					// picks the same branch.
					if (mView.getChatType() == ContactMessage.ChatType.CHAT_SINGLE) {//个人文件发送
						newContent = "[Msg_ReceiveFile]" + uuid + "|" + content + "[/Msg_ReceiveFile]";
					} else if (mView.getChatType() == ContactMessage.ChatType.CHAT_GROUP) {//群组文件发送
						newContent = "[Msg_ShareFile]1|" + chatId + "|" + uuid + "|" + content + "[/Msg_ShareFile]";
					} else if (mView.getChatType() == ContactMessage.ChatType.CHAT_ROOM) {//会议文件发送
						newContent = "[Msg_ShareFile]2|" + chatId + "|" + uuid + "|" + content + "[/Msg_ShareFile]";

					}
				} else if (ContactMessage.MsgType.MSG_TYPE_VIDEO == type) {
					newContent = "[Msg_File]" + content + "[/Msg_File]";
				}
				// The message id is the uppercase MD5 hex of a random UUID, so ids do not repeat.
				String msgid = EncryptUtils.encryptMD5ToString(UUID.randomUUID().toString());
				// The send time is the current time converted by DelphiTimeUtils and kept as a
				// string.
				String sendtime = "" + DelphiTimeUtils.JTime2DTime(new Date(System.currentTimeMillis()));
				String userId = sp.getStringValue("username");
				String nickName = sp.getStringValue("key_nickname");
				String actualname = sp.getStringValue("key_actualname");
				// A single chat fills two id fields with the chat id; group and room ids are set
				// only for their type. The message starts in the sending state and marked read,
				// and time carries the voice duration or "".
				ContactMessage contactMessage = new ContactMessage(null, null, userId,
						chatType == ContactMessage.ChatType.CHAT_SINGLE ? chatId : null,
						chatType == ContactMessage.ChatType.CHAT_SINGLE ? chatId : null,
						chatType == ContactMessage.ChatType.CHAT_GROUP ? chatId : null,
						chatType == ContactMessage.ChatType.CHAT_ROOM ? chatId : null, msgid, "0", "0", newContent, DeliverConsts.FONT_SEND, sendtime, userId, nickName, actualname, DeliverConsts.STATUS_SEND_ING, DeliverConsts.STATUS_READED, time);
				insertMessage(contactMessage);
			}
		}).subscribeOn(Schedulers.io()).subscribe();
	}

	/**
	 * Persists the message and its conversation item, then on the main thread shows it and starts
	 * delivery by content type.
	 */
	private void insertMessage(final ContactMessage contactMessage) {

		Observable.create(new Observable.OnSubscribe<ContactMessage>() {

			@Override
			public void call(Subscriber<? super ContactMessage> subscriber) {
				contactMessage.insertMessageAndItem();
				subscriber.onNext(contactMessage);
			}
		}).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ContactMessage>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				Log.e("exception", e.getMessage());
			}

			@Override
			public void onNext(ContactMessage contactMessage) {
				// The message is shown before delivery so the sending state is visible;
				// changeMsgStatus later finds this entry by equality.
				addMessageOnListview(contactMessage);
				if (contactMessage.isTxt()) {
					sendMessage(contactMessage);
				} else if (contactMessage.isImg() || contactMessage.isVoice() || contactMessage.isFile() || contactMessage.isVideo()) {
					upLoadHttp(contactMessage);
				} else if (contactMessage.isReceiveFile() || contactMessage.isShareFile()) {
					upLoadUserFile(contactMessage);
				}
			}
		});
	}


	/**
	 * Two-step file send. The file is uploaded as base64 with FUNCTION_SENDFILE, and a positive
	 * reply calls the matching completion endpoint. Its ACK is parsed, the content is rewritten
	 * with the server file name and the message is posted.
	 */
	private void upLoadUserFile(final ContactMessage contactMessage) {
		String replaceAll = contactMessage.getContent().replace("[Msg_ReceiveFile]", "").replace("[/Msg_ReceiveFile]", "").replace("[Msg_ShareFile]", "").replace("[/Msg_ShareFile]", "");

		// Taking the last two pipe fields works for both forms: "uuid|/a/b.pdf" and
		// "1|g1|uuid|/a/b.pdf" both yield uuid and "/a/b.pdf".
		String[] uuidAndlocalPath = replaceAll.split("\\|");
		final String uuid = uuidAndlocalPath[uuidAndlocalPath.length - 2];
		final String localPath = uuidAndlocalPath[uuidAndlocalPath.length - 1];
		// File.length gives 0 for a missing file, so the size sent is "0" in that case.
		final String filesize = String.valueOf(new File(localPath).length());
		final String UUIDFileName = getUUIDFileName(localPath);
		String base64String = "";
		try {
			base64String = FileUtils.encodeBase64File(localPath);
		} catch (Exception e) {
			LogUtils.e("exception", e.getMessage());
			e.printStackTrace();
			changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
		}

		// One listener class serves both requests; requestType tells the upload reply from the
		// completion reply.
		class Mylistener implements ResultSubscriber.OnResultListener {

			@Override
			public void onStart(String requestType) {

			}

			@Override
			public void onCompleted(String requestType) {

			}

			@Override
			public void onError(String requestType) {
				changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
			}

			@Override
			public void onNext(String t, String requestType) {
				if (DeliverConsts.FUNCTION_SENDFILE.equals(requestType)) {
					// The upload reply is read as an integer, and only a value above zero counts
					// as accepted.
					if (Integer.parseInt(t) > 0) {
						if (contactMessage.isContact()) {
							HTTPHelper.getInstance(TRMSG_Application.getInstance()).sendOfflineFileComplete(userId, contactMessage.getReceiveId(), uuid, UUIDFileName, filesize, DeliverConsts.FUNCTION_SENDFILE_COMPLETE, new Mylistener());
						} else if (contactMessage.isGroup()) {
							HTTPHelper.getInstance(TRMSG_Application.getInstance()).sendGroupShareFileComplete(userId, contactMessage.getGroupId(), uuid, UUIDFileName, filesize, DeliverConsts.FUNCTION_SENDFILE_COMPLETE, new Mylistener());
						} else if (contactMessage.isRoom()) {
							HTTPHelper.getInstance(TRMSG_Application.getInstance()).sendRoomShareFileComplete(userId, contactMessage.getRoomId(), uuid, UUIDFileName, filesize, DeliverConsts.FUNCTION_SENDFILE_COMPLETE, new Mylistener());
						}
					} else {
						changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
					}
				} else if (DeliverConsts.FUNCTION_SENDFILE_COMPLETE.equals(requestType)) {
					ParseSendACKXml parseSendACKXml = new ParseSendACKXml();
					String errorCode = parseSendACKXml.parseXml(t);
					// A non-zero error code shows a toast and marks the message failed.
					if (!EventTag.ERRORCODE_OK.equals(errorCode)) {
						ToastUtils.showShortToast(ErrorInfoUtils.errInfo(errorCode));
						changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
					} else {
						// The local path is replaced by the server name with a fresh UUID before
						// posting, so receivers get the uploaded name while the uuid field is
						// kept.
						if (contactMessage.isContact()) {
							contactMessage.setContent("[Msg_ReceiveFile]" + uuid + "|" + UUIDFileName + "[/Msg_ReceiveFile]");
						} else if (contactMessage.isGroup()) {
							contactMessage.setContent("[Msg_ShareFile]1|" + contactMessage.getGroupId() + "|" + uuid + "|" + UUIDFileName + "[/Msg_ShareFile]");
						} else if (contactMessage.isRoom()) {
							contactMessage.setContent("[Msg_ShareFile]2|" + contactMessage.getRoomId() + "|" + uuid + "|" + UUIDFileName + "[/Msg_ShareFile]");
						}
						sendMessage(contactMessage);
					}
				}
			}
		}
		// When encoding fails, base64String stays empty and no upload starts; the message was marked
		// failed above.
		if (contactMessage.isContact() && !base64String.isEmpty()) {
			HTTPHelper.getInstance(TRMSG_Application.getInstance()).uploadUserFile(userId, base64String, UUIDFileName, uuid, DeliverConsts.FUNCTION_SENDFILE, new Mylistener());
		} else if (contactMessage.isGroup() && !base64String.isEmpty()) {
			HTTPHelper.getInstance(TRMSG_Application.getInstance()).uploadGroupFile(contactMessage.getGroupId(), base64String, UUIDFileName, uuid, DeliverConsts.FUNCTION_SENDFILE, new Mylistener());
		} else if (contactMessage.isRoom() && !base64String.isEmpty()) {
			HTTPHelper.getInstance(TRMSG_Application.getInstance()).uploadRoomFile(contactMessage.getRoomId(), base64String, UUIDFileName, uuid, DeliverConsts.FUNCTION_SENDFILE, new Mylistener());
		}

	}

	/**
	 * Posts the message as form fields to the endpoint for the chat type, with request type
	 * "Chat.SendMessage". On an OK ACK it marks the message sent, stores the server sid and
	 * persists it with messageSidUpdate; any other code shows a toast and marks it failed.
	 */
	private void sendMessage(final ContactMessage contactMessage) {
		Map<String, String> map = new HashMap<>();
		String sendMethod = "";
		map.put("userids", contactMessage.getUserId());
		map.put("msgid", contactMessage.getMsgid());
		map.put("content", contactMessage.getContent());
		switch (mView.getChatType()) {
			case CHAT_SINGLE:
				sendMethod = "SendMessage.php";
				map.put("sendtouserids", contactMessage.getContactId());
				break;
			case CHAT_GROUP:
				sendMethod = "SendGroupMessage.php";
				map.put("groupid", contactMessage.getGroupId());
				break;
			case CHAT_ROOM:
				sendMethod = "SendRoomMessage.php";
				map.put("roomid", contactMessage.getRoomId());
				break;
		}

		HTTPHelper.getInstance(TRMSG_Application.getInstance()).sendMsg(sendMethod, map, "Chat.SendMessage", new ResultSubscriber.OnResultListener() {
			@Override
			public void onStart(String requestType) {
			}

			@Override
			public void onCompleted(String requestType) {

			}

			@Override
			public void onError(String requestType) {
				changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
			}


			@Override
			public void onNext(String t, String requestType) {
				ParseMsgACKXml parseMsgACKXml = new ParseMsgACKXml();
				// Index 0 holds the error code and index 1 the server-assigned sid.
				String[] datas = parseMsgACKXml.parseXml(t);
				if (EventTag.ERRORCODE_OK.equals(datas[0])) {
					changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_OK);
					contactMessage.setSid(datas[1]);
					contactMessage.messageSidUpdate();
				} else {
					ToastUtils.showShortToast(ErrorInfoUtils.errInfo(datas[0]));
					changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
				}
			}

		});
	}

	/**
	 * Receives FTP upload steps by fixed step strings: the success step posts the message, the
	 * failure step marks it failed, and the in-progress step does nothing.
	 */
	class MyUploadProgressListener implements FTP.UploadProgressListener {

		private ContactMessage message;
		private String localPath;
		private String sendPath;

		public MyUploadProgressListener(final ContactMessage message, String localPath, String sendPath) {

			this.message = message;
			this.localPath = localPath;
			this.sendPath = sendPath;
		}

		@Override
		public void onUploadProgress(final String currentStep, @SuppressWarnings("unused") final long uploadSize, @SuppressWarnings("unused") File file) {
			if (currentStep.equals("ftp文件上传成功")) {
				uploadSuccess();
			} else if (currentStep.equals("ftp文件正在上传")) {
			} else if (currentStep.equals("ftp文件上传失败")) {
				uploadFailed();
			}
		}

		/**
		 * Deletes the file at sendPath only when it is a separate file from localPath, so the
		 * user's original is never removed.
		 */
		private void clean() {
			if (!localPath.equals(sendPath)) {
				File file = new File(sendPath);
				if (file.exists()) {
					file.delete();
				}
			}
		}

		private void uploadSuccess() {
			//文件上传成功，发送消息
			sendMessage(message);
		}

		private void uploadFailed() {
			changeMsgStatus(message, DeliverConsts.STATUS_SEND_FAILED);
		}
	}

	/**
	 * Strips every media tag to recover the local path, encodes the file as base64 and uploads it
	 * to the picture endpoint for the contact, group or room. A positive reply rewrites the
	 * content with the server name and posts the message. For example
	 * "[Msg_Image]/sdcard/a.jpg[/Msg_Image]" uploads "/sdcard/a.jpg" as "a-{UUID}.jpg".
	 */
	private void upLoadHttp(final ContactMessage contactMessage) {
		String text = contactMessage.getContent();
		final String locaPath = text.replace("[Msg_Image]", "").replace("[/Msg_Image]", "").replace("[Msg_Audio]", "").replace("[/Msg_Audio]", "").replace("[Msg_File]", "").replace("[/Msg_File]", "").replace("[Msg_Video]", "").replace("[/Msg_Video]","");
		final String UUIDFileName = getUUIDFileName(locaPath);
		String base64String = "";
		try {
			base64String = FileUtils.encodeBase64File(locaPath);
		} catch (Exception e) {
			LogUtils.e("exception", e.getMessage());
			e.printStackTrace();
			changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
		}

		class Mylistener implements ResultSubscriber.OnResultListener {

			@Override
			public void onStart(String requestType) {

			}

			@Override
			public void onCompleted(String requestType) {

			}

			@Override
			public void onError(String requestType) {
				changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
			}

			@Override
			public void onNext(String t, String requestType) {
				// The rewrite keeps the message's type tag, so only the file name inside it
				// changes.
				if (Integer.parseInt(t) > 0) {
					if (contactMessage.isImg()) {
						contactMessage.setContent("[Msg_Image]" + UUIDFileName + "[/Msg_Image]");
					} else if (contactMessage.isVoice()) {
						contactMessage.setContent("[Msg_Audio]" + UUIDFileName + "[/Msg_Audio]");
					} else if (contactMessage.isFile()) {
						contactMessage.setContent("[Msg_File]" + UUIDFileName + "[/Msg_File]");
					}else if (contactMessage.isVideo()) {
						contactMessage.setContent("[Msg_Video]" + UUIDFileName + "[/Msg_Video]");
					}
					sendMessage(contactMessage);
				} else {
					changeMsgStatus(contactMessage, DeliverConsts.STATUS_SEND_FAILED);
				}
			}
		}
		if (contactMessage.isContact() && !base64String.isEmpty()) {
			LogUtils.e("Content", UUIDFileName);
			HTTPHelper.getInstance(TRMSG_Application.getInstance()).uploadUserPicture(contactMessage.getContactId(), base64String, UUIDFileName, DeliverConsts.FUNCTION_SENDFILE, new Mylistener());
		} else if (contactMessage.isGroup() && !base64String.isEmpty()) {
			HTTPHelper.getInstance(TRMSG_Application.getInstance()).uploadGroupPicture(contactMessage.getGroupId(), base64String, UUIDFileName, DeliverConsts.FUNCTION_SENDFILE, new Mylistener());
		} else if (contactMessage.isRoom() && !base64String.isEmpty()) {
			HTTPHelper.getInstance(TRMSG_Application.getInstance()).UploadRoomPicture(contactMessage.getRoomId(), base64String, UUIDFileName, DeliverConsts.FUNCTION_SENDFILE, new Mylistener());
		}
	}

	/**
	 * Makes a unique upload name from the file name only. A UUID-shaped part is swapped for a
	 * fresh uppercase UUID; otherwise "-{UUID}" goes in, for example "photo.jpg" becomes
	 * "photo-{…}.jpg" and ".rc" becomes "-{…}.rc".
	 */
	private String getUUIDFileName(String locaPath) {
		String fileName = new File(locaPath).getName();
		String reg = "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}";
		Pattern p = Pattern.compile(reg);
		Matcher m = p.matcher(fileName);
		if (m.find()) {
			return fileName.replace(m.group(), UUID.randomUUID().toString().toUpperCase());
		} else {
			// The UUID goes before the last dot, or at the end of a name without one.
			int dot = fileName.lastIndexOf(".");
			if (dot < 0) {
				dot = fileName.length();
			}
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(fileName.substring(0, dot)).append("-").append("{").append(UUID.randomUUID().toString().toUpperCase()).append("}").append(fileName.substring(dot));
			return stringBuilder.toString();
		}
	}


	/**
	 * While registered, EventBus calls onEventMainThread on the main thread; each register needs a
	 * matching unregister.
	 */
	public void register() {
		EventBus.getDefault().register(this);
	}

	public void unregister() {
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Resets the unread count of this chat's conversation item to 0 and saves it, and for groups
	 * and rooms also clears the at-mention flag. Nothing happens when no item exists.
	 */
	public void cleanUnread() {
		Item item = null;
		switch (mView.getChatType()) {
			case CHAT_SINGLE:
				item = dbManager.queryItem(userId, Item.TYPE_CONTACT, mView.getChatId());
				break;
			case CHAT_GROUP:
				item = dbManager.queryItem(userId, Item.TYPE_GROUP, mView.getChatId());
				if (item != null)
					item.setIsAt("0");
				break;
			case CHAT_ROOM:
				item = dbManager.queryItem(userId, Item.TYPE_ROOM, mView.getChatId());
				if (item != null)
					item.setIsAt("0");
				break;
		}
		if (item != null) {
			item.setUnreadCount(0);
			dbManager.updateItem(item);
		}
	}


	/**
	 * The position indexes the current shared list, so it must be below its size.
	 */
	public ContactMessage getMessage(int position) {
		return messlist.get(position);
	}

	/**
	 * Routes bus events by tag. A received message is appended only when its contact, group or
	 * room id equals this chat's id; otherwise the new-message hint counts it. A download event
	 * just redraws the list.
	 */
	public void onEventMainThread(EventModel eventModel) {
		String tag = eventModel.getTag();
		if (tag.equals("tag_receivedmessage")) {
			ContactMessage message = (ContactMessage) eventModel.getObject();
			if (mView.getChatId().equals(message.getContactId())) {
				addMessageOnListview(message);
			} else {
				showNewMessageHint();
			}
		} else if (tag.equals("tag_receivedgroupmessage")) {
			ContactMessage message = (ContactMessage) eventModel.getObject();
			if (mView.getChatId().equals(message.getGroupId())) {
				addMessageOnListview(message);
			} else {
				showNewMessageHint();
			}
		} else if (tag.equals("tag_receivedroommessage")) {
			ContactMessage message = (ContactMessage) eventModel.getObject();
			if (mView.getChatId().equals(message.getRoomId())) {
				addMessageOnListview(message);
			} else {
				showNewMessageHint();
			}
		} else if (tag.equals("tag_download")) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each unrelated message raises the shown count, so the third since the last reset shows 3.
	 */
	private void showNewMessageHint() {
		otherMessageHint++;
		mView.showNewMessageHint(otherMessageHint);
	}

	public void cleanNewMessageHint() {
		otherMessageHint = 0;
		mView.hideNewMessageHint();
	}

	/**
	 * Re-reads the stored row by user, group, room, contact and msgid, sets the new status and
	 * writes it back. The list entry is then replaced at the same index, so its position is kept.
	 * A null message is ignored.
	 */
	private void changeMsgStatus(final ContactMessage message, final String msgStatus) {
		if (message != null) {
			Observable.create(new Observable.OnSubscribe<ContactMessage>() {
				@Override
				public void call(Subscriber<? super ContactMessage> subscriber) {
					ContactMessage contactMessage = dbManager.queryContactMessage(message.getUserId(), message.getGroupId(), message.getRoomId(), message.getContactId(), message.getMsgid());
					contactMessage.setStatus(msgStatus);
					DBManager.getInstance(TRMSG_Application.getInstance()).updateContactMessage(contactMessage);
					subscriber.onNext(contactMessage);
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ContactMessage>() {
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {

				}

				@Override
				public void onNext(ContactMessage contactMessage) {
					if (contactMessage != null) {
						int position = messlist.indexOf(contactMessage);
						messlist.remove(contactMessage);
						messlist.add(position, contactMessage);
						mAdapter.notifyDataSetChanged();
					}

				}
			});
		}
	}

	/**
	 * Appends to the end of the list and scrolls to the new last entry, so incoming and outgoing
	 * messages always appear at the bottom.
	 */
	private void addMessageOnListview(ContactMessage message) {
		Log.e("Test", "addMessageOnListview");
		messlist.add(message);
		mAdapter.notifyDataSetChanged();
		mView.scrollToDefinePosition(messlist.size() - 1);
	}
}
