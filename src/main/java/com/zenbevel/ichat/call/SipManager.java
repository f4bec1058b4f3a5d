/*
 * Keeps one process-wide SIP client on top of the doubango NgnEngine: it writes identity, server
 * and video size into the engine's configuration, starts the engine, registers and tracks the
 * registration state. A broadcast receiver, added by the first register call, turns each
 * registration event into a state string, stores the event, updates isSipOnline and forwards both
 * to a single optional listener. Callers get the instance, optionally set the account through
 * setParams or the four-argument register, then call register or registerbyvideosize; unregister
 * stops the engine, and UnRegisterRecevier removes the receiver.
 */
package com.zenbevel.ichat.call;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.ToastUtil;

import org.doubango.ngn.NgnEngine;
import org.doubango.ngn.events.NgnEventArgs;
import org.doubango.ngn.events.NgnRegistrationEventArgs;
import org.doubango.ngn.events.NgnRegistrationEventTypes;
import org.doubango.ngn.services.INgnConfigurationService;
import org.doubango.ngn.services.INgnSipService;
import org.doubango.ngn.utils.NgnConfigurationEntry;
import org.doubango.tinyWRAP.tmedia_pref_video_size_t;

import temp.TanX;

public class SipManager {

	/**
	 * Static but assigned by the constructor and by setParams, so the last value set holds for the
	 * whole process.
	 */
	public static String SIP_SERVER_HOST; // SIP服务器地址
	public static final int SIP_SERVER_PORT = 5060; // SIP服务器端口
	public static final String SIP_PASSWORD = "<SIP_PASSWORD>";
	public static String SIP_DOMAIN; // 域
	/**
	 * Only the receiver sets this: true after REGISTRATION_OK, false after UNREGISTRATION_OK;
	 * other events leave it as it is.
	 */
	public boolean isSipOnline = false;
	public String SIP_USERNAME = ""; // 帐号
	private static SipManager mInstance;

	private final NgnEngine mEngine;
	private final INgnConfigurationService mConfigurationService;
	public final INgnSipService mSipService;
	private SipConnectStateLisenter mSipConnectStateLisenter;
    /**
     * Text returned before any registration event arrives; the receiver overwrites it with a
     * localized string for each known event type.
     */
    private String mConnectStateStr = "连接中..."; 
	private SipManager() {
		// 未配置会议服务器时使用默认地址
		SIP_SERVER_HOST = MyApplication.getInstance().getConfig().MeetingHost == null?AppConfig.getSipServerHost():MyApplication.getInstance().getConfig().MeetingHost;
		SIP_DOMAIN = MyApplication.getInstance().getConfig().MeetingHost == null?AppConfig.getSipServerHost():MyApplication.getInstance().getConfig().MeetingHost;
		this.mEngine = NgnEngine.getInstance();

		this.mConfigurationService = this.mEngine.getConfigurationService();
		this.mSipService = this.mEngine.getSipService();
		// Seeds the last event as in-progress so getStateArg has an event to return before the
		// first broadcast.
		mArg = new NgnRegistrationEventArgs(0L, NgnRegistrationEventTypes.REGISTRATION_INPROGRESS,Short.parseShort("12"), "");
	}

	/**
	 * Creates the instance lazily under the class lock, so concurrent first calls build only one.
	 */
	public static SipManager getInstance() {
		synchronized (SipManager.class) {
			if (mInstance == null)
				mInstance = new SipManager();
		}
		return mInstance;
	}

	/**
	 * Only stores the values; they take effect on the next register call that finds the service
	 * unregistered, or on registerbyvideosize.
	 */
	public void setParams(String username, String domain, String host) {
		SIP_USERNAME = username;
		SIP_DOMAIN = domain;
		SIP_SERVER_HOST = host;
	}

