/*
 * Binds a list of VideoModel items to full-page video rows. Each bind loads the cover with Glide,
 * queues the item's video in the shared PreloadManager under its position, fills the user, count,
 * like, follow and goods views, and sends taps to a ConnectCallback. When a row leaves the window,
 * the video remembered on its holder is removed from the preloader, so onBindViewHolder and
 * onViewDetachedFromWindow pair up the preload work. The models list is shared by reference with
 * the caller through the constructor, setModels and getModels. setLikeItem and setFollowItem
 * change one item and redraw every row, while setModels and addItem leave notifying to the caller.
 */
package com.rennolix.tjp.yunzhong.adapter.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rennolix.tjp.R;
import com.rennolix.tjp.tiktok.TikTokView;
import com.rennolix.tjp.tiktok.cache.PreloadManager;
import com.rennolix.tjp.yunzhong.model.video.MemberModel;
import com.rennolix.tjp.yunzhong.model.video.VideoModel;

import java.util.List;

public class ShortVideoAdapter extends RecyclerView.Adapter<ShortVideoAdapter.VideoHolder> {

    /**
     * Held by reference, not copied, so changes made to this list by the caller or by addItem
     * reach getItemCount and binding only after a notify call.
     */
    private List<VideoModel> models;
    private Context mContext;
    /**
     * Fixed in the constructor and may be null; with null, onBindViewHolder never sets the click
     * listeners on any row.
     */
    private ConnectCallback callback;

    public ShortVideoAdapter(Context context, List<VideoModel> models, ConnectCallback callback) {
        this.mContext = context;
        this.models = models;
        this.callback = callback;
    }

    /**
     * Swaps the backing list without calling any notify method, so the caller must refresh the
     * adapter afterwards.
     */
    public void setModels(List<VideoModel> models){
        this.models = models;
    }

    /**
     * Appends to the current list, which must be mutable; a list from Arrays.asList or
     * Collections.unmodifiableList throws UnsupportedOperationException here. No notify is sent.
     */
    public void addItem(VideoModel model){
        models.add(model);
    }

    public List<VideoModel> getModels(){
        return this.models;
    }

    /**
     * Sets both the like flag and the like count from the same value, then redraws all rows rather
     * than this one position; a position outside the list throws IndexOutOfBoundsException.
     */
    public void setLikeItem(int position,int like){
        models.get(position).setMember_like(like);
        models.get(position).setLikeNumByMemberLike(like);
        notifyDataSetChanged();
    }

    /**
     * Changes one item's follow value and redraws all rows; the position must be inside the list.
     */
    public void setFollowItem(int position,int follow){
        models.get(position).setFollow(follow);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; every row uses the
        // same layout, so viewType is ignored.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tik_tok, parent, false);
        return new VideoHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, final int position) {
        // Final so the click listeners below can capture this item and position; the listeners are
        // set again on every bind.
        final VideoModel item = models.get(position);

        // 加载封面图
        Glide.with(holder.thumb.getContext())
                .load(item.getCover())
                .placeholder(android.R.color.black)
                .into(holder.thumb);

        // Kept on the holder because onViewDetachedFromWindow only gets the holder and needs the
        // video whose preload it should cancel, which the list may no longer hold by then.
        holder.mVideo = item.getVideo();

        // 添加预加载任务
        PreloadManager.getInstance(holder.itemView.getContext())
                .addPreloadTask(item.getVideo(), position);

        // With no member, the avatar and name are cleared, so a recycled holder does not show the
        // previous item's user.
        if (item.getMember()!=null){
            // Uri.parse throws on a null string, so a present member must carry an avatar value.
            holder.userIcon.setImageURI(Uri.parse(item.getMember().getAvatar()));
            holder.userName.setText(item.getMember().getNickname());
        }else{
            holder.userIcon.setImageURI((Uri) null);
            holder.userName.setText("");
        }
        holder.msgCount.setText(String.valueOf(item.getComment_num()));
        holder.likeCount.setText(String.valueOf(item.getLike_num()));
        // The label is built by concatenation, e.g. a count of 12 gives 共12个分享视频; the lint warning
        // for concatenated text is suppressed on this method.
        holder.userVideoCount.setText("共"+item.getMember_video_num()+"个分享视频");
        holder.videoTitle.setText(item.getTitle());

        // A member_like of 0 shows like_icon_2; any other value, not only 1, shows like_icon.
        if (item.getMember_like()==0){
            holder.likeIcon.setImageResource(R.drawable.like_icon_2);
        }else{
            holder.likeIcon.setImageResource(R.drawable.like_icon);
        }

        // Only an is_follow of exactly 1 counts as followed. Both branches set text and
        // background, so a recycled row never keeps the other state.
        if (item.getIs_follow()==1){
            holder.subscribeBtn.setBackgroundResource(R.drawable.btn9_c);
            holder.subscribeBtn.setText("已关注");
        }else{
            holder.subscribeBtn.setText("关注");
            holder.subscribeBtn.setBackgroundResource(R.drawable.btn9_bg);
        }

        // With no goods entry the block is set to GONE, so it takes no space in the row.
        if (item.getGoods()!=null){
            holder.goodsLin.setVisibility(View.VISIBLE);
            holder.goodsCoverImg.setImageURI(item.getGoods().getThumb());
            holder.goodsTitle.setText(item.getGoods().getTitle());
            holder.goodsPrice.setText("¥"+item.getGoods().getPrice());
            holder.goodsPrice2.setText("原价:¥"+item.getGoods().getMarket_price());
            // The strike-through is added to the paint's other flags.
            holder.goodsPrice2.getPaint().setFlags(holder.goodsPrice2.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }else{
            holder.goodsLin.setVisibility(View.GONE);
        }

        // Each listener below reports the position and item captured at this bind.
        if (callback!=null){
            holder.likeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.itemLikeCallback(position,item);
                }
            });

