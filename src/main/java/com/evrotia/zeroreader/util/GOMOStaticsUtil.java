package com.evrotia.zeroreader.util;

import android.content.Context;

import com.cs.bd.commerce.util.statistics.BaseStatistic;
import com.evrotia.zeroreader.config.AppConstants;

/**
 * Ad statistics, sent through the statistics SDK.
 */
public class GOMOStaticsUtil {

    /** Log id of the ad statistics (protocol 105). */
    public static final int LOG_ID_105 = 105;
    /** Log id of the basic user statistics (protocol 19). */
    public static final int LOG_ID_19 = 19;

    /**
     * One ad event: operation ("f000" shown, "a000" clicked), the ad position id and the entrance
     * ("516" GDT, "517" CSJ), joined by BaseStatistic.SEPARATOR.
     */
    public static void uploadStaticData_105(Context context, String operation, String positionId, String entrance) {
        StringBuffer buffer = new StringBuffer();
        BaseStatistic.appendOrEmpty(buffer, operation).append(BaseStatistic.SEPARATOR);
        BaseStatistic.appendOrEmpty(buffer, positionId).append(BaseStatistic.SEPARATOR);
        BaseStatistic.appendOrEmpty(buffer, entrance);
        BaseStatistic.uploadStatistic(context, LOG_ID_105, 0, buffer);
    }

    /**
     * The basic user record (protocol 19): channel, version code and version name, joined by
     * BaseStatistic.SEPARATOR.
     */
    public static void uploadProtocol19(Context context) {
        StringBuffer buffer = new StringBuffer();
        BaseStatistic.appendOrEmpty(buffer, ChannelHelper.getChannel(context)).append(BaseStatistic.SEPARATOR);
        BaseStatistic.appendOrEmpty(buffer, AppConstants.getAppVersionCode(context)).append(BaseStatistic.SEPARATOR);
        BaseStatistic.appendOrEmpty(buffer, AppConstants.getVersionName(context));
        BaseStatistic.uploadStatistic(context, LOG_ID_19, 0, buffer);
    }
}
