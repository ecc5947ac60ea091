/*
 * Waits 3 seconds after promoteUrl is called, then hands the goods deep link to any app that can
 * open it and finishes the page. Otherwise it opens the coupon link in WebActivity, or, if there
 * is no coupon link, shows a toast and finishes.
 */
package com.rennolix.tjp.fragment.transform;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynPDDGoodsDetailModelV3;

import java.util.HashMap;
import java.util.Map;

public class TransformFragmentPdd extends TransformFragment {

    private BynPDDGoodsDetailModelV3 bynPDDGoodsDetailModel;

    @Override
    protected void initChannelGoodsDetail(Bundle bundle) {
        super.initChannelGoodsDetail(bundle);
        // Taken from key "1" after the parent has processed the bundle, and cast, so the value
        // must be of this model type.
        bynPDDGoodsDetailModel = (BynPDDGoodsDetailModelV3) bundle.getSerializable("1");
    }

    @Override
    protected String getTips() {
        // Returns only the channel name as the tip.
        return "拼多多";
    }

    @Override
    public void promoteUrl() {
        //3秒后跳转
        new Handler().postDelayed(new Runnable(){ public void run() {
            // The runnable is not cancelled; after a detach within 3 seconds it does nothing.
            if (getContext() == null) return;
            goPddApp();
        } }, 3000);
    }

    private void goPddApp() {

            Intent intent = new Intent();
            // resolveActivity returns null when no installed activity accepts this data URI, which
            // selects the fallback branch.
            intent.setData(Uri.parse(bynPDDGoodsDetailModel.getDeep_link()));
            if (intent.resolveActivity(getContext().getPackageManager()) != null) { // 说明系统中存在这个activity
                getContext().startActivity(intent);
                finishActivity();
            } else {
                // An empty or null coupon URL skips the web page and goes to the toast.
                if (!TextUtils.isEmpty(bynPDDGoodsDetailModel.getCoupon_click_url())) {
                    Map<String, Object> bundle = new HashMap<>();
                    bundle.put("0", bynPDDGoodsDetailModel.getCoupon_click_url());
                    bundle.put("1", "拼多多");
                    // Passes the coupon URL under "0" and the channel name under "1", which
                    // WebActivity reads.
                    jumpActivity(WebActivity.class,true,bundle);
                    //说明系统中不存在这个activity
                } else {
                    showToast("请先下载拼多多APP");
                    finishActivity();
                }
            }

    }

}
