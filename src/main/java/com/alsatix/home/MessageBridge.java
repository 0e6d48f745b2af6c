package com.alsatix.home;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Shows toast messages for the message fragment while it is still alive (as WalletHandler does
 * for the wallet page).
 */
@SuppressLint("HandlerLeak")
class MessageBridge extends Handler {
	private WeakReference fragmentRef;

	final MessageFragment fragment;

	MessageBridge(MessageFragment fragment, MessageFragment referenced) {
		this.fragment = fragment;
		fragmentRef = new WeakReference(referenced);
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragmentRef.get() == null) {
			return;
		}
		if (msg.what == 0) {
			fragment.showToast(fragment.getActivity(), msg.obj + "", 2000);
		}
	}
}
