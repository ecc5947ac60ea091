/*
 * Gson target for one short video with its counters, the viewer's like and follow state, its
 * author and its product. A like or follow toggle updates this local copy through its setters.
 */
package com.rennolix.tjp.yunzhong.model.video;

/**
 * 短视频
 */
public class VideoModel {
    private int id;
    private String title;
    private String cover;
    private String video;
    private int comment_num;
    private int like_num;
    private int member_video_num;
    /** 0 未点赞, 1 已点赞 */
    private int member_like;
    /** 1 已关注作者 */
    private int is_follow;
    private MemberModel member;
    private GoodsModel goods;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getVideo() {
        return video;
    }

    public int getComment_num() {
        return comment_num;
    }

    public int getLike_num() {
        return like_num;
    }

    public int getMember_video_num() {
        return member_video_num;
    }

    public int getMember_like() {
        return member_like;
    }

    public void setMember_like(int member_like) {
        this.member_like = member_like;
    }

    /**
     * 点赞数随新的点赞状态加一或减一
     */
    public void setLikeNumByMemberLike(int memberLike) {
        // Does not change member_like, which must be set separately. Any nonzero value counts as
        // liked: like_num 10 with 1 becomes 11, and with 0 becomes 9.
        like_num += memberLike == 0 ? -1 : 1;
    }

    public int getIs_follow() {
        return is_follow;
    }

    /**
     * @param follow 1 关注, 2 取消关注 (接口的 type)
     */
    public void setFollow(int follow) {
        // Maps the request type to the stored flag: 1 gives 1, while 2 or any other value gives 0.
        is_follow = follow == 1 ? 1 : 0;
    }

    public MemberModel getMember() {
        return member;
    }

    public GoodsModel getGoods() {
        return goods;
    }
}
