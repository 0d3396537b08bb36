/*
 * Sets up StatisticsManager with the application's package, the value 606 and an authority built
 * from the package, then reads the statistics table directly through the content resolver. One
 * test checks that a record written while the switch is off lands in the table with its log id and
 * data. The other checks which upload policies clear the waiting records.
 */
package com.cs.statistic.hide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.cs.bd.commerce.util.statistics.BaseStatistic;
import com.cs.statistic.StatisticHelper;
import com.cs.statistic.StatisticsManager;
import com.evrotia.zeroreader.util.GOMOStaticsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Statistics records go through the provider at <package>.staticsdkprovider and wait there for upload. */
@RunWith(RobolectricTestRunner.class)
public class StatisticContentProviderTest {

    private Application app;
    private Uri table;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        String authority = app.getPackageName() + ".staticsdkprovider";
        // as BaseApplication.initStaticProvider does
        StatisticsManager.init(app.getPackageName(), "606", authority);
        table = StatisticContentProvider.buildUri(authority, StatisticHelper.TABLE);
    }

    /**
     * Counts rows whose data column equals the given text exactly; the cursor is closed even if
     * counting throws.
     */
    private int count(String data) {
        Cursor cursor = app.getContentResolver().query(table, null, StatisticHelper.COLUMN_DATA + " = ?",
                new String[]{data}, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void a_record_is_inserted_and_queried_through_the_authority() {
        // With the switch off, the record is expected to stay in the table rather than be sent.
        StatisticsManager.getInstance(app).setEnabled(false);
        // a reward video shown: ReadViewViewModel records it so
        GOMOStaticsUtil.uploadStaticData_105(app, "f000", "930360623", "517");

        Cursor cursor = app.getContentResolver().query(table, null, null, null, null);
        try {
            assertTrue(cursor.moveToFirst());
            assertEquals(105, cursor.getInt(cursor.getColumnIndexOrThrow(StatisticHelper.COLUMN_LOG_ID)));
            // The fields appear in argument order, joined by "||".
            assertEquals("f000||930360623||517", cursor.getString(cursor.getColumnIndexOrThrow(StatisticHelper.COLUMN_DATA)));
        } finally {
            cursor.close();
        }
    }

    @Test
    public void only_the_always_policy_uploads_past_a_closed_switch() {
        StatisticsManager.getInstance(app).setEnabled(false);
        BaseStatistic.uploadStatistic(app, 19, 1, new StringBuffer("care"),
                BaseStatistic.SatisticsUploadPolicy.immediately_care_switch);
        // Under the care-switch policy a closed switch leaves the record waiting, so exactly one
        // "care" row exists.
        assertEquals(1, count("care"));
        BaseStatistic.uploadStatistic(app, 19, 1, new StringBuffer("always"),
                BaseStatistic.SatisticsUploadPolicy.immediately_always);
        // an upload sends every waiting record
        assertEquals(0, count("always"));
        // The earlier care record is gone as well, not only the new one.
        assertEquals(0, count("care"));
    }
}
