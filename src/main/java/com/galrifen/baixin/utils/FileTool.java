/*
 * File helpers: an existence check that turns any exception into false, and a size lookup that
 * creates an empty file at a missing path and returns 0.
 */
package com.galrifen.baixin.utils;

import java.io.File;
import java.io.FileInputStream;

public class FileTool {
	public static boolean fileIsExists(String strFile) {
		boolean result = false;

		try {
			File f = new File(strFile);
			if (f.exists()) {
				result = true;
			}
		} catch (Exception e) {

		}

		return result;
	}

	public static long getFileSizes(File f) throws Exception
	{
		long size = 0;
		if (f.exists()){
			FileInputStream fis = new FileInputStream(f);
			size = fis.available();
			fis.close();
		}else{
			f.createNewFile();
			System.out.println("文件不存在");
		}
		return size;
	}
}
