/*
 * Gathers static Android helpers: phone and device identity, permission checks, the soft keyboard,
 * broadcast registration, screen orientation, fullscreen, brightness and screen-off time, and
 * reading or writing files in external storage and assets. No method keeps state between calls.
 * Some read app-wide values from GlobalVar and GlobalValue, such as the fallback number, the
 * version string and the backlight choice.
 */
package com.norrobex.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.norrobex.GlobalVar;
import com.jb.book.util.GlobalValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemTool {
	/**
	 * 获得本机号码
	 * */
	public static String getMobile(Context context) {
		String mobile = "";
		// Any exception, such as a SecurityException when the phone permission is absent, leaves
		// mobile at its value so far, which starts empty.
		try {
			TelephonyManager tl = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			mobile = tl.getLine1Number();
			// An empty line number is replaced by the device id, and a longer one keeps its last
			// 11 characters, so "+8613812345678" becomes "13812345678".
			if(mobile!=null&&mobile.equals(""))
				mobile = tl.getDeviceId();
			else if(mobile!=null&&mobile.length()>11)
				mobile = mobile.substring(mobile.length() - 11);
			// A null or still blank number falls back to the global number.
			if (mobile == null || mobile.equals(""))
				mobile = GlobalVar.getGGNum();
		} catch (Exception e) {
		
		}
		return mobile;
	}
	/**
	 * 查询手机权限
	 * */
	public static boolean checkPermission(String perm,Context context) {
		boolean b = false;
		// Checks whether this app's own package holds perm, not any calling process.
		int permission = context.getPackageManager().checkPermission(perm, context.getPackageName());
		if (permission == PackageManager.PERMISSION_GRANTED)
			b = true;
		else
			b = false;
		return b;
	}
	
	/**
	 * 关闭软件盘
	 * @param activity
	 */
	public static void closeImm(Activity activity){
		if(activity!=null){
			// Without a focused view there is no window token to hide the keyboard from, so
			// nothing happens.
			View focusView = activity.getCurrentFocus();
			if(focusView!=null){
				InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focusView.getWindowToken(),0x0002);
			}
		}
	}
	
	/**
	 * 关闭软件盘
	 * @param context
	 * @param view 一定是某个输入按钮
	 */
	public static void closeImm(Context context,View view){
		if(context!=null&&view!=null){
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),0x0002);
		}
	}
	
	/**
	 * 判断是否显示软件盘
	 * @param activity
	 * @return 显示返回true ,反之false
	 */
	public static boolean isShowImm(Activity activity){
		if(activity!=null){
			// A shown keyboard covers the window's foot: the visible frame ends more than a
			// quarter of the window above it (a navigation bar is far less).
			View decor = activity.getWindow().getDecorView();
			Rect visible = new Rect();
			decor.getWindowVisibleDisplayFrame(visible);
			// For example, a 1920-pixel window whose visible frame ends at 1200 gives 720 > 480,
			// so the keyboard counts as shown.
			return decor.getHeight() - visible.bottom > decor.getHeight() / 4;
		}
		return false;
	}
	
	/**
	 * Registers a receiver for this app's own broadcasts (and the system's). From Android 13 it is
	 * registered as not exported, as Android 14 requires of an app that targets it. A sender must
	 * hold permission, when one is given.
	 */
	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, String permission){
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			context.registerReceiver(receiver, filter, permission, null, Context.RECEIVER_NOT_EXPORTED);
		}else{
			// Before Android 13 the overload without flags is used; the null scheduler delivers
			// onReceive on the main thread.
			context.registerReceiver(receiver, filter, permission, null);
		}
	}
	
	public static String getCurrentTime(String dateFormat){
		Date currentTime = new Date();           
		// A new formatter is built on each call in the default locale; an invalid dateFormat
		// pattern makes the constructor throw IllegalArgumentException.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);   
		String dateString = formatter.format(currentTime);
		return dateString; 
	}
	
	public static String createVPS(Activity activity) {
		String gg = GlobalVar.KA;
		String version = "1";
		String platform = "android"+Build.VERSION.RELEASE;
		String UID = Build.MODEL;
		Display display = activity.getWindowManager().getDefaultDisplay(); 
		// getWidth and getHeight report the size in the current rotation, so in landscape the
		// width comes first and is the larger number.
		String dis = display.getWidth()+"_"+display.getHeight();
		// Fields are joined by '#': "1", the platform with its release, the model, GlobalVar.KA,
		// the literal 128, width_height and GlobalVar.version.
		String vps = version + "#" + platform + "#" + UID + "#" + gg + "#128#" + dis+"#"+GlobalVar.version;
		try {
			// URL-encoding turns each '#' into %23 and spaces into '+', so the string can travel
			// as a query value.
			vps = URLEncoder.encode(vps, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return vps;
	}
	
	public static void write_SD_File(byte[] data,String path,String fileName) {
		FileOutputStream fout = null;
		try {
			File folder = new File(path);
			if (!folder.exists())
				folder.mkdirs();
			// The stream opens fileName as given; path is only the folder created first, so
			// fileName should already sit inside it.
			fout = new FileOutputStream(fileName);
			// A null data array throws NullPointerException, which neither catch below handles.
			fout.write(data, 0, data.length);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(fout!=null){
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static byte[] read_SD_File(String fileName) {
		byte[] ans = null;
		File file = new File(fileName);
		if (!file.exists()) 
			return ans;
		FileInputStream in=null;
		int len = 0;
		try {
			in = new FileInputStream(file);
			// available() sizes the buffer as the file length. A zero-length file returns null,
			// the same as a missing one.
			len = in.available();
			if (len == 0)
				return ans;
			ans = new byte[len];
			in.read(ans);
		} catch (FileNotFoundException e) {
			// Any open or read failure returns null rather than a partly filled array.
			ans=null;
			e.printStackTrace();
		} catch (IOException e) {
			ans=null;
			e.printStackTrace();
		}finally{
			if(in!=null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return ans;
	}
	
	public static void delete_SD_File(String fileName){
		File file=new File(fileName);
		if(file.exists()){
			file.delete();
		}
	}
	
	/**
	 * 设置为竖屏，只有横屏的时候设成竖屏有效
	 * @param context
	 * @return 设置前是横屏，并且尝试修改成竖屏 返回 "true" 
	 */
	public static boolean setScreenOrientationPortrait(Activity context){
		boolean ans=false;
		Configuration conf = context.getResources().getConfiguration();
		// Only a landscape configuration triggers the request; portrait or undefined leaves the
		// activity unchanged and returns false.
		if(conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ans=true;
		}
		return ans;
	}
	
	public static void setScreenOffTime(Activity acitvity,int millliSecond){
		try{
			// Writing this system setting needs the user-granted WRITE_SETTINGS permission on
			// Android 6 and later; catching Throwable swallows the SecurityException when it is
			// missing.
			Settings.System.putInt(acitvity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,millliSecond);
		}catch(Throwable e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置屏幕方向
	 * @param context
	 * @param screenType 0竖屏/1横屏
	 */
	public static boolean setScreenOrientation(Activity context,int screenType){
		boolean ans=false;
		// Any type other than 0 or 1 returns false without touching the activity.
		if(screenType==0||screenType==1){
			Configuration conf = context.getResources().getConfiguration();
			// No request is made when the activity is already in the wanted orientation. Type 1
			// while in landscape returns false, and type 1 while in portrait requests landscape
			// and returns true.
			if(!((screenType==0&&conf.orientation == Configuration.ORIENTATION_PORTRAIT)
					||(screenType==1&&conf.orientation == Configuration.ORIENTATION_LANDSCAPE))) {
				if(screenType==0)
					context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				else if(screenType == 1)
					context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				ans=true;
			}
		}
		return ans;
	}
	
	/**
	 * 屏幕全屏
	 * */
	public static void setFullScreenMode(Activity context,boolean isFull){
		if(isFull){
			// The window's attributes are changed and then set back, because the window applies
			// the fullscreen flag only through setAttributes.
			final WindowManager.LayoutParams attrs = context
			.getWindow().getAttributes();
	        attrs.flags |=  WindowManager.LayoutParams.FLAG_FULLSCREEN; 
			context.getWindow().setAttributes(attrs);
		}else{
			final WindowManager.LayoutParams attrs = context
			.getWindow().getAttributes();
	        // Clearing with &= ~flag leaves every other window flag as it was.
	        attrs.flags &=  ~WindowManager.LayoutParams.FLAG_FULLSCREEN; 
			context.getWindow().setAttributes(attrs);
		}
	}
	

	
	/**
	 * 获取手机SD卡状态
	 * true：手机存在外置SD卡
	 * false:手机不存在外置SD卡
	 */
	public static boolean isSdCardAvaliable(){
		boolean ans=false;
		try{
			// Unlike SDCardHelper.isHasSDCard, this tests that the directory exists and is
			// readable, not its mount state.
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
			if(file.exists()&&file.canRead())
				ans=true;
		}catch(Exception e){
			e.printStackTrace();
		}
		return ans;
	}
	
	public static String getAssetsFileString(Context context,String path){
		String ans=null;
		InputStream ins=null;
		try{
			// Any exception, including a missing asset, leaves ans null; the stream is still
			// closed in finally.
			ins=context.getAssets().open(path);
			ans=transInputSteam2String(ins);
		}catch(Exception e){
		}finally{
			if(ins!=null)
				try {
					ins.close();
				} catch (IOException e) {
				}
		}
		return ans;
	}
	
	public static String getSdCardFileString(String path){
		String ans=null;
		InputStream ins=null;
		try{
			// A missing or unreadable file gives null, just as an empty one does in
			// transInputSteam2String.
			ins=new FileInputStream(path);
			ans=transInputSteam2String(ins);
		}catch(Exception e){
		}finally{
			if(ins!=null)
				try {
					ins.close();
				} catch (IOException e) {
				}
		}
		return ans;
	}
	
	public static String transInputSteam2String(InputStream ins){
		String ans=null;
		try {
			// available() sizes the buffer, so the text is what the stream reports as readable
			// without blocking. A stream reporting 0 yields null, not an empty string.
			int len=ins.available();
			if(len!=0){
				byte[] data=new byte[len];
				ins.read(data);
				// The bytes are decoded as UTF-8 regardless of the platform charset.
				ans=new String(data, "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ans;
	}
	
	public static void setBackLightTime(Activity activity){
		// Backlight choices 0 to 3 map to 1, 3 or 5 minutes, or Integer.MAX_VALUE milliseconds
		// (about 24.8 days); other values leave the timeout alone.
		switch (GlobalValue.backLightTime) {
		case 0:
			setScreenOffTime(activity, 60000);
			break;
		case 1:
			setScreenOffTime(activity, 180000);
			break;
		case 2:
			setScreenOffTime(activity, 300000);
			break;
		case 3:
			setScreenOffTime(activity, Integer.MAX_VALUE);
			break;
		default:
			break;
		}
	}
	
	public static void setBrightness(Activity activity,float light) {
        if (activity != null) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            if (light == -1)   //-1时跟随系统亮度，其余按百分比设置
                lp.screenBrightness = light;
            else
                lp.screenBrightness = light / 100;
            activity.getWindow().setAttributes(lp);
        }
    }
	
	public static String getAndroidId(Context c){
		// Looks up the "android_id" key in the system settings table and returns it unchanged.
		String id=Settings.System.getString(c.getContentResolver(), "android_id"); 
		return id;
	}
}
