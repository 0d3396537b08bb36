/*
 * Handles taps on push notifications. It parses the "body" extra as JSON into a PushPayload, opens
 * the screen named by the action's activity string, schedules a click report for 60 seconds later,
 * and then finishes. BookDetailActivity and MainActivity need a non-empty book id or tab position
 * from the payload body. LuckyTurnTableActivity and PunchTheClockActivity need nothing more. A
 * payload with no action, no activity name or an unknown name just closes the screen.
 */
package com.evrotia.zeroreader.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.evrotia.zeroreader.model.push.PushPayload;
import com.evrotia.zeroreader.network.RetrofitManager;

import com.google.gson.Gson;
import com.evrotia.zeroreader.R;
import com.evrotia.zeroreader.app.BaseApplication;
import com.evrotia.zeroreader.network.apiRequestBody.NoticeClickRequestBody;
import com.evrotia.zeroreader.network.responsebody.NoticeClickResponseBody;
import com.evrotia.zeroreader.network.responsebody.VolcanonovleResponseBody;
import com.evrotia.zeroreader.ui.main.bookdetail.BookDetailActivity;
import com.evrotia.zeroreader.ui.main.luckyTurnTable.LuckyTurnTableActivity;
import com.evrotia.zeroreader.ui.main.punchtheclock.PunchTheClockActivity;
import com.umeng.message.UmengNotifyClickActivity;

import retrofit2.Call;
import retrofit2.Response;

import java.util.List;

public class UMPushActivity extends UmengNotifyClickActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.i("mmmm", "body = " + body);
        // Gson returns null for a null or empty string, so the null check below covers a missing
        // "body" extra.
        PushPayload pushPayload = new Gson().fromJson(body, PushPayload.class);
        if (pushPayload != null) {
            PushPayload.PushPayloadAction pushPayloadAction = pushPayload.getAction();
            if (pushPayloadAction != null && pushPayloadAction.getActivity() != null) {
                String activity = pushPayloadAction.getActivity();
                Log.i("mmmm", "activity = " + activity);
                // A missing payload body skips only the two targets that read values from it; the
                // turntable and clock checks below still run.
                if (pushPayload.getBody() != null) {
                    if (activity.equals("BookDetailActivity")) {//跳转详情页
                        String bookid = pushPayload.getBody().getBookId();
                        Log.i("mmmm", "bookid2 = " + bookid);
                        // An empty id skips both navigation and the report; otherwise "123"
                        // becomes the int 123, stored under "bookid".
                        if (!bookid.equals("")) {
                            Intent intentToHome = new Intent(this, BookDetailActivity.class);
                            Bundle bundle = new Bundle();
                            int bookId = Integer.parseInt(bookid);
                            bundle.putInt("bookid", bookId);
                            intentToHome.putExtras(bundle);
                            startActivity(intentToHome);
                            // Turning off the transition animations hides the brief hop through
                            // this activity.
                            overridePendingTransition(0, 0);
                            // The click is reported only after a screen has been opened.
                            sendNoticeClickReport(BaseApplication.getInstance(), pushPayload.getMsgId());
                        }
                    }
                    if (activity.equals("MainActivity")) {//跳转到首页
                        String tagPosition = pushPayload.getBody().getTagPosition();
                        // The tab position is parsed the same way as the book id, for example "2"
                        // becomes 2, and is stored under "tag_position".
                        if (!tagPosition.equals("")) {
                            Intent intentHome = new Intent(this, MainActivity.class);
                            Bundle bundle = new Bundle();
                            Integer tag_position = Integer.parseInt(tagPosition);
                            bundle.putInt("tag_position", tag_position);
                            intentHome.putExtras(bundle);
                            // CLEAR_TOP removes any activities above an existing MainActivity in
                            // the task and delivers this intent with the new tag_position to it.
                            intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intentHome);
                            overridePendingTransition(0, 0);
                            sendNoticeClickReport(BaseApplication.getInstance(),
                                    pushPayload.getMsgId());
                        }
                    }
                }
                // These are separate if checks rather than else-if, but since the name can equal
                // only one string, at most one target opens.
                if (activity.equals("LuckyTurnTableActivity")) { //跳转到转盘页
                    Intent intentToLuckyTurnTable = new Intent(this,
                            LuckyTurnTableActivity.class);
                    startActivity(intentToLuckyTurnTable);
                    overridePendingTransition(0, 0);
                    sendNoticeClickReport(BaseApplication.getInstance(), pushPayload.getMsgId());
                }
                if (activity.equals("PunchTheClockActivity")) { //跳转到签到页
                    Intent intentPunchTheClock = new Intent(this, PunchTheClockActivity.class);
                    startActivity(intentPunchTheClock);
                    overridePendingTransition(0, 0);
                    sendNoticeClickReport(BaseApplication.getInstance(), pushPayload.getMsgId());
                }
            }
        }
        // Runs whether or not anything was opened, so this activity never stays on screen.
        finish();
    }

    /**
     * Waits 60 * 1000 = 60000 ms, then sends the message id with the device token; both success
     * and failure are ignored. The application context is passed in because this activity finishes
     * right after scheduling.
     */
    private void sendNoticeClickReport(final Context mMyContext,
                                       final String msgId) {
        Handler handler = new Handler();

        // 延迟一分钟上报推送点击
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NoticeClickRequestBody noticeClickRequestBody = new NoticeClickRequestBody(mMyContext);
                // The device token is read when the runnable runs, 60 seconds later, not when the
                // report is scheduled.
                noticeClickRequestBody.setDevice_token(BaseApplication.deviceToken);
                noticeClickRequestBody.setMsg_id(msgId);
                RetrofitManager.getInstance().reportNoticeClick(noticeClickRequestBody, new RetrofitManager.ApiCallback<VolcanonovleResponseBody<List<NoticeClickResponseBody>>>() {
                    @Override
                    public void onSuccess(Response<VolcanonovleResponseBody<List<NoticeClickResponseBody>>> response) {
                    }

                    @Override
                    public void onFailure(Call<VolcanonovleResponseBody<List<NoticeClickResponseBody>>> error) {
                    }
                });
            }
        }, 60 * 1000);
    }
}