	private BroadcastReceiver mSipBroadCastRecv;
	private NgnRegistrationEventArgs mArg ;
	private void registerBroadcastReceiver(Context context) {
		// The receiver is created and registered only once. Later calls, even with another
		// context, return here until UnRegisterRecevier sets the field back to null.
		if (mSipBroadCastRecv != null) {
			return;
		}

		mSipBroadCastRecv = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();

				if (NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT.equals(action)) {
					NgnRegistrationEventArgs args = intent.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
					if (args == null) {
						TanX.LogAudio("Invalid event args");
						return;
					}
					// Stored before the switch so getStateArg reflects every event, even types the
					// switch doesn't handle; for those the state string keeps its previous text.
					mArg = args;
					switch (args.getEventType()) {
					case REGISTRATION_NOK:
						mConnectStateStr = InternationalizationHelper.getString("JX_ConnectFailed");
						break;
						// UnRegistration OK
					case UNREGISTRATION_OK:
						isSipOnline = false;
						mConnectStateStr = InternationalizationHelper.getString("DISCONNECTED");
						break;
						// Registration OK
					case REGISTRATION_OK:
						isSipOnline = true;
						mConnectStateStr = InternationalizationHelper.getString("CONNECTED");
						break;
						// UnRegistration InProgress
					case UNREGISTRATION_INPROGRESS:
						mConnectStateStr = InternationalizationHelper.getString("JX_unregistration_inprogress");
						break;
						// Registration InProgress
					case REGISTRATION_INPROGRESS:
						mConnectStateStr = InternationalizationHelper.getString("JX_Connection");
						break;
						// UnRegistration NOK
					case UNREGISTRATION_NOK:
						mConnectStateStr = InternationalizationHelper.getString("JX_unregistration_nok");
						break;  
					default:
						break;
					}
					// A receiver registered through a context runs on the main thread, so the
					// listener can update views directly.
					if(mSipConnectStateLisenter != null)
					 mSipConnectStateLisenter.stateChange(mConnectStateStr, args);
					Log.e("sipopop", mConnectStateStr);
				}
			}
		};
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
		context.registerReceiver(mSipBroadCastRecv, intentFilter);
	}

	/**注册
	 * @param context
	 * @param sipName
	 * @param domain
	 * @param sipServerHost
	 */
	public void register(Context context,String sipName,String domain,String sipServerHost){

		// Sets the account first, because register reads SIP_USERNAME, SIP_DOMAIN and
		// SIP_SERVER_HOST when it writes the configuration.
		setParams(sipName,domain,sipServerHost);
		register(context);

	}

	public void register(Context context) {
		Log.e("wzw","register");
		// Done before the engine starts so that registration events sent during start-up and
		// registration are caught.
		registerBroadcastReceiver(context);
		
		// Tries to start the engine once; if that fails, the next check still sees it stopped and
		// the method only logs.
		if (!mEngine.isStarted())
		{		
			Log.e("wzw","!mEngine.isStarted()");
			if(mEngine.start()){
				Log.e("wzw","mEngine.start success");
			}
			else{
				Log.e("wzw","mEngine.start fail ");
			}
		}

		if (mEngine.isStarted()){	
			Log.e("wzw","mEngine.isStarted ");
			// Configuration is written only when not yet registered, so changing the account or
			// video size while registered has no effect through this method.
			if (!mSipService.isRegistered()){			
				Log.e("wzw","mSipService not Registered, start register...." + SIP_USERNAME);
				// The public identity is built from username and domain, e.g. username 1001 and
				// domain d give sip:1001@d; the private identity below is the bare username.
				mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_IMPU,
						String.format("sip:%s@%s", SIP_USERNAME,SIP_DOMAIN));
				mConfigurationService.putString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, SIP_SERVER_HOST);

				mConfigurationService.putInt(NgnConfigurationEntry.NETWORK_PCSCF_PORT, SIP_SERVER_PORT);
				mConfigurationService.putString(NgnConfigurationEntry.NETWORK_TRANSPORT, "TCP");
				mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_IMPI, SIP_USERNAME);
				mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_PASSWORD, SIP_PASSWORD);
				mConfigurationService.putString(NgnConfigurationEntry.NETWORK_REALM, SIP_DOMAIN);
				mConfigurationService.putBoolean(NgnConfigurationEntry.NETWORK_USE_WIFI, true);
				mConfigurationService.putBoolean(NgnConfigurationEntry.NETWORK_USE_3G, true);
				mConfigurationService.putInt(NgnConfigurationEntry.NETWORK_REGISTRATION_TIMEOUT, 1000);
				Log.e("autologin",SIP_USERNAME+"---Sip---");
				
			
				SharedPreferences mysharedpreferences=context.getSharedPreferences("videosizesetting",Activity.MODE_PRIVATE); 
				// Reads the saved video size level: 0 to 3 pick QVGA, VGA, 720p and 1080p, a
				// missing key (-1) picks 480p, and any other value leaves the size stored before.
				int videosizelevel = mysharedpreferences.getInt("videosize", -1);
				if(videosizelevel == 0){
					mConfigurationService.putString(NgnConfigurationEntry.QOS_PREF_VIDEO_SIZE, tmedia_pref_video_size_t.tmedia_pref_video_size_qvga.toString());
				}else if(videosizelevel == 1){
					mConfigurationService.putString(NgnConfigurationEntry.QOS_PREF_VIDEO_SIZE, tmedia_pref_video_size_t.tmedia_pref_video_size_vga.toString());
				}else if(videosizelevel == 2){
					mConfigurationService.putString(NgnConfigurationEntry.QOS_PREF_VIDEO_SIZE, tmedia_pref_video_size_t.tmedia_pref_video_size_720p.toString());
				}else if(videosizelevel == 3){
					mConfigurationService.putString(NgnConfigurationEntry.QOS_PREF_VIDEO_SIZE, tmedia_pref_video_size_t.tmedia_pref_video_size_1080p.toString());
				}else if(videosizelevel == -1){
					mConfigurationService.putString(NgnConfigurationEntry.QOS_PREF_VIDEO_SIZE, tmedia_pref_video_size_t.tmedia_pref_video_size_480p.toString());
				}

				// A failed commit is only logged; registration is still attempted with whatever
				// configuration the service holds.
				if (!mConfigurationService.commit()) {
					TanX.LogAudio("Failed to commit() configuration");
					Log.e("wzw","!mConfigurationService.commit()");
				}else{
					TanX.LogAudio("Success to commit() configuration");
					Log.e("wzw","!mConfigurationService.commit() else");
				}
				// Any exception from starting registration is shown to the user as a network error
				// and otherwise swallowed.
				try{
					mSipService.register(context);
					Log.e("wzw","mSipService.register(context);");
				}catch(Exception e){
					e.printStackTrace();
					Log.e("wzw","没有网络");
					ToastUtil.showErrorNet(context);
				}

			}else{
				Log.e("wzw","sip is registed");
				}

			}else{
		Log.e("wzw","sip not started, do nothing  ");
				} 
	}
	
	/**
	 * Same configuration steps as register, but takes the size level directly and skips the
	 * isRegistered check, so it always rewrites the configuration and registers again. It has no
	 * -1 case: values outside 0 to 3 keep the earlier size, and the level is not saved to the
	 * preferences here.
	 */
	public void registerbyvideosize(int videosize,Context context) {
		Log.e("wzw","register");
		registerBroadcastReceiver(context);

		if (!mEngine.isStarted())
		{		
			Log.e("wzw","!mEngine.isStarted()");
			if(mEngine.start()){
				Log.e("wzw","mEngine.start()");
			}else{
				Log.e("wzw","mEngine.start() else");
			}

		}

		if (mEngine.isStarted())
		{	
			Log.e("wzw","mEngine.isStarted()");
				Log.e("wzw","!mSipService.isRegistered()");
				mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_IMPU,
						String.format("sip:%s@%s", SIP_USERNAME,SIP_DOMAIN));
				mConfigurationService.putString(NgnConfigurationEntry.NETWORK_PCSCF_HOST, SIP_SERVER_HOST);
				mConfigurationService.putInt(NgnConfigurationEntry.NETWORK_PCSCF_PORT, SIP_SERVER_PORT);
				mConfigurationService.putString(NgnConfigurationEntry.NETWORK_TRANSPORT, "TCP");
				mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_IMPI, SIP_USERNAME);
				mConfigurationService.putString(NgnConfigurationEntry.IDENTITY_PASSWORD, SIP_PASSWORD);
				mConfigurationService.putString(NgnConfigurationEntry.NETWORK_REALM, SIP_DOMAIN);
				mConfigurationService.putBoolean(NgnConfigurationEntry.NETWORK_USE_WIFI, true);
				mConfigurationService.putBoolean(NgnConfigurationEntry.NETWORK_USE_3G, true);
				mConfigurationService.putInt(NgnConfigurationEntry.NETWORK_REGISTRATION_TIMEOUT, 1000);
				
				if(videosize == 0){
					mConfigurationService.putString(NgnConfigurationEntry.QOS_PREF_VIDEO_SIZE, tmedia_pref_video_size_t.tmedia_pref_video_size_qvga.toString());
				}else if(videosize == 1){
					mConfigurationService.putString(NgnConfigurationEntry.QOS_PREF_VIDEO_SIZE, tmedia_pref_video_size_t.tmedia_pref_video_size_vga.toString());
				}else if(videosize == 2){
					mConfigurationService.putString(NgnConfigurationEntry.QOS_PREF_VIDEO_SIZE, tmedia_pref_video_size_t.tmedia_pref_video_size_720p.toString());
				}else if(videosize == 3){
					mConfigurationService.putString(NgnConfigurationEntry.QOS_PREF_VIDEO_SIZE, tmedia_pref_video_size_t.tmedia_pref_video_size_1080p.toString());
				}
				
				if (!mConfigurationService.commit()) {
					TanX.LogAudio("Failed to commit() configuration");
					Log.e("wzw","!mConfigurationService.commit()");
				}else{
					TanX.LogAudio("Success to commit() configuration");
					Log.e("wzw","!mConfigurationService.commit() else");
				}
				try{
					mSipService.register(context);
					Log.e("sipnet_02","-mSipService.registe----");
					Log.e("wzw","mSipService.register(context);");
				}catch(Exception e){
					e.printStackTrace();
					Log.e("wzw","没有网络");
					ToastUtil.showErrorNet(context);
				}

		}
    }
	/**
	 * Stops the configuration service, the engine and the stack before asking for unregistration;
	 * a later register call finds the engine stopped and starts it again.
	 */
	public void unregister() {
		Log.e("sipmanager","++++++++++++unregister sip ");
		mConfigurationService.stop();
		mEngine.stop();
		mSipService.stopStack();
		mSipService.unRegister();

	}
	
	/**
	 * Nulls the field so the next register call creates and registers a new receiver.
	 */
	public void UnRegisterRecevier(Context context){
		context.unregisterReceiver(mSipBroadCastRecv);
		mSipBroadCastRecv = null;
	}

	/**
	 * Holds one listener only; setting a new one replaces the old, and null stops notifications.
	 */
	public void setStateLisenter(SipConnectStateLisenter mSipConnectStateLisenter) {
		this.mSipConnectStateLisenter = mSipConnectStateLisenter;
	}
	
	
	
	public String getStateStr() {
		Log.e("sipopop", mConnectStateStr+"----getStateStr");
		return mConnectStateStr;
	}
	
	/**
	 * Returns the last registration event, or the in-progress event from the constructor if none
	 * has arrived yet.
	 */
	public NgnRegistrationEventArgs getStateArg(){
		
		return mArg;
		
	}

	/**
	 * Receives the localized state text together with the raw event, so callers can show one and
	 * branch on the other.
	 */
	public interface SipConnectStateLisenter{
		void stateChange(String state,NgnRegistrationEventArgs message);
	}
}
