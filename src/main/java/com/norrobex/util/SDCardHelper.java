/*
 * Helpers for external storage: reporting whether it is mounted and its path, creating
 * directories, and deleting files.
 */
package com.norrobex.util;

import android.os.Environment;

import java.io.File;

public class SDCardHelper {
	//sd卡路径，没有sd卡时返回null
	public static String getSDDir(){
		String ans=null;
		if(isHasSDCard())
			ans=Environment.getExternalStorageDirectory().getAbsolutePath();
		return ans;
	}
	//创建文件夹
	public static void mkDir(String destRootPath){
		File file = new File(destRootPath);
		if(!file.exists()){
			file.mkdirs();
		}
	}
	//判断sd卡是否存在
	public static boolean isHasSDCard(){
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	//删除文件
	public static boolean deleteSDFile(String path){
		boolean ans=false;
		File f=new File(path);
		if(f.exists()){
			// ans records only that the file existed; delete's own boolean result does not feed
			// it.
			f.delete();
			ans=true;
		}
		return ans;
	}
}
