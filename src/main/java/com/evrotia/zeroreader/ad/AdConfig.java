/*
 * Holds one shared ad configuration: seven per-placement InfoBean records taken by fixed list
 * index, either from a server response or from a JSON cache file, plus static GDT_ and CSJ_
 * placement ids that those records can overwrite. putADConfig and loadLocalADConfig fill the
 * records and then call refreshADID, which copies each record's accepted company ids into the
 * static fields; putADConfig also writes the response to the cache. The getters fill a null record
 * from the cache or with a default. The protection and free-ad checks compare stored start times
 * with the clock.
 */
package com.evrotia.zeroreader.ad;

import android.content.Context;

import com.google.gson.Gson;
import com.evrotia.zeroreader.app.BaseApplication;
import com.evrotia.zeroreader.app.SysConfig;
import com.evrotia.zeroreader.network.responsebody.ADConfigResponseBody;
import com.evrotia.zeroreader.network.responsebody.ADConfigResponseBody.InfoBean;
import com.evrotia.zeroreader.ui.main.bookView.other.ReadBookADSharePreferenHelper;
import com.evrotia.zeroreader.util.FileUtil;
import com.evrotia.zeroreader.util.SharePreferenceUtil;
import com.evrotia.zeroreader.util.StringHelper;
import com.evrotia.zeroreader.util.SystemUtil;

import java.io.File;
import java.io.IOException;

public class AdConfig {
	public static final String AD_VIDEO_SHOW = "ad_video_show";
	public static final String CSJ_APPID = "YOUR_CSJ_APP_ID";
	/**
	 * These are not final because the refresh methods overwrite them with ids from 'jrtt' company
	 * entries; until a refresh runs, they keep these values.
	 */
	public static String CSJ_SPLASH_ID = "830360275";
	public static String CSJ_READ_BANNER_ID = "930360430";
	public static String CSJ_READ_CENTER_ID = "930360448";
	public static String CSJ_GOLDCENTER_VIDEO_ID = "930360123";
	public static String CSJ_RACK_BANNER_ID = "930360798";
	public static String CSJ_REWARD_VEDIO_ID = "930360623";
	public static String CSJ_BOOK_BANNER_ID = "930360263";


	public static final String GDT_APPID = "YOUR_GDT_APP_ID";
	/**
	 * These are not final because the refresh methods overwrite them with ids from 'gdt' company
	 * entries.
	 */
	public static String GDT_SPLASH_ID = "1020181496747060";
	public static String GDT_READ_CENTER_ID = "6050089466948191";
	public static String GDT_GOLDCENTER_VIDEO_ID = "9000480707805651";
	public static String GDT_READ_BANNER_ID = "1060188446441099";
	public static String GDT_RACK_BANNER_ID = "7010484496142041";
	public static String GDT_BOOK_BANNER_ID = "3000783767100507";
	public static String GDT_REWARD_VEDIO_ID = "";


	/**
	 * Set by the first loadLocalADConfig call and never cleared, so later calls return at once;
	 * putADConfig and the getters don't read it.
	 */
	private boolean isInit = false;
	/**
	 * Each record comes from a fixed index of the config list: read center 3, read banner 2, rank
	 * 1, first screen 0, reward video 4, book banner 11, RW video 12.
	 */
	private ADConfigResponseBody.InfoBean mReadCenterAD;
	private ADConfigResponseBody.InfoBean mReadBannerAD;
	private ADConfigResponseBody.InfoBean mFirstScreenAD;
	private ADConfigResponseBody.InfoBean mRankAD;
	private ADConfigResponseBody.InfoBean mRewardVideoAD;

	private ADConfigResponseBody.InfoBean mBookBannerAD;
	private ADConfigResponseBody.InfoBean mRWVideoAD;
	/**
	 * Returned by getADVideoCount and not changed anywhere in this class.
	 */
	private int ad_video_count = 6;
	/**
	 * Created when the class loads; getInstanse returns this single object.
	 */
	private static final AdConfig adconfig = new AdConfig();

	public static AdConfig getInstanse() {
		return adconfig;
	}

	/**
	 * A null field first triggers a reload of the cache file, which reassigns all seven records,
	 * not just this one. If the cache has nothing at index 3, a default with protection 0,
	 * is_display 0 and default ad 'jrtt' is stored, so later calls skip the file read.
	 */
	public synchronized InfoBean getCenterAD() {
		if (mReadCenterAD == null) {
			reLoadCacheADDAta(BaseApplication.getInstance());
			if (mReadCenterAD == null) {
				mReadCenterAD = new InfoBean();
				mReadCenterAD.setProtection_day(0);
				mReadCenterAD.setIs_display(0);
				mReadCenterAD.setDefult_ad("jrtt");
			}
		}
		return mReadCenterAD;
	}

