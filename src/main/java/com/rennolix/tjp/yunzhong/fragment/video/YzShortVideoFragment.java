/*
 * Shows a vertically paged, full-screen feed of short videos that plays one clip at a time.
 * getData asks YzVideoUtils for one page of the list, using the page counter and getSearchType.
 * initView then either builds the adapter and paging layout manager on the first non-empty result,
 * or replaces or extends the list. A single VideoView and TikTokController are made once, and
 * startPlay moves them into the item holder being shown. Adapter callbacks send like and follow
 * requests that update one row on success, or open web and message screens. page, likeIndex and
 * mCurPos are the shared state that decides whether a new result starts playback.
 */
package com.rennolix.tjp.yunzhong.fragment.video;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.tiktok.OnViewPagerListener;
import com.rennolix.tjp.tiktok.TikTokController;
import com.rennolix.tjp.tiktok.TikTokRenderViewFactory;
import com.rennolix.tjp.tiktok.ViewPagerLayoutManager;
import com.rennolix.tjp.tiktok.base.BaseTikTokFragment;
import com.rennolix.tjp.tiktok.cache.PreloadManager;
import com.rennolix.tjp.tiktok.utils.Utils;
import com.rennolix.tjp.view.CustomFooterView;
import com.rennolix.tjp.yunzhong.activity.video.YzShortVideoMessageActivity;
import com.rennolix.tjp.yunzhong.adapter.video.ShortVideoAdapter;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.video.MemberModel;
import com.rennolix.tjp.yunzhong.model.video.VideoDataModel;
import com.rennolix.tjp.yunzhong.model.video.VideoModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.video.YzVideoUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.L;

public class YzShortVideoFragment extends BaseTikTokFragment {

    private TwinklingRefreshLayout twinklingRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Captured generic type so gson can parse the data field into a VideoDataModel.
     */
    private Type type = new TypeToken<VideoDataModel>() {
    }.getType();
    /**
     * 1-based page of the list; 1 means the next result replaces the list, anything higher appends
     * to it.
     */
    private int page = 1;
    private ShortVideoAdapter videoAdapter;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private YzShortVideoMessageFragment yzShortVideoMessageFragment;

    private VideoView mVideoView;
    private TikTokController mController;
    private int mCurPos;
    /**
     * Position played when the first page is laid out; it stays 0 in this class.
     */
    private int mIndex = 0;
    /**
     * Row last liked or followed, or -1; while it is 0 or more, a re-layout does not restart
     * playback. Refresh and post reset it.
     */
    private int likeIndex = -1;

    @Override
    public void onFragmentCreate() {
        fragmentManager = getChildFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
    }


