/*
 * Shows the guide layout and, when its start button is tapped, opens WebViewActivity with a type
 * extra of 1 and closes itself; it needs no view or data setup and takes no events.
 */
package com.rallaren.yxxxg.activity;

import android.os.Bundle;

import butterknife.OnClick;

import com.rallaren.yxxxg.R;
import com.rallaren.yxxxg.base.BaseActivity;
import com.rallaren.yxxxg.util.EventCenter;

/**
 * 引导页：同意协议后显示一次
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @OnClick(R.id.guide_btn_start)
    public void onViewClicked() {
        // Type 1 tells WebViewActivity that this is a first launch.
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        readyGo(WebViewActivity.class, bundle);
        // Finishing here takes the guide off the back stack, so back from the web view does not
        // return to it.
        finish();
    }

    @Override
    protected boolean isBindEventBus() {
        return false;
    }

    @Override
    protected void onEventComing(EventCenter eventCenter) {

    }
}
