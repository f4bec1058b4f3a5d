/*
 * Base for periodic jobs: startup runs execute on a background timer, first after five seconds and
 * then every getInterval seconds, and shutdown stops it.
 */
package com.briribex.common.watcher;

import java.util.Timer;
import java.util.TimerTask;

/**  
 * Watcher抽象基类
 */
public abstract class CoreWatcher {
    private Timer keepTimer;

    /**
     * 设置运行间隔时间，单位秒
     * 
     * @return
     */
    public abstract int getInterval();

    /**
     * 启动及时运行
     */
    public void startup() {
        // Stops any earlier timer so repeated startup never leaves two running.
        shutdown();
        // 定时运行
        this.keepTimer = new Timer();
        TimerTask timoutTask_task = new TimerTask() {
            public void run() {
                try {
                    // Exceptions are swallowed so one failing run does not end the timer thread
                    // and later runs continue.
                    execute();
                }
                catch (Exception e) {
                	
                }
            }
        };

        // getInterval must be positive; a zero or negative period makes Timer.schedule throw.
        this.keepTimer.schedule(timoutTask_task, 5000, getInterval() * 1000);
    }

    /**
     * 停止运行
     */
    public void shutdown() {
        if (this.keepTimer == null)
            return;
        this.keepTimer.cancel();
        this.keepTimer = null;
    }
    
    /**
     * 执行体逻辑
     */
    public abstract void execute();
}
