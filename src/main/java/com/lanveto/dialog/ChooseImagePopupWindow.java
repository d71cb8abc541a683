/*
 * Shows a popup the size of the screen that offers camera capture, album pick or cancel, and
 * starts the matching activity for result on the host Activity. The constructor inflates the
 * layout, wires the three buttons and the background to listeners, and sizes the popup. Camera
 * results use request code ACTION_CAPTURE_IMAGE, with the photo path kept in the static imagePath.
 * Album picks use ACTION_GET_IMAGE, with a single-select or multi-select intent chosen by
 * maxSelectCount. Each choice closes the popup.
 */
package com.lanveto.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveto.R;
import com.yfc_lib.util.AppTools;
import com.yfc_lib.util.image.ChooseImageUtil;

@SuppressLint("NewApi")
public class ChooseImagePopupWindow {
	
	public static final String UPLOAD_TYPE = "UPLOAD_TYPE";
	/**
	 * These request codes are passed to startActivityForResult, and the host's onActivityResult
	 * tells the two sources apart by them.
	 */
	public static final int ACTION_GET_IMAGE = 1991;
	public static final int ACTION_CAPTURE_IMAGE = 1992;
	
	/**
	 * Static, so the path from the last camera choice is shared by all instances and stays until
	 * the next capture overwrites it.
	 */
	public static String imagePath = "";
	
	private int width; 
	private int height;
	
	private LayoutInflater inflater;
	private View view;
	private View v;
	private TextView takingPicturesTv;//拍照
	private TextView formAlbumTv; //相册
	private TextView canselTv;//取消
	private PopupWindow popoWindow;
	
	private Context context;
	/**最多选择几张图片，默认是1**/
	private int maxSelectCount = 1;
	
	/**
	 * 调用摄像头
	 */
	private View.OnClickListener takingPicturesOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			ChooseImageUtil.CaptureImageBean cib= ChooseImageUtil.getCaptureImageIntent(context);
			// When the helper returns null, no camera activity starts and imagePath keeps its old
			// value, but the popup still closes.
			if (cib != null) {
				Intent imageCaptureIntent = cib.getIntent();
				imagePath = cib.getPath();
				
				((Activity)context).startActivityForResult(imageCaptureIntent, ACTION_CAPTURE_IMAGE);
			}
			closePopupWindow();
		}
	};
	
	/**
	 * 选择手机相册
	 */
	private View.OnClickListener formAlbumOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			// A count of 1 uses the single-pick intent and larger counts use the multi-pick
			// intent, while 0 or any negative count starts nothing and only closes the popup.
			if (maxSelectCount == 1) {
				Intent oneIntent = ChooseImageUtil.getChooseImageOneIntent();
				((Activity)context).startActivityForResult(oneIntent,ACTION_GET_IMAGE);
			} else if (maxSelectCount > 1) {
				Intent multipleIntent = ChooseImageUtil.getChooseImageMultipleIntent(context, maxSelectCount);
				((Activity)context).startActivityForResult(multipleIntent,ACTION_GET_IMAGE);
			}
			
			closePopupWindow();
		}
	};
	
	/**
	 * 取消选择图片
	 */
	private View.OnClickListener closeOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			
			closePopupWindow();
		}
	};
	

	/**
	 * The context must be an Activity, because it is cast both for the screen size and for
	 * starting activities; any other Context throws a ClassCastException.
	 */
	public ChooseImagePopupWindow(Context context,View v) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.v = v;
		width = AppTools.getScreenWidth((Activity)context);
		height = AppTools.getScreenHeight((Activity)context);
		initPop();
	}
	
	/**
	 * The two-argument constructor runs first and wires the album listener. That listener reads
	 * maxSelectCount on every click, so the assignment made afterwards still takes effect.
	 */
	public ChooseImagePopupWindow(Context context,View v,int maxSelectCount){
		this(context,v);
		this.maxSelectCount = maxSelectCount;
	}
	
	public void setMaxSelectCount(int maxSelectCount) {
		this.maxSelectCount = maxSelectCount;
	}

	@SuppressWarnings("deprecation")
	private void initPop(){
		
	
		view = inflater.inflate(R.layout.popup_window_choose_image, null);
			
		takingPicturesTv =(TextView) view.findViewById(R.id.choose_image_taking_pictures);
		formAlbumTv = (TextView) view.findViewById(R.id.choose_image_form_album);
		canselTv = (TextView) view.findViewById(R.id.choose_image_cancel);
		
		takingPicturesTv.setOnClickListener(takingPicturesOnClickListener);
		formAlbumTv.setOnClickListener(formAlbumOnClickListener);
		canselTv.setOnClickListener(closeOnClickListener);
		
		
		// The popup covers the full screen size measured at construction and is not resized later.
		popoWindow = new PopupWindow(view, width, height);
		
		// A click on the background outside the buttons also closes the popup.
		view.setOnClickListener(closeOnClickListener);
	}
	
	public void showPopupWindow(){
		// Dismisses the popup first if it is already showing, so each call ends with a fresh show
		// centred over v.
		closePopupWindow();
		popoWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
	}
	
	public void closePopupWindow(){
		// popoWindow is assigned in initPop during construction, so in practice this method only
		// acts when the popup is currently showing.
		if(popoWindow!=null&&popoWindow.isShowing()){
			popoWindow.dismiss();
		}
	}

	public boolean isShowing(){
		return popoWindow!=null&&popoWindow.isShowing();
	}
}
