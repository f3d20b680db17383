/*
 * Builds one ImageView per banner URL by inflating a layout and passing the URL to an image
 * loader, so the view is returned before the image arrives. Inflation uses the application context
 * from App.getApp() with a null parent, so the layout's root layout params are dropped and the
 * caller must supply its own.
 */
package com.melritix.benchengsite.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.application.App;

public class BannerViews {

    public static ImageView displayBannerImage(Context context, String imageUrl) {
        // The cast assumes that view_banner's root element is an ImageView; any other root throws
        // ClassCastException.
        ImageView imageView = (ImageView) LayoutInflater
                .from(App.getApp()).inflate(R.layout.view_banner, null);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundResource(R.color.black);
        ImageLoader.getInstance().displayImage(imageUrl,imageView);
        return imageView;
    }

    public static ImageView displayBannerGlide(Context context, String imageUrl) {
        ImageView imageView = (ImageView) LayoutInflater
                .from(App.getApp()).inflate(R.layout.view_banner, null);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Only Glide uses the passed context, binding the load to that context's lifecycle.
        Glide.with(context)
                .load(imageUrl)
                .into(imageView);
        return imageView;
    }

    public static ImageView displayPlainBanner(Context context, String imageUrl) {
        ImageView imageView = (ImageView) LayoutInflater
                .from(App.getApp()).inflate(R.layout.view_banner1,null);
        ImageLoader.getInstance().displayImage(imageUrl, imageView);
        return imageView;
    }
}
