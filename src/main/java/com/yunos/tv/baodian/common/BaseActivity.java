/*
 * Base for screens built by initLayout, which subclasses call from onCreate instead of
 * super.onCreate. It sets the layout by resource name, then calls readParams, initViews,
 * bindListeners and initData in that order, so each step can use what the earlier ones set. It
 * also owns the single loading dialog used by showLoading and dismissLoading.
 */
package com.yunos.tv.baodian.common;

import galritix.LoadingDialog;
import galritix.ResourceUtils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {
    
    public abstract void readParams();
    public abstract void initViews();
    public abstract void bindListeners();
    public abstract void initData();
    
    private LoadingDialog dialog;
    
    protected boolean showDialog = true;
    
    protected final void initLayout(String layoutResName, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtils.getResourceId(this, layoutResName, "layout"));
        readParams();
        initViews();
        bindListeners();
        initData();
    }
    
    protected final String getStringByKey(String key) {
        return this.getResources().getString(ResourceUtils.getResourceId(this, key, "string"));
    }
    
    public final String getStringById(String key) {
        return this.getResources().getString(ResourceUtils.getResourceId(this, key, "string"));
    }
    
    /**
     * A showing dialog is dismissed and a new one built with the new message. A dialog that exists
     * but is not showing is reused with its old message. With showDialog false nothing is shown,
     * and the stored dialog, possibly null, is returned.
     */
    protected final LoadingDialog showLoading(Context context, String message) {
        dismissLoading();
        if (showDialog) {
            if (dialog == null) {
                dialog = new LoadingDialog(context, message);
            }
            dialog.show();
        }
        
        return dialog;
    }
    
    public final void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            if (showDialog) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
    
}
