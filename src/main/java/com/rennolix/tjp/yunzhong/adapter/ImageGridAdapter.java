/*
 * Shows image URLs as a grid of fixed squares loaded by Fresco's SimpleDraweeView; callers append
 * with addItem and read the URLs back through getList.
 */
package com.rennolix.tjp.yunzhong.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 已上传的图片 (地址), 每张一个方块
 */
public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> list = new ArrayList<>();

    /**
     * Returns the live list, not a copy, so changes made through it are not announced to the
     * RecyclerView.
     */
    public List<String> getList() {
        return list;
    }

    public void addItem(String imgUrl) {
        list.add(imgUrl);
        notifyItemInserted(list.size() - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SimpleDraweeView imageView = new SimpleDraweeView(parent.getContext());
        // This is 64 dp in pixels, truncated: density 2.75 gives 176 px and density 1.5 gives 96
        // px.
        int size = (int) (64 * parent.getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.getHierarchy().setPlaceholderImage(R.drawable.watch_cover_placeholder);
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SimpleDraweeView) holder.itemView).setImageURI(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
