/*
 * Sends statistic records through the StatisticsManager instance obtained from a Context. Callers
 * fill a StringBuffer, where appendOrEmpty keeps null fields from breaking it. uploadStatistic
 * converts the buffer to a string and chooses an upload call from the first policy given.
 * uploadStatisticWithExtra attaches an extra string instead, and removeRecord deletes stored data
 * by name.
 */
package com.cs.bd.commerce.util.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.commerce.util.StringUtils;
import com.cs.statistic.StatisticsManager;
import com.cs.statistic.option.OptionBean;

/**
 * 统计基类
 *
 */
public abstract class BaseStatistic {
	public static final String SEPARATOR = "||";
	public static final String	LOG_TAG	=	"CommerceStatistic";

	/**
	 * 统计上传策略
	 *
	 */
	public enum SatisticsUploadPolicy {
		/**
		 * 默认策略
		 */
		default_policy,
		/**
		 * 立即上传，无论当前区域是否开启允许响应上报开关
		 */
		immediately_always,
		/**
		 * 立即上传，但关注当前区域是否开启允许响应上报开关
		 */
		immediately_care_switch
	}
	/**
	 * Appends an empty string in place of null and returns the same buffer, so calls can be
	 * chained.
	 */
	public static StringBuffer appendOrEmpty(StringBuffer sbSource, String strAppend) {
		sbSource.append(strAppend != null ? strAppend : "");
		return sbSource;
	}

	/**
	 * 统计上传
	 * @param context	Context
	 * @param iFunID	功能ID
	 * @param iExtraID	额外信息ID
	 * @param sbStatistic	统计信息
	 * @param policys 上传策略
	 */
	public static void uploadStatistic(final Context context, final int iFunID, final int iExtraID,
			StringBuffer sbStatistic, SatisticsUploadPolicy... policys) {
		// Only in debug logging mode, this turns on the manager's own log and prints both ids and
		// the record.
		if (LogUtils.isD()) {
			StatisticsManager.getInstance(context).enableLog(true);	//打开统计日志
			LogUtils.d(LOG_TAG, "logId:" + iFunID + ", funId:" + iExtraID + "-->"
					+ StringUtils.bufferToString(sbStatistic));
		}
		// Only policys[0] is read and later policies are ignored; with none given, the final
		// branch runs.
		if (policys.length > 0 && policys[0] == SatisticsUploadPolicy.immediately_always) { // 需要立即上传，无论当前区域是否开启联网开关
			StatisticsManager.getInstance(context)
					.uploadStaticDataForOptions(iFunID, iExtraID, StringUtils.bufferToString(sbStatistic), null,
							new OptionBean(3, Boolean.TRUE));
		}
       else if (policys.length > 0 && policys[0] == SatisticsUploadPolicy.immediately_care_switch) { // 需要立即上传，但关注当前区域是否开启联网开关
			StatisticsManager.getInstance(context).uploadStaticDataForOptions(iFunID, iExtraID, StringUtils.bufferToString(sbStatistic), null,
					new OptionBean(0, Boolean.TRUE));
		}
        else {
			// Both default_policy and an empty policy list end here, uploading without options.
			StatisticsManager.getInstance(context).uploadStaticData(iFunID, iExtraID, StringUtils.bufferToString(sbStatistic), null);
		}
	}
	public static void uploadStatisticWithExtra(final Context context, final int iFunID, final int iExtraID,
			StringBuffer sbStatistic, String strExtra) {
		// Always uses the options call, carrying strExtra in the option bean; no policy or debug
		// logging applies.
		StatisticsManager.getInstance(context).uploadStaticDataForOptions(iFunID, iExtraID, StringUtils.bufferToString(sbStatistic), null,
				new OptionBean(1, strExtra));
	}
	public static void removeRecord(Context context, String strDataName) {
		// A null context or a null or empty name does nothing rather than reaching the manager.
		if (context != null && !TextUtils.isEmpty(strDataName)) {
			StatisticsManager.getInstance(context).removeData(strDataName);
		}
	};

}
