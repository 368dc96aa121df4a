/*
 * Shows a non-cancelable loading dialog in its own activity, driven by static calls from anywhere
 * in the app. show sets the static loadingVisible flag and starts the activity with the text.
 * dismissAll clears the flag and sends the broadcast this activity listens for. onResume checks
 * the flag, so a dismissAll that arrives before the activity resumes still closes it.
 */
package com.yunos.tv.baodian.common;

import galritix.DismissLoadingReceiver;
import galritix.LoadingDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.yunos.mc.global.McConfig;

public class LoadingActivity extends BaseActivity {
    /**
     * Static, so it is shared between the static callers and the activity instance.
     */
    private static boolean loadingVisible = false;
    private String loadText = "";
    private LoadingDialog loadingDialog = null;
    private BroadcastReceiver dismissReceiver = new DismissLoadingReceiver(this);

    private void readLoadText(Intent data) {
        this.loadText = data.getStringExtra("ali_de_string_ex_load_text");
    }

    public static void dismissActivity(LoadingActivity activity) {
        activity.dismissAndFinish();
    }

    private void dismissAndFinish() {
        dismissLoading();
        finish();
    }

    public static void dismissAll() {
        loadingVisible = false;
        McConfig.getGlobalContext().sendBroadcast(new Intent("com.yunos.tv.childlock.broadcast.DISMISS_LOADING_DIALOG_BROADCAST"));
    }

    /**
     * Empty or null text is ignored, and the current state is left unchanged.
     */
    public static void show(String text) {
        if (!TextUtils.isEmpty(text)) {
            loadingVisible = true;
            Context context = McConfig.getGlobalContext();
            Intent intent = new Intent(context, LoadingActivity.class);
            intent.putExtra("ali_de_string_ex_load_text", text);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final void bindListeners() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.yunos.tv.childlock.broadcast.DISMISS_LOADING_DIALOG_BROADCAST");
        registerReceiver(dismissReceiver, filter);
    }

    @Override
    public final void initData() {
    }

    @Override
    public final void readParams() {
        Intent intent = getIntent();
        readLoadText(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Calls super.onCreate directly rather than initLayout, so no layout is set and initViews
        // and initData are not run.
        super.onCreate(savedInstanceState);
    	readParams();
    	bindListeners();
    }
    
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(dismissReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readLoadText(getIntent());
    }

    @Override
    protected void onResume() {
        // loadingDialog is kept after the first show, so a later resume, or new text from
        // onNewIntent, does not rebuild the dialog. Its text comes only from the first show.
        if (!loadingVisible || TextUtils.isEmpty(loadText)) {
            dismissAndFinish();
        } else if (loadingDialog == null) {
            loadingDialog = showLoading(this, loadText);
            loadingDialog.setCancelable(false);
        }
        super.onResume();
    }
}
