/*
 * Runs two requests in a row through CompetitionRepository. signup enters the user for the given
 * activity id, and only after that succeeds does showSteps fetch the sign-up info that is passed
 * to the SignupView. Both requests observe their LiveData on the caller's LifecycleOwner and
 * remove the observer at the first SUCCESS or ERROR, so each outcome is handled once. Other
 * statuses are passed over while waiting.
 */
package com.evrotia.zeroreader.ui.main.signup;

import android.app.Application;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.evrotia.zeroreader.network.apiRequestBody.CompetitionRequestBody;
import com.evrotia.zeroreader.network.responsebody.SignupInfoResponseBody;
import com.evrotia.zeroreader.network.responsebody.SignupResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.network.vo.Resource;
import com.evrotia.zeroreader.ui.main.competition.CompetitionRepository;
import com.evrotia.zeroreader.util.ResponseUtils;

/**
 * Signs the user up for a punch-the-clock competition (the server enters the user and takes the
 * bet from the balance), then hands the competition's steps to the view; a failure is shown as a toast.
 */
public class SignupPresenter {

    private final Application application;
    private final CompetitionRepository repository = new CompetitionRepository();

    public SignupPresenter(Application application) {
        this.application = application;
    }

    /**
     * owner bounds both observations. If its lifecycle is destroyed first, LiveData drops the
     * observer and view is never called.
     */
    public void signup(final LifecycleOwner owner, final int activityId, final SignupView view) {
        // A new body is built for each request, carrying the application and the activity id.
        CompetitionRequestBody body = new CompetitionRequestBody(application);
        body.setActivityid(activityId);
        final LiveData<Resource<VolcanonovleResponseBody<SignupInfoResponseBody>>> entry = repository.signup(body);
        entry.observe(owner, new Observer<Resource<VolcanonovleResponseBody<SignupInfoResponseBody>>>() {
            @Override
            public void onChanged(Resource<VolcanonovleResponseBody<SignupInfoResponseBody>> resource) {
                switch (resource.status) {
                    case SUCCESS:
                        // Removed inside onChanged, so a later value on the same LiveData cannot
                        // start showSteps a second time.
                        entry.removeObserver(this);
                        showSteps(owner, activityId, view);
                        break;
                    case ERROR:
                        entry.removeObserver(this);
                        // Shows the server's message when there is one. Otherwise it shows a fixed
                        // Chinese text meaning that sign-up failed and to try again later.
                        Toast.makeText(application, resource.message != null ? resource.message : "报名失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void showSteps(LifecycleOwner owner, int activityId, final SignupView view) {
        CompetitionRequestBody body = new CompetitionRequestBody(application);
        body.setActivityid(activityId);
        // Same activity id, second endpoint; its data is the competition's steps that the view
        // receives.
        final LiveData<Resource<VolcanonovleResponseBody<SignupResponseBody>>> result = repository.getSignupInfo(body);
        result.observe(owner, new Observer<Resource<VolcanonovleResponseBody<SignupResponseBody>>>() {
            @Override
            public void onChanged(Resource<VolcanonovleResponseBody<SignupResponseBody>> resource) {
                switch (resource.status) {
                    case SUCCESS:
                        result.removeObserver(this);
                        // SUCCESS alone does not reach the view: ResponseUtils.isSuccess must also
                        // pass. When it does not, nothing is shown.
                        if (ResponseUtils.isSuccess(resource)) {
                            view.onSignupSuccess(resource.data.getData());
                        }
                        break;
                    case ERROR:
                        result.removeObserver(this);
                        // Unlike the first request, this ignores resource.message and shows the
                        // fixed text.
                        Toast.makeText(application, "报名失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