    @Override
    public void post() {
        // Reloads from the first page and clears likeIndex so the first video plays again.
        page = 1;
        likeIndex = -1;
        getData();
    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        twinklingRefreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        ProgressLayout progressLayout = new ProgressLayout(getContext());
        progressLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.text_color_6));
        twinklingRefreshLayout.setHeaderView(progressLayout);
        twinklingRefreshLayout.setBottomView(new CustomFooterView(getContext()));
        twinklingRefreshLayout.setEnableLoadmore(true);
        twinklingRefreshLayout.setFloatRefresh(true);
        twinklingRefreshLayout.setEnableOverScroll(false);
        recyclerView = view.findViewById(R.id.recyclerView);

    }

    @Override
    public void setFragmentListener() {
        setSysTranslucentTitleColor(0, null, false);
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);


                page = 1;
                likeIndex = -1;
                getData();


                // The spinner is closed right after the request is sent, not when the response
                // arrives.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page is advanced before the request; an empty result keeps the higher number
                // and only disables load-more, a failed request goes back.
                page++;
                getData();
                refreshLayout.finishLoadmore();
            }

        });
    }

    @Override
    public void onFragmentActivityCreated() {

        // One player and controller serve the whole feed; startPlay moves them between rows, and
        // the lifecycle methods check for null because they may run before this point.
        mVideoView = new VideoView(getContext());
        mVideoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        mVideoView.setLooping(true);
        mController = new TikTokController(getContext());
        mVideoView.setVideoController(mController);

        getData();
    }


    private void getData() {
        YzVideoUtils.getInstance(getContext()).getVideoList(page, getSearchType(), new YzHttpCallback() {


            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onFailureCallback(int code, String message) {
                showToast(message);
                // A failed load-more asks for the same page next time.
                if (page > 1) page--;
            }

            @Override
            public void onSuccessCallback(String message, YzBaseModel yzBaseModel) {

                // Rows are read from data.list.data of the response.
                VideoDataModel model = gson.fromJson(yzBaseModel.data, type);

                initView(model.getList().getData());
            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }

            @Override
            public void onSuccessCallback(String message) {

            }


        });
    }

    private void initView(List<VideoModel> videoModels) {

        // An empty or null page disables load-more; the toast shows only when a later page came
        // back empty, so an empty first page leaves the current list as it is.
        if (videoModels != null && videoModels.size() != 0) {

            twinklingRefreshLayout.setEnableLoadmore(true);
            // A layout manager is made on every non-empty result but is only attached the first
            // time, when the adapter does not yet exist.
            ViewPagerLayoutManager manager = new ViewPagerLayoutManager(getContext(), OrientationHelper.VERTICAL);

            if (videoAdapter == null) {
                videoAdapter = new ShortVideoAdapter(getContext(), videoModels, callback);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(videoAdapter);

                manager.setOnViewPagerListener(new OnViewPagerListener() {
                    @Override
                    public void onInitComplete() {
                        // Skipped once a like or follow has set likeIndex, so that layout does not
                        // restart the feed; otherwise only the first page starts playback.
                        if (likeIndex >= 0) {
                            return;
                        }
                        if (page == 1 && likeIndex == -1) {
                            startPlay(mIndex);
                        }
                    }

                    @Override
                    public void onPageRelease(boolean isNext, int position) {
                    }

                    @Override
                    public void onPageSelected(int position, boolean isBottom) {
                        // Selecting the row already playing does nothing, so settling on the same
                        // page does not reload the clip.
                        if (mCurPos == position) return;
                        startPlay(position);
                    }

                });
            } else {
                // Page 1 replaces the rows, for example after a refresh; page 3 appends each new
                // row after the existing ones.
                if (page == 1) {
                    videoAdapter.setModels(videoModels);
                } else {
                    for (VideoModel model : videoModels) {
                        videoAdapter.addItem(model);
                    }
                }

                videoAdapter.notifyDataSetChanged();
            }
        } else {
            twinklingRefreshLayout.setEnableLoadmore(false);
            if (page > 1) {
                showToast("暂无数据");
            }
        }
    }

    private void startPlay(int position) {

        // The holder is read from the view tag of the recycler's first attached child rather than
        // looked up by position.
        ShortVideoAdapter.VideoHolder itemHolder = (ShortVideoAdapter.VideoHolder) recyclerView.getChildAt(0).getTag();

        // The player is released and detached from its old row before it gets a new url and is
        // added at index 0 of the new row's container, beneath that container's other views.
        mVideoView.release();
        Utils.removeViewFormParent(mVideoView);

        VideoModel videoModel = videoAdapter.getModels().get(position);

        // The raw video address is mapped through PreloadManager to the url actually played.
        String playUrl = PreloadManager.getInstance(getContext())
                .getPlayUrl(videoModel.getVideo());

        L.i("startPlay: " + "position: " + position + "  url: " + playUrl);

        mVideoView.setUrl(playUrl);
        mController.addControlComponent(itemHolder.mTikTokView, true);
        itemHolder.mPlayerContainer.addView(mVideoView, 0);
        mVideoView.start();
        // mCurPos is updated only after start, and onPageSelected compares against it.
        mCurPos = position;
    }


    private ShortVideoAdapter.ConnectCallback callback = new ShortVideoAdapter.ConnectCallback() {

        @Override
        public void itemCallback(int position, VideoModel model) {

        }

        @Override
        public void itemMsgCallback(int position, VideoModel model) {
            showMsgFragment(position, model);
        }

        @Override
        public void itemLikeCallback(int position, VideoModel model) {
            // likeIndex is set before the request, which keeps onInitComplete from restarting
            // playback from then on until a refresh.
            likeIndex = position;
            videoLike(position, model.getId(), model.getMember_like());
        }

        @Override
        public void itemSubscribeCallback(int position, VideoModel model) {
            likeIndex = position;
            // Without a member there is nobody to follow; likeIndex stays set anyway.
            if (model.getMember() == null) return;
            videoMemberFollow(position, model.getMember().getUid(), model.getIs_follow());
        }

        @Override
        public void itemReleaseCallback(int position, VideoModel model) {
            Map<String, Object> map = new HashMap<>();
            // Opens the publish page in WebActivity; key "0" is the url built from the format
            // string with the domain and the yz_i value, key "1" the title, the same keys
            // YzH5Fragment reads.
            map.put("0", String.format(getResources().getString(R.string.yz_video_release_url),
                    getResources().getString(R.string.yz_domain),
                    getResources().getString(R.string.yz_i)));
            map.put("1", "发布");
            jumpActivity(WebActivity.class, false, map);
        }

        @Override
        public void itemGoodsCallback(int position, VideoModel model) {
            Map<String, Object> map = new HashMap<>();
            // The goods page url is filled in with the domain, the goods id and the yz_i value, in
            // that order of format arguments.
            map.put("0", String.format(getResources()
                            .getString(R.string.yz_goods_info_original_url),
                    getResources().getString(R.string.yz_domain),
                    model.getGoods().getId(),
                    getResources().getString(R.string.yz_i)));

            map.put("1", model.getGoods().getTitle());
            jumpActivity(WebActivity.class, false, map);
        }

        @Override
        public void itemMemberCallback(int position, MemberModel model) {
            // A video without a member has no member page.
            if (model == null) return;
            Map<String, Object> map = new HashMap<>();
            // The member page url uses the domain, the member uid and yz_i; the nickname becomes
            // the title.
            map.put("0", String.format(getResources().getString(R.string.yz_user_member_my_video_url),
                    getResources().getString(R.string.yz_domain),
                    model.getUid(),
                    getResources().getString(R.string.yz_i)));
            map.put("1", model.getNickname());
            jumpActivity(WebActivity.class, false, map);
        }
    };

    private void videoMemberFollow(int position, int uid, int isFollow) {
        // isFollow 1 gives type 2 and any other value gives type 1; for example, isFollow 0 sends
        // type 1 and on success marks the row at position with 1.
        int type = 1;

        if (isFollow == 1) {
            type = 2;
        }
        // type is reassigned above, so a final copy is needed for the anonymous callback to read
        // it.
        final int followType = type;

        YzVideoUtils.getInstance(getContext()).videoMemberFollow(uid, type, new YzHttpCallback() {


            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onFailureCallback(int code, String message) {
                showToast(message);
            }

            @Override
            public void onSuccessCallback(String message, YzBaseModel yzBaseModel) {
                videoAdapter.setFollowItem(position, followType);
            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }

            @Override
            public void onSuccessCallback(String message) {

            }


        });
    }

    private void videoLike(int position, int video_id, int member_like) {
        YzVideoUtils.getInstance(getContext()).videoLike(video_id, new YzHttpCallback() {

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onFailureCallback(int code, String message) {
                showToast(message);
            }

            @Override
            public void onSuccessCallback(String message, YzBaseModel yzBaseModel) {
                int isLike;

                // The request sends only the id; on success the row's like flag is flipped
                // locally, for example 1 becomes 0, and 0 or any other value becomes 1.
                if (member_like == 1) {
                    isLike = 0;
                } else {
                    isLike = 1;
                }


                videoAdapter.setLikeItem(position, isLike);
            }


            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }

            @Override
            public void onSuccessCallback(String message) {

            }

        });
    }


    private void showMsgFragment(int position, VideoModel model) {
        Map<String, Object> map = new HashMap<>();
        map.put("0", model.getId());
        // Opens the message screen for this video with request code 1000, passing the video id
        // under key "0".
        onStartActivityForResult(1000, YzShortVideoMessageActivity.class, map);

    }


    @Override
    protected boolean isIntentAnimation() {
        return false;
    }

    @Override
    protected boolean isTitleView() {
        return false;
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.yz_short_video_fragment;
    }

    @Override
    public void post(Object object) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * onResume does not restart the clip; in this class, playback resumes only through this
     * method.
     */
    public void onResumeVideoView(){
        if(mVideoView != null) {
            mVideoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses the clip; onDestroy releases it for good.
        if(mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mVideoView != null) {
            mVideoView.release();
        }
    }

    public String getSearchType() {
        // getData sends this value as the search type on every list request.
        return "is_follow";
    }
}
