/*
 * Callbacks the image browse presenter uses to read its intent, get a context, and show paths at a
 * start index.
 */
package com.torrabex.trmsg.ui.ImageBrower;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public interface ImageBrowseView {

	public Intent getDataIntent();
    
	public Context getMyContext();
	
	public void setImageBrowse(List<String> imagePaths,int position);
}
