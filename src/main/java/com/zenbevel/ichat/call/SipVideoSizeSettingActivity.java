/*
 * Lets the user pick one of four SIP video sizes through switches that act as a single choice,
 * then re-registers with the SIP server at that size. Checking a switch unregisters, shows a
 * loading dialog and unchecks the previous choice. The registration broadcast receiver answers the
 * unregistration by registering again on a background thread with the chosen index. Only a
 * successful registration saves that index under "videosize" in the "videosizesetting"
 * preferences. The listener and the receiver share the selected index field.
 */
package com.zenbevel.ichat.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbevel.ichat.AppConfig;
import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.util.SkinUtils;
import com.zenbevel.ichat.view.LoadingDialog;
import com.zenbevel.ichat.view.SwitchButton;

import org.doubango.ngn.events.NgnEventArgs;
import org.doubango.ngn.events.NgnRegistrationEventArgs;

import temp.TanX;

public class SipVideoSizeSettingActivity extends ScreenBase {
	private SwitchButton size320, size640, size1280,size1920;
	private SipManager mSipManager = SipManager.getInstance();
	private BroadcastReceiver mSipBroadCastRecv;
	LoadingDialog dialo;
	/**
	 * Index of the checked switch: 0 to 3 for 320, 640, 1280 and 1920, or -1 before any is
	 * checked. The listener writes it, and the receiver reads it to choose the size to register
	 * and the value to save.
	 */
	private int ischeckedornot = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sipvideosize);
		// 隐藏当前titlebar
		getSupportActionBar().hide();
		SkinUtils.setLeftIcon((ImageView) findViewById(R.id.iv_title_left));
		findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title_center = (TextView) findViewById(R.id.tv_title_center);
		title_center.setTextColor(SkinUtils.getTitleColor());
		title_center.setText(InternationalizationHelper.getString("JX_ChatVideoSize"));

		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		size320 = (SwitchButton) findViewById(R.id.size320);
		size640 = (SwitchButton) findViewById(R.id.size640);
		size1280 = (SwitchButton) findViewById(R.id.size1280);
		size1920 = (SwitchButton) findViewById(R.id.size1920);
		size320.setOnCheckedChangeListener(MySbChangeListener);
		size640.setOnCheckedChangeListener(MySbChangeListener);
		size1280.setOnCheckedChangeListener(MySbChangeListener);
		size1920.setOnCheckedChangeListener(MySbChangeListener);
		dialo = new LoadingDialog(SipVideoSizeSettingActivity.this);

		// Restores the saved index by checking the matching switch. A value of -1, or anything
		// outside 0 to 3, leaves every switch off.
		registerBroadcastReceiver();
		SharedPreferences videoSizePrefs = getSharedPreferences("videosizesetting", Context.MODE_PRIVATE);
		int videosize = videoSizePrefs.getInt("videosize", -1);
		if (videosize == 0) {size320.setChecked(true);}
		else if (videosize==1){size640.setChecked(true);}
		else if (videosize==2){size1280.setChecked(true);}
		else if (videosize==3){size1920.setChecked(true);}

	}

	CompoundButton.OnCheckedChangeListener MySbChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Each case acts only when a switch turns on. When the previous switch is unchecked
			// below, the listener runs with isChecked false and does nothing. Example: with 640
			// checked (index 1), checking 1280 unregisters, unchecks 640 and sets the index to 2.
			// The UNREGISTRATION_OK event that follows then registers with size 2.
			switch (buttonView.getId()) {
				case R.id.size320:
					// 控制状态开关
					if (isChecked) {
						// Re-registration is not started here; it begins only when the
						// UNREGISTRATION_OK broadcast arrives in the receiver.
						mSipManager.unregister();
						dialo.show();
						if (ischeckedornot == 1) {
							size640.setChecked(false);
						} else if (ischeckedornot == 2) {
							size1280.setChecked(false);
						}else if (ischeckedornot == 3){size1920.setChecked(false);}
						ischeckedornot = 0;
					}
					break;

				case R.id.size640:
					// 控制状态开关
					if (isChecked) {
						mSipManager.unregister();
						dialo.show();
						if (ischeckedornot == 0) {
							size320.setChecked(false);
						} else if (ischeckedornot == 2) {
							size1280.setChecked(false);
						}else if (ischeckedornot == 3){size1920.setChecked(false);}
						ischeckedornot = 1;
					}
					break;
				case R.id.size1280:
					// 控制状态开关
					if (isChecked) {
						mSipManager.unregister();
						dialo.show();
						if (ischeckedornot == 0) {
							size320.setChecked(false);
						} else if (ischeckedornot == 1) {
							size640.setChecked(false);
						}else if (ischeckedornot == 3){size1920.setChecked(false);}
						ischeckedornot = 2;
					}
					break;
				case R.id.size1920:
					// 控制状态开关
					if (isChecked) {
						mSipManager.unregister();
						dialo.show();
						if (ischeckedornot == 0) {
							size320.setChecked(false);
						} else if (ischeckedornot == 1) {
							size640.setChecked(false);
						}else if (ischeckedornot == 2){size1280.setChecked(false);}
						ischeckedornot = 3;
					}
					break;


			}
		}
	};

	/**
	 * Runs setup and registration on a new thread, not the main thread. The meeting host is used
	 * when it is set, otherwise the configured SIP server host. That one value is passed as both
	 * host arguments, together with the logged-in user id.
	 */
	private void getsipconnect(int videosize) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String resultServerVoip = null;
				if (mConfig.MeetingHost == null) {
					resultServerVoip = AppConfig.getSipServerHost();
				} else {
					resultServerVoip = mConfig.MeetingHost;
				}
				mSipManager.setParams(MyApplication.getInstance().getLoginUserId(), resultServerVoip, resultServerVoip);
				mSipManager.registerbyvideosize(videosize, SipVideoSizeSettingActivity.this.getApplicationContext());

			}
		}).start();

	}


	private void registerBroadcastReceiver() {
		// Returns early if a receiver already exists, so a second call does not register a
		// duplicate.
		if (mSipBroadCastRecv != null) {
			return;
		}
		mSipBroadCastRecv = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				final String action = intent.getAction();

				if (NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT.equals(action)) {
					final NgnRegistrationEventArgs args = intent
							.getParcelableExtra(NgnEventArgs.EXTRA_EMBEDDED);
					// Events without embedded arguments are logged and ignored, leaving the dialog
					// as it is.
					if (args == null) {
						TanX.LogAudio("Invalid event args");
						return;
					}

					switch (args.getEventType()) {
						case REGISTRATION_NOK:
							// On a failed registration the dialog closes but nothing is saved. The
							// switches then show the new size while the stored value keeps the old
							// one.
							dialo.dismiss();
							break;
						case UNREGISTRATION_OK:
							// Unregistration finished, so register again with the index the
							// listener stored.
							getsipconnect(ischeckedornot);
							break;
						case REGISTRATION_OK:
							// Saving only here keeps the stored size tied to a registration that
							// succeeded; commit writes it synchronously.
							SharedPreferences.Editor editor = SipVideoSizeSettingActivity.this.getSharedPreferences("videosizesetting", Context.MODE_PRIVATE).edit();
							editor.putInt("videosize", ischeckedornot);
							editor.commit();
							dialo.dismiss();
							break;
						case REGISTRATION_INPROGRESS:
							break;
						case UNREGISTRATION_INPROGRESS:
							break;
						case UNREGISTRATION_NOK:
							dialo.dismiss();
							break;
					}
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(NgnRegistrationEventArgs.ACTION_REGISTRATION_EVENT);
		registerReceiver(mSipBroadCastRecv, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call made from initView during onCreate.
		unregisterReceiver(mSipBroadCastRecv);
	}
}
