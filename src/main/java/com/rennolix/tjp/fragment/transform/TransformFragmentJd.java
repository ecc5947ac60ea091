/*
 * After a fixed 3-second delay, opens the goods deep link in whatever app handles it. If no app
 * handles it, the coupon link opens in WebActivity, and if there is no coupon link either, a toast
 * is shown and the page closes. The goods model is taken from the bundle in initChannelGoodsDetail
 * and read when the delayed task fires.
 */
package com.rennolix.tjp.fragment.transform;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynJDGoodsDetailModelV3;

import java.util.HashMap;
import java.util.Map;

public class TransformFragmentJd extends TransformFragment {

    private BynJDGoodsDetailModelV3 bynJDGoodsDetailModel;

    @Override
    protected void initChannelGoodsDetail(Bundle bundle) {
        super.initChannelGoodsDetail(bundle);
        // Read after the superclass has handled the same bundle. The value under "1" must be this
        // model type or the cast throws.
        bynJDGoodsDetailModel = (BynJDGoodsDetailModelV3) bundle.getSerializable("1");
    }

    @Override
    protected String getTips() {
        // Warning text handed to the parent class.
        return "注意不要使用京券、京豆余额或E卡等虚拟货币，会导致你的收益减少哦！";
    }

    @Override
    public void promoteUrl() {
        //3秒后跳转
        new Handler().postDelayed(new Runnable(){ public void run() {
            // The delayed runnable is not cancelled. If the fragment is detached within the 3
            // seconds, it does nothing.
            if (getContext() == null) return;
            goJdApp();
        } }, 3000);
    }

    private void goJdApp() {

        Intent intent = new Intent();
        // The link is parsed into a URI with no action set. resolveActivity then asks the package
        // manager whether any activity accepts it.
        intent.setData(Uri.parse(bynJDGoodsDetailModel.getDeep_link()));
        if (intent.resolveActivity(getContext().getPackageManager()) != null) { // 说明系统中存在这个activity
            // This page finishes right after handing off to the other app.
            getContext().startActivity(intent);
            finishActivity();
        } else {
            if (!TextUtils.isEmpty(bynJDGoodsDetailModel.getCoupon_click_url())) {
                // WebActivity receives the coupon URL under "0" and the channel name under "1".
                Map<String, Object> bundle = new HashMap<>();
                bundle.put("0", bynJDGoodsDetailModel.getCoupon_click_url());
                bundle.put("1", "京东");
                //说明系统中不存在这个activity
                jumpActivity(WebActivity.class, true,bundle);
            } else {
                // With no handler for the link and no coupon URL, the user is asked to install the
                // app and the page closes.
                showToast("请先下载京东APP");
                finishActivity();
            }
        }
    }


}
