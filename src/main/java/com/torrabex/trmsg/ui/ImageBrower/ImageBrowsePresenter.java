/*
 * Turns chat messages passed in an intent into an ordered list of image paths, then lets the user
 * save the shown image to external storage. loadImage must run first because it fills imagePaths
 * and position, which saveImage reads. The view supplies the intent and a context and receives the
 * paths with a start index, and setPosition keeps position in step as the user pages. Saving loads
 * the bitmap through Glide asynchronously, then writes, registers and scans the file in the
 * success callback.
 */
package com.torrabex.trmsg.ui.ImageBrower;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torrabex.trmsg.entity.ContactMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowsePresenter {
	
	
	private List<ContactMessage> images;
	
	private  String selectImagePath;
	private List<String> imagePaths;
	/**
	 * Only the first two entries are consulted, by getImageType; any other ending falls through to
	 * jpeg.
	 */
	private String[] imageTypes={".jpg",".png",".jpeg","webp"};
	private int position;
	private ImageBrowseView view;

	public ImageBrowsePresenter(ImageBrowseView view) {
		this.view=view;
	}

	public void loadImage() {
		Intent intent=view.getDataIntent();
		images=(List<ContactMessage>) intent.getSerializableExtra("images");
		selectImagePath=intent.getStringExtra("filePath");
		imagePaths = getImagePaths(images);
		// If the selected path is not among the extracted paths, the browser opens at index 0.
		position = queryImagePosition(imagePaths, selectImagePath);
		view.setImageBrowse(imagePaths,position);
		
	}

	/**
	 * Collects paths in message order. One image message can add several paths if its content
	 * holds several tagged segments, and non-image messages add nothing.
	 */
	private List<String> getImagePaths(List<ContactMessage> images) {
		
		List<String> imagePaths = new ArrayList<String>();
	   
		for (int i = 0; i < images.size(); i++) {
			ContactMessage contactMessage = images.get(i);
			if (contactMessage.isImg()) {

				List<String> contents = cutContent(contactMessage.getContent());
			     for(int j=0;j<contents.size();j++){
			    	 
			    	 if ( contents.get(j).startsWith("[Msg_Image]")
			    		&&	contents.get(j).endsWith("[/Msg_Image]")) {

							// Stripping both tags leaves the bare path, e.g.
							// [Msg_Image]/a.jpg[/Msg_Image] becomes /a.jpg.
							String imagePath = contents.get(j).replace("[Msg_Image]","").replace("[/Msg_Image]", "");
							imagePaths.add(imagePath);
						}
			     }
				
			}			
		}
		return imagePaths;

	}

	
	private int queryImagePosition(List<String> imagePaths,String selectImagePath) {
		
		for(int i=0;i<imagePaths.size();i++){
			if(selectImagePath.equals(imagePaths.get(i))){
				return i;
			}
		}
		return 0;
	}
	/**
	 * Splits content so each tagged image stands alone. An asterisk is inserted before every
	 * opening tag and after every closing tag, then the text is split on asterisks. Example:
	 * "hi[Msg_Image]x.png[/Msg_Image]" becomes "hi*[Msg_Image]x.png[/Msg_Image]*", giving "hi" and
	 * the tagged segment. Empty pieces, such as a leading one when content starts with a tag, are
	 * dropped.
	 */
	private List<String> cutContent(String content) {
		
		List<String> contents = new ArrayList<String>();
		content = content.replace("[Msg_Image]", "*[Msg_Image]");
		content = content.replace("[/Msg_Image]", "[/Msg_Image]*");
		String[] s = content.split("\\*");
		for(int i=0;i<s.length;i++){
			if(!"".equals(s[i])){
				contents.add(s[i]);
			}
		   
		}
		return contents;
	}
	/**
	 * 保存图片
	 */
	public void saveImage() {
		
		final String imageUrl=imagePaths.get(position);
		
	    Glide.with(view.getMyContext())
	    .load(imageUrl)
	    .asBitmap()
	    .into(new SimpleTarget<Bitmap>() {

			@Override
			public void onLoadStarted(Drawable placeholder) {
				
			}

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				LogUtils.e("exception", e.getMessage());
			}

			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				File appDir=new File(Environment.getExternalStorageDirectory(),"trmsg");
				if(!appDir.exists()){
					appDir.mkdir();
				}
				String type=getImageType(imageUrl);
				String fileName=System.currentTimeMillis()+"."+type;
				File file = new File(appDir, fileName);

				try (FileOutputStream fileOutputStream=new FileOutputStream(file)) {
					if(TextUtils.equals(type,"jpg"))
						type="jpeg";
					// jpg is renamed to jpeg because CompressFormat has a JPEG constant but no JPG
					// one; quality 100 is ignored for PNG.
					resource.compress(Bitmap.CompressFormat.valueOf(type.toUpperCase()), 100, fileOutputStream);
					fileOutputStream.flush();

					fileOutputStream.close();
					Toast.makeText(view.getMyContext(), "图片已保存至"+file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					LogUtils.e("exception", e.getMessage());
					e.printStackTrace();
					Toast.makeText(view.getMyContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
					return;
				}

				try {
					MediaStore.Images.Media.insertImage(view.getMyContext().getContentResolver(), file.getAbsolutePath(), fileName, null);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				view.getMyContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));

			}
		});
		
	}

	public void setPosition(int position) {
	
		this.position=position;
	}
	
	public String getImageType(String imageUrl){
		String type;
		if(imageUrl.endsWith(imageTypes[0])){
			type="jpg";
		}else if(imageUrl.endsWith(imageTypes[1])){
			type="png";
		}else {
			type="jpeg";
		}
		return type;
	}
	
}
