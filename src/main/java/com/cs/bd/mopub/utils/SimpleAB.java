package com.cs.bd.mopub.utils;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.ad.extra.utils.AuditUserHelper;
import com.cs.bd.ad.extra.utils.ForegroundMonitor;

import com.mopub.mobileads.MoPubView;

import java.util.Calendar;
import java.util.Random;

/**
 * Simple A/B Test Kit
 */
public class SimpleAB {
    public final static String AB_KEY = "ab";
    private static SimpleAB instance;
    public final static String TMP_NAME = "SimpleABTmp";
    private static int storedIndex;
    private final ABResult result;
    public static final String ID_84 = "84";
    public static final String ID_80 = "80";

    public enum ABResult {
        NONE(false),
        A(false),
        B(true),
        C(false),
        PLAN(false);

        public final boolean mCheckScreen;

        ABResult(boolean checkScreen) {
            mCheckScreen = checkScreen;
        }

        public int getVmId(Context context, int vmId) {
            return vmId;
        }

        public static ABResult from(int index) {
            ABResult[] results = values();
            // Maps 0..4 in declaration order (0 NONE, 1 A, 2 B, 3 C, 4 PLAN). Negative or larger
            // values give NONE.
            if (index > -1 && index < 5) {
                return results[index];
            }
            return NONE;
        }

        public static boolean isInRestrictDura() {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            // The window wraps midnight and covers 23:00 through 06:59 local time. For example,
            // hour 6 gives true and hour 7 gives false.
            return hour >= 23 || hour <= 6;
        }

        public static boolean isScreenOn(Context context) {
            return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn()
                    || ForegroundMonitor.getInstance(context).isActive();
        }

        /**
         * Stores the index first, because the PLAN branches of shouldCheckBackground and
         * checkMoPubIAB read the static storedIndex. Calling them before this uses the last stored
         * value, which is 0 if none was ever set.
         */
        public boolean checkScreen(Context context, int storedIndex) {
            setStoredIndex(storedIndex);
            if (!ABResult.PLAN.equals(this)) {
                return checkScreen(this);
            }
            // PLAN resolves to B for audit users and to C otherwise
            boolean isAb = AuditUserHelper.isAuditUser(storedIndex, context);
            LogUtils.d("debug_mopub", "[SimpleAB]是否开启审核用户:" + isAb);
            return checkScreen(isAb ? B : C);
        }

        public boolean shouldCheckBackground(Context context) {
            // PLAN resolves to B or C the same way as in checkScreen. Only B leads to a background
            // check.
            return shouldCheckBackground(ABResult.PLAN.equals(this) ? (AuditUserHelper.isAuditUser(storedIndex, context) ? B : C) : this);
        }

        public static boolean shouldCheckBackground(ABResult result) {
            return result == B;
        }

        public static boolean checkScreen(ABResult result) {
            // NONE and A never check the screen, and B always does. C, and PLAN when passed in
            // directly, check it only inside the restricted hours.
            switch (result) {
                case NONE:
                case A:
                    return NONE.mCheckScreen;
                case B:
                    return result.mCheckScreen;
                case C:
                case PLAN:
                default:
                    return isInRestrictDura();
            }
        }

        public void checkMoPubIAB(Context context, MoPubView iabView) {
            checkMoPubIAB(context, ABResult.PLAN.equals(this) ? (AuditUserHelper.isAuditUser(storedIndex, context) ? B : C) : this, iabView);
        }

        public static void checkMoPubIAB(Context context, ABResult result, MoPubView iabView) {
            if (result == C) {
                isInRestrictDura();
            }
        }
    }

    public static int getStoredIndex() {
        return storedIndex;
    }

    public static int setStoredIndex(int storedIndex) {
        SimpleAB.storedIndex = storedIndex;
        return storedIndex;
    }

    public static SimpleAB getInstance(Context context) {
        if (instance == null) {
            synchronized (SimpleAB.class) {
                if (instance == null) {
                    instance = new SimpleAB(context);
                }
            }
        }
        return instance;
    }

    private SimpleAB(Context context) {
        // Every instance starts as PLAN, whatever context is passed.
        result = ABResult.PLAN;
        Log.d("wbq", "SimpleAB result=" + result.toString());
    }

    private ABResult pickRandomResult() {
        Random random = new Random();
        final double value = random.nextDouble();
        // Splits [0,1) into thirds: below 1/3 gives A, below 2/3 gives B, and the rest gives C.
        if (value < 1 / 3D) {
            return ABResult.A;
        }
        if (value < 2 / 3D) {
            return ABResult.B;
        }
        return ABResult.C;
    }

    public ABResult getResult() {
        return result;
    }
}
