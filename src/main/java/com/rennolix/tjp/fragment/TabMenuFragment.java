/*
 * Draws a row of equal-width bottom tabs from tabMenuModelList and reports the chosen tab to the
 * hosting activity. Creation fills four default tabs and records the first as selected; because
 * the row view does not exist yet at that point, setTabMenuModel only stores the choice. Once the
 * activity is created, a user without stored info is sent to the login screen, a one-time SDK
 * set-up runs, and the stored selection is drawn. Every tap calls setTabMenuModel again, which
 * rebuilds the whole row and notifies the host.
 */
package com.rennolix.tjp.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.MyApp;
import com.rennolix.tjp.R;
import com.rennolix.tjp.base.BaseProjectFragment;
import com.rennolix.tjp.model.TabMenuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单栏: 显示 tabMenuModelList, 选中项交给宿主 (TabMenuCallback) 显示其页面.
 * 未登录时转到登录页; 登录后第一次进入时初始化 SDK.
 */
public class TabMenuFragment extends BaseProjectFragment {

    public interface TabMenuCallback {
        void onTabMenuSelected(TabMenuModel tabMenuModel);
    }

    protected List<TabMenuModel> tabMenuModelList = new ArrayList<>();
    /**
     * The tab drawn as selected; kept so the row can be drawn later than the moment the choice is
     * made.
     */
    private TabMenuModel selectTabMenuModel;
    private LinearLayout tabMenuLin;

    /**
     * 默认菜单: 首页 (H5), 直播, 短视频, 搜索; 子类建到一半的菜单不保留
     */
    @Override
    public void onFragmentCreate() {
        tabMenuModelList.clear();
        // Only the first tab gets this address; the others get an empty string.
        String home = getString(R.string.yz_domain) + "/h5/home?i=" + getString(R.string.yz_i);
        String[] titles = {"首页", "直播", "短视频", "搜索"};
        int[] types = {TabMenuModel.TYPE_H5, TabMenuModel.TYPE_WATCH, TabMenuModel.TYPE_VIDEO, TabMenuModel.TYPE_SEARCH};
        for (int i = 0; i < titles.length; i++) {
            // Color constructor with null gradient colors and the button background off, so
            // getButtonColors returns null and no gradient is drawn; no image URLs are set, so
            // every icon is hidden.
            tabMenuModelList.add(new TabMenuModel(i, titles[i], types[i], "#666666", "#D53F35",
                    i == 0 ? home : "", null, null, null, null, false));
        }
        setTabMenuModel(tabMenuModelList.get(0));
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.tab_menu_fragment;
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        tabMenuLin = view.findViewById(R.id.tabMenuLin);
    }

    @Override
    public void setFragmentListener() {
    }

    @Override
    public void onFragmentActivityCreated() {
        if (!isUserInfo()) {
            jumpActivityAndFinish(getLoginActivity());
            return;
        }
        // The SDKs that MyApp skipped before the first login are set up once, now.
        if (!spImp.isFirstLogin()) {
            MyApp.getInstance().initSdk();
            // Storing true makes later starts skip initSdk; false, the stored default, means the
            // set-up has not run yet.
            spImp.setFirstLogin(true);
        }
        setTabMenuModel(selectTabMenuModel);
    }

    public void setTabMenuModel(TabMenuModel tabMenuModel) {
        selectTabMenuModel = tabMenuModel;
        // Before findFragmentViewById runs there is no row yet, so the selection is only stored
        // and drawn later.
        if (tabMenuLin == null) {
            return;
        }
        tabMenuLin.removeAllViews();
        for (TabMenuModel model : tabMenuModelList) {
            // Identity, not equality: the argument must be an element of tabMenuModelList to be
            // shown as selected.
            boolean selected = model == tabMenuModel;
            View item = View.inflate(getContext(), R.layout.tab_menu_item, null);
            TextView title = item.findViewById(R.id.tabTitle);
            SimpleDraweeView icon = item.findViewById(R.id.tabIcon);
            title.setText(model.getTitle());
            if (!TextUtils.isEmpty(model.getColor(selected))) {
                // Color.parseColor throws IllegalArgumentException for text it cannot parse.
                title.setTextColor(Color.parseColor(model.getColor(selected)));
            }
            String[] colors = model.getButtonColors(selected);
            if (colors != null && !TextUtils.isEmpty(colors[0]) && !TextUtils.isEmpty(colors[1])) {
                item.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{Color.parseColor(colors[0]), Color.parseColor(colors[1])}));
            }
            if (TextUtils.isEmpty(model.getImageUrl(selected))) {
                icon.setVisibility(View.GONE);
            } else {
                icon.setImageURI(model.getImageUrl(selected));
            }
            item.setSelected(selected);
            item.setOnClickListener(v -> setTabMenuModel(model));
            // Zero width with weight 1 shares the row equally, so four tabs each take a quarter.
            tabMenuLin.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // Runs on every call, including a tap on the already selected tab, so the host also hears
        // repeats of the same tab.
        if (getActivity() instanceof TabMenuCallback) {
            ((TabMenuCallback) getActivity()).onTabMenuSelected(tabMenuModel);
        }
    }
}
