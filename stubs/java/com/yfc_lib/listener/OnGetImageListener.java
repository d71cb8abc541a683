/* Stand-in for yfc_lib's OnGetImageListener: told which image the user picked or took. */
package com.yfc_lib.listener;

import java.util.ArrayList;

public interface OnGetImageListener {

	/** 相册选了一张 */
	void onGetImageOne(String imagePath);

	/** 相册选了多张 */
	void onGetImageMult(ArrayList<String> imageList);

	/** 拍了一张 */
	void onCaptureImage(String imagePath);

	void onError(String error);
}
