/*
 * Hosts the React Native root view and connects the activity's lifecycle to native libraries. It
 * starts a Branch session on start and resume, passes new intents to Branch and permission results
 * to CallKeep, and rebroadcasts configuration changes. A nested delegate turns an alarm or call
 * payload extra on the launch intent into the initial props for the React root. Once the React
 * context exists, the delegate emits such payloads on resume as an event, and it wakes the screen
 * over the lock screen. An extra is removed from the intent once it has been consumed, so it is
 * not delivered twice.
 */
package com.torbelio;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.zoontek.rnbootsplash.RNBootSplash;

import io.branch.rnbranch.RNBranchModule;
import io.wazo.callkeep.RNCallKeepModule;

public class MainActivity extends ReactActivity {

	@Override
	protected ReactActivityDelegate createReactActivityDelegate() {
		// Supplies the custom delegate, so the initial props come from the intent extras rather
		// than from the default, which provides none.
		return new AlarmActivityDelegate(this, getMainComponentName());
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Both onStart and onResume pass the data URI of the current intent to Branch; the URI may
		// be null when the app was not opened from a link.
		Uri data = getIntent().getData();
		RNBranchModule.initSession(data, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Uri data = getIntent().getData();
		RNBranchModule.initSession(data, this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Branch receives the new intent directly; getIntent, which onStart and onResume read, is
		// not replaced here.
		RNBranchModule.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Sends the new Configuration as a Parcelable extra under the action
		// onConfigurationChanged, so any receiver registered for that action gets it.
		Intent intent = new Intent("onConfigurationChanged");
		intent.putExtra("newConfig", newConfig);
		this.sendBroadcast(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are also passed to the callback manager held by MainApplication after the base
		// has dispatched them to React Native.
		MainApplication.getCallbackManager().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only results with this request code reach CallKeep; all other codes get only the base
		// handling.
		if (requestCode == 1337) {
			RNCallKeepModule.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Empties the bundle after the base has filled it, so a recreated activity restores
		// nothing; the delegate's onCreate also passes null to the base.
		if (outState != null) {
			outState.clear();
		}
	}

	@Override
	protected String getMainComponentName() {
		return "TorbeLio";
	}

	public class AlarmActivityDelegate extends ReactActivityDelegate {
		private final Activity mActivity;
		/**
		 * Stays null unless the launch intent carried one of the two payload extras;
		 * getLaunchOptions returns it, so null means the root starts with no initial props.
		 */
		private Bundle mInitialProps = null;
		private static final String ALARM_DATA = "alarmData";

		public AlarmActivityDelegate(Activity activity, String mainComponentName) {
			super(activity, mainComponentName);
			mActivity = activity;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// The splash is set up before the base creates the React root view.
			RNBootSplash.init(R.drawable.bootsplash, MainActivity.this);
			if (mActivity != null) {
				Bundle extras = mActivity.getIntent().getExtras();
				if (extras != null) {
					// When both extras are present, the alarm payload takes precedence and the
					// call payload is ignored. Removing the consumed extra keeps onResume from
					// emitting the same payload again.
					if (extras.containsKey(ALARM_DATA)) {
						mInitialProps = new Bundle();
						mInitialProps.putString(ALARM_DATA, extras.getString(ALARM_DATA));
						mActivity.getIntent().removeExtra(ALARM_DATA);
						startTurnOnScreen();
					} else if (extras.containsKey("phoneCallPayload")) {
						mInitialProps = new Bundle();
						mInitialProps.putString("phoneCallPayload", extras.getString("phoneCallPayload"));
						mActivity.getIntent().removeExtra("phoneCallPayload");
						startTurnOnScreen();
					}
				}
			}
			// Passes null whatever the activity received, matching the empty bundle saved in
			// onSaveInstanceState.
			super.onCreate(null);
		}

		@Override
		protected void onResume() {
			// Runs before the base onResume. A payload that arrived through a later intent is
			// emitted as onActivityResume only when a React context exists; otherwise the extra
			// stays on the intent and is retried on the next resume.
			if (mActivity != null) {
				Bundle extras = mActivity.getIntent().getExtras();
				if (extras != null) {
					if (extras.containsKey(ALARM_DATA)) {
						Log.d("Resident APP", extras.getString(ALARM_DATA));
						if (getReactInstanceManager().getCurrentReactContext() != null) {
							getReactInstanceManager().getCurrentReactContext()
									.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
									.emit("onActivityResume", extras.getString(ALARM_DATA));
							mActivity.getIntent().removeExtra(ALARM_DATA);
						}

					} else if (extras.containsKey("phoneCallPayload")) {
						Log.d("Resident APP", extras.getString("phoneCallPayload"));
						if (getReactInstanceManager().getCurrentReactContext() != null) {
							getReactInstanceManager().getCurrentReactContext()
									.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
									.emit("onActivityResume", extras.getString("phoneCallPayload"));
							mActivity.getIntent().removeExtra("phoneCallPayload");
						}
					}
				}
			}
			super.onResume();
		}

		public void startTurnOnScreen() {
			// From API 27 the activity's own setters and requestDismissKeyguard are used; older
			// versions fall back to the equivalent window flags.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
				Log.e("MainActivity", "requestDismissKeyguard > O_MR1");
				MainActivity.this.setShowWhenLocked(true);
				MainActivity.this.setTurnScreenOn(true);
				KeyguardManager keyguardManager = (KeyguardManager) MainActivity.this.getSystemService(Context.KEYGUARD_SERVICE);
				if (keyguardManager != null) {
					Log.e("MainActivity", "requestDismissKeyguard success");
					keyguardManager.requestDismissKeyguard(mActivity, null);
				}
			} else {
				Log.e("MainActivity", "requestDismissKeyguard < O_MR1");
				MainActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
				MainActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
				MainActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			}
		}

		@Override
		protected Bundle getLaunchOptions() {
			// React Native reads this when the root view is started, so it only sees values set in
			// onCreate before super.onCreate.
			return mInitialProps;
		}
	}
}
