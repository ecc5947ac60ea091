/*
 * Picks the product-jump fragment from the runtime class of the goods in extra "1". JD and PDD
 * models get their own fragments; any other value, including a Taobao model or none, gets the
 * Taobao one. All extras are passed on as its arguments.
 */
package com.rennolix.tjp.activity.transform;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rennolix.tjp.biyingniao.model.goods.v3.BynJDGoodsDetailModelV3;
import com.rennolix.tjp.biyingniao.model.goods.v3.BynPDDGoodsDetailModelV3;
import com.rennolix.tjp.fragment.transform.TransformFragment;
import com.rennolix.tjp.fragment.transform.TransformFragmentJd;
import com.rennolix.tjp.fragment.transform.TransformFragmentPdd;
import com.rennolix.tjp.fragment.transform.TransformFragmentTb;

/**
 * 商品跳转页: extra "1" 商品详情 (Byn{JD,PDD,TB}GoodsDetailModelV3), 其类型决定渠道
 */
public class TransformActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a first start; after recreation the FragmentManager restores the fragment
        // it already holds, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Object goods = getIntent().getSerializableExtra("1");
            TransformFragment fragment = goods instanceof BynJDGoodsDetailModelV3 ? new TransformFragmentJd()
                    : goods instanceof BynPDDGoodsDetailModelV3 ? new TransformFragmentPdd() : new TransformFragmentTb();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
