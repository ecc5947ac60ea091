/*
 * Builds the bottom tab list from a stored CPS page setting rather than the parent's default one.
 * It falls back to the parent's own setup when no CPS menu is stored or when any step throws. The
 * setting's type picks the source: type 1 gives colour-based tabs from its bottom_menu, and other
 * types give image-based tabs from the decorate menu list, with colours read from preferences. The
 * first tab built becomes the selected one.
 */
package com.rennolix.tjp.yunzhong.fragment;

import android.text.TextUtils;

import com.rennolix.tjp.decoration.model.menu.DecorateBottomMenuModel;
import com.rennolix.tjp.fragment.TabMenuFragment;
import com.rennolix.tjp.model.TabMenuModel;
import com.rennolix.tjp.yunzhong.model.cps.YzCpsPageMenuModel;
import com.rennolix.tjp.yunzhong.model.cps.YzCpsPageSettingModel;
import com.rennolix.tjp.yunzhong.utils.theme.YzThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class YzTabMenuFragment extends TabMenuFragment {

    @Override
    public void onFragmentCreate() {
        try {
            // Reset on every create, so a repeated call does not add to tabs from an earlier run.
            tabMenuModelList = new ArrayList<>();

            // An empty or null stored menu string means the parent's default tabs are used.
            if (TextUtils.isEmpty(yzSpImp.getCpsMenu())) {
                super.onFragmentCreate();
            } else {
                YzCpsPageSettingModel yzCpsPageSettingModel = YzThemeUtils.getInstance(getContext()).getYzCpsPageSettingModel();
                if (yzCpsPageSettingModel.getType() == 1) {
                    List<YzCpsPageMenuModel> bottom_menu = yzCpsPageSettingModel.getBottom_menu();
                    // Only a state of exactly 1 turns on the per-button colours passed to each
                    // tab.
                    boolean bottom_button_open = yzCpsPageSettingModel.getBottom_button_color_open_state() == 1;
                    for (int i = 0; i < bottom_menu.size(); i++) {
                        // The loop index is passed as each tab's first argument, in menu order.
                        tabMenuModelList.add(new TabMenuModel(i, bottom_menu.get(i).getTitle(),
                                bottom_menu.get(i).getType(),
                                yzCpsPageSettingModel.getBottom_default_color(),
                                yzCpsPageSettingModel.getBottom_select_color(),
                                bottom_menu.get(i).getUrl(),
                                bottom_menu.get(i).getSelect_top_color(),
                                bottom_menu.get(i).getSelect_bottom_color(),
                                bottom_menu.get(i).getDefault_top_color(),
                                bottom_menu.get(i).getDefault_bottom_color(),
                                bottom_button_open));
                    }
                } else {
                    List<DecorateBottomMenuModel> decorateBottomMenuModels = yzCpsPageSettingModel.getDecorateBottomMenuModels();
                    for (int i = 0; i < decorateBottomMenuModels.size(); i++) {
                        tabMenuModelList.add(new TabMenuModel(i, decorateBottomMenuModels.get(i).getTitle(),
                                decorateBottomMenuModels.get(i).getType(),
                                decorateBottomMenuModels.get(i).getUrl(),
                                decorateBottomMenuModels.get(i).getSelect_image_url(),
                                decorateBottomMenuModels.get(i).getDefault_image_url(),
                                yzSpImp.getDecorateBottomDefaultColor(),
                                yzSpImp.getDecorateBottomSelectColor()));
                    }
                }
                // An empty menu list makes get(0) throw, which goes to the catch below and falls
                // back to the parent's tabs.
                setTabMenuModel(tabMenuModelList.get(0));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a null setting or menu list, ends in the parent's default setup
            // instead of a partly built menu.
            super.onFragmentCreate();
        }
    }

}