	/**
	 * Same lazy pattern as getCenterAD, for index 2.
	 */
	public synchronized InfoBean getBannerAD() {
		if (mReadBannerAD == null) {
			reLoadCacheADDAta(BaseApplication.getInstance());
			if (mReadBannerAD == null) {
				mReadBannerAD = new InfoBean();
				mReadBannerAD.setProtection_day(0);
				mReadBannerAD.setIs_display(0);
				mReadBannerAD.setDefult_ad("jrtt");
			}
		}
		return mReadBannerAD;
	}

	/**
	 * Same lazy pattern as getCenterAD, for index 1.
	 */
	public synchronized InfoBean getRankAD() {
		if (mRankAD == null) {
			reLoadCacheADDAta(BaseApplication.getInstance());
			if (mRankAD == null) {
				mRankAD = new InfoBean();
				mRankAD.setProtection_day(0);
				mRankAD.setIs_display(0);
				mRankAD.setDefult_ad("jrtt");
			}
		}
		return mRankAD;
	}


	/**
	 * Same lazy pattern as getCenterAD, for index 4.
	 */
	public synchronized InfoBean getmRewardVideoAD() {
		if (mRewardVideoAD == null) {
			reLoadCacheADDAta(BaseApplication.getInstance());
			if (mRewardVideoAD == null) {
				mRewardVideoAD = new InfoBean();
				mRewardVideoAD.setProtection_day(0);
				mRewardVideoAD.setIs_display(0);
				mRewardVideoAD.setDefult_ad("jrtt");
			}
		}
		return mRewardVideoAD;
	}


	/**
	 * Same lazy pattern as getCenterAD, for index 11.
	 */
	public synchronized InfoBean getmBookBannerAD() {
		if (mBookBannerAD == null) {
			reLoadCacheADDAta(BaseApplication.getInstance());
			if (mBookBannerAD == null) {
				mBookBannerAD = new InfoBean();
				mBookBannerAD.setProtection_day(0);
				mBookBannerAD.setIs_display(0);
				mBookBannerAD.setDefult_ad("jrtt");
			}
		}
		return mBookBannerAD;
	}

	/**
	 * Same lazy pattern as getCenterAD, for index 12.
	 */
	public synchronized InfoBean getRWVideoAD() {
		if (mRWVideoAD == null) {
			reLoadCacheADDAta(BaseApplication.getInstance());
			if (mRWVideoAD == null) {
				mRWVideoAD = new InfoBean();
				mRWVideoAD.setProtection_day(0);
				mRWVideoAD.setIs_display(0);
				mRWVideoAD.setDefult_ad("jrtt");
			}
		}
		return mRWVideoAD;
	}


	/**
	 * A null or empty response is ignored. Each of indexes 0 to 4, 11 and 12 replaces its record
	 * only when that entry is non-null, so a null entry keeps the earlier record. The ids are
	 * refreshed before saving, and the whole response, not just these seven entries, is written to
	 * the cache.
	 */
	public synchronized void putADConfig(ADConfigResponseBody adConfig, Context context) {
		if (adConfig != null && adConfig.getInfo() != null && adConfig.getInfo().size() > 0) {
			if (adConfig.getInfo().get(3) != null) {
				mReadCenterAD = adConfig.getInfo().get(3);
			}

			if (adConfig.getInfo().get(2) != null) {
				mReadBannerAD = adConfig.getInfo().get(2);
			}

			if (adConfig.getInfo().get(1) != null) {
				mRankAD = adConfig.getInfo().get(1);
			}

			if (adConfig.getInfo().get(0) != null) {
				mFirstScreenAD = adConfig.getInfo().get(0);
			}

			if (adConfig.getInfo().get(4) != null) {
				mRewardVideoAD = adConfig.getInfo().get(4);
			}

			if (adConfig.getInfo().get(11) != null) {
				mBookBannerAD = adConfig.getInfo().get(11);
			}

			if (adConfig.getInfo().get(12) != null) {
				mRWVideoAD = adConfig.getInfo().get(12);
			}
			refreshADID();

			saveCache("adconfig", context, adConfig);
		}
	}

	/**
	 * Order does not matter here, because each refresh method writes only its own pair of static
	 * ids.
	 */
	private void refreshADID() {
		refreshReadCenterID();
		refreshReadBannerID();
		refreshRankBannerID();
		refreshRewardVedioID();
		refreshBookBannerID();
		refreshFirstID();
		refreshRWVideoID();
	}

