/*
 * Runs the setup every subclass shares: onCreate records the context, registers the activity with
 * ActivityManager, sets the subclass layout, binds views with ButterKnife, then calls initView and
 * initData in that order, and onDestroy undoes the registration. Subclasses supply the layout and
 * the hooks, and get helpers to start activities, show toasts from any thread and show one
 * reusable loading dialog.
 */
package com.rallaren.yxxxg.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.rallaren.yxxxg.util.EventCenter;

/**
 * Base of the app's activities: sets the layout, binds the views, then calls initView and initData.
 */
public abstract class BaseActivity extends Activity {

    protected Context mContext;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityManager.getInstance().addActivity(this);
        setContentView(getContentViewLayoutId());
        // Binding must follow setContentView, since ButterKnife looks the annotated views up in
        // the layout just set; initView and initData can then use them.
        ButterKnife.bind(this);
        initView(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its activity's
        // window.
        hideProgressDialog();
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getContentViewLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract boolean isBindEventBus();

    protected abstract void onEventComing(EventCenter eventCenter);

    /**
     * 打开Activity，bundle里的值成为intent的extras
     */
    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoThenKill(Class<?> clazz) {
        readyGo(clazz, null);
        finish();
    }

    /**
     * 可在任意线程调用，在主线程显示
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void showProgressDialog() {
        // Created once and reused; the isShowing check keeps a second call from showing it twice.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
