/*
 * Form row for images: a three-column grid and two buttons that ask the host for a gallery or
 * camera pick. Both buttons pass the same adapter that value() returns, so whatever the host adds
 * there is what gets checked and submitted.
 */
package com.rennolix.tjp.yunzhong.view;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennolix.tjp.R;
import com.rennolix.tjp.yunzhong.adapter.ImageGridAdapter;
import com.rennolix.tjp.yunzhong.model.register.FormType;

/**
 * 表单: 图片, 从相册或相机取图上传; 上传的图片显示在网格中, 提交为图片地址的列表
 */
public class RegisterFormTypeInfoTupianView extends RegisterBaseView {
    /**
     * Created with the view, so value() can read it even before initView runs.
     */
    private final ImageGridAdapter imageGridAdapter = new ImageGridAdapter();

    public RegisterFormTypeInfoTupianView(Context context) {
        super(context);
    }

    public void initView(FormType model) {
        initField(model);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(imageGridAdapter);
        // Width 0 with weight 1 gives the grid the width left after the title, before the two
        // buttons added next.
        addView(recyclerView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addButton("相册", v -> registerBaseViewCallback.onRegisterBaseViewTupianImageStoreCallback(name, imageGridAdapter));
        addButton("拍照", v -> registerBaseViewCallback.onRegisterBaseViewTupianImageCameraCallback(name, imageGridAdapter));
    }

    private void addButton(String text, OnClickListener listener) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.title_color));
        // Padding is in raw pixels, not scaled by density.
        textView.setPadding(16, 24, 16, 24);
        textView.setOnClickListener(listener);
        addView(textView);
    }

    @Override
    protected Object value() {
        return imageGridAdapter.getList();
    }
}
