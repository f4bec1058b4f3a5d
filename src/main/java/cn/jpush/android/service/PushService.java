/*
 * Runs as an Android Service that keeps one push connection alive and acts on intents sent to it.
 * onCreate sets up the config, the message handler and the binder, and marks the service disabled
 * when setup or the process check fails. onStartCommand dispatches each intent by matching its
 * action against entries of stringTable. A ConnectionTask runs on a single-thread executor, and
 * the static handle* methods take the service instance to react to connect, disconnect, heartbeat
 * and timeout events. These methods share the static connected flag, ConnectionTask.connectionId
 * and the retryCount and failCount counters, and they pace themselves with delayed handler
 * messages 1005, 1011 and 1022.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.jpush.android.PushSettings;
import cn.jpush.android.GlobalConfig;
import cn.jpush.android.ServiceBinder;
import cn.jpush.android.api.ApiCallbackManager;
import cn.jpush.android.api.LocalNotificationApi;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.CounterHelper;
import cn.jpush.android.helpers.PushStatHelper;
import cn.jpush.android.helpers.RequestSender;
import cn.jpush.android.helpers.ServiceBinderImpl;
import cn.jpush.android.util.AppReporter;
import cn.jpush.android.util.DeviceReporter;
import cn.jpush.android.util.Logger;
import cn.jpush.android.util.NetworkUtils;
import cn.jpush.android.util.StringUtils2;
import cn.jpush.android.util.UpgradeHelper;
import cn.jpush.android.util.UsageReporter;
import cn.jpush.protocol.common.command.PushRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {
	
	/* class members */
	private boolean enabled = true;
	
	/**
	 * Id of the thread that ran onCreate, recorded before super.onCreate is called.
	 */
	public static long mainThreadId;
	
	/**
	 * Built once in the static initializer with 77 entries; index 5 is the log tag used
	 * throughout, and the other indices supply action names, extra keys and log text.
	 */
	static final String[] stringTable;
	
	/**
	 * Exponent of the reconnect backoff in scheduleRetry; handleDisconnected increments it and
	 * handleConnected resets it to 0.
	 */
	int retryCount = 0;
	
	/**
	 * Counts heartbeat timeouts in a row; handleHeartbeatResponse, handleConnected and
	 * handleDisconnected reset it, and two or more make hasTooManyFailures true.
	 */
	int failCount = 0;
	
	/**
	 * Time in milliseconds of the last heartbeat reply for the current connection, which
	 * sendHeartbeat compares against its 30 second window.
	 */
	long lastActiveTime = 0;
	
	/**
	 * Static, so it outlives any single service instance; it is true only between handleConnected
	 * and handleDisconnected.
	 */
	static boolean connected = false;
	
	ServiceHandler handler;
	
	ConnectionTask connection;
	
	ExecutorService executor;
	
	RequestSender requestSender;
	
	public static String pushKey;
	
	public static boolean reportEnabled;

	public static boolean statEnabled;
	
	 /**
	  * Shuts down gracefully first, then forces it: each stage waits up to 100 ms, so the call
	  * blocks for at most about 200 ms.
	  */
	 private static void shutdownExecutor(ExecutorService executorService) {
		    Logger.v();
		    if (executorService == null) {
		      return;
		    }
		    executorService.shutdown();
		    try {
		      if (!executorService.awaitTermination(100, TimeUnit.MILLISECONDS)) {
		        executorService.shutdownNow();
		        if (!executorService.awaitTermination(100, TimeUnit.MILLISECONDS)) {
		          Logger.v();
		        }
		      }
		    } catch (InterruptedException ie) {
		      executorService.shutdownNow();
		      Logger.v();
		      // Restores the interrupt flag that awaitTermination cleared, so callers further up
		      // the stack can still see it.
		      Thread.currentThread().interrupt();
		    }
		    Logger.v();
		  }
	
	private void scheduleKeepAlive(long interval) {

		Logger.d();

		// Each call starts a new thread; onCreate passes 0 and each heartbeat reply passes 3600.
		new Thread(new KeepAliveRunnable(this, interval)).start();
	}
	
	static void handleConnected(PushService service, long connectionId) {
		Logger.d(stringTable[5], stringTable[8] + connectionId);
		connected = true;
		service.retryCount = 0;
		service.failCount = 0;
		// State a is the connected state here; handleDisconnected and handleRegistration broadcast
		// state b.
		ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionState.a);
		// Queues message 1005 to fire 15 s after login; sendHeartbeat removes any pending 1005
		// before it sends.
		service.handler.sendEmptyMessageDelayed(1005, 15000L);
	}
	
	static void handleLoginFailed(PushService service, long connectionId, int code) {
		Logger.d(stringTable[5], stringTable[6] + connectionId + stringTable[7] + code);
	}
	
	static void stopExecutor(PushService service, ExecutorService executorService) {
		shutdownExecutor(executorService);
	}
	
	/** Sends a heartbeat unless one was answered less than 30 seconds ago; {@code force} skips that check. */
	static void sendHeartbeat(PushService service, boolean force) {
		// The force flag only skips the 30 second check; a heartbeat is still sent only when the
		// connection is not closing and connected is true. Otherwise the method falls through to
		// the log call.
		if (force || System.currentTimeMillis() - service.lastActiveTime >= 30000L) {
			Logger.d(stringTable[5], stringTable[4]);
			service.handler.removeMessages(1005);
			if (!ConnectionTask.closing.get() && connected) {
				Long uid = PushSettings.getUid();
				int sid = PushSettings.getSid();
				// Each heartbeat takes a fresh request id from PushSettings.
				long rid = PushSettings.getNextRid();
				short imLoginFlag = ConnectingHelper.getIMLoginFlag();
				new StringBuilder(stringTable[3]).append(rid).append(stringTable[2]).append(imLoginFlag);
				Logger.d();
				PushProtocol.HbJPush(ConnectionTask.connectionId.get(), uid, sid, rid, imLoginFlag);
				// Message 1022 is queued 10 s after a heartbeat goes out and stays queued until
				// handleHeartbeatResponse removes it; the hasMessages check stops a second send
				// from stacking another one.
				if (!service.handler.hasMessages(1022)) {
					service.handler.sendEmptyMessageDelayed(1022, 10000L);
				}
				return;
			}
		}
		Logger.v();
	}
	
	static void handleDisconnected(PushService service, long connectionId) {
		Logger.d(stringTable[5], stringTable[75] + connectionId);
		connected = false;
		boolean hasRegisterCode = PushSettings.getRegisterCode(service.getApplicationContext()) > 0;
		// With no connection id and a stored register code above zero, the method returns before
		// resetting failCount, broadcasting or scheduling a retry; connected is still cleared.
		if (ConnectionTask.connectionId.get() == 0L && hasRegisterCode) {
			Logger.d();
			return;
		}
		service.failCount = 0;
		ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionState.b);
		// The old executor is shut down before scheduleRetry can queue a new attempt, and
		// startConnection later builds a fresh one.
		shutdownExecutor(service.executor);
		if (NetworkUtils.isConnected(service.getApplicationContext())) {
			service.scheduleRetry();
		}
		// Incremented after scheduling, so the first retry after a disconnect uses the current
		// exponent. For example, retryCount 0 gives a 3 s delay, and the next disconnect gives 6
		// s.
		service.retryCount++;
	}
	
	static void handleHeartbeatTimeout(PushService service) {
		service.failCount++;
		Logger.d(stringTable[5], stringTable[14] + service.failCount);
		Logger.v(stringTable[5], stringTable[13]);
		// A connection id exists but login is not confirmed, so the method checks again in 10 s
		// instead of tearing the connection down.
		if (isSessionActive()) {
			Logger.d(stringTable[5], stringTable[11]);
			service.handler.sendEmptyMessageDelayed(1005, 10000L);
			return;
		}
		// Once two or more timeouts have built up, or connected is false, the connection is closed
		// and a backed-off retry is scheduled. A single timeout while connected only rechecks
		// after 5 s.
		if (!connected || service.hasTooManyFailures()) {
			if (service.connection != null) {
				service.connection.close();
			}
			service.scheduleRetry();
			return;
		}
		Logger.d(stringTable[5], stringTable[12]);
		service.handler.sendEmptyMessageDelayed(1005, 5000L);
	}
	
	static void handleHeartbeatResponse(PushService service, long connectionId) {
		Logger.d(stringTable[5], stringTable[71] + connectionId);
		// Replies carrying an older connection id are dropped, so they neither clear 1022 nor
		// reset failCount.
		if (connectionId != ConnectionTask.connectionId.get()) {
			Logger.d();
			return;
		}
		if (service.handler.hasMessages(1022)) {
			service.handler.removeMessages(1022);
		}
		service.lastActiveTime = System.currentTimeMillis();
		service.failCount = 0;
		// Each accepted reply also checks pending local notifications and sends every report whose
		// PushSettings due check passes, so heartbeat replies pace this background work.
		LocalNotificationManager.getInstance(service.getApplicationContext())
				.checkPendingNotifications(service.getApplicationContext());
		if (PushSettings.isDeviceReportDue()) {
			DeviceReporter.report(service.getApplicationContext());
		}
		if (PushSettings.isUsageReportDue()) {
			UsageReporter.report(service.getApplicationContext());
		}
		if (PushSettings.isStatusReportEnabled(service.getApplicationContext()) && PushSettings.isStatusReportDue()) {
			PushStatHelper.reportStatus(service.getApplicationContext(), true, pushKey, statEnabled, reportEnabled);
		}
		if (PushSettings.isPendingReportDue()) {
			PushStatHelper.report(service.getApplicationContext(), null);
		}
		if (PushSettings.isAppReportDue(service.getApplicationContext())) {
			AppReporter.report(service.getApplicationContext());
		}
		if (GlobalConfig.keepAliveEnabled) {
			service.scheduleKeepAlive(3600L);
		}
	}
	
	/**
	 * Whatever the arguments, the finally block stops heartbeats, broadcasts state b, closes any
	 * connection and calls stopSelf; the try block only logs when either value is empty.
	 */
	private void handleRegistration(String regId, String appKey) {
		
		try {
			new StringBuilder(stringTable[1]).append(appKey);
			Logger.d();
			
			if (StringUtils2.isEmpty(regId) || StringUtils2.isEmpty(appKey)) {
				String.format(stringTable[0], regId, appKey);
				Logger.e();
			}
			
		} catch (Exception e) {
			// ignored, the service is stopped below in any case
		} finally {
			if (handler.hasMessages(1005)) {
				
				Logger.v();
				handler.removeMessages(1005);
			}
			ConnectingHelper.sendConnectionChanged(
					getApplicationContext(),
					ConnectionState.b);
			if (connection == null) {
				Logger.w();
			} else {
				connection.close();
			}
			stopSelf();
		}
	}
	
	/**
	 * Synchronized so that two callers cannot each replace the executor and connection at the same
	 * time. The method does nothing when the network is down.
	 */
	private synchronized void startConnection() {
		
		int pid = android.os.Process.myPid();
		Logger.d(stringTable[5], stringTable[10] + pid);
		
		if (!NetworkUtils.isConnected(getApplicationContext())) {
			Logger.i(stringTable[5], stringTable[9]);
			return;
		}
		
		// Any executor that is still running is shut down first, so at most one ConnectionTask
		// created here runs at a time.
		if (executor != null && !executor.isShutdown()) {
			Logger.d();
			shutdownExecutor(executor);
		}
		executor = Executors.newSingleThreadExecutor();
		connection = new ConnectionTask(getApplicationContext(), handler, false);
		executor.execute(connection);
	}
	
	final boolean hasTooManyFailures() {
		// True from the second timeout in a row onward.
		return this.failCount > 1;
	}
	
	static boolean isSessionActive() {
		// True when ConnectionTask holds a non-zero connection id but connected has not been set,
		// meaning a connection exists without a confirmed login.
		return ConnectionTask.connectionId.get() != 0L && !connected;
	}
	
	public static boolean isConnected() {
		return connected;
	}
	
	/**
	 * Starts a new connection only when not connected or after repeated failures; pending retry
	 * (1011) and heartbeat (1005) messages are removed first so they cannot fire against the new
	 * connection.
	 */
	final void reconnect() {
		Logger.v(stringTable[5], stringTable[73]);
		
		if (isSessionActive()) {
			Logger.d(stringTable[5], stringTable[72]);
			return;
		}
		
		if (!connected || hasTooManyFailures()) {
			handler.removeMessages(1011);
			handler.removeMessages(1005);
			startConnection();
		} else {
			Logger.d(stringTable[5], stringTable[74]);
		}
	}
	

	final void scheduleRetry() {
		Logger.d(stringTable[5], stringTable[70] + retryCount);
		
		// No retry is queued while push is stopped, while the network is down, or after the
		// service was stopped by registration.
		if (ServiceInterface.isPushStopped(getApplicationContext()) ||
				!NetworkUtils.isConnected(getApplicationContext()) || ConnectingHelper.isServiceStopedByRegister() ) {
			return;
		}
		
		int connType = NetworkUtils.getNetworkType(getApplicationContext());
		
		// The delay grows as 3000 ms times 2 to the power of retryCount. For example, retryCount 3
		// gives 24000 ms. Large exponents saturate when the double is cast to int and are then
		// capped below.
		int nextRetry = (int) (Math.pow(2.0D, retryCount) * 3.0D * 1000.0D);
		
		// The cap is half the heartbeat interval. For example, a 60 s interval caps the delay at
		// 30000 ms, so retryCount 4 (48000 ms) waits 30000 ms.
		int maxInterval = PushSettings.getHeartbeatInterval() * 1000 / 2;
		
		if (nextRetry > maxInterval) {
			nextRetry = maxInterval;
		}
		
		// From the fifth retry on, retries continue only when the network type is 1.
		if (retryCount >= 5
				&& connType != 1) {
			Logger.d();
			return;
		}
		
		// If a 1011 retry is already queued, no second one is added, so repeated calls collapse
		// into one pending attempt.
		if (!handler.hasMessages(1011)) {
			Logger.d(stringTable[5], stringTable[69] + nextRetry);	
			
			handler.sendEmptyMessageDelayed(1011, nextRetry);
		} else {
			Logger.d();
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Bundle extras = null;
		String action = null;
		
		Logger.d(stringTable[5],
				stringTable[42] + intent
				+ stringTable[18] + GlobalConfig.status
				+ stringTable[31]
				+ ConnectionTask.connectionId.get());
		
		// A disabled service answers every start by posting message 1003 after 100 ms, and
		// START_STICKY is still returned.
		if (!enabled) {
			Logger.d(stringTable[5], stringTable[33]);
			handler.sendEmptyMessageDelayed(1003, 100);
			
			return START_STICKY;
		}
		
		if (intent != null) {
			action = intent.getAction();
			extras = intent.getExtras();
		}
		if (extras != null) {
			new StringBuilder(stringTable[43]).append(extras.toString());
			Logger.v();
		}

		// An intent is only dispatched when it has both an action and extras; anything else falls
		// through to START_STICKY.
		if (action != null && extras != null) {
			Logger.d(stringTable[5], stringTable[41] + action);

			if (stringTable[17].equals(action)) {
				byte[] buf = extras.getByteArray(stringTable[32]);
				// Buffers shorter than 24 bytes are rejected and only logged.
				if (buf != null && buf.length >= 24) {
					PushProtocol.IMProtocol(ConnectionTask.connectionId.get(), buf, 0);
				} else {
					Logger.e(stringTable[5], stringTable[40]);
				}
			} else if (stringTable[39].equals(action)) {
				// The wake lock is held across the whole branch and released after it on every
				// path, because the branch has no early return.
				NetworkUtils.acquireWakeLock(this);
				
				if (ConnectionTask.connectionId.get() != 0x0L) {
					
					int interval = extras.getInt(stringTable[37], 0);
					
					if (!StringUtils2.isEmpty(extras.getString(stringTable[47]))) {
						// With a non-empty string extra and a non-zero interval, pending 1005 and
						// 1004 messages are replaced by one 1004 delayed by that interval. A zero
						// interval sends 1005 right away unless a 1004 is still pending.
						if (interval != 0) {
							handler.removeMessages(1005);
							handler.removeMessages(1004);
							handler.sendEmptyMessageDelayed(1004, interval);
						} else {
							handler.removeMessages(1005);
							if (!handler.hasMessages(1004)) {
								handler.sendEmptyMessage(1005);
							}
						}
					} else {
						// Without that string extra, 1005 is sent at once and no earlier 1005 is
						// removed.
						handler.sendEmptyMessage(1005);
					}
				} else {
					reconnect();
				}
				NetworkUtils.releaseWakeLock();
				
			} else if (stringTable[54].equals(action)) {

				NetworkUtils.acquireWakeLock(this);
				
				String newState = extras.getString(stringTable[62]);
				
				if (!StringUtils2.isEmpty(newState)) {
					if (newState.equals(ConnectionState.a.name())) {
						Logger.d();
						// Without a connection id the service reconnects; with one it posts
						// message 1006.
						if (ConnectionTask.connectionId.get() == 0L) {
							reconnect();
						} else {
							handler.sendEmptyMessage(1006);
						}
					} else {
						newState.equals(ConnectionState.b.name());
						Logger.d();
					}
				} else {
					Logger.d();
				}
				NetworkUtils.releaseWakeLock();
			} else if (stringTable[29].equals(action)) {
				// This branch and the one matching stringTable[23] do the same work: clear the
				// register flag and connect if no connection id exists.
				PushSettings.setRegisterFlag(getApplicationContext(), 0);
				if (ConnectionTask.connectionId.get() == 0L) {
					startConnection();
				} else {
					Logger.d();
				}
			} else if (stringTable[34].equals(action)) {
				// Sets the register flag before handleRegistration stops the service, and returns
				// early.
				PushSettings.setRegisterFlag(getApplicationContext(), 1);
				handleRegistration(extras.getString(stringTable[53]), GlobalConfig.appKey);
				return START_STICKY;
				
			} else if (stringTable[26].equals(action)) {
				String name = extras.getString(stringTable[49]);
				String value = extras.getString(stringTable[56]);
				if (name != null) {
					new StringBuilder(stringTable[27]).append(name).append(stringTable[38]).append(value);
					Logger.v();
					// Only the name matching stringTable[51] triggers the API callbacks; an empty
					// name or any other name is only logged.
					if (StringUtils2.isEmpty(name)) {
						Logger.v();
					} else if (name.equals(stringTable[51])) {
						ApiCallbackManager.getInstance().notifyCallbacks(getApplicationContext());
					} else {
						Logger.w();
					}
				}
			} else if (stringTable[30].equals(action)) {
				if (extras.getInt(stringTable[61], -1) != -1) {
					Logger.d();
				}
			} else if (stringTable[21].equals(action)) {
				// A connection is started when none exists, but the request below is handed to
				// requestSender right away.
				if (ConnectionTask.connectionId.get() == 0) {
					startConnection();
				}
				String firstValue = extras.getString(stringTable[59]);
				String secondValue = extras.getString(stringTable[48]);
				long sequence = extras.getLong(stringTable[24], 0);
				// With neither value present the intent is dropped; otherwise only the non-null
				// values go into the JSON payload.
				if (firstValue == null && secondValue == null) {
					return START_STICKY;
				}
				requestSender = RequestSender.getInstance(getApplicationContext(),
						handler);
				JSONObject json = new JSONObject();
				try {
					if (firstValue != null) {
						json.put(stringTable[59], firstValue);
					}
					if (secondValue != null) {
						json.put(stringTable[48], secondValue);
					}
					PushRequest request = new PushRequest(sequence, GlobalConfig.appKey, json.toString());
					requestSender.send(request, 20000);
					
				} catch (JSONException e) {
					new StringBuilder(stringTable[44]).append(e.getMessage());
					Logger.w();
				}
			} else if (stringTable[23].equals(action)) {
				PushSettings.setRegisterFlag(getApplicationContext(), 0);
				if (ConnectionTask.connectionId.get() == 0L) {
					startConnection();
				} else {
					Logger.d();
				}
			} else if (stringTable[57].equals(action) || stringTable[15].equals(action)) {
				
			} else if (stringTable[45].equals(action)) {
				
				int methodId = extras.getInt(stringTable[19]);
				new StringBuilder(stringTable[55]).append(methodId);
				Logger.v();
				
				// Method ids outside 1 to 11 fall through the switch and do nothing.
				switch (methodId) {
				case 1:
					String smallIconName = extras.getString(stringTable[52]);
					String largeIconName = extras.getString(stringTable[25]);
					PushSettings.setIconNames(getApplicationContext(), smallIconName, largeIconName);
					break;
				case 2:
					int maxCount = extras.getInt(stringTable[58]);
					int currentCount = CounterHelper.getCount();
					// Lowering the maximum clears the surplus at once. For example, a maximum of 3
					// with 5 counted clears the 2 oldest.
					if(maxCount < currentCount){
						int excessCount = currentCount - maxCount;
						new StringBuilder(stringTable[50]).append(excessCount);
						Logger.v();
						LocalNotificationApi.clearOldest(getApplicationContext(), excessCount);
					}
					PushSettings.setMaxNotificationCount(getApplicationContext(), maxCount);
					break;
				case 3:
					String arg0 = extras.getString(stringTable[36]);
					PushSettings.setDeveloperArg0(getApplicationContext(), arg0);
					break;
				case 4:
					String pushTime = extras.getString(stringTable[60]);
					PushSettings.setPushTime(getApplicationContext(), pushTime);
					break;
				case 5:
					boolean isToday  = extras.getBoolean(stringTable[20]);
					PushSettings.setSilenceTime(getApplicationContext(), isToday);
					break;
				case 6:
					JPushLocalNotification notification = (JPushLocalNotification) extras.getSerializable(stringTable[16]);
					LocalNotificationManager.getInstance(getApplicationContext())
					.addNotification(getApplicationContext(),  notification);
					break;
				case 7:
					long notificationId = extras.getLong(stringTable[35]);
					LocalNotificationManager.getInstance(getApplicationContext())
					.removeNotification(getApplicationContext(), notificationId);
					break;
				case 8:
					LocalNotificationManager.getInstance(getApplicationContext())
					.clearNotifications(getApplicationContext());
					break;
				case 9:
					int notId = extras.getInt(stringTable[46]);
					// Ids already counted are not added twice. Only one oldest id is cancelled per
					// call, and an id of 0 returned by pollOldest is skipped.
					if (!CounterHelper.contains(notId)) {
						CounterHelper.add(notId);
					}
					if (CounterHelper.getCount() > PushSettings.getMaxNotificationCount(
							getApplicationContext())) {
						int oldId = CounterHelper.pollOldest();
						if (oldId != 0) {
							LocalNotificationApi.cancelNotification(getApplicationContext(), oldId);
						}
					}
					break;
				case 10:
					LocalNotificationApi.clearAllNotifications(getApplicationContext());
					break;
				case 11:
					PushStatHelper.report(getApplicationContext(), 
							extras.getString(stringTable[28]));
					break;
				}
			} else {
				new StringBuilder(stringTable[22]).append(action);
				Logger.w();
				
			} 
		}
		return START_STICKY;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		
		Logger.d();
		
		// Returns the binder created in onCreate, which stays null if onBind runs first.
		return binder;
	}

	private ServiceBinder binder = null;
	
	@Override
	public void onCreate() {
		
		Logger.i();
	
		new StringBuilder(stringTable[65]).append(Thread.currentThread().getId());
		Logger.v();
		
		GlobalConfig.serviceRunning = true;
		// The binder and mainThreadId are set before super.onCreate, so both exist before the
		// handler is built.
		binder = new ServiceBinderImpl(this);
		mainThreadId = Thread.currentThread().getId();
		
		super.onCreate();
		
		handler = new ServiceHandler(this);
		
		Logger.d(stringTable[5], stringTable[64]);
		
		if (!GlobalConfig.init(getApplicationContext())) {
			enabled = false;
		} else  if (!(enabled = NetworkUtils.isValidProcess(getApplicationContext()))) {
			Logger.w(stringTable[5], stringTable[66]);
		} else {
			Context ctx = getApplicationContext();
			
			String savedAppKey = PushSettings.getSavedAppKey();
	
			// a changed key clears the stored registration
			if (!StringUtils2.isEmpty(savedAppKey)
					&& !stringTable[67].equals(savedAppKey)
					&& !GlobalConfig.appKey.equalsIgnoreCase(savedAppKey)) {
				Logger.d(stringTable[63], stringTable[68]);
				PushSettings.clearRegisterInfo();
				UpgradeHelper.onAppKeyChanged(ctx);
			}
	
			NetworkUtils.onServiceCreate(getApplicationContext());
			
		}
		
		// Runs on every path, including when the service is disabled.
		ServiceInterface.setServiceRunning(getApplicationContext(), true);
	
		if (GlobalConfig.keepAliveEnabled) {
			scheduleKeepAlive(0);
		}
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		Logger.e();
		
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		new StringBuilder(stringTable[76]).append(android.os.Process.myPid());
		Logger.d();

		GlobalConfig.serviceRunning = false;
		
		if (handler != null) {
			// Passing null removes every pending message and callback, so no retry or heartbeat
			// fires after destruction.
			handler.removeCallbacksAndMessages(null);
		}
		
		NetworkUtils.onServiceDestroy(getApplicationContext());
		
		// The connection is closed only when a connection id is set; the executor is shut down
		// separately either way.
		if (connection != null && ConnectionTask.connectionId.get() != 0L) {
			connection.close();
		}
		if (executor != null && !executor.isShutdown()) {
			shutdownExecutor(executor);
		}
	}
	
	/** Decodes an obfuscated string constant by XOR with a five-step key. */
	private static String decodeString(String encoded) {
		// Applying the function twice returns the input, because XOR with the same key is its own
		// inverse; results are interned.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0: key = 36; break;
			case 1: key = 43; break;
			case 2: key = 97; break;
			case 3: key = 78; break;
			default: key = 96; break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	
	static {
		String[] encoded = {
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "",
				"", "", "", "", "", "", "" };
		// Entry i of the table comes from entry i of the array, so both must have 77 elements,
		// here 11 rows of 7.
		String[] table = new String[77];
		for (int index = 0; index < table.length; index++) {
			table[index] = decodeString(encoded[index]);
		}
		
		stringTable = table;
		
		// Resets the shared flag when the class loads, before any instance runs.
		connected = false;
		
		pushKey = decodeString("");
		PushService.reportEnabled = false;
		PushService.statEnabled = false;
	}
	
}
