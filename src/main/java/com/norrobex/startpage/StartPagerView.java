/*
 * Builds the start screen from the start layout and picks its artwork from the current time. The
 * constructor tries three sources in order and stops at the first that applies: a first-publish
 * window read from the channel.txt asset, a holiday window stored in preferences, and a
 * time-of-day schedule stored as three comma-separated preference lists. Holiday and schedule
 * images are read from the cover path on storage. When one is missing, a download is started
 * instead and the default layout stays, so the image can appear on a later launch. Whether the
 * first-publish window matched is kept in isFirstPub, which StartActivity reads to lengthen the
 * display.
 */
package com.norrobex.startpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrobex.GlobalVar;
import com.norrobex.preferences.LocalSettingPreference;
import com.norrobex.util.AbsAsyImageManager;
import com.norrobex.util.PageBussinessTool;
import com.norrobex.util.RegularUtil;
import com.norrobex.util.SystemTool;
import com.evrotia.zeroreader.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StartPagerView extends FrameLayout{
	private View start_bg = null;
	private TextView tvShoufa = null;
	private View bottomshowcontext = null;
	private LinearLayout bottomshowContext = null;
	private ImageView copyright = null;
	ImageView logo3g = null;
	ImageView logo3gtext = null;
	Bitmap bitmapImg = null;
	LinearLayout bottomshow = null;
	
	ImageView norrobexLogoText = null;
	ImageView norrobexLogoText2 = null;
	ImageView norrobexLogo = null;
	ImageView startpage_wheat = null;
	
 
	BitmapDrawable drawableLogo;
	TextView txText = null;
	TextView textShow = null;
	private ImageView tx = null;
	ImageView lineImg = null;
	ImageView companyLogo = null;
	/**
	 * Set once in the constructor from firstPublished, and read by getiIsFirstPub and
	 * isShowMiddlePage.
	 */
	boolean isFirstPub = false;

 
	public StartPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.start, this);
		start_bg = findViewById(R.id.start_bg);
 
		bottomshowcontext = findViewById(R.id.bottomshowcontext);
		tx = (ImageView) findViewById(R.id.shoufa);
		txText = (TextView) findViewById(R.id.shoufatext);
		

		textShow = (TextView) findViewById(R.id.textshow);
		textShow.setVisibility(View.GONE);

		lineImg = (ImageView) findViewById(R.id.lineImg);
		companyLogo = (ImageView) findViewById(R.id.companylogo);
		bottomshow = (LinearLayout) findViewById(R.id.bottomshow);
		bottomshowContext = (LinearLayout) findViewById(R.id.bottomshowcontext);
		copyright = (ImageView) findViewById(R.id.copyright);
		logo3g = (ImageView) findViewById(R.id.logo3g);
		logo3gtext = (ImageView) findViewById(R.id.logo3gtext);
		norrobexLogoText = (ImageView)findViewById(R.id.norrobex_logo_text);
		norrobexLogoText2 = (ImageView)findViewById(R.id.norrobex_logo_text2);
		norrobexLogo = (ImageView)findViewById(R.id.norrobex_logo);
		startpage_wheat = (ImageView)findViewById(R.id.startpage_wheat);
 
		boolean handled = false;

		// The yyyyMMddHHmmss format yields a 14-digit number, so numeric order matches time order
		// and the value compares directly with the stored window bounds.
		String current = SystemTool.getCurrentTime( "yyyyMMddHHmmss" );
		long currentTime = Long.parseLong(current);
		
		// 优先级：首发图 > 节日图 > 按时段的启动图
		handled = firstPublished(currentTime);
		// Kept for StartActivity, which shows the page for 2500 ms instead of 1500 ms when this is
		// true.
		isFirstPub = handled;
		if (!handled) {
			handled = holidayImage(currentTime);
		}
		if(!handled){
			timelyStartupImage(currentTime);
		}

	}
 
	/**
	 * 节日启动图，图片未缓存时先下载
	 */
	protected boolean holidayImage(long currentTime) {
		boolean handled = false;
		// Both bounds default to 0, so without stored values the window never matches; the
		// comparison also excludes both endpoints.
		long startTime = LocalSettingPreference.getInstance().getValue("startLogoStartTime", 0L);
		long endTime = LocalSettingPreference.getInstance().getValue("startLogoEndTime", 0L);
		if(startTime < currentTime && currentTime < endTime){
			String bgImgSrc = LocalSettingPreference.getInstance().getValue("startLogoBGValue", "");
			String logoImgSrc = LocalSettingPreference.getInstance().getValue("startLogoValue", "");
			String artFontImgSrc = LocalSettingPreference.getInstance().getValue("startArtFontValue", "");
			
			if(bgImgSrc.length() > 0){
				// Only a background already stored on the cover path counts; when it is missing
				// the download is started and false is returned, so the time-of-day stage runs
				// next.
				Bitmap bmBg = AbsAsyImageManager.GetInstance().LoadImgFromSD(GlobalVar.bookCoverPath, bgImgSrc);
				if(bmBg != null){
					handled = true;
					BitmapDrawable bitmapDrawable = new BitmapDrawable(bmBg);
					start_bg.setBackgroundDrawable(bitmapDrawable);
					startpage_wheat.setVisibility(View.INVISIBLE);
					bottomshow.setVisibility(View.VISIBLE);
					
					bottomshowContext.setVisibility(View.INVISIBLE);
					copyright.setVisibility(View.INVISIBLE);
					logo3g.setVisibility(View.INVISIBLE);
					logo3gtext.setVisibility(View.INVISIBLE);
				}else{
					AbsAsyImageManager.GetInstance().LoadImage(GlobalVar.bookCoverPath, bgImgSrc, null);
				}
			}

			// 背景图可用时才替换logo和艺术字
			if(handled){
				// A logo that is not set or not yet stored clears the default drawable instead of
				// leaving it over the holiday background, and a stored-but-missing one is also
				// requested for download.
				if(logoImgSrc.length() > 0){
					Bitmap bmlogo = AbsAsyImageManager.GetInstance().LoadImgFromSD(GlobalVar.bookCoverPath, logoImgSrc);
					if(bmlogo != null){
						BitmapDrawable bitmapDrawable = new BitmapDrawable(bmlogo);
						norrobexLogo.setBackgroundDrawable(bitmapDrawable);
					}else{
						norrobexLogo.setBackgroundDrawable(null);
						 AbsAsyImageManager.GetInstance().LoadImage(GlobalVar.bookCoverPath, logoImgSrc, null);
					}
				}else{
					norrobexLogo.setBackgroundDrawable(null);
				}
				
				// When the art-font image is available it replaces the first text image and hides
				// the second one.
				if(artFontImgSrc.length() > 0){
					Bitmap bmart = AbsAsyImageManager.GetInstance().LoadImgFromSD(GlobalVar.bookCoverPath, artFontImgSrc);
					if(bmart != null){
						BitmapDrawable bitmapDrawable = new BitmapDrawable(bmart);
						norrobexLogoText.setBackgroundDrawable(bitmapDrawable);
						norrobexLogoText2.setVisibility(View.INVISIBLE);
					}else{
						norrobexLogoText.setBackgroundDrawable(null);
						norrobexLogoText2.setBackgroundDrawable(null);
						AbsAsyImageManager.GetInstance().LoadImage(GlobalVar.bookCoverPath, artFontImgSrc, null);
					}
				}else{
					norrobexLogoText.setBackgroundDrawable(null);
					norrobexLogoText2.setBackgroundDrawable(null);
				}
			}
		}
		
		return handled;
	}
	
	/**
	 * 首发启动图，时间段从assets的channel.txt读取
	 */
	private boolean firstPublished(long currentTime){
		boolean isFinish = false;
		
		// Null when the asset is empty or cannot be read.
		String channelStr = getAssetsFileString("channel.txt");
		 
		String startTimeAssets = PageBussinessTool.getCodeValueFromUrl(channelStr, "starttime");
		 
		String endTimeAssets = PageBussinessTool.getCodeValueFromUrl(channelStr, "endtime");
		
		PageBussinessTool.getCodeValueFromUrl(channelStr, "textshow");
		
		// Both bounds must be all digits or the stage is skipped; unlike the holiday window, this
		// window includes its endpoints.
		if(isNumeric(startTimeAssets) && isNumeric(endTimeAssets)){
			Long startTimeInt = Long.parseLong(startTimeAssets);
			Long endTimeInt = Long.parseLong(endTimeAssets);
			
			if(startTimeInt <= currentTime && endTimeInt >= currentTime){
				// The image comes from the app's assets rather than the download cache, so no
				// download is started here.
				Bitmap bitmapImg1 = AbsAsyImageManager.GetInstance().LoadImgFromAssets("startlogo.png");
				if(bitmapImg1 != null){
					BitmapDrawable drawableLogo = new BitmapDrawable(bitmapImg1);
					tx.setBackgroundDrawable(drawableLogo);
					textShow.setVisibility(View.GONE);
					lineImg.setVisibility(View.GONE);
					companyLogo.setVisibility(View.GONE);
					txText.setText("");
				}
				// Set for any time inside the window, even when startlogo.png is not found, so the
				// later stages are still skipped.
				isFinish = true;
			}
		}
		
		// Outside the window the company logo, text and line image are hidden so the other stages
		// start from the plain layout.
		if(!isFinish){
			companyLogo.setVisibility(View.GONE);
			textShow.setVisibility(View.GONE);
			lineImg.setVisibility(View.GONE);
		}
 
		return isFinish;
	}
	
	
	/**
	 * 按时段显示的启动图，图片未缓存时先下载全部图片
	 */
	private void timelyStartupImage(long currentTime){
		// The string form of the 14-digit time loses its yyyyMMdd prefix at index 8, leaving
		// HHmmss; e.g. 09:30:00 gives 093000.
		String curDateTimeStr = ""+currentTime;
		String curTimeStr = curDateTimeStr.substring(8,curDateTimeStr.length());//取时分秒HHmmss
		String imgIdByTime = nowTimeImgId(curTimeStr);
		if(imgIdByTime != null && !imgIdByTime.equals("")){
			Bitmap imgBg = AbsAsyImageManager.GetInstance().LoadImgFromSD(GlobalVar.bookCoverPath, imgIdByTime);
			// A stored schedule image fills the whole page, so every logo, the wheat image and the
			// bottom-bar contents are hidden.
			if(imgBg != null){
				BitmapDrawable bitmapDrawable = new BitmapDrawable(imgBg);
				start_bg.setBackgroundDrawable(bitmapDrawable);
				start_bg.setVisibility(View.VISIBLE);
				bottomshow.setVisibility(View.VISIBLE);
				
				bottomshowContext.setVisibility(View.INVISIBLE);
				copyright.setVisibility(View.INVISIBLE);
				logo3g.setVisibility(View.INVISIBLE);
				logo3gtext.setVisibility(View.INVISIBLE);
				
				norrobexLogoText.setVisibility(View.INVISIBLE);
				norrobexLogoText2.setVisibility(View.INVISIBLE);
				norrobexLogo.setVisibility(View.INVISIBLE);
				startpage_wheat.setVisibility(View.INVISIBLE);
			}else{
				// When the current slot's image is missing, every scheduled image is requested,
				// not just this one; empty entries, such as the single one from an empty
				// preference, are skipped.
				String imgIds[] = LocalSettingPreference.getInstance().getValue("startDisplayImgId", "").split(",");
				if(imgIds != null){
					int length = imgIds.length;
					for(int i = 0; i < length;i++){
						String imgSrc = imgIds[i];
						if(imgSrc != null && !imgSrc.equals("")){
							AbsAsyImageManager.GetInstance().LoadImage(GlobalVar.bookCoverPath, imgSrc, null);
						}						
					}
				}
			}
		}		
	}
	
	
	/**
	 * True only when channel.txt sets showmid to 1 and the first-publish window matched at
	 * construction.
	 */
	public boolean isShowMiddlePage (){
		String channelStr = getAssetsFileString("channel.txt");
		String isShowMid = PageBussinessTool.getCodeValueFromUrl(channelStr, "showmid");
		return isShowMid.equals("1")&& isFirstPub;
	}

	 /**
     * 根据当前时间(HHmmss)查找对应时段的启动图id
     */
    public String nowTimeImgId(String curTime) {
		// The three preference lists are parallel: entry i of each belongs to one slot, with the
		// times as HHmmss numbers.
		String startlists = LocalSettingPreference.getInstance().getValue("startDisplayStartTime", "");
		String endlists = LocalSettingPreference.getInstance().getValue("startDisplayEndTime", "");
		String imgLists = LocalSettingPreference.getInstance().getValue("startDisplayImgId", "");
		String startTimes[] = startlists.split(",");
		String endTimes[] = endlists.split(",");
		String imgIds[] = imgLists.split(",");
		int startLength = 0;
		int endLength = 0;
		int imgIdsLength = 0;
		if(startTimes != null){
			startLength = startTimes.length;
		}
		if(endTimes != null){
			endLength = endTimes.length;
		}
		if(imgIds != null){
			imgIdsLength = imgIds.length;	
		}
		
		// Only indices present in all three lists are scanned; e.g. lengths 3, 3 and 2 scan two
		// slots.
		int length = startLength;
		if(endLength < length){
			length = endLength;
		}
		if(imgIdsLength < length){
			length = imgIdsLength;
		}
		long startTimeIntTmp = 0L;
		long endTimeIntTmp = 0L;
		if(RegularUtil.isNumeric(curTime)){
			// Parsing drops leading zeros, so 093000 becomes 93000, the same scale as the parsed
			// slot times.
			int curTimeInt = Integer.parseInt(curTime);
			String startTimeTmp = null;
			String endTimeTmp = null;
			for(int i = 0; i < length; i++){
				startTimeTmp = startTimes[i];
				endTimeTmp = endTimes[i];
				if(RegularUtil.isNumeric(startTimeTmp)){
					startTimeIntTmp = Long.parseLong(startTimeTmp);
				}
				if(RegularUtil.isNumeric(endTimeTmp)){
					endTimeIntTmp = Long.parseLong(endTimeTmp);
				}
				// Both slot ends are excluded and the first matching slot wins; e.g. starts
				// 080000,120000, ends 110000,180000, images a,b and current time 093000 return a.
				if(curTimeInt > startTimeIntTmp && curTimeInt < endTimeIntTmp){
					return imgIds[i];
				}
			}
		}
	
		// Reached when no slot matched or the time was not numeric; timelyStartupImage treats the
		// empty string as no image.
		return "";
	}
    
    /** 
    * 判断字符串是否只由0-9组成（空串返回false）
    */  
   public boolean isNumeric(String str){  
      boolean flag = false;
      if(str != null && !str.equals("")){
    	   // matches() needs the whole string to fit, so one non-digit anywhere fails; the empty
    	   // string is ruled out by the check above because [0-9]* would match it.
    	   Pattern pattern = Pattern.compile("[0-9]*");  
           Matcher isNum = pattern.matcher(str);
           if(isNum.matches()){  
     		  flag = true;  
           }
       }
      return flag;  
   }

	/**
	 * Reads a whole asset as UTF-8 text, or returns null when it is empty or cannot be opened or
	 * read.
	 */
	public String getAssetsFileString(String filename){
		String returnStr = null;
		InputStream inputStream = null;
		try {
			inputStream = getContext().getAssets().open(filename);
			// available() is taken as the asset's full size, to allocate one buffer for a single
			// read.
			int length = inputStream.available();
			if(length == 0){
				return null;
			}
			byte[] buffer = new byte[length];
			inputStream.read(buffer);
			returnStr = new String(buffer,"UTF-8");
		}catch (IOException e){
			e.printStackTrace();
		}finally{
			// The stream is closed on every path, the early return for an empty asset included.
			if(inputStream != null){
				try {
					inputStream.close();
				}catch (IOException e){
					e.printStackTrace();
				}
			}
		}
		return returnStr;
	}
	
	/**
	 * Reflects only the check made in the constructor and does not change afterwards.
	 */
	public boolean getiIsFirstPub (){
		return isFirstPub;
	}

}
