/*
 * Collects log strings and uploads them as one bracketed, comma-joined array in a form POST,
 * through two separate paths. push hands a log to a looper thread started by the constructor,
 * which stores it in the SQLite-backed StatisticsDB and uploads the stored rows, deleting them
 * only after a 2xx reply. updateLog keeps logs in memory instead: a queue capped at 256 entries is
 * drained by a lazily started HandlerThread that sends everything queued in one request and
 * re-queues the batch if the request fails. Messages on each looper thread are handled one at a
 * time, and the no-argument doUpload is synchronized.
 */
package com.tormevex.stat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tormevex.stat.util.DeviceUtils;
import com.tormevex.stat.HttpClientUtils.HttpApnSetting;
import com.tormevex.stat.util.StatAgentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class StatisticsManager {
	private static final int ADD_ITEM = 3;
	private static final int CHECK_AND_UPLOAD = 1;
	private static final int FORCE_UPLOAD = 2;
	private static final int UPLOAD_INTERVAL = 15000;
	/**
	 * CHECK_AND_UPLOAD uploads only once at least this many rows are stored.
	 */
	private static final int COUNT = 16;
	/**
	 * Row cap for the database: push and ADD_ITEM drop new logs once count() reaches 512.
	 */
	private static final int MAX = 512;

	private Context mContext = null;
	private StatisticsDB sdb;
	private Agent agent;
	private static final String STATS_URL = "http://stats.example:1180/stat/api.s?h=UKeepHandler";

	private HttpApnSetting apnSetting;

	private static final int MAX_LOG_QUEUE_NUM = 256;
	/**
	 * Created on the first updateLog call with double-checked locking, so it is non-null before
	 * any AsynHandler message is posted.
	 */
	private volatile ConcurrentLinkedQueue<String> uploadQueue = null;
	private volatile updateLogHandlerThread mHandlerThread;

	/**
	 * Starts itself in its constructor, so getLooper() in sendMessage blocks only until the looper
	 * is ready and never returns a thread that was not started.
	 */
	private class updateLogHandlerThread extends HandlerThread {
		private volatile Handler mHandler;

		updateLogHandlerThread(String 参数) {
			super(参数);
			start();
		}

		/**
		 * Creates the AsynHandler on first use, then posts an empty message; because each message
		 * drains the whole queue, later messages can find it empty and return at once.
		 */
		void sendMessage() {
			if (mHandler == null) {
				synchronized (updateLogHandlerThread.class) {
					if (mHandler == null) {
						mHandler = new AsynHandler(getLooper());
					}
				}
			}
			if (mHandler != null) {
				mHandler.sendEmptyMessage(0);
			}
		}
	}

	public class AsynHandler extends Handler {
		AsynHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			if (uploadQueue.isEmpty())
				return;
			StringBuffer sb = new StringBuffer();
			sb.append('[');

			List<String> items = new ArrayList<String>();
			String first = uploadQueue.poll();
			items.add(first);
			sb.append(first);
			// The size is read after the first poll, so items added during the loop wait for the
			// next message; e.g. queue a,b,c gives first=a, count=2, body "[a,b,c]".
			int count = uploadQueue.size();
			for (int i = 0; i < count; ++i) {
				String item = uploadQueue.poll();
				if (item != null) {
					items.add(item);
					sb.append(',');
					sb.append(item);
				}
			}
			sb.append(']');
			if (!StatisticsManager.this.doUpload(sb.toString())) {
				// On failure the batch goes back on the tail, behind anything queued meanwhile,
				// and is retried on the next message.
				uploadQueue.addAll(items);
			}
			super.handleMessage(msg);
		}

	}

	/**
	 * erorrTB is used as the database name. With a null context every field stays null, so push
	 * returns false and checkAndUpload does nothing; if the database cannot be opened, sdb stays
	 * null but the worker thread still starts.
	 */
	public StatisticsManager(Context context, String erorrTB) {
		if (context == null)
			return;

		mContext = context.getApplicationContext();
		agent = new Agent(context);

		SQLiteDatabase statistics_db = null;
		try {
			statistics_db = context.getApplicationContext().openOrCreateDatabase(erorrTB, Context.MODE_PRIVATE, null);
		} catch (SQLiteException e) {
		}

		if (statistics_db != null) {
			sdb = new StatisticsDB(statistics_db);
		}
		apnSetting = new HttpApnSetting(context.getApplicationContext());
		runnable = new StatisticsRunnable();
		// The handler is only assigned inside run() on the new thread, so push or checkAndUpload
		// called right after construction may see it null and do nothing.
		Thread t = new Thread(runnable);
		t.start();
	}

	/**
	 * Built in StatisticsRunnable.run after Looper.prepare(), so the default constructor binds it
	 * to that worker thread's looper.
	 */
	class StatisticsHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CHECK_AND_UPLOAD) {
				if (sdb != null) {
					int count = (int) sdb.count();
					if (count >= COUNT)
						doUpload();
				}
			} else if (msg.what == FORCE_UPLOAD) {
				doUpload();
			} else if (msg.what == ADD_ITEM) {
				final String log = (String) msg.obj;
				if (sdb != null) {
					int count = (int) sdb.count();
					// Checked again here because push checked on the caller's thread and earlier
					// queued ADD_ITEM messages may have filled the table since.
					if (count >= MAX)
						return;
					long ret = sdb.push(log);
					if (ret > 0) { // 如果成功，并且有网络就上传一次
						if (isNetwork())
							doUpload();
					}
				}
			}
		}
	}

	private StatisticsRunnable runnable = null;

	public class StatisticsRunnable implements Runnable {
		Handler handler = null;

		private StatisticsRunnable() {
		}

		@Override
		public void run() {
			Looper.prepare();
			handler = new StatisticsHandler();
			Looper.loop();
		}
	}

	public void checkAndUpload() {
		if (runnable != null && runnable.handler != null)
			runnable.handler.sendEmptyMessage(CHECK_AND_UPLOAD);
	}

	/**
	 * Returns true once the message is queued, not once the log is stored; the row may still be
	 * dropped on the worker thread.
	 */
	public boolean push(String log) {
		if (sdb == null)
			return false;
		int count = 0;
		if (sdb != null)
			count = (int) sdb.count();
		if (count >= MAX)
			return false;
		if (runnable != null && runnable.handler != null) {
			Message msg = runnable.handler.obtainMessage(ADD_ITEM, log);
			return runnable.handler.sendMessage(msg);
		}
		return false;
	}

	public void clear() {
		if (sdb != null)
			sdb.deleteAll();
	}

	/**
	 * maxId is read before the query and bounds both the read and the delete, so the rows removed
	 * are the same range that was sent.
	 */
	public synchronized void doUpload() {
		if (sdb == null || sdb.count() == 0)
			return;
		long maxId = sdb.maxId();

		StringBuffer sb = new StringBuffer();
		Cursor c = sdb.queryBeforeId(maxId);
		try {
			sb.append('[');
			// An empty cursor sends nothing. Rows {a} and {b} give "[{a},{b}]". Any exception is
			// swallowed and the rows stay for a later upload.
			if (c.moveToFirst()) {
				sb.append(c.getString(0));
				while (c.moveToNext()) {
					sb.append(',');
					sb.append(c.getString(0));
				}
				sb.append(']');
				c.close();
				if (doUpload(sb.toString())) {
					sdb.deleteBeforeId(maxId);
				}
			}
		} catch (Exception e) {
		} finally {
			c.close();
		}
	}

	public boolean isNetwork() {
		if (mContext == null)
			return true;
		return DeviceUtils.isNetworkAvailable(mContext);
	}

	/**
	 * Sends the array as the "logs" form field alongside agent.clientParams() and the app key,
	 * skipping entries whose key or value is null. Success means a 2xx status: 204/100 is 2, while
	 * 304/100 is 3. A new client is built per call and its connection manager is shut down in
	 * finally.
	 */
	public boolean doUpload(String statJsonArray) {
		if (statJsonArray == null || statJsonArray.length() <= 0 || mContext == null)
			return false;

		if (StatAgentUtils.isNetworkForbidden(StatApplication.getApplicationContext()))
			return false;

		HttpClient httpClient = new DefaultHttpClient();

		try {
			HttpPost httpPost = new HttpPost(com.tormevex.base.http.SuperDataMan.serverUrl(STATS_URL));
			httpPost.addHeader("Accept-Encoding", "gzip");

			List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();
			Map<String, String> clientParams = agent.clientParams();
			Random random = new Random();

			clientParams.put("logs", statJsonArray);
			clientParams.put("appkey", StatApplication.mAppKey);

			for (Map.Entry<String, String> entry : clientParams.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (key != null && value != null) {
					nameValuePairList.add(new BasicNameValuePair(key, value));
				}
			}

			UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList, "UTF-8");

			httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			httpPost.setEntity(urlEncodedFormEntity);

			// Lets apnSetting adjust the client before the request runs.
			apnSetting.setApn(httpClient);
			HttpResponse response = httpClient.execute(httpPost);
			int statusCode = response.getStatusLine().getStatusCode();
			int decade = statusCode / 100;
			urlEncodedFormEntity.consumeContent();
			return (decade == 2) ? true : false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				httpClient.getConnectionManager().shutdown();
			} catch (Exception ignore) {
			}
		}
	}

	/**
	 * Joins non-empty values as key=value&, URI-encoding values only and keeping the trailing '&';
	 * {a:"x y", b:""} gives "a=x%20y&".
	 */
	String paramString(Map<String, String> params) {
		StringBuilder s = new StringBuilder("");
		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (TextUtils.isEmpty(value) == true)
				continue;
			s.append(key).append("=").append(Uri.encode(value)).append("&");
		}
		return s.toString();
	}

	void updateLog(String log) {
		if (uploadQueue == null) {
			synchronized (StatisticsManager.class) {
				if (uploadQueue == null) {
					uploadQueue = new ConcurrentLinkedQueue<String>();
				}
			}
		}
		// A log arriving when 256 are queued is dropped silently, though a drain message is still
		// posted.
		if (uploadQueue.size() < MAX_LOG_QUEUE_NUM) {
			uploadQueue.add(log);
		}
		if (mHandlerThread == null) {
			// Locks on the class object, so this initialisation is serialized across all
			// StatisticsManager instances.
			synchronized (StatisticsManager.class) {
				if (mHandlerThread == null) {
					mHandlerThread = new updateLogHandlerThread("updateLogHandlerThread");
				}
			}
		}
		mHandlerThread.sendMessage();
	}

}
