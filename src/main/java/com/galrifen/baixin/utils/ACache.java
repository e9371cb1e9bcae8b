/*
 * Small file-backed key-value cache: each key maps to a file named by its URL-encoded form, whose
 * first byte tags the content as text or a serialized object. put writes the tag and the bytes,
 * the getters read the whole file back and decode it by its tag, and a null value deletes the
 * entry.
 */
package com.galrifen.baixin.utils;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * 本地缓存：每个key一个文件（应用缓存目录下的ACache），重启后仍在。
 * 文件首字节标明类型：S 字符串，O 序列化对象。
 */
public class ACache {

	private static final int STRING = 'S';
	private static final int OBJECT = 'O';
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	/**
	 * Each call makes a new instance over the same directory; mkdirs does nothing when the
	 * directory already exists.
	 */
	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	public void put(String key, String value) {
		// Text is stored as UTF-8 bytes after the tag, so an empty string leaves a one-byte file
		// that reads back as "".
		write(file(key), STRING, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
	}

	public void put(String key, Serializable value) {
		if (value == null) {
			write(file(key), OBJECT, null);
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(value);
			out.close();
			write(file(key), OBJECT, bytes.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 以字符串存入的值，没有时为null
	 */
	public String getAsString(String key) {
		byte[] data = read(file(key));
		// An entry written by the object put carries the other tag, so it reads as null here.
		if (data == null || data[0] != STRING) {
			return null;
		}
		return new String(data, 1, data.length - 1, StandardCharsets.UTF_8);
	}

	/**
	 * 存入的对象；以字符串存入的返回该字符串，没有时为null
	 */
	public Object getAsObject(String key) {
		byte[] data = read(file(key));
		if (data == null) {
			return null;
		}
		if (data[0] == STRING) {
			return new String(data, 1, data.length - 1, StandardCharsets.UTF_8);
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data, 1, data.length - 1));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * URL-encoding keeps a key such as "a/b" from naming a subdirectory, since the slash becomes
	 * %2F.
	 */
	private File file(String key) {
		try {
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (IOException e) {
			throw new IllegalArgumentException(key);
		}
	}

	/**
	 * write and read are both static synchronized, so they share one lock across all ACache
	 * instances and a read in this process cannot overlap a write.
	 */
	private static synchronized void write(File file, int type, byte[] data) {
		if (data == null) {
			file.delete();
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(type);
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static synchronized byte[] read(File file) {
		if (!file.isFile() || file.length() == 0) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, len);
				}
				return bytes.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
