/*
 * Singleton holding app-wide state: a lazily created AsyncHttpClient kept in a static field, the
 * list of registered activities that exitApp finishes, and a static debug switch that gates log.
 */
package com.alsatix.util;

import android.app.Activity;
import android.app.Application;

import com.loopj.android.http.AsyncHttpClient;

import java.util.LinkedList;
import java.util.List;


public class WalletApplication extends Application {

    private static WalletApplication instance;

    private static AsyncHttpClient client = null;
    private List activities;

    static boolean debugMode = false;

    private boolean active;

    private WalletApplication() {
        activities = new LinkedList();
        active = true;
    }

    public static WalletApplication getInstance() {
        if (instance == null)
            instance = new WalletApplication();
        return instance;

    }

    /**
     * Only the first call sets the timeout; later calls return the same client whatever they pass.
     * A first value under 10000 becomes 20000, so getClient(5000) gives 20000 and getClient(15000)
     * gives 15000.
     */
    public AsyncHttpClient getClient(int timeOut) {
        if (client == null) {
            client = new AsyncHttpClient(true, 80, 443);
            if (timeOut < 10000)
                client.setTimeout(20000);
            else
                client.setTimeout(timeOut);
        }
        return client;
    }

    public void addActivity(Activity act) {
        activities.add(act);
    }

    public void removeActivity(Activity act) {
        activities.remove(act);
    }

    public void log(String msg) {
        if (debugMode) {
            System.out.println("myhome android>>>>>: " + msg);
        }
    }

    /**
     * Finishes every tracked activity that is not already finishing, then ends the process with
     * System.exit.
     */
    public void exitApp() {
        for (Activity act : (List<Activity>) activities) {
            if (!act.isFinishing())
                act.finish();
        }

        System.exit(0);
    }

}
