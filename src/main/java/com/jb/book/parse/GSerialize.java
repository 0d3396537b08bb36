/*
 * Static helpers that store and load data in files: objects through Java serialization, and
 * bitmaps as JPEG files decoded back with BitmapFactory. Every method reports failure by printing
 * the exception and returning false or null, never by throwing. Each method also closes its file
 * stream in a finally block through closeQuietly.
 */
package com.jb.book.parse;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GSerialize{

	/**
	 * Does nothing for null. An IOException is printed, not thrown, so it cannot replace the
	 * caller's result.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @category 把对象序列化后，写入文件中.
	 * @param dest_path 需要添加对象的文件路径
	 * @param src_obj 需要序例化的对象
	 * @return 如果输入参数正确返回true,否则返回false
	 * */
	public static boolean serializeObject(String dest_path, Object src_obj){		
		boolean ret = false;
		if (dest_path == null || src_obj == null) return ret; 
		FileOutputStream     ostream = null;
		try {	
			ostream = new FileOutputStream(dest_path);			
			ObjectOutputStream   oos = new ObjectOutputStream(ostream);
			oos.writeObject(src_obj);
			// Flushing pushes the object stream's buffered bytes into the file before the
			// underlying stream is closed; the object stream itself is never closed.
			oos.flush();
			ostream.close();
			ret = true;			
		} catch (Exception e) {			
			
			e.printStackTrace();
		} finally {
			// After a successful write this is a second close, which has no effect on a
			// FileOutputStream; on failure it releases the file.
			closeQuietly(ostream);
		}
		
		return ret;
	}
	
	/**
	 * @category 把对象序列化后，读出
	 * @param src_path 序例化文件的路径
	 * @return 反序列化后的对象
	 * */
	public static Object unserializeObject(String src_path){		
		Object ret = null;
		if (src_path == null) return ret; 		
		File _file = new File(src_path);
		// A null path, a missing path or a directory gives null without opening anything. A
		// corrupt file or an unknown class also ends in null, through the catch.
		if (!_file.exists() || !_file.isFile()) return ret;
		FileInputStream      istream = null; 
		try {			
			istream = new FileInputStream(src_path);
			ObjectInputStream    ois = new ObjectInputStream(istream);
			ret = ois.readObject();
			istream.close();
		} catch (Exception e) {			
			e.printStackTrace();
		} finally {
			closeQuietly(istream);
		}
		
		return ret;
	}
	
	/**
	 * @category 把位图序列化,从不同于serializeObject,这样就做了二次压缩效果.
	 * @param img 原始的位图
	 * @param destFile 文件路径
	 * @return 成功则为true,否则为false
	 * */
	public static boolean serializeBitmap(Bitmap img, String destFile){
		boolean ret = false; 
		if (null == img || null == destFile) return ret;
		File file = null;
		FileOutputStream fOut = null;
		try {
			file = new File(destFile);
			// The result of createNewFile is not checked; FileOutputStream creates or truncates
			// the file either way.
			file.createNewFile();
			fOut = new FileOutputStream(file);
			// JPEG at quality 100. Any transparency is lost, because JPEG has no alpha channel.
			img.compress(Bitmap.CompressFormat.JPEG, 100, fOut); 
			fOut.flush();
			fOut.close();			
			ret = true;		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fOut);
		}
		return ret;
	}
	
	/**
	 * @category 反序列化位图
	 * @param srcFile 原始文件路径
	 * @return 位图
	 * */
	public static Bitmap unserializeBitmap(String srcFile){
		Bitmap retBitmap = null; 
		if (null == srcFile) return retBitmap; 
		
		FileInputStream fileStream = null;
		try {			
			fileStream = new FileInputStream(srcFile);
			PatchInputStream inputStream = 
				new PatchInputStream(
						fileStream);
			// decodeStream returns null for data it cannot decode, so a null result covers both
			// undecodable and missing files.
			retBitmap = BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			closeQuietly(fileStream);
		}
		
		return retBitmap;
	}	
}
