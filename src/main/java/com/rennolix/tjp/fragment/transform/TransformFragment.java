/*
 * Base for pages that show a hint and then send the user on to a channel: a subclass supplies the
 * hint text and the jump, while this class reads the goods detail from argument "1" at creation,
 * so bynGoodsDetailModel is ready before promoteUrl runs.
 */
package com.rennolix.tjp.fragment.transform;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseFragment;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynGoodsDetailModelV3;

/**
 * 商品跳转页: 参数 "1" 为商品详情, 显示提示后由 promoteUrl 跳转到渠道
 */
public abstract class TransformFragment extends BaseFragment {

    protected BynGoodsDetailModelV3 bynGoodsDetailModel;
    private TextView tipsTv;

    protected void initChannelGoodsDetail(Bundle bundle) {
        bynGoodsDetailModel = (BynGoodsDetailModelV3) bundle.getSerializable("1");
    }

    protected abstract String getTips();

    public abstract void promoteUrl();

    @Override
    public void onFragmentCreate() {
        initChannelGoodsDetail(getArguments());
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.transform_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        tipsTv = view.findViewById(R.id.tipsTv);
    }

    @Override
    public void setFragmentListener() {
    }

    @Override
    public void onFragmentActivityCreated() {
        tipsTv.setText(getTips());
        // Runs right after the hint is set, once per activity creation.
        promoteUrl();
    }
}