	private void refreshFirstID() {
	}

	/**
	 * Walks the company entries in list order. A 'gdt' entry sets the GDT id and a 'jrtt' entry
	 * sets the CSJ id; other company names are skipped, and an id that StringHelper.isEmpty
	 * rejects leaves the current value. When two entries name the same company, the later one
	 * wins: [gdt:'A', jrtt:'', gdt:'B'] ends with GDT id 'B' and the CSJ id unchanged.
	 */
	private void refreshReadCenterID() {
		if(mReadCenterAD!=null&&mReadCenterAD.getAdvertising_companys()!=null&&mReadCenterAD.getAdvertising_companys().size()>0){
			for (ADConfigResponseBody.InfoBean.AdvertisingCompanysBean bean : mReadCenterAD.getAdvertising_companys()) {
				if(bean!=null){
					switch (bean.getAdvertising_company()) {
						case "gdt":
							if(!StringHelper.isEmpty(bean.getAdvertising_id()))
								GDT_READ_CENTER_ID= bean.getAdvertising_id();
							break;
						case "jrtt":
							if(!StringHelper.isEmpty(bean.getAdvertising_id()))
								CSJ_READ_CENTER_ID= bean.getAdvertising_id();
							break;
					}
				}
			}
		}
	}

	/**
	 * The RW video record feeds the GOLDCENTER video ids rather than a pair of its own.
	 */
	private void refreshRWVideoID(){
		if(isHasADId(mRWVideoAD)) {
			for (ADConfigResponseBody.InfoBean.AdvertisingCompanysBean bean : mRWVideoAD.getAdvertising_companys()) {
				if (bean != null) {
					switch (bean.getAdvertising_company()) {
						case "gdt":
							if (!StringHelper.isEmpty(bean.getAdvertising_id()))
								GDT_GOLDCENTER_VIDEO_ID = bean.getAdvertising_id();
							break;
						case "jrtt":
							if (!StringHelper.isEmpty(bean.getAdvertising_id()))
								CSJ_GOLDCENTER_VIDEO_ID = bean.getAdvertising_id();
							break;
					}
				}
			}
		}
	}

	private void refreshReadBannerID(){
		if(isHasADId(mReadBannerAD)){
		for (ADConfigResponseBody.InfoBean.AdvertisingCompanysBean bean : mReadBannerAD.getAdvertising_companys()) {
			if(bean!=null){
				switch (bean.getAdvertising_company()) {
					case "gdt":
						if(!StringHelper.isEmpty(bean.getAdvertising_id()))
							GDT_READ_BANNER_ID = bean.getAdvertising_id();
						break;
					case "jrtt":
						if(!StringHelper.isEmpty(bean.getAdvertising_id()))
							CSJ_READ_BANNER_ID = bean.getAdvertising_id();
						break;
				}
			}
		}
		}
	}

	private void refreshBookBannerID(){
		if(isHasADId(mBookBannerAD)) {
		for (ADConfigResponseBody.InfoBean.AdvertisingCompanysBean bean : mBookBannerAD.getAdvertising_companys()) {
			if(bean!=null){
				switch (bean.getAdvertising_company()) {
					case "gdt":
						if(!StringHelper.isEmpty(bean.getAdvertising_id()))
							GDT_BOOK_BANNER_ID = bean.getAdvertising_id();
						break;
					case "jrtt":
						if(!StringHelper.isEmpty(bean.getAdvertising_id()))
							CSJ_BOOK_BANNER_ID = bean.getAdvertising_id();
						break;
				}
			}
		}
		}
	}

	private void refreshRankBannerID() {
		if(isHasADId(mRankAD)){
			for (ADConfigResponseBody.InfoBean.AdvertisingCompanysBean bean : mRankAD.getAdvertising_companys()) {
				if(bean!=null){
					switch (bean.getAdvertising_company()) {
						case "gdt":
							if(!StringHelper.isEmpty(bean.getAdvertising_id()))
								GDT_RACK_BANNER_ID = bean.getAdvertising_id();
							break;
						case "jrtt":
							if(!StringHelper.isEmpty(bean.getAdvertising_id()))
								CSJ_RACK_BANNER_ID = bean.getAdvertising_id();
							break;
					}
				}
			}
		}
	}