            holder.msgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.itemMsgCallback(position,item);
                }
            });

            holder.subscribeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.itemSubscribeCallback(position,item);
                }
            });

            holder.releaseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.itemReleaseCallback(position,item);
                }
            });

            // This listener is set even when goodsLin is GONE, but a hidden view gets no taps.
            holder.goodsLin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.itemGoodsCallback(position,item);
                }
            });

            holder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This can pass null when the item has no member; the avatar is then empty.
                    callback.itemMemberCallback(position,item.getMember());
                }
            });
        }

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VideoHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Uses the video of the last bind, which stays right if the list changed since then.
        // 停止预加载
        PreloadManager.getInstance(holder.itemView.getContext())
                .removePreloadTask(holder.mVideo);
    }


    @Override
    public int getItemCount() {
        // Reads the current list on each call, so after setModels the count follows the new list
        // once the adapter is notified.
        return models.size();
    }

    /**
     * Looks up every child view once per inflated row, so later binds do not repeat findViewById.
     */
    public static class VideoHolder extends RecyclerView.ViewHolder {

        public TikTokView mTikTokView;
        private ImageView thumb;
        public FrameLayout mPlayerContainer;
        /**
         * Video of the most recent bind; onViewDetachedFromWindow reads it to cancel that preload.
         */
        public String mVideo;

        public SimpleDraweeView userIcon;
        public TextView userName;
        public LinearLayout msgBtn;
        public TextView msgCount;
        public LinearLayout likeBtn;
        public ImageView likeIcon;
        public TextView likeCount;
        public Button subscribeBtn;
        public TextView userVideoCount;

        public ConstraintLayout goodsLin;
        public SimpleDraweeView goodsCoverImg;
        public TextView goodsTitle;
        public TextView goodsPrice;
        public TextView goodsPrice2;

        public ImageButton releaseBtn;

        public TextView videoTitle;

        VideoHolder(View itemView) {
            super(itemView);
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            // The thumbnail is looked up inside the TikTokView, so that view must exist in the
            // layout or this line throws NullPointerException.
            thumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            userIcon = itemView.findViewById(R.id.userIcon);
            userName = itemView.findViewById(R.id.userName);
            msgBtn = itemView.findViewById(R.id.msgBtn);
            msgCount = itemView.findViewById(R.id.msgCount);
            likeBtn = itemView.findViewById(R.id.likeBtn);
            likeIcon = itemView.findViewById(R.id.likeIcon);
            likeCount = itemView.findViewById(R.id.likeCount);
            subscribeBtn = itemView.findViewById(R.id.subscribeBtn);
            userVideoCount = itemView.findViewById(R.id.userVideoCount);

            goodsLin = itemView.findViewById(R.id.goodsLin);
            goodsCoverImg = itemView.findViewById(R.id.goodsCoverImg);
            goodsTitle = itemView.findViewById(R.id.goodsTitle);
            goodsPrice = itemView.findViewById(R.id.goodsPrice);
            goodsPrice2 = itemView.findViewById(R.id.goodsPrice2);

            releaseBtn = itemView.findViewById(R.id.releaseBtn);

            videoTitle = itemView.findViewById(R.id.videoTitle);

            // Stores the holder as the row's tag, so code that holds only the row view can reach
            // these fields through getTag.
            itemView.setTag(this);
        }
    }

    /**
     * Click hooks that receive the bound position and item; itemMemberCallback gets only the
     * member, which may be null.
     */
    public interface ConnectCallback{
        void itemCallback(int position,VideoModel model);
        void itemLikeCallback(int position,VideoModel model);
        void itemMsgCallback(int position,VideoModel model);
        void itemSubscribeCallback(int position,VideoModel model);
        void itemReleaseCallback(int position,VideoModel model);
        void itemGoodsCallback(int position,VideoModel model);
        void itemMemberCallback(int position,MemberModel member);
    }
}
