/*
 * Shows the SIP connection state and a list of SIP settings screens, and lets the user connect or
 * disconnect. onCreate reads the current state text and the last registration event from the
 * SipManager singleton. It then installs a listener that the manager's broadcast receiver calls on
 * each registration event; that listener updates the label, stores the event in mArgs and
 * refreshes the button through setBtnState. The button's click handler picks register or
 * unregister from mArgs, so mArgs must hold the latest event, and onDestroy removes the listener
 * so the manager stops reaching this activity's views.
 */
package com.zenbevel.ichat.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbevel.ichat.MyApplication;
import com.zenbevel.ichat.R;
import com.zenbevel.ichat.db.InternationalizationHelper;
import com.zenbevel.ichat.ui.base.ActionBackActivity;
import com.zenbevel.ichat.util.SkinUtils;

import org.doubango.ngn.events.NgnRegistrationEventArgs;

public class ScreenSettings extends ActionBackActivity {
	private TextView mStateTv;
	private ListView mListView;
	private Button mReregisterBtn;
	/**
	 * Kept in a field so the same instance is handed to the manager; the manager holds only one
	 * listener, so any other screen that sets its own replaces this one.
	 */
	private SipManager.SipConnectStateLisenter mSipConnectStateLisenter;
	/**
	 * Last registration event seen; it drives both the button label and what a click does.
	 */
	private NgnRegistrationEventArgs mArgs;
	private SipManager mSipManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.screen_settings);
    	getSupportActionBar().hide();
    	SkinUtils.setLeftIcon((ImageView)findViewById(R.id.iv_title_left));
    	findViewById(R.id.iv_title_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	TextView title =(TextView)findViewById(R.id.tv_title_center);
		title.setTextColor(SkinUtils.getTitleColor());
		title.setText(InternationalizationHelper.getString("VICE_VIDEO_CALL"));
  
    	mStateTv = (TextView)findViewById(R.id.connect_state_tv);
    	mListView = (ListView)findViewById(R.id.screen_settings_listview);
    	mReregisterBtn = (Button)findViewById(R.id.reregister_btn);
    	mReregisterBtn.setBackground(SkinUtils.getDrawable());

    	mSipManager = SipManager.getInstance();

    	// Each row carries the activity class to open, and the item click starts it with this
    	// activity as the context.
    	mListView.setAdapter(new ScreenSettingsAdapter(this));
    	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				ScreenSettingsItem item = (ScreenSettingsItem) parent.getItemAtPosition(position);
				if (item != null) {
					startActivity(new Intent(ScreenSettings.this, item.mClass));
				}	
			}
		});

    	// Read before the listener is set so the label shows the manager's current state even if
    	// no event arrives while this screen is open.
    	mStateTv.setText(SipManager.getInstance().getStateStr());
    	mSipConnectStateLisenter = new SipManager.SipConnectStateLisenter() {

			@Override
			public void stateChange(String state,NgnRegistrationEventArgs message) {
				mStateTv.setText(state);
				mArgs = message;
				setBtnState(message);
			}
		};
		mSipManager.setStateLisenter(mSipConnectStateLisenter);
		
		 // Seeds mArgs from the manager, which starts with an in-progress event, so until the
		 // first registration broadcast the button is not clickable and shows the connecting text.
		 mArgs = mSipManager.getStateArg();
    	 setBtnState(mArgs);
    	 
    	 mReregisterBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Chooses from the last event: a failed registration or a finished unregistration
				// connects again, while being registered or a failed unregistration disconnects;
				// in-progress states fall to default and do nothing, matching setBtnState making
				// the button non-clickable then.
				switch (mArgs.getEventType()) {
				case REGISTRATION_NOK:
				case UNREGISTRATION_OK: {
					mSipManager.register(ScreenSettings.this);
					
					break;
				}
				
				case UNREGISTRATION_NOK:
				case REGISTRATION_OK: {
					mSipManager.unregister();
					break;
				}
				
				default:
					break;
				}
			}
		});
    }

	@Override
	protected void onDestroy() {
		// Clears the manager's single listener; without this the manager would keep calling into
		// this destroyed activity's views on later events. The broadcast receiver itself stays
		// registered.
		mSipManager.setStateLisenter(null);
		super.onDestroy();
	}

	/**
	 * Maps a registration event to the button's label and clickability: the failed, registered and
	 * unregistered states keep the button clickable, the two in-progress states disable it, and
	 * unknown types leave it unchanged.
	 */
	private void setBtnState(NgnRegistrationEventArgs eventType) {
		switch (eventType.getEventType()) {
		case REGISTRATION_NOK: {
			mReregisterBtn.setClickable(true);
			mReregisterBtn.setText(InternationalizationHelper.getString("RECONNECT"));
			break;
		}

		case UNREGISTRATION_OK: {
			mReregisterBtn.setClickable(true);
			mReregisterBtn.setText(InternationalizationHelper.getString("CONNECTS"));
			break;
		}

		case UNREGISTRATION_NOK: {
			mSipManager.register(ScreenSettings.this);
			mReregisterBtn.setClickable(true);
			mReregisterBtn.setText(InternationalizationHelper.getString("BREAK_OFF"));
			break;
		}
		case REGISTRATION_OK: {
			mReregisterBtn.setClickable(true);
			mReregisterBtn.setText(InternationalizationHelper.getString("BREAK_OFF"));
			break;
		}

		case REGISTRATION_INPROGRESS: {
			Log.e("sipnet","REGISTRATION_INPROGRESS-----"+InternationalizationHelper.getString("JX_Connection") + "------"+ MyApplication.getInstance().getLoginUserId());
			mReregisterBtn.setClickable(false);
			mReregisterBtn.setText(InternationalizationHelper.getString("JX_Connection"));
			break;
		}
		case UNREGISTRATION_INPROGRESS: {
			mReregisterBtn.setClickable(false);
			mReregisterBtn.setText(InternationalizationHelper.getString("BREAK_OFF"));
			break;
		}
		default:
			break;
		}
	}

	/**
	 * One settings row: the label shown and the activity opened when the row is tapped.
	 */
	static class ScreenSettingsItem {
		final String mText;
		final Class<? extends Activity> mClass;

		private ScreenSettingsItem(String text,Class<? extends Activity> cls) {
			mText = text;
			mClass = cls;
		}
	}

	class ScreenSettingsAdapter extends BaseAdapter {
		private final LayoutInflater mInflater;
		final ScreenSettingsItem[] sItems;
		
		ScreenSettingsAdapter(Context context){
			// Labels are looked up once when the adapter is built, so a change of language shows
			// only after the list is created again.
			sItems = new ScreenSettingsItem[] {
					new ScreenSettingsItem(InternationalizationHelper.getString("IDENTITY_INFORMATION"), ScreenIdentity.class),
					new ScreenSettingsItem(InternationalizationHelper.getString("Setting_NetworkViewController_Title"), ScreenNetwork.class),
					new ScreenSettingsItem(InternationalizationHelper.getString("Setting_CodecsViewController_Title"), ScreenCodecs.class),
					new ScreenSettingsItem(InternationalizationHelper.getString("Setting_TraversalViewController_Title"), ScreenNatt.class),
					new ScreenSettingsItem(InternationalizationHelper.getString("JX_ChatVideoSize"), SipVideoSizeSettingActivity.class)
			};
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return sItems.length;
		}

		@Override
		public Object getItem(int position) {
			return sItems[position];
		}

		@Override
		public long getItemId(int position) {
			// Uses the position as the id because the item array never changes after construction.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ScreenSettingsItem item = (ScreenSettingsItem)getItem(position);
			if(item == null){
				return null;
			}
			// Reuses the recycled row when the list supplies one and inflates a new row only when
			// none is available.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.screen_settings_item, null);
			}
			((TextView)convertView.findViewById(R.id.screen_settings_item_text)).setText(item.mText);
			return convertView;
		}
	}
}
