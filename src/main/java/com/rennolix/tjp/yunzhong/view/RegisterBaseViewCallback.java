/*
 * Lets a registration row ask its host to open a chooser. The row passes its title as message and,
 * for most choosers, the TextView or adapter where the result should go.
 */
package com.rennolix.tjp.yunzhong.view;

import android.widget.TextView;

import com.rennolix.tjp.yunzhong.adapter.ImageGridAdapter;

import java.util.List;

/**
 * 注册页输入项打开选择页的回调: message 为输入项标题, tvData 为显示选择结果的 TextView
 */
public interface RegisterBaseViewCallback {
    /**
     * Carries the choice itself, "1" or "2", rather than a view to fill.
     */
    void onRegisterBaseViewGenderCallback(String message, String genderType);

    /**
     * @param isShowTagTime true 只能选今天以前的日期
     */
    void onRegisterBaseViewDateCallback(String message, String dataType, boolean isShowTagTime, TextView tvData);

    void onRegisterBaseViewAddressCallback(String message, String addressType, int addressTagHashCode, TextView tvData);

    void onRegisterBaseViewDanxuankuangCallback(String message, List<String> options, String type, TextView tvData);

    void onRegisterBaseViewDuoxuankuangCallback(String message, List<String> options, String type, TextView tvData);

    void onRegisterBaseViewXialakuangCallback(String message, List<String> options, String type, TextView tvData);

    /**
     * Both image calls pass the row's adapter, the same one its value() reads.
     */
    void onRegisterBaseViewTupianImageStoreCallback(String message, ImageGridAdapter imageGridAdapter);

    void onRegisterBaseViewTupianImageCameraCallback(String message, ImageGridAdapter imageGridAdapter);
}
