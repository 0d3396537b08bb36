/*
 * Checks under Robolectric that StatisticsJobService uploads queued statistics for job id 0 and
 * leaves them queued for another id. The test points StatisticsManager at the app's own provider
 * authority and queues one record through BaseStatistic. It then starts the service with job 1 and
 * then job 0, counting the provider table's rows after each call. The expected count goes from 1
 * to 0, so the two onStartJob calls must stay in this order.
 */
package com.cs.statistic.hide;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.job.JobParameters;
import android.database.Cursor;

import com.cs.bd.commerce.util.statistics.BaseStatistic;
import com.cs.statistic.StatisticHelper;
import com.cs.statistic.StatisticsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** The statistics job uploads the waiting records when it runs as job 0, and only then. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobServiceTest {

    private static JobParameters job(int id) {
        // JobParameters cannot be built with a public constructor here, so Robolectric's Shadow
        // makes a blank instance and the job id is written into its jobId field by reflection.
        JobParameters params = Shadow.newInstanceOf(JobParameters.class);
        ReflectionHelpers.setField(params, "jobId", id);
        return params;
    }

    private static int waiting(Application app) {
        // The authority must match the one passed to StatisticsManager.init, or the query would
        // count rows in another provider.
        Cursor cursor = app.getContentResolver().query(StatisticContentProvider.buildUri(
                app.getPackageName() + ".staticsdkprovider", StatisticHelper.TABLE), null, null, null, null);
        // The cursor is closed in finally, so it is released even when getCount throws.
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void job_0_uploads_other_jobs_do_nothing() {
        Application app = RuntimeEnvironment.getApplication();
        StatisticsManager.init(app.getPackageName(), "606", app.getPackageName() + ".staticsdkprovider");
        StatisticsManager.getInstance(app).setEnabled(true);
        BaseStatistic.uploadStatistic(app, 19, 1, new StringBuffer("r1"));
        StatisticsJobService service = Robolectric.setupService(StatisticsJobService.class);

        service.onStartJob(job(1));
        assertEquals(1, waiting(app));
        service.onStartJob(job(0));
        assertEquals(0, waiting(app));
    }
}
