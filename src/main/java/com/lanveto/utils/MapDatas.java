/*
 * Creates a file under the external storage root and appends lines to it; creatFile gives the File
 * that write2SD then appends to, one line per call.
 */
package com.lanveto.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 把定位轨迹写到外部存储的文本文件里
 */
public class MapDatas {

	/**
	 * 在外部存储根目录下建文件（已存在就直接用）
	 */
	public File creatFile(String fileName) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		if (!file.exists()) {
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			file.createNewFile();
		}
		return file;
	}

	/**
	 * 追加一行；file 为 null（建文件失败）时抛 IOException
	 */
	public void write2SD(File file, String str) throws IOException {
		if (file == null) {
			throw new IOException("file not created");
		}
		// The true flag opens the file in append mode, so earlier lines stay; closing in finally
		// releases the writer even when write throws.
		FileWriter writer = new FileWriter(file, true);
		try {
			writer.write(str + "\n");
		} finally {
			writer.close();
		}
	}
}
