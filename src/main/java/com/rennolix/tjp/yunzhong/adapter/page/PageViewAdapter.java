/*
 * Renders each string of a caller-owned list as a plain TextView row and sends every row click to
 * one shared listener.
 */
package com.rennolix.tjp.yunzhong.adapter.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 页面的列表项 (每项一行文字, 点击交给 listener, 可为 null); 页头页尾由 SmartRecyclerAdapter 添加
 */
public class PageViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<String> list;
    private final View.OnClickListener listener;

    public PageViewAdapter(Context context, List<String> list, View.OnClickListener listener) {
        this.context = context;
        // The list is kept by reference, so the caller must notify this adapter after changing it.
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // The listener is set once per created view rather than per bind, so it receives only the
        // clicked TextView, not a position.
        textView.setOnClickListener(listener);
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
