/*
 * Copies an InputStream obtained from a FileListener into a file on a shared thread pool, and
 * reports progress, completion and failure through this Handler on the Looper of the thread that
 * constructed it. setFileListener starts the copy at once, so the path, size, buffer and cancel
 * flag must be set before calling it. The worker publishes copied and total byte counts in
 * fileSizePair, and handleMessage polls that field every 500 ms until the worker clears it.
 * onCreate and onReturnInputStream run on the worker thread; onProgress and onFinish run on the
 * handler thread.
 */
package android.io;

import android.os.Handler;
import android.os.Message;
import android.util.ArithUtils;
import android.util.DataUtils;
import android.util.Pair;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class InputStreamHandler extends Handler {
	private static final transient int MSG_START = 10001;
	private static final transient int MSG_End = 10002;
	private static final transient int MSG_PROGRESS = 10003;
	private static final transient int MSG_ERROR = 10004;
	private static final ArithUtils arithUtils = ArithUtils.getInstance();
	/**
	 * A SynchronousQueue holds no waiting tasks, so each copy gets its own thread, up to 48. Past
	 * that, execute throws RejectedExecutionException out of setFileListener.
	 */
	private static final ExecutorService pool = new ThreadPoolExecutor(6, 48,
			60L, TimeUnit.SECONDS,
			new SynchronousQueue<Runnable>());
	private transient byte[] buffer = new byte[1024 * 1024];
	/**
	 * A new Pair of (copied, total) is assigned after each chunk; setting it to null ends the
	 * progress polling.
	 */
	private Pair<Long, Long> fileSizePair;
	private String filePath;
	private long fileSize;
	/**
	 * The copy loop reads this once per chunk; setting it true mid-copy aborts the copy and
	 * reports onFinish(null, e).
	 */
	private boolean mCancelable;
	private Object object;
	private transient FileListener fileListener;


	public InputStreamHandler(String filePath) {
		super();
		setFilePath(filePath);
	}

	public InputStreamHandler(File file) {
		this(file.getPath());
	}

	public static InputStreamHandler create(String filePath) {
		return new InputStreamHandler(filePath);
	}

	public void setBufferSize(Number bufferSize) {
		if (bufferSize.intValue() >= 1024) {
			this.buffer = new byte[1024 * 1024];
		} else {
			this.buffer = new byte[bufferSize.intValue()];
		}
	}

	public void setBufferSize(byte[] buffer) {
		this.buffer = buffer;
	}

	@Override
	public void handleMessage(@NonNull Message msg) {
		super.handleMessage(msg);
		if (msg.what == MSG_End) {
			fileListener.onFinish(filePath, null);
		} else if (msg.what == MSG_ERROR) {
			Exception e = (Exception) msg.obj;
			fileListener.onFinish(null, e);
			// Stops the progress loop so that no onProgress call follows the error.
			removeMessages(MSG_PROGRESS);
		} else if (msg.what == MSG_PROGRESS) {
			if (fileSizePair == null) return;
			long all = fileSizePair.second;
			long value = fileSizePair.first;
			// Example: 300 of 1200 bytes gives 25, and a zero total gives 0.
			int percent = arithUtils.getPercentile(value, all);
			fileListener.onProgress(all, value);
			fileListener.onProgress(percent);
			//延时发送
			sendEmptyMessageDelayed(MSG_PROGRESS, 500);
		}
		removeCallbacks(null);
	}

	public boolean isCancelable() {
		return mCancelable;
	}

	public void setCancelable(boolean mCancelable) {
		this.mCancelable = mCancelable;
	}

	public void setFileSize(Number fileSize) {
		this.fileSize = fileSize.longValue();
	}

	public <T> T getObject() {
		return DataUtils.getObject(object);
	}

	public <T> void setObject(T object) {
		this.object = object;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setFileListener(final FileListener listener) {
		fileListener = listener;
		pool.execute(new Runnable() {
			//在线程池中执行
			@Override
			public void run() {

				sendEmptyMessage(MSG_START);
				try {
					listener.onCreate();

					File outFile = new File(filePath);
					// An existing file of the expected positive size counts as done: no stream is
					// requested and no progress is sent.
					if (outFile.exists()
							&& fileSize > 0
							&& fileSize == outFile.length()) {
						//完成
					} else {
						File dirFile = outFile.getParentFile();
						if (dirFile != null) {
							dirFile.mkdirs();//创建目录
						}

						InputStream inputStream = listener.onReturnInputStream();
						if (fileSize <= 0) {
							// available() counts only the bytes readable without blocking. This
							// total can therefore be below the real size, which pushes the
							// percentage past 100, or zero, which keeps it at 0.
							fileSize = inputStream.available();
						}
						fileSizePair = new Pair<>(0L, fileSize);
						//发送进度执行
						sendEmptyMessage(MSG_PROGRESS);

						FileOutputStream fos = new FileOutputStream(outFile);
						int count;
						long copiedSize = 0;
						try {
							while ((count = inputStream.read(buffer)) > 0) {
								if (mCancelable) {
									throw new NullPointerException("fileDownLoader is mCancelable");
								}
								fos.write(buffer, 0, count);
								copiedSize += count;
								fileSizePair = new Pair<>(copiedSize, fileSize);
							}
						} finally {
							// Both streams are closed whether the loop ends normally or throws.
							StreamHelper.close(fos, inputStream);
						}
					}
					fileSizePair = null;
					sendEmptyMessage(MSG_End);//完成下载

				} catch (Throwable e) {
					Message msgError = Message.obtain();
					msgError.what = MSG_ERROR;
					msgError.obj = e;
					sendMessage(msgError);
				}
			}
		});
	}


	/**
	 * Only onReturnInputStream must be implemented; the handler closes the stream it returns once
	 * copying stops.
	 */
	public static abstract class FileListener {

		@CallSuper
		public void onCreate() throws Exception {

		}

		public abstract InputStream onReturnInputStream() throws Exception;

		@CallSuper
		public void onProgress(Long all, Long value) {
		}

		@CallSuper
		public void onProgress(int value) {
		}

		@CallSuper
		public void onFinish(String filePath, Exception e) {
		}

	}

}
