package com.alsatix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alsatix.core.net.util.JsonUtil;
import com.alsatix.util.AmountFormatter;
import com.alsatix.util.WalletApplication;
import com.loopj.android.http.TextHttpResponseHandler;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the app's screens: server requests, the loading, message, confirm and pay dialogs, and
 * the number and date formats the screens share.
 */
public class BaseActivity extends DialogBaseActivity {

    /**
     * Receives a request's reply map, or its failure, on the main thread.
     */
    public interface ReplyListener {
        void onReply(HashMap map, int what);

        void onFailure(int what);
    }

    protected Activity context = this;
    HashMap resultMap;
    private ProgressDialog loadingDialog;
    private Dialog payDialog;
    private Dialog payMethodDialog;
    private static int serialNumber;

    /**
     * Upper-case callers aside, the lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The request body: a JSON object of the name and value pairs, in their order.
     */
    public static String buildParams(String[][] params) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < params.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(JSONObject.quote(params[i][0])).append(':').append(JSONObject.quote(params[i][1]));
        }
        return sb.append('}').toString();
    }

    /**
     * Posts the body to url + name. The reply's map, or the failure when there is no connection,
     * an HTTP error or an unreadable reply, reaches the listener on the main thread with what.
     */
    public static void post(Context ctx, String name, String url, String body, Header[] headers, final int what,
            int timeout, final ReplyListener listener) {
        WalletApplication.getInstance().log("request " + name + ": " + body);
        WalletApplication.getInstance().getClient(timeout).post(ctx, url + name, headers,
                new StringEntity(body, "UTF-8"), "application/json; charset=utf-8",
                new TextHttpResponseHandler("UTF-8") {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        HashMap map;
                        try {
                            map = JsonUtil.toMap(responseString);
                        } catch (JSONException e) {
                            listener.onFailure(what);
                            return;
                        }
                        listener.onReply(map, what);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                            Throwable throwable) {
                        listener.onFailure(what);
                    }
                });
    }

    public void sendRequest(String name, String url, String body, String method, Header[] headers, int what,
            int timeout) {
        post(this, name, url, body, headers, what, timeout, new ReplyListener() {
            @Override
            public void onReply(HashMap map, int what) {
                onRequestResult(map, what);
            }

            @Override
            public void onFailure(int what) {
                onRetry(what);
            }
        });
    }

    /**
     * The reply hook: a server reply as a map, with the code its request was sent with.
     */
    public void onRequestResult(HashMap map, int what) {
    }

    /**
     * Called when a request fails: closes the loading dialog, tells the user and lets the screen
     * reset its views.
     */
    public void onRetry(int requestCode) {
        hideLoading();
        showToast(this, "网络连接失败，请稍后重试", 2000);
        onResetView();
    }

    /**
     * The failure hook for screens to reset what a request left waiting.
     */
    void onResetView() {
    }

    public void showLoading(String msg, boolean cancelable) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(cancelable);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A dialog with one button, which answers onSuccess(code).
     */
    public void showMessageDialog(Context ctx, String msg, String title, final int code, String buttonText) {
        dialog = new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onSuccess(code);
                    }
                }).show();
    }

    /**
     * A dialog with two buttons: the positive one answers onSuccess(code), the negative one
     * onFailure(code).
     */
    public void showConfirmDialog(Context ctx, String msg, String title, final int code, String negative,
            String positive, boolean cancelable) {
        pendingCode = code;
        dialog = new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg).setCancelable(cancelable)
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onFailure(code);
                    }
                }).setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onSuccess(code);
                    }
                }).show();
    }

    /**
     * The pay dialog: the amount and the pay method, a six-digit password box with its watcher,
     * and the exchange button with the click listener.
     */
    public void showPayPasswordDialog(String bankId, String title, String amount, String payMethod,
            View.OnClickListener clickListener, TextWatcher passwordWatcher) {
        dismissPayDialog();
        payDialog = new Dialog(this);
        payDialog.setContentView(R.layout.dialog_pay_password);
        ((TextView) payDialog.findViewById(R.id.paypassworddialog_title)).setText(title);
        ((TextView) payDialog.findViewById(R.id.paypassworddialog_amount)).setText(amount);
        ((TextView) payDialog.findViewById(R.id.paypassworddialog_paymethod)).setText(payMethod);
        ((EditText) payDialog.findViewById(R.id.paypassworddialog_password)).addTextChangedListener(passwordWatcher);
        payDialog.findViewById(R.id.paypassworddialog_exchange).setOnClickListener(clickListener);
        payDialog.show();
    }

    public void showPayDialog() {
        if (payDialog != null) {
            payDialog.show();
        }
    }

    public void dismissPayDialog() {
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    /**
     * The list of pay methods, each card's payMethod a row; its back button takes the click
     * listener and a row click goes to the item listener.
     */
    public void showPayMethodList(String title, List cards, View.OnClickListener clickListener,
            AdapterView.OnItemClickListener itemClickListener) {
        dismissPopup();
        payMethodDialog = new Dialog(this);
        payMethodDialog.setContentView(R.layout.dialog_pay_method);
        ((TextView) payMethodDialog.findViewById(R.id.paymethod_title)).setText(title);
        payMethodDialog.findViewById(R.id.paymethod_back).setOnClickListener(clickListener);
        ListView list = (ListView) payMethodDialog.findViewById(R.id.paymethod_list);
        list.setAdapter(new SimpleAdapter(this, cards, android.R.layout.simple_list_item_1,
                new String[] { "payMethod" }, new int[] { android.R.id.text1 }));
        list.setOnItemClickListener(itemClickListener);
        payMethodDialog.show();
    }

    public void dismissPopup() {
        if (payMethodDialog != null && payMethodDialog.isShowing()) {
            payMethodDialog.dismiss();
        }
    }

    /**
     * A running serial number from 1 to 9999, in the first place of the array.
     */
    public int[] getSerialNumbers() {
        synchronized (BaseActivity.class) {
            serialNumber = serialNumber % 9999 + 1;
            return new int[] { serialNumber };
        }
    }

    /**
     * An order id: the time to the second and a four-digit serial number.
     */
    public String createOrderId() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", getSerialNumbers()[0]);
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public String formatAmount(double amount) {
        return AmountFormatter.formatAmount(amount);
    }

    public String formatAmount(String amount) {
        return AmountFormatter.formatAmount(Double.parseDouble(amount));
    }

    public String formatNumber(String number) {
        return AmountFormatter.stripDecimals(number);
    }

    public String formatMoney(String money) {
        return AmountFormatter.formatTwoDecimals(money);
    }

    /**
     * The amount in units of ten thousand, with two decimals: "1234500" gives "123.45".
     */
    public String formatTenThousand(String amount) {
        return AmountFormatter.formatTwoDecimals(new BigDecimal(amount).movePointLeft(4).toPlainString());
    }

    /**
     * "20261216" gives "2026-12-16"; any other text is returned as it is.
     */
    public String formatDate(String date) {
        if (date == null || date.length() != 8) {
            return date;
        }
        return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6);
    }
}