	private void refreshRewardVedioID() {
		if(isHasADId(mRewardVideoAD)){
			for (ADConfigResponseBody.InfoBean.AdvertisingCompanysBean bean : mRewardVideoAD.getAdvertising_companys()) {
				if(bean!=null){
					switch (bean.getAdvertising_company()) {
						case "gdt":
							if(!StringHelper.isEmpty(bean.getAdvertising_id()))
								GDT_REWARD_VEDIO_ID = bean.getAdvertising_id();
							break;
						case "jrtt":
							if(!StringHelper.isEmpty(bean.getAdvertising_id()))
								CSJ_REWARD_VEDIO_ID = bean.getAdvertising_id();
							break;
					}
				}
			}
		}
	}


	/**
	 * True only for a non-null record with at least one company entry; the loops still skip null
	 * entries inside the list.
	 */
	private boolean isHasADId(InfoBean bean){
		return bean!=null&&bean.getAdvertising_companys()!=null&&bean.getAdvertising_companys().size()>0;
	}

	public int getADVideoCount() {
		return ad_video_count;
	}

	/**
	 * Runs once per instance. If the cache is missing or its info list is empty, every record gets
	 * the default (protection 0, not displayed, 'jrtt'). Otherwise the records are taken straight
	 * from the list, so a null entry stays null until a getter fills it.
	 */
	public synchronized void loadLocalADConfig(Context context) {
		if (isInit) {
			return;
		}
		isInit = true;
		ADConfigResponseBody adConfig = loadSDCacheData("adconfig", context, ADConfigResponseBody.class);
		if (adConfig == null || adConfig.getInfo() == null || adConfig.getInfo().size() <= 0) {
			mReadCenterAD = new InfoBean();
			mReadCenterAD.setProtection_day(0);
			mReadCenterAD.setIs_display(0);
			mReadCenterAD.setDefult_ad("jrtt");
			mReadBannerAD = new InfoBean();
			mReadBannerAD.setProtection_day(0);
			mReadBannerAD.setIs_display(0);
			mReadBannerAD.setDefult_ad("jrtt");
			mRankAD = new InfoBean();
			mRankAD.setProtection_day(0);
			mRankAD.setIs_display(0);
			mRankAD.setDefult_ad("jrtt");
			mFirstScreenAD = new InfoBean();
			mFirstScreenAD.setProtection_day(0);
			mFirstScreenAD.setIs_display(0);
			mFirstScreenAD.setDefult_ad("jrtt");
			mRewardVideoAD = new InfoBean();
			mRewardVideoAD.setProtection_day(0);
			mRewardVideoAD.setIs_display(0);
			mRewardVideoAD.setDefult_ad("jrtt");
			mBookBannerAD = new InfoBean();
			mBookBannerAD.setProtection_day(0);
			mBookBannerAD.setIs_display(0);
			mBookBannerAD.setDefult_ad("jrtt");
			mRWVideoAD = new InfoBean();
			mRWVideoAD.setProtection_day(0);
			mRWVideoAD.setIs_display(0);
			mRWVideoAD.setDefult_ad("jrtt");
		} else {
			mReadCenterAD = adConfig.getInfo().get(3);
			mReadBannerAD = adConfig.getInfo().get(2);
			mRankAD = adConfig.getInfo().get(1);
			mFirstScreenAD = adConfig.getInfo().get(0);
			mRewardVideoAD = adConfig.getInfo().get(4);
			mBookBannerAD = adConfig.getInfo().get(11);
			mRWVideoAD = adConfig.getInfo().get(12);
			refreshADID();
		}
	}


	/**
	 * Unlike loadLocalADConfig, an empty cache leaves every record untouched instead of installing
	 * defaults, and isInit is not set. It relies on its synchronized callers for locking.
	 */
	private void reLoadCacheADDAta(Context context){
		ADConfigResponseBody adConfig = loadSDCacheData("adconfig", context, ADConfigResponseBody.class);
		if (adConfig == null || adConfig.getInfo() == null || adConfig.getInfo().size() <= 0) {
			return;
		} else {
			mReadCenterAD = adConfig.getInfo().get(3);
			mReadBannerAD = adConfig.getInfo().get(2);
			mRankAD = adConfig.getInfo().get(1);
			mFirstScreenAD = adConfig.getInfo().get(0);
			mRewardVideoAD = adConfig.getInfo().get(4);
			mBookBannerAD = adConfig.getInfo().get(11);
			mRWVideoAD = adConfig.getInfo().get(12);
			refreshADID();
		}
	}


	/**
	 * Runs the one-time local load first, so on the first call this record comes from the cache or
	 * the default. Later calls return whatever putADConfig or a reload left, which can be null for
	 * a null list entry.
	 */
	public synchronized InfoBean getFirstScreenAD(Context context) {
		loadLocalADConfig(context);
		return mFirstScreenAD;
	}

