/*
 * Gives the main screen's tabs a shared progress dialog, a single reused toast and request
 * sending. sendRequest hands BaseActivity.post a listener that routes each reply to
 * onRequestResult. On failure the same listener dismisses the dialog, shows a toast and calls
 * onResetView; subclasses override both hooks.
 */
package com.alsatix.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alsatix.activity.BaseActivity;

import java.util.HashMap;

import cz.msebera.android.httpclient.Header;

/**
 * Base of the main screen's tabs: the view comes from createView, and requests go through
 * BaseActivity's request code, their replies reaching onRequestResult.
 */
public class BaseFragment extends Fragment {

    private ProgressDialog progressDialog;
    private Toast toast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState);
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default inflates nothing, so a subclass that does not override this has no view.
        return null;
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        // One dialog per fragment, created on first use from the current activity and then reused
        // with new text and a new cancel flag.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(Context context, String msg, int duration) {
        // A null message or context is ignored rather than shown.
        if (context == null || msg == null) {
            return;
        }
        // The toast is reused, so a new message replaces the text of the one on screen. Its
        // duration stays the one given on the first call, since later calls only change the text.
        if (toast == null) {
            toast = Toast.makeText(context, msg, duration);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    public String digest(String text) {
        return BaseActivity.digest(text);
    }

    public String buildParams(String[][] params) {
        return BaseActivity.buildParams(params);
    }

    public void sendRequest(String name, String url, String body, String method, Header[] headers, int what,
            int timeout, final Context context) {
        BaseActivity.post(context, name, url, body, headers, what, timeout, new BaseActivity.ReplyListener() {
            @Override
            public void onReply(HashMap map, int what) {
                onRequestResult(map, what);
            }

            @Override
            public void onFailure(int what) {
                dismissProgressDialog();
                // This is the context passed to sendRequest, declared final so this listener can
                // use it.
                showToast(context, "网络连接失败，请稍后重试", 2000);
                onResetView();
            }
        });
    }

    /**
     * Empty by default; AccountBookFragment overrides it to read the transaction log.
     */
    public void onRequestResult(HashMap map, int what) {
    }

    /**
     * The failure hook, after the loading dialog has closed, for tabs to reset what a request
     * left waiting.
     */
    void onResetView() {
    }

    public String getAppVersion() {
        try {
            // Any exception, such as having no attached activity, yields "".
            return getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
