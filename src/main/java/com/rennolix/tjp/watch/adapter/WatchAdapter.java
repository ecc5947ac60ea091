/*
 * Binds a list of WatchModel entries to rows inflated from watch_item_view, loading cover and
 * avatar URIs into SimpleDraweeView images and picking a status label for each row. The adapter
 * keeps the caller's list by reference. addItem and setModels change that list without refreshing,
 * so the caller must notify afterwards; setTagId refreshes on its own. Row taps go to the
 * ConnectCallback passed to the constructor.
 */
package com.rennolix.tjp.watch.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.watch.model.WatchModel;

import java.util.List;

public class WatchAdapter extends RecyclerView.Adapter<WatchAdapter.ViewHolder> {

    private List<WatchModel> models;
    /**
     * Starts at -1, so the first setTagId call with any other value triggers a refresh.
     */
    private int tagId = -1;
    private Context mContext;
    private DisplayMetrics localDisplayMetrics;
    private float itemWidth;
    private float itemHeight;
    private ConnectCallback callback;

    public WatchAdapter(Context mContext, List<WatchModel> models, ConnectCallback callback) {
        this.mContext = mContext;
        this.models = models;
        this.callback = callback;

        localDisplayMetrics = this.mContext.getResources().getDisplayMetrics();
        // Screen width minus 20 dp; the height is 56% of it. For example, a 1080 px screen at
        // density 1.0 gives 1060 px wide and 593.6 px tall.
        itemWidth = localDisplayMetrics.widthPixels - dip2px(mContext, 20);
        itemHeight = (float) (itemWidth * 0.56);
    }

    public void addItem(WatchModel model) {
        models.add(model);
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        // Passing the same id again skips the full refresh that notifyDataSetChanged would cause.
        if (this.tagId == tagId) {
            return;
        }

        this.tagId = tagId;
        notifyDataSetChanged();
    }

    public List<WatchModel> getModels() {
        return models;
    }

    public void setModels(List<WatchModel> models) {
        this.models = models;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.watch_item_view, parent, false);
        return new ViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.watchBg.setImageURI(Uri.parse(models.get(position).getCover() ));
        holder.userIcon.setImageURI(Uri.parse(models.get(position).getAvatar() ));
        holder.title.setText(models.get(position).getTitle());
        holder.userName.setText(models.get(position).getNickname());

        // Only status codes 2, 3 and 4 set a label, and status 4 appends the model's view count to
        // its text.
        switch (models.get(position).getStatus()){
            case 2:
                holder.viewCountTv.setText("预告");
                break;
            case 3:
                holder.viewCountTv.setText("直播中");
                break;
            case 4:
                holder.viewCountTv.setText("回放" + models.get(position).getView_num() + "人观看");
                break;
        }

        // A new listener is attached on each bind. It passes the bind-time position and the model
        // at that index to the callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.itemCallback(position, models.get(position));
            }
        });
    }


    /**
     * Colors characters start through end-1 of sp in place and returns the same object.
     * SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at start take the color, while text inserted at
     * end does not.
     */
    public static SpannableString setColor(SpannableString sp, int color, int start, int end) {
        sp.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }


    @Override
    public int getItemCount() {
        return models.size();
    }



    /**
     * Adds 0.5 before the int cast to round to the nearest pixel: 15 dp at density 1.5 is 22.5 +
     * 0.5 = 23.0, which casts to 23.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Looks up the five child views once per created row, so binding reuses them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView watchBg, userIcon;
        public TextView title, userName, viewCountTv;

        public ViewHolder(final View view) {
            super(view);
            watchBg = view.findViewById(R.id.watchBg);
            userIcon =  view.findViewById(R.id.userIcon);
            title =  view.findViewById(R.id.title);
            userName =  view.findViewById(R.id.userName);
            viewCountTv =  view.findViewById(R.id.viewCountTv);
        }
    }


    public interface ConnectCallback {
        void itemCallback(int position, WatchModel model);
    }

}
