/* Stand-in for yfc_lib's ChooseImageUtil: the Intents that take a photo or pick images from the gallery. */
package com.yfc_lib.util.image;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class ChooseImageUtil {

	/** 拍照的 Intent 和照片要存的文件 */
	public static class CaptureImageBean {

		private final Intent intent;
		private final String path;

		CaptureImageBean(Intent intent, String path) {
			this.intent = intent;
			this.path = path;
		}

		public Intent getIntent() {
			return intent;
		}

		public String getPath() {
			return path;
		}
	}

	/** 拍照存到一个新文件；没有相机应用时返回 null */
	public static CaptureImageBean getCaptureImageIntent(Context context) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			return null;
		}
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return new CaptureImageBean(intent, file.getAbsolutePath());
	}

	/** 从相册选一张 */
	public static Intent getChooseImageOneIntent() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		return intent;
	}

	/** 从相册选多张（张数由相册应用决定，maxCount 没有用到） */
	public static Intent getChooseImageMultipleIntent(Context context, int maxCount) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		return intent;
	}
}
