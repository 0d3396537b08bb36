/*
 * Job service that starts a statistics upload only for job id 0; onStartJob returns false, so the
 * system treats each job as finished on return, and onStopJob returning false asks for no
 * reschedule.
 */
package com.cs.statistic.hide;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cs.statistic.StatisticsManager;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class StatisticsJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        if(params.getJobId() == 0){
            StatisticsManager.getInstance(getApplicationContext()).upload();
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
