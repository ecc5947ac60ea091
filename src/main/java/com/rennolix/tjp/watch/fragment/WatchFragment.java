/*
 * Shows the live-stream tab: a banner carousel as a list header above a paged list of streams,
 * both loaded through YzWatchUtils and parsed with Gson. Loading is chained. init requests the
 * banners; initBanner stores them and requests the list; initView builds the list adapter from the
 * first result, and that step also builds the header and banner pager. Pull to refresh reloads
 * page 1 and load-more requests the next page, with the page field shared between the listeners
 * and the request callbacks. A Handler advances the banner every 3 seconds. It is restarted when
 * paging settles to idle and stopped on drag or when the view is destroyed. Tapping a stream
 * fetches its details and opens one of three screens.
 */
package com.rennolix.tjp.watch.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.reflect.TypeToken;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.jfc.app.customviewlibs.view.GalleryNavigator;
import com.rennolix.tjp.R;
import com.rennolix.tjp.activity.web.WebActivity;
import com.rennolix.tjp.base.BaseMenuFragment;
import com.rennolix.tjp.view.WrapContentHeightViewPager;
import com.rennolix.tjp.watch.activity.WatchAdvanceActivity;
import com.rennolix.tjp.watch.activity.WatchInfoActivity;
import com.rennolix.tjp.watch.activity.WatchPasswordActivity;
import com.rennolix.tjp.watch.adapter.WatchAdapter;
import com.rennolix.tjp.watch.adapter.WatchBannerAdapter;
import com.rennolix.tjp.watch.model.WatchBannerModel;
import com.rennolix.tjp.watch.model.WatchData;
import com.rennolix.tjp.watch.model.WatchInfoModel;
import com.rennolix.tjp.watch.model.WatchModel;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.utils.YzHttpCallback;
import com.rennolix.tjp.yunzhong.utils.watch.YzWatchUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WatchFragment extends BaseMenuFragment {

    private WatchAdapter watchAdapter;
    private List<WatchBannerModel> watchBannerModels;
    WatchBannerAdapter watchBannerAdapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TwinklingRefreshLayout twinklingRefreshLayout;

    /**
     * Built once and reused for every parse of a list response.
     */
    private Type type = new TypeToken<WatchData>() {
    }.getType();
    /**
     * Gson needs a Type for generic targets. The anonymous TypeToken subclass keeps the List
     * element type that erasure would otherwise drop.
     */
    private Type typeBanner = new TypeToken<List<WatchBannerModel>>() {
    }.getType();
    View headerView;
    GalleryNavigator galleryNavigator;
    WrapContentHeightViewPager bannerViewPager;
    /**
     * One-based page for the list request: 1 replaces the rows and higher values append.
     */
    private int page = 1;

    @Override
    public void onFragmentCreate() {

    }

    @Override
    public void post() {

    }

    @Override
    public void findFragmentViewById(View view, Bundle savedInstanceState) {
        twinklingRefreshLayout = view.findViewById(R.id.twinklingRefreshLayout);
        // The pull header is a ProgressLayout tinted with text_color_6; enabling load-more lets
        // onLoadMore fire at the end of the list.
        ProgressLayout progressLayout = new ProgressLayout(getContext());
        progressLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.text_color_6));
        twinklingRefreshLayout.setHeaderView(progressLayout);
        twinklingRefreshLayout.setEnableLoadmore(true);


        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    public int setFragmentContentView() {
        return R.layout.watch_fragment;
    }

    @Override
    public void setFragmentListener() {
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Only the list is reloaded; banners are not requested again. finishRefreshing
                // runs right after the request is sent, so the header closes without waiting for
                // the response.
                page = 1;
                initLiveList(false);
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The page count rises before the request and is rolled back if the request fails.
                page++;
                initLiveList(false);
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onFragmentActivityCreated() {
        setTitleView("直播");
        init(true);
    }

    /**
     * isLoading only decides whether the dialog opens. The banner request's onComplete closes it,
     * which can happen while the chained list request is still pending.
     */
    private void init(boolean isLoading) {
        if (isLoading) {
            showSweetDialogLoading("加载中...");
        }

        // The list load is chained off the banner request; if it fails, the list is loaded with no
        // banners.
        YzWatchUtils.getInstance(getContext(), true).getWatchBanner(new YzHttpCallback() {
            /**
             * 自定义处理此次请求的成功业务逻辑
             *
             * @param message 成功消息
             * @param model   返回数据
             */
            @Override
            public void onSuccessCallback(String message, YzBaseModel model) {
                // The local shadows the field; initBanner copies it into the field before the list
                // loads, so the header built later can read it.
                List<WatchBannerModel> watchBannerModels = gson.fromJson(model.data, typeBanner);
                initBanner(watchBannerModels);
            }

            @Override
            public void onSuccessCallback(String message) {

            }

            /**
             * 自定义处理此次请求的失败业务逻辑
             *
             * @param message 失败情况
             */
            @Override
            public void onFailureCallback(int code, String message) {
                showToast(message);
                initLiveList(false);
            }

            /**
             * 自定义处理此次请求的授权失败业务逻辑
             */
            @Override
            public void onAuthorizationFailureCallback() {

            }

            /**
             * 此次请求业务执行完成后的统一处理
             */
            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }
        });
    }

    private void initBanner(List<WatchBannerModel> watchBannerModels) {
        this.watchBannerModels = watchBannerModels;
        initLiveList(false);
    }


    private void initLiveList(boolean isLoading) {
        if (isLoading) {
            showSweetDialogLoading("加载中...");
        }

        YzWatchUtils.getInstance(getContext()).getLiveList(page, "", new YzHttpCallback() {
            /**
             * 自定义处理此次请求的成功业务逻辑
             *
             * @param message 成功消息
             * @param model   返回数据
             */
            @Override
            public void onSuccessCallback(String message, YzBaseModel model) {
                // WatchData wraps a page of rows; getData may give null, which initView treats as
                // an empty page.
                WatchData watchData = gson.fromJson(model.data, type);
                initView(watchData.getData());
            }

            @Override
            public void onSuccessCallback(String message) {

            }

            /**
             * 自定义处理此次请求的失败业务逻辑
             *
             * @param message 失败情况
             */
            @Override
            public void onFailureCallback(int code, String message) {
                showToast(message);
                // Page 1 is never decremented, so a failed refresh keeps page at 1, while a failed
                // load-more returns to the last loaded page: failing on page 3 sets page back to
                // 2.
                if (page > 1) page--;
            }

            /**
             * 自定义处理此次请求的授权失败业务逻辑
             */
            @Override
            public void onAuthorizationFailureCallback() {

            }

            /**
             * 此次请求业务执行完成后的统一处理
             */
            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void initView(List<WatchModel> watchModels) {
        List<WatchModel> list = watchModels;
        if (list == null) {
            list = new ArrayList<>();
        }

        // The first successful response creates the adapter, whatever the page, and wraps it in
        // SmartRecyclerAdapter so the banner header sits above the rows. This is the only call
        // site of initHeaderView, so the carousel is set up with the banners stored at that
        // moment.
        if (watchAdapter == null) {
            watchAdapter = new WatchAdapter(requireContext(), list, callback);
            SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(watchAdapter);
            smartRecyclerAdapter.setHeaderView(initHeaderView());
            recyclerView.setAdapter(smartRecyclerAdapter);
        } else {
            // Page 1 swaps in the new list; later pages append into the list the adapter already
            // holds.
            if (page == 1) {
                watchAdapter.setModels(list);
            } else {
                for (WatchModel watchModel :
                        list) {
                    watchAdapter.addItem(watchModel);
                }
            }
            // addItem and setModels do not notify, so this full refresh is what makes new rows
            // appear.
            watchAdapter.notifyDataSetChanged();
        }
    }

    private View initHeaderView() {
        try {
            // The header is inflated once; later calls return the same view.
            if (headerView == null) {
                headerView = LinearLayout.inflate(getContext(), R.layout.watch_list_header_view, null);
                bannerViewPager = headerView.findViewById(R.id.bannerViewPager);
                // The banner pager spans the full width, and its height is taken from
                // getDisplayMetricsWidth().
                bannerViewPager.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, getDisplayMetricsWidth()));
                galleryNavigator = headerView.findViewById(R.id.galleryNavigator);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            showToast(exception.getMessage());
        } finally {
            // Runs even when inflation throws, so banner setup is attempted in every case.
            initBannerView();
        }

        return headerView;
    }

    private void initBannerView() {
        // With no banners the header shows no carousel and no auto-scroll timer starts.
        if (watchBannerModels == null || watchBannerModels.isEmpty()) {
            return;
        }

        // The dot count uses the real banner count, not the pager's virtual count.
        galleryNavigator.setSize(watchBannerModels.size());

        galleryNavigator.setPaints(ContextCompat.getColor(requireContext(), R.color.title_color), ContextCompat.getColor(requireContext(), R.color.text_color_2));
        // The first call creates the adapter and page listener. Later calls swap the list, and
        // notifyDataSetChanged recreates the pages through POSITION_NONE.
        if (watchBannerAdapter == null) {
            watchBannerAdapter = new WatchBannerAdapter(requireContext(), watchBannerModels, watchBannerCallback);
            bannerViewPager.setAdapter(watchBannerAdapter);
            bannerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Folds the virtual page onto a dot: page 4 with 3 banners selects dot 1.
                    galleryNavigator.setPosition(position % watchBannerAdapter.getModels().size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Dragging stops auto-scroll; idle restarts it; settling passes through but adds
                    // nothing, as the overload only acts on idle.
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                        case ViewPager.SCROLL_STATE_SETTLING:
                            addCallbacksHandler(state);
                            break;
                        case ViewPager.SCROLL_STATE_DRAGGING:
                            removeCallbacksHandler();
                            break;
                    }
                }
            });
        } else {
            watchBannerAdapter.setModels(watchBannerModels);
            watchBannerAdapter.notifyDataSetChanged();
        }
        // Starts or restarts the 3-second timer, whether the adapter is new or reused.
        addCallbacksHandler();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * myRunnable runs on that thread.
     */
    private Handler mHandler = new Handler();

    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            showBanner();
        }
    };

    /**
     * Moves one page forward with animation. When the pager returns to idle, the listener
     * schedules the next step, which closes the loop.
     */
    private void showBanner() {
        if (watchBannerAdapter == null || watchBannerAdapter.getModels() == null) {
            return;
        }

        bannerViewPager.setCurrentItem(bannerViewPager.getCurrentItem() + 1, true);
    }

    /**
     * Only idle schedules the next advance; every other state passes through without effect.
     */
    private void addCallbacksHandler(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            addCallbacksHandler();
        }
    }

    private void addCallbacksHandler() {
        // Cancelling first leaves at most one pending tick. Repeated calls push the next advance
        // back to a full 3000 ms instead of stacking ticks.
        removeCallbacksHandler();
        mHandler.postDelayed(myRunnable, 3000);
    }

    private void removeCallbacksHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacks(myRunnable);
        }
    }

    /**
     * A row tap fetches full details by id before a screen is chosen.
     */
    private final WatchAdapter.ConnectCallback callback = new WatchAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, WatchModel model) {
            getWatchInfo(model.getId());
        }
    };

    private final WatchBannerAdapter.ConnectCallback watchBannerCallback = new WatchBannerAdapter.ConnectCallback() {
        @Override
        public void itemCallback(int position, WatchBannerModel model) {
            // A banner without a URL does nothing when tapped.
            if (TextUtils.isEmpty(model.getUrl())) {
                return;
            }

            // The URL goes under key "0" and the title under key "1" in the map handed to
            // jumpActivity.
            Map<String, Object> intentMap = new HashMap<>();
            intentMap.put("0", model.getUrl());
            intentMap.put("1", model.getTitle());
            jumpActivity(WebActivity.class, false, intentMap);
        }
    };

    /**
     * The dialog opens here, and onComplete closes it whether the request succeeds or fails.
     */
    private void getWatchInfo(int id) {
        showSweetDialogLoading("获取中...");
        YzWatchUtils.getInstance(getContext()).getWatchInfo(id, "", new YzHttpCallback() {
            @Override
            public void onSuccessCallback(String message, YzBaseModel model) {
                WatchInfoModel watchInfoModel = gson.fromJson(model.data, WatchInfoModel.class);
                // The parsed model is given the id of the tapped row before it is passed on.
                watchInfoModel.setId(id);
                Map<String, Object> intentMap = new HashMap<>();
                intentMap.put("0", watchInfoModel);
                // Status is checked before purview, so status 2 opens WatchAdvanceActivity even
                // when purview is 3. Otherwise purview 3 opens WatchPasswordActivity, and anything
                // else opens WatchInfoActivity.
                if (watchInfoModel.getStatus() == 2) {
                    jumpActivity(WatchAdvanceActivity.class, false, intentMap);
                } else if (watchInfoModel.getPurview() == 3) {
                    jumpActivity(WatchPasswordActivity.class, false, intentMap);
                } else {
                    jumpActivity(WatchInfoActivity.class, false, intentMap);
                }
            }

            @Override
            public void onSuccessCallback(String message) {

            }

            @Override
            public void onFailureCallback(int code, String message) {
                showToast(message);
            }

            @Override
            public void onAuthorizationFailureCallback() {

            }

            @Override
            public void onComplete() {
                dismissSweetAlertLoadingDialog();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // 设置状态栏显示icon样式
        setSysTranslucentTitleColor(R.color.white, 0x00000000, getRoot_view(), true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner's auto-scroll ends with its view.
        removeCallbacksHandler();
    }

    @Override
    public void post(Object entry) {

    }

    @Override
    protected boolean isTitleView() {
        return true;
    }

    @Override
    protected boolean isIntentAnimation() {
        return false;
    }
}