	/**
	 * create_time is treated as seconds, since it is compared with currentTimeMillis / 1000.
	 * Protection holds while create_time plus the given number of days is still in the future:
	 * with create_time 1,000,000 and day 3, the limit is 1,000,000 + 259,200 = 1,259,200 seconds.
	 * A missing or non-positive create_time means no protection.
	 */
	public static boolean getIsADProtect(Context context, int day) {
		int createtime = SharePreferenceUtil.getInstance(context, "userLogin").getInt("create_time");
		if (createtime > 0) {
			long protectsecond = day * 24 * 60 * 60;
			return (createtime + protectsecond) > (System.currentTimeMillis() / 1000);
		}
		return false;
	}

	/**
	 * A null record counts as unprotected; these checks don't load or default the record the way
	 * the getters do.
	 */
	public boolean getReadCenterADProtect(Context context) {
		if (mReadCenterAD != null) {
			return getIsADProtect(context, mReadCenterAD.getProtection_day());
		}
		return false;
	}

	public boolean getRewardADProtect(Context context) {
		if (mRewardVideoAD != null) {
			return getIsADProtect(context, mRewardVideoAD.getProtection_day());
		}
		return false;
	}

	public boolean getBookBannerADProtect(Context context) {
		if (mBookBannerAD != null) {
			return getIsADProtect(context, mBookBannerAD.getProtection_day());
		}
		return false;
	}

	public boolean getReadBannerADProtect(Context context) {
		if (mReadBannerAD != null) {
			return getIsADProtect(context, mReadBannerAD.getProtection_day());
		}
		return false;
	}

	public boolean getBookrackADProtect(Context context) {
		if (mRankAD != null) {
			return getIsADProtect(context, mRankAD.getProtection_day());
		}
		return false;
	}

	public boolean getFirstScreenADProtect(Context context) {
		if (mFirstScreenAD != null) {
			return getIsADProtect(context, mFirstScreenAD.getProtection_day());
		}
		return false;
	}

	public boolean getRWVideoADProtect(Context context) {
		if (mRWVideoAD != null) {
			return getIsADProtect(context, mRWVideoAD.getProtection_day());
		}
		return false;
	}

	/**
	 * Stores the start in milliseconds, the same unit that isFreeAD compares against.
	 */
	public void saveFreeADStartTime(Context context) {
		long sys = System.currentTimeMillis();
		ReadBookADSharePreferenHelper.getInstance(context).getSharedPreferences().edit().putLong(FREE_AD_STARTTIME, sys).apply();
		System.out.println("sys");
	}

	/**
	 * Ads stay free for 30 minutes (1,800,000 ms) after the saved start, so a start of 5,000,000
	 * ms stays free until 6,800,000 ms. With nothing saved, the start reads as 0 and the result is
	 * false.
	 */
	public boolean isFreeAD(Context context) {
		long starttime = ReadBookADSharePreferenHelper.getInstance(context).getSharedPreferences().getLong(FREE_AD_STARTTIME, 0);
		return starttime + (30 * 60 * 1000) > System.currentTimeMillis();
	}

	private static final String FREE_AD_STARTTIME = "freeAdStartTime";

	/**
	 * 保存缓存
	 */
	public <T> void saveCache(String cacheName, Context context, T t) {
		// A null object writes nothing, leaving any earlier cache file in place.
		if (t == null) {
			return;
		}
		Gson gson = new Gson();
		String jsonStr = gson.toJson(t);
		FileUtil.putStringToFile(jsonStr, makeCachePath(cacheName, SysConfig.GetAppVer(context), context));
	}


	/**
	 * 读取缓存
	 */
	public <T> T loadSDCacheData(String cacheName, Context context, Class<T> objClass) {
		// A missing file is created empty so the read below finds a file. Gson returns null for
		// empty input, which callers treat as no cache.
		File cacheFile = new File(makeCachePath(cacheName, SysConfig.GetAppVer(context), context));
		/**
		 * 是否有缓存文件
		 */
		if (!cacheFile.exists()) {
			try {
				cacheFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String jsonStr = FileUtil.getStringByFile(makeCachePath(cacheName, SysConfig.GetAppVer(context), context));
		Gson gson = new Gson();
		T t = gson.fromJson(jsonStr, objClass);
		return t != null ? t : null;
	}

	public String makeCachePath(String fileName, String version, Context context) {
		// The app version is appended to the file name, so each version reads and writes its own
		// cache file and starts with none.
		String cachePath = SystemUtil.getCacheDir(context) + File.separator + fileName + version;

		return cachePath;
	}

}
