/*
 * Opens a goods item through the Alibaba Baichuan trade SDK 1.5 seconds after promoteUrl is
 * called, then finishes the hosting page. The SDK is asked to open the item natively in the client
 * type set in code and to fall back to an H5 page if that fails. The taoke ids are left empty and
 * no tracking parameters are added. Results come back through an AlibcTradeCallback that toasts on
 * success and shows the message only for failure code -1.
 */
package com.rennolix.tjp.fragment.transform;

import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynTBGoodsDetailModelV3;

import java.util.HashMap;

public class TransformFragmentTb extends TransformFragment {

    BynTBGoodsDetailModelV3 bynTaoBaoGoodsDetail;

    @Override
    public void onFragmentCreate() {
        // Read from the arguments before super.onFragmentCreate, so the field is already set
        // during the parent's setup.
        bynTaoBaoGoodsDetail = (BynTBGoodsDetailModelV3) getArguments().getSerializable("1");
        super.onFragmentCreate();
    }

    @Override
    protected String getTips() {
        return "注意不要使用红包、集分宝下单，会无收益哦！";
    }

    @Override
    public void promoteUrl() {
        //1.5秒后跳转
        new Handler().postDelayed(new Runnable(){ public void run() {
            // Nothing is done once the page has been left.
            if (getContext() == null) return;
            // Uses the coupon URL and item id from the inherited bynGoodsDetailModel.
            // finishActivity runs as soon as openByUrl returns, without waiting for the trade
            // callback.
            goTaoBaoApp(bynGoodsDetailModel.getCoupon_click_url(),bynGoodsDetailModel.getItem_id());
            finishActivity();
        } }, 1500);
    }

    private void goTaoBaoApp(String url, String itemId) {

        AlibcDetailPage alibcDetailPage = new AlibcDetailPage(itemId);

        // 使用百川sdk提供的默认show参数
        AlibcShowParams alibcShowParams = new AlibcShowParams();

        // 设置页面打开的方式,这里用原生方式打开
        alibcShowParams.setOpenType(OpenType.Native);
        //设置唤端的客户端类型
        alibcShowParams.setClientType("taobao");

        // 设置返回本应用的地址
        alibcShowParams.setBackUrl(getContext().getPackageName());
        //设置唤端失败时以h5页面打开
        alibcShowParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        // 构造taokeParams用来设置taoke参数
        AlibcTaokeParams taokeParams = new AlibcTaokeParams("", "", "");
        taokeParams.setPid("");
        taokeParams.setAdzoneid("");
        HashMap<String, String> trackParams = new HashMap<>();

        // The page is opened from the url argument. Fresh WebViewClient and WebChromeClient
        // instances are passed along with the show, taoke and empty track parameters.
        AlibcTrade.openByUrl(getActivity(), "", url, null,
                new WebViewClient(), new WebChromeClient(), alibcShowParams, taokeParams, trackParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        showToast("request success");

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Only code -1 shows its message; other failure codes stay silent.
                        if (-1 == code) {
                            showToast(msg);
                        }

                    }
                });
    }

}
