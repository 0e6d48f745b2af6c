/*
 * Runs a 60-second resend countdown for ForgetPasswordActivity: the resend view is made
 * unclickable before the start, each second's label is handed to the activity through sendMessage
 * with code 1, and the view is made clickable and relabelled when the background loop ends.
 */
package com.alsatix.activity;

import android.os.AsyncTask;

/**
 * 计时器task
 *
 */
class CountdownTask extends AsyncTask<Void,Integer,Void> {
	final ForgetPasswordActivity activity;

	CountdownTask(ForgetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		int count = 60;
		while (count > 0) {
			// Post-decrement publishes 60 first and 1 last, then the loop exits at zero; an
			// interrupt ends it early, and onPostExecute still runs because doInBackground returns
			// normally.
			publishProgress(count--);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		return null;
	}
	
    @Override
	protected void onPreExecute() {
		activity.resendView.setClickable(false);
    	super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int count = values[0];
		String time = count + "秒后重发";
		activity.sendMessage(1, time);
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		activity.resendView.setClickable(true);
		activity.resendView.setText("重发验证码");
	    super.onPostExecute(result);
    }
}
