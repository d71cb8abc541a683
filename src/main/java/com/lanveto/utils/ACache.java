/*
 * Stores strings, JSON and serialized objects as files under the app cache directory, with one
 * subdirectory per cache name, one file per key and an optional expiry. get returns one shared
 * instance per directory. Every typed put funnels into write, and every typed get starts from
 * read, which checks the expiry before returning the payload. write, read and clear are
 * synchronized on the instance, so callers sharing one cache do not interleave file access.
 */
package com.lanveto.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件缓存：每个名字一个目录（应用缓存目录下），每个 key 一个文件。
 * 文件第一行是过期时间（毫秒，-1 表示永久），其后是内容；过期的项读出 null 并被删除。
 */
public class ACache {

	private static final Charset UTF8 = Charset.forName("UTF-8");
	/**
	 * Instances are keyed by absolute directory path, so two names that resolve to the same folder
	 * share one instance and its lock.
	 */
	private static final Map<String, ACache> instances = new HashMap<String, ACache>();

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	/**
	 * Synchronized on the class so that two threads cannot create separate instances, each with
	 * its own lock, for one directory.
	 */
	public static synchronized ACache get(Context ctx, String cacheName) {
		File dir = new File(ctx.getCacheDir(), cacheName);
		ACache cache = instances.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			instances.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	// ====== 存 ======
	public void put(String key, String value) {
		put(key, value, -1);
	}

	/**
	 * @param saveTime 保存时间，单位秒；小于 0 表示永久
	 */
	public void put(String key, String value, int saveTime) {
		write(key, value.getBytes(UTF8), saveTime);
	}

	public void put(String key, JSONObject value) {
		put(key, value.toString(), -1);
	}

	public void put(String key, JSONObject value, int saveTime) {
		put(key, value.toString(), saveTime);
	}

	public void put(String key, JSONArray value) {
		put(key, value.toString(), -1);
	}

	public void put(String key, Serializable value) {
		put(key, value, -1);
	}

	/**
	 * If serialization fails nothing is written, so any earlier entry for the key stays.
	 */
	public void put(String key, Serializable value, int saveTime) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			write(key, bytes.toByteArray(), saveTime);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// ====== 取 ======
	public String getAsString(String key) {
		byte[] data = read(key);
		return data == null ? null : new String(data, UTF8);
	}

	public JSONObject getAsJSONObject(String key) {
		String str = getAsString(key);
		if (str == null) {
			return null;
		}
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			// Malformed stored text is reported as a miss rather than thrown.
			return null;
		}
	}

	public JSONArray getAsJSONArray(String key) {
		String str = getAsString(key);
		if (str == null) {
			return null;
		}
		try {
			return new JSONArray(str);
		} catch (JSONException e) {
			return null;
		}
	}

	public Object getAsObject(String key) {
		byte[] data = read(key);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 清空这个缓存的全部内容
	 */
	public synchronized void clear() {
		// Only the files are deleted; the directory stays, and write recreates it anyway through
		// mkdirs.
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	// ====== 文件 ======
	private File fileOf(String key) {
		// The file name is the key's hash, so keys do not need to be valid file names.
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	private synchronized void write(String key, byte[] data, int saveTime) {
		// saveTime * 1000L widens to long before multiplying, so large second counts do not
		// overflow int.
		long deadline = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
		byte[] head = (deadline + "\n").getBytes(UTF8);
		byte[] all = new byte[head.length + data.length];
		System.arraycopy(head, 0, all, 0, head.length);
		System.arraycopy(data, 0, all, head.length, data.length);
		try {
			// mkdirs creates the folder on the first write or after it was removed, and
			// Files.write replaces any existing file for the key.
			cacheDir.mkdirs();
			Files.write(fileOf(key).toPath(), all);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private synchronized byte[] read(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		byte[] all;
		try {
			all = Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			return null;
		}
		int nl = 0;
		// This finds the newline that ends the deadline header. If there is none, nl equals the
		// length and the whole file is parsed as the number.
		while (nl < all.length && all[nl] != '\n') {
			nl++;
		}
		try {
			long deadline = Long.parseLong(new String(all, 0, nl, UTF8));
			// For example, header 1060000 with current time 1060001 is expired, so the file is
			// removed and a miss is returned. A header of -1 never expires.
			if (deadline >= 0 && System.currentTimeMillis() > deadline) {
				file.delete();
				return null;
			}
		} catch (NumberFormatException e) {
			// An unparsable header is treated as a corrupt entry and its file is dropped.
			file.delete();
			return null;
		}
		// min guards against a file with no newline, giving an empty payload instead of an
		// out-of-range copy.
		int start = Math.min(nl + 1, all.length);
		byte[] data = new byte[all.length - start];
		System.arraycopy(all, start, data, 0, data.length);
		return data;
	}
}
