/*
 * Declares what a chat screen must offer to the code that drives it. That covers reading the
 * chat's id, type, display name and default message, and installing the message adapter. It also
 * covers the input field, voice recording and playback, list scrolling and the new-message hint.
 * Title bar setup for group or contact chats, clipboard copy, and an offline dialog whose confirm
 * and cancel buttons call back into the caller are included too.
 */
package com.torrabex.trmsg.ui.mvp.chat;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.torrabex.trmsg.adapter.ChatAdapter;
import com.torrabex.trmsg.entity.ContactMessage;
import com.torrabex.trmsg.utils.OpenFileUtil;
import com.torrabex.trmsg.utils.audio.AudioRecorderButton;

public interface IChatView {
	public void setTitle(String name);

	public ContactMessage.ChatType getChatType();

	public void setMessageAdapter(ChatAdapter chatAdapter);

	public String getChatId();

	public String getActualname();

	public ContactMessage getDefineMessage();

	public void showDeleteTipDialog(int adapterPosition);

	public void locateFinalitem(int size);

	public void clearEdit();

	public void setAudioFinishRecorderListener(AudioRecorderButton.AudioRecorderFinishListener AudioRecorderFinish);

	public void setVoiceFilePath();

	public void playVoice(View v, ContactMessage cm);

	public void showNewMessageHint(int size);

	public void hideNewMessageHint();

	public void scrollToDefinePosition(int position);

	public String generateFilePath(OpenFileUtil.FileType type);

	public void toLoginActivity();

	public void showOfflineDialog(SweetAlertDialog.OnSweetClickListener confirmClickListener, SweetAlertDialog.OnSweetClickListener canelClickListener);

	public void initGroupTitleBar();

	public void initContactTitleBar();

	public void clipBoard(String text);

	public void hideOfflineDialog();
}
