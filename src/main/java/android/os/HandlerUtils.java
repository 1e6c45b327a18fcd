/*
 * Runs a task off the calling thread on a shared pool and reports its outcome back through this
 * Handler. show stores the Start and submits onStart to the pool. The worker posts an end message
 * carrying null on success or the throwable on failure, and handleMessage then calls onFinish on
 * the handler's thread. showHandlerDialog wraps this with a progress dialog that is dismissed
 * before the caller's onFinish.
 */
package android.os;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.DataUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Handler操作,在线程池中执行任务,
 * 结束后在Handler中回调结果
 */
public class HandlerUtils extends Handler {
    //创建线程池
    private final static ExecutorService pool = new ThreadPoolExecutor(
            6, 48, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    /**
     * Only MSG_End is acted on in handleMessage; MSG_START is sent but reaches only the base
     * handler.
     */
    private final static int MSG_START = 10001;
    private final static int MSG_End = 10002;
    private final static int MSG_Success = 10003;
    private final static int MSG_Error = 10004;
    /**
     * Base delay; the end message is posted after twice this value, so the default gives 1000 ms.
     */
    private long delayMillis = 500;
    private Start start;

    /**
     * 创建一个实体对象
     *
     * @return 自身
     */
    public static HandlerUtils create() {
        return new HandlerUtils();
    }

    /**
     * 创建一个实体对象
     *
     * @param delayMillis 结束回调的延迟基准时间
     * @return 自身
     */
    public static HandlerUtils create(long delayMillis) {
        return new HandlerUtils().setDelayMillis(delayMillis);
    }

    /**
     * 等待框
     *
     * @param mContext  Context
     * @param startListener Start
     */
    public static void showHandlerDialog(Context mContext, Start startListener) {
        showHandlerDialog(mContext, "操作任务中!", startListener);
    }

    /**
     * 等待框
     *
     * @param mContext  Context
     * @param message 底部文字
     * @param startListener Start
     */
    public static void showHandlerDialog(Context mContext, CharSequence message, Start startListener) {
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("请耐心等待数秒!");
        progressDialog.setMessage(message);
        progressDialog.show();
        // A base of 1 ms means onFinish and the dismissal follow about 2 ms after the task ends.
        HandlerUtils handlerUtils = HandlerUtils.create(1);
        handlerUtils.show(new HandlerUtils.Start() {
            @Override
            public boolean onStart() throws Throwable {
                return startListener.onStart();
            }

            @Override
            public void onFinish(boolean isSuccessful, Throwable e) {
                super.onFinish(isSuccessful, e);
                progressDialog.dismiss();
                startListener.onFinish(isSuccessful, e);
            }
        });
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_End) {
            Throwable t = DataUtils.getObject(msg.obj);
            start.onFinish(t == null, t);
        }
        removeCallbacks(null);
    }

    /**
     * 设置延迟
     *
     * @param delayMillis 结束回调的延迟基准时间
     * @return 实体对象
     */
    public HandlerUtils setDelayMillis(long delayMillis) {
        // Zero or negative values are ignored and the previous delay stays.
        if (delayMillis > 0) {
            this.delayMillis = delayMillis;
        }
        return this;
    }

    /**
     * 开始
     *
     * @param start Start
     */
    public void show(Start start) {
        // handleMessage reads this field, so a second show on the same instance before the first
        // ends sends both results to the newer Start.
        this.start = start;
        this.sendEmptyMessage(MSG_START);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Message msgEnd = Message.obtain();
                msgEnd.what = MSG_End;
                try {
                    // A false return becomes an IOException, so onFinish then sees isSuccessful
                    // false with a non-null throwable.
                    if (start.onStart()) {
                        msgEnd.obj = null;
                    } else {
                        throw new IOException("内部出错终止！");
                    }
                } catch (Throwable t) {
                    msgEnd.obj = t;
                }
                // Posted from the pool thread; the Handler delivers it on its own Looper thread.
                HandlerUtils.this.sendMessageDelayed(msgEnd, delayMillis * 2);
            }
        });
    }

    /**
     * onStart runs on a pool thread; the onFinish methods run on the handler's thread.
     */
    public static abstract class Start {
        /**
         * 操作
         *
         * @return true 成功
         */
        public abstract boolean onStart() throws Throwable;

        /**
         * finish的通知
         *
         * @param isSuccessful bool
         */
        @CallSuper
        public void onFinish(boolean isSuccessful) {
        }

        /**
         * finish的通知
         *
         * @param isSuccessful bool
         * @param e            Throwable
         */
        @CallSuper
        public void onFinish(boolean isSuccessful, Throwable e) {
            // Delegates so that subclasses overriding only the one-argument form are still
            // notified.
            onFinish(isSuccessful);
        }
    }
}
