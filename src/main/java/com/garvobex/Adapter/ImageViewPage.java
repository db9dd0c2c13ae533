/*
 * Supplies ViewPager pages that each show one remote picture named by a list of image paths.
 * instantiateItem inflates a page, starts an asynchronous Glide bitmap load of the path appended
 * to a fixed base address, adds the page to the pager and returns the page view itself as the page
 * key. destroyItem removes that same view, and isViewFromObject compares by identity. When the
 * load finishes, the page's own spinner is hidden, and a successful load also reports an event.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garvobex.R;
import com.garvobex.TouchImageView;
import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.mobiprobe.Mobiprobe;

import java.util.List;

public class ImageViewPage extends PagerAdapter {
    private Context context;
    private List<String> _imagePaths;
    private AQuery aQuery;
    LayoutInflater inflater;


    ImageView imageDetail;
    ProgressBar progress;
    Bitmap placeholder;


    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float oldDist = 1f;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    int mode = NONE;


    // constructor
    public ImageViewPage(Context context, List<String> imagePaths) {
        this.context = context;
        this._imagePaths = imagePaths;
        aQuery = new AQuery(context);


    }

    @Override
    public int getCount() {
        return this._imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated view; the cast needs the page
        // layout's root to be a RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the container for layout params but not attached, since addView below
        // attaches it.
        View viewLayout = inflater.inflate(R.layout.full_screen_image1, container,
                false);

        // each page hides its own spinner when its picture comes
        final ProgressBar progress = (ProgressBar) viewLayout.findViewById(R.id.progressBar);

        // The imgView in the layout must be a TouchImageView, or this cast throws.
        final ImageView imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgView);

        // The bitmap is requested at 500 by 300 pixels whatever the view's size, with the
        // placeholder shown while loading.
        Glide.with(context).load("http://www.farmapp.example/image/"+_imagePaths.get(position)).asBitmap().override(500, 300).placeholder(R.drawable.nahar_placeholder).into(new BitmapImageViewTarget(imgDisplay) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                imgDisplay.setImageDrawable(placeholder);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                super.onResourceReady(resource, glideAnimation);
                imgDisplay.setImageBitmap(resource);
                // Reports one event per successful load, which includes pages the pager builds
                // ahead of the one on screen.
                Mobiprobe.sendLEvent("agc_ss_sl_seed_images_swipped", "1");
                progress.setVisibility( View.GONE );
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // A failed load still hides the spinner, so it does not spin forever.
                progress.setVisibility( View.GONE );
            }
        });

        ((ViewPager) container).addView(viewLayout);

        // The returned view is the page key handed back to isViewFromObject and destroyItem.
        return viewLayout;
    }
}
