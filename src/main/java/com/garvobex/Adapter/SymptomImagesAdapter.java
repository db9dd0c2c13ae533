package com.garvobex.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.garvobex.MainActivity;
import com.garvobex.R;
import com.garvobex.product.Problem_Description;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.mobiprobe.Mobiprobe;

import java.util.ArrayList;

public class SymptomImagesAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> imageList;
    private LayoutInflater inflater;
    /**
     * Holds only the spinner of the page instantiated last; the load callbacks use a per-page
     * local instead.
     */
    private ProgressBar progressBar;
    private String diseaseId="";

    public SymptomImagesAdapter(Context context, ArrayList<String> imageList,String diseaseId) {
        this.context = context;
        this.imageList = imageList;
        this.diseaseId=diseaseId;
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check works because instantiateItem returns the inflated page view
        // itself as the page's key object.
        return view == ((RelativeLayout) object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false here because the view is added to the pager explicitly just before
        // returning.
        View viewLayout = inflater.inflate(R.layout.symptoms_image, container, false);
        final ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.imgDisplay);
        progressBar=(ProgressBar)viewLayout.findViewById(R.id.progressBar);
        // each page hides its own spinner once its image is done
        final ProgressBar pageProgressBar = progressBar;

        imgDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every page of one adapter sends and opens the same diseaseId, whichever image is
                // tapped.
                Mobiprobe.sendLEvent("agc_pst_problem_selected", diseaseId);
                Problem_Description fragment = new Problem_Description();
                Bundle b = new Bundle();
                // The fragment receives the id under the key PROBLEM_ID.
                b.putString("PROBLEM_ID", diseaseId);
                fragment.setArguments(b);
                ((MainActivity) context).displayScreen(R.id.container_mainActivity, fragment,"Problem_Desc");
            }
        });
        // The image name is appended directly to the base address, so a name "a.jpg" loads that
        // address followed by "a.jpg"; asBitmap makes the callbacks below receive a Bitmap.
        Glide
                .with(context)
                .load("http://www.cropshop.example/image/" + imageList.get(position)).asBitmap()
          .placeholder(R.drawable.dummy_album)
                .into(new BitmapImageViewTarget(imgDisplay) {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // Shows the placeholder while the request runs.
                        imgDisplay.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        super.onResourceReady(resource, glideAnimation);
                        imgDisplay.setImageBitmap(resource);
                        // Success hides this page's spinner.
                        pageProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // Failure also hides the spinner, so it never stays visible after the load
                        // ends either way.
                        pageProgressBar.setVisibility(View.GONE);
                    }
                });
        // Add viewLayout to ViewPager
        ((ViewPager) container).addView(viewLayout);

        // This returned view is the object later handed back to isViewFromObject and destroyItem.
        return viewLayout;
    }

}
