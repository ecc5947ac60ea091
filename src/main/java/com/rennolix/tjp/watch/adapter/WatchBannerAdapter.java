/*
 * Feeds a ViewPager banner that loops over a list of WatchBannerModel images. getCount reports a
 * huge page count, and each virtual position is folded onto a banner with position %
 * models.size(), so page 5 of 3 banners shows banner index 2. Each page inflates
 * index_banner_item_view and loads its image through Fresco, with a listener that resizes the view
 * to the image's aspect ratio. The corners are rounded with the configured radius. Padding and
 * radius only affect pages built after they are set. setModels must be followed by
 * notifyDataSetChanged, which recreates every page because getItemPosition returns POSITION_NONE.
 */
package com.rennolix.tjp.watch.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.rennolix.tjp.R;
import com.rennolix.tjp.watch.model.WatchBannerModel;

import java.util.ArrayList;
import java.util.List;

public class WatchBannerAdapter extends PagerAdapter {

    private List<WatchBannerModel> models;
    private Context context;
    /**
     * Holds one slot per banner, filled with null by initViews; instantiateItem reuses a slot only
     * when it is non-null.
     */
    private List<View> viewList = new ArrayList<>();
    private DisplayMetrics localDisplayMetrics;
    private float itemWidth;
    private float itemHeight;
    private ConnectCallback callback;

    /**
     * Pixels subtracted, together with paddingWidthRight, from the screen width to get each
     * image's display width.
     */
    private int paddingWidthLeft = 0;
    private int paddingWidthRight = 0;
    /**
     * Corner radius applied by setRectangleCircle when a page is built; the default 0 gives square
     * corners.
     */
    private int radius = 0;


    public WatchBannerAdapter(Context context, List<WatchBannerModel> models, ConnectCallback callback) {
        this.context = context;
        this.models = models;
        this.callback = callback;
        localDisplayMetrics = this.context.getResources().getDisplayMetrics();
        itemWidth = localDisplayMetrics.widthPixels;

        // A null or empty list is replaced by a new empty one, so getCount returns 0 rather than
        // reading a null list.
        if (models == null || models.size() == 0) {
            this.models = new ArrayList<>();
        }

        // Must run after models is settled, because viewList is sized from it.
        this.initViews();
    }

    private void initViews() {
        viewList.clear();

        for (int i = 0; i < models.size(); i++) {
            viewList.add(null);
        }

    }


    public List<WatchBannerModel> getModels() {
        return models;
    }

    /**
     * Rebuilds viewList to the new list's size; call notifyDataSetChanged afterwards so the pages
     * are recreated.
     */
    public void setModels(List<WatchBannerModel> models) {
        this.models = models;
        initViews();
    }


    public int getPaddingWidthLeft() {
        return paddingWidthLeft;
    }

    public void setPaddingWidthLeft(int paddingWidthLeft) {
        this.paddingWidthLeft = paddingWidthLeft;
    }

    public int getPaddingWidthRight() {
        return paddingWidthRight;
    }

    public void setPaddingWidthRight(int paddingWidthRight) {
        this.paddingWidthRight = paddingWidthRight;
    }


    /**
     * Returns its argument as a float, not the field. setRectangleCircle passes the radius field,
     * so that call yields the configured radius.
     */
    public float getRadius(int radius) {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }


    /**
     * Reports a huge count so the user can swipe in either direction with no visible end, or none
     * while there are no banners; getRealCount gives the true number of banners.
     */
    @Override
    @Deprecated
    public final int getCount() {
        return models.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    public int getRealCount() {
        return models.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;

        // Maps the virtual position to a banner slot: position 7 with 3 banners reads slot 1.
        if (viewList.get(position % models.size()) == null) {
            view = LinearLayout.inflate(context, R.layout.index_banner_item_view, null);
            SimpleDraweeView itemImage = view.findViewById(R.id.itemImg);
            // The image width is the screen width minus both paddings: 1080 px with 30 px on each
            // side gives 1020 px.
            setControllerListener(itemImage, models.get(position % models.size()).getImage(), (int) itemWidth - (paddingWidthLeft + paddingWidthRight));
            setRectangleCircle(itemImage);
        } else {
            view = viewList.get(position % models.size());
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The callback gets the virtual pager position, not the banner index, along
                    // with the model at position % size.
                    callback.itemCallback(position, models.get(position % models.size()));
                }
            }
        });

        // Added here and removed in destroyItem; isViewFromObject works because the returned key
        // is the view itself.
        container.addView(view);
        return view;
    }

    public interface ConnectCallback {
        void itemCallback(int position, WatchBannerModel dataModel);
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    private static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Loads frescoURL. Once the final image arrives, it sets the view to itemWidth wide and scales
     * the height to keep the image's aspect ratio. A 1200 x 600 image at itemWidth 1020 gets 1020
     * * 600 / 1200 = 510. The layout params object is read once here and changed inside the
     * callback.
     */
    public static void setControllerListener(final SimpleDraweeView simpleDraweeView, String frescoURL, final int itemWidth) {
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();

        ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                                        @Nullable Animatable anim) {
                // Without image info there is no size to scale from, so the view keeps its current
                // layout.
                if (imageInfo == null ) {
                    return;
                }

                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                layoutParams.width = itemWidth;
                // Multiplies before dividing and divides in float, so the ratio is not lost; the
                // final int cast truncates.
                layoutParams.height = (int) ((float) (layoutParams.width * height) / width);

                simpleDraweeView.setLayoutParams(layoutParams);

            }
            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(frescoURL))
                .build();
        simpleDraweeView.setController(controller);
    }


    /**
     * Rounds the image into a full circle.
     */
    private void setCircle(SimpleDraweeView simpleDraweeView) {
        RoundingParams roundingParams = simpleDraweeView.getHierarchy().getRoundingParams();
        roundingParams.setRoundAsCircle(true);

        simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * Turns rounding off: no circle and zero corner radius.
     */
    private void setRectangle(SimpleDraweeView simpleDraweeView) {
        RoundingParams roundingParams = simpleDraweeView.getHierarchy().getRoundingParams();
        roundingParams.setRoundAsCircle(false);
        roundingParams.setCornersRadius(0);

        simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * Keeps the image rectangular, with all four corners set to the radius field.
     */
    private void setRectangleCircle(SimpleDraweeView simpleDraweeView) {
        RoundingParams roundingParams = simpleDraweeView.getHierarchy().getRoundingParams();
        roundingParams.setRoundAsCircle(false);
        roundingParams.setCornersRadii(getRadius(radius), getRadius(radius), getRadius(radius), getRadius(radius));
        simpleDraweeView.getHierarchy().setRoundingParams(roundingParams);
    }

}
