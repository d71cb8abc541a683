/*
 * Reads an InputStream into one String, decoding with UTF-8 unless another charset name is given.
 */
package com.lanveto.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 
 * InputStream 转化成String 的工具类
 * 
 */
public final class StreamHelper {

	private static final String CHERSET = "utf-8";

	/**
	 * 将输入流转化成String 类型的数据。这里默认使用utf-8 字符集
	 */

	public static String streamToString(InputStream is) {
		return streamToString(is, CHERSET);
	}

	public static String streamToString(InputStream is, String cherset) {
		BufferedReader br = null;
		StringBuffer sb = null;
		String result = "";
		try {
			br = new BufferedReader(new InputStreamReader(is, cherset));
			sb = new StringBuffer();
			String temp;
			try {
				// readLine drops line terminators, so lines are joined with no separator; an
				// IOException stops reading and keeps what was read so far.
				while ((temp = br.readLine()) != null) {
					sb.append(temp);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e1) {
			// With an unknown charset nothing is read, and the empty result is returned.
			e1.printStackTrace();
		} finally {
			if (br != null) {
				try {
					// Closing the reader also closes the given stream.
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (sb != null) {
			result = sb.toString();
		}
		return result;
	}
}
