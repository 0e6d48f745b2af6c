/*
 * Callback that reports an integer code on success or an error code on failure.
 */
package com.alsatix.callback;

public interface ResultCallback {
    public void onSuccess(int code);
    public void onFailure(int errorCode);
}
