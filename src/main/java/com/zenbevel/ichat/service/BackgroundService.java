/*
 * A JobService that fetches the server configuration each time its job runs, until one fetch has
 * returned, and saves it through AppConfig. Starting the service schedules the first job.
 * onStartJob passes the job parameters to a Handler, which sends the request and then finishes the
 * job, asking for it to be rescheduled. The static configed flag is shared by every instance in
 * the process, so once it is set, later runs only finish the job.
 */
package com.zenbevel.ichat.service;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.bean.ConfigBean;
import com.zenbevel.ichat.call.IChatCallBack;
import com.zenbevel.ichat.util.ToastUtil;
import com.valratro.xuanhttplibrary.okhttp.HttpUtils;
import com.valratro.xuanhttplibrary.okhttp.result.ObjectResult;

import java.util.List;

import okhttp3.Call;

/**
 * 周期调度的 JobService，在未获取到网络配置时拉取并保存配置。
 */
public class BackgroundService extends JobService {

    /**
     * 任务的 Id，每次调度自增
     */
    private int kJobId = 0;
    private String tag = "background+++++";
    /**
     * This flag is static, so it outlives this service instance. It is set only after a response
     * arrives, never in onError.
     */
    private static boolean configed = false;

    /**
     * The Handler is built without a Looper argument, so it uses the looper of the thread that
     * constructs the service, and handleMessage runs on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            Log.e(tag, "job service running:" + msg);

            if (!configed) {
                HttpUtils.post().url(AppConfig.CONFIG_URL).build().execute(new IChatCallBack<ConfigBean>(ConfigBean.class) {

                    @Override
                    public void onResponse(ObjectResult<ConfigBean> response) {
                        ConfigBean configBean = null;
                        // A null response, a result code other than 1 or missing data still counts
                        // as configured, because a default ConfigBean is saved in its place.
                        if (response == null || response.getResultCode() != 1 || response.getData() == null) {
                            Log.e(tag, "onResponse获取网络配置失败");
                            configBean = new ConfigBean();
                        } else {
                            configBean = response.getData();
                            Log.e(tag, "onResponse获取网络配置成功:" + configBean.getApiUrl());
                        }
                        AppConfig.saveUpdateVersionConfig(configBean);
                        configed = true;
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        // configed stays false here, so the next job run repeats the request.
                        Log.e(tag, "onError获取网络配置失败");
                        ToastUtil.showErrorData(MyApplication.getContext());
                    }
                });
            }

            //结束job
            JobParameters jobParam = (JobParameters) msg.obj;
            // This is called right after the request is queued, not after its response arrives;
            // true asks the scheduler to run the job again.
            jobFinished(jobParam, true);
            return true;
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 服务启动时调度第一个 job
     *
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(tag, "jobService启动");
        // Each start schedules a new job with a fresh id from getJobInfo.
        scheduleJob(getJobInfo());
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * 把任务交给 handler 处理
     *
     * @param params
     * @return
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        Log.i(tag, "执行了onStartJob方法");
        Message message = Message.obtain();
        message.obj = params;
        handler.sendMessage(message);
        // Returning true tells the scheduler the work continues until jobFinished is called from
        // the handler.
        return true;
    }

    /**
     * 任务被系统停止时重新调度
     *
     * @param params
     * @return
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        Log.i(tag, "执行了onStopJob方法");
        // Drops queued messages, so a job the system has already stopped is not processed.
        handler.removeCallbacksAndMessages(null);
        scheduleJob(getJobInfo());
        // Returns false to decline the system's own reschedule, since a new job was just scheduled
        // above.
        return false;
    }

    /**
     * 设置任务的 ID 与执行策略，任务 ID 每次自增
     *
     * @return
     */
    public JobInfo getJobInfo() {
        // kJobId is an instance field starting at 0, so a new service instance reuses ids from 0.
        // Scheduling a job with an id that already exists replaces that job.
        JobInfo.Builder b = new JobInfo.Builder(kJobId++, new ComponentName(this, BackgroundService.class));
        b.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
        b.setPersisted(true);
        b.setRequiresCharging(false);
        b.setRequiresDeviceIdle(false);
        // From Android N on, the job is one-shot and runs between 90 and 180 seconds after
        // scheduling; below N it is periodic, every 90 seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            b.setMinimumLatency(90000);
            b.setOverrideDeadline(180000);
            b.setMinimumLatency(90000);
            // After jobFinished(..., true), rescheduling backs off starting at 90 seconds; 0 is
            // the linear backoff policy.
            b.setBackoffCriteria(90000, 0);
        } else {
            b.setPeriodic(90000);
        }
        return b.build();
    }

    /**
     * 获取服务是否存在的标识
     */
    public boolean isServiceWork(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks at most 100 running services and compares each class name with serviceName
        // exactly, so a fully qualified name is needed.
        List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(100);
        if (myList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < myList.size(); i++) {
            String className = myList.get(i).service.getClassName().toString();
            if (className.equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * 调用 JobScheduler 的 schedule 方法
     */
    public void scheduleJob(JobInfo jobInfo) {
        Log.i(tag, "调度job");
        JobScheduler jobScheduler = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
