/*
 * Base activity for screens that share one reusable toast and a non-cancelable confirm dialog
 * whose only button triggers the logout flow. It supplies empty ResultCallback methods for
 * subclasses to override. On destroy it also unregisters from the application and resets a
 * background flag.
 */
package com.alsatix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.alsatix.callback.ResultCallback;
import com.alsatix.util.PreferenceStore;
import com.alsatix.util.WalletApplication;

/**
 *
 * 说明：用于显示toast和dialog
 *
 */
public class DialogBaseActivity extends FragmentActivity implements ResultCallback{

	/**
	 * One toast is kept and reused, so a new message replaces the text of the toast already
	 * showing instead of queuing another one.
	 */
	private Toast toast;
	AlertDialog dialog;
	int pendingCode;

	/**
	 * 显示toast
	 */
	public void showToast(Activity context, String msg, int duration) {
		if (context == null || msg == null) {
			return;
		}
		// Durations under 2000, other than Toast.LENGTH_LONG, are raised to 2000, so a caller
		// passing Toast.LENGTH_SHORT (0) still gets this floor and a long toast stays long.
		if (duration < 2000 && duration != Toast.LENGTH_LONG) {
			duration = 2000;
		}
		if (toast == null) {
			toast = Toast.makeText(context, msg, duration);
		} else {
			toast.setText(msg);
			toast.setDuration(duration);
		}
		toast.show();
	}
	/**
	 * 退出登录的dialog
	 */
	public void showConfirmDialog(Context context, String msg, String title, int code, String buttonText) {
		// The code is only stored here, on pendingCode.
		pendingCode = code;
		// The dialog cannot be cancelled, so its positive button, handled by LogoutDialogListener,
		// is the only way to close it.
		dialog = new AlertDialog.Builder(context).setPositiveButton(buttonText, new LogoutDialogListener(this)).setCancelable(false)
				.setTitle(title).setMessage(msg).show(); 	
	}
	/**
	 * The callback methods do nothing here.
	 */
	@Override
	public void onSuccess(int code) {
		
	}

	@Override
	public void onFailure(int code) {
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the application's activity list on every destroy.
		WalletApplication.getInstance().removeActivity(this);
		// Each destroy writes OUT=false into the "onbackground" preferences.
		PreferenceStore ps = new PreferenceStore(this,"onbackground");
		ps.putBoolean("OUT", false);
	}
}
