/*
 * Builds the app's working directory path under the external storage root, caching that root once
 * it resolves, and formats the current local time as hour:minute. Each method is static and
 * independent, so they can be called in any order.
 */
package com.jb.book.util;

import android.os.Environment;
import android.text.format.Time;

import java.io.File;

public class BookGlobalFunction {

    private static String sdcardPath = null;
    private static String NORMAL_PROGRAM_DIR = "/ZeroReader";
    

	public static String getProgramDir(){
		return getSdcardPath() + NORMAL_PROGRAM_DIR;
	}
    
    
    static Time mLocalTime = new Time();
    /**
     * Minutes below 10 get a leading zero, so 9 hours and 5 minutes gives "9:05". Hours are not
     * padded. The result is null only when the minute field reads -1.
     */
    public static String getTime(){
    	String timeTxt=null; 
    	mLocalTime.setToNow();
		int hour = mLocalTime.hour;
		int min = mLocalTime.minute;
		if(-1 != min){
			if(10 > min){
				timeTxt = hour + ":0" + min; //底部时间
			}else{
				timeTxt = hour + ":" + min; //底部时间
			}
		}
		return timeTxt;
    }
    
    public static String getSdcardPath() {
        // Only a non-null storage directory is cached, so after a null result the next call
        // queries Environment again.
        if (sdcardPath == null) {
            File file = Environment.getExternalStorageDirectory(); 
            if(file==null){
                return null;
            }
            sdcardPath = file.getAbsolutePath();
        }
        return sdcardPath;
    }
    
    public static String getExternalStoragePath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }



}
