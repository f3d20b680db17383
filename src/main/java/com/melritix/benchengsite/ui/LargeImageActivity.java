/*
 * Full-screen viewer that pages through a list of image URLs passed in the Intent, starting at a
 * given index. setupBanner sets up a non-looping ConvenientBanner whose pages are built by
 * ImagePageHolder. Each page is a ZoomImageView that Glide fills from its URL, and tapping any
 * image closes the activity.
 */
package com.melritix.benchengsite.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.melritix.benchengsite.R;
import com.melritix.benchengsite.chat.BaseActivity;
import com.melritix.benchengsite.photoview.widget.MatrixImageView;
import com.melritix.benchengsite.view.ZoomImageView;

import java.util.List;

/**
 * 查看大图
 */

public class LargeImageActivity extends BaseActivity implements MatrixImageView.ImageStateListener{
  ConvenientBanner banner;
  List<String> imageUrls=null;
  /**
   * Starts as the "position" extra, which defaults to 0. UpdateUI then overwrites it with the
   * index of each page it binds.
   */
  int position=0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_large_image);
    banner= (ConvenientBanner) findViewById(R.id.banner);
    banner.setBackgroundColor(getResources().getColor(R.color.black));
    if (getIntent()!= null){
      // The "items" extra is expected to be a Serializable List of URL strings, one per page.
      imageUrls= (List<String>) getIntent().getSerializableExtra("items");
      position=getIntent().getIntExtra("position",0);
      setupBanner();
    }
  }

  private void showMessage(String msg) {
  }

  private void setupBanner() {
    // With looping off, the first and last images are the ends of the pager.
    banner.setCanLoop(false);
    banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator<ImagePageHolder>() {
      @Override
      public ImagePageHolder createHolder() {
        return new ImagePageHolder();
      }
    }, imageUrls)
        .setPageIndicator(new int[] { R.drawable.ic_banner_indicator, R.drawable.ic_banner_indicator_focused })
        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
    banner.setcurrentitem(position);
    banner.setManualPageable(true);
  }
  class ImagePageHolder implements Holder<String> {
    private ZoomImageView imageView;

    @Override
    public View createView(Context context) {
     // Each holder makes its own view here, and UpdateUI depends on this field having been set
     // first.
     imageView = new ZoomImageView(context);
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      return imageView;
    }

    @Override
    public void UpdateUI(final Context context, final int position, String data) {
      // Records the index of the page being bound, so the field holds the last page bound rather
      // than always the one on screen.
      LargeImageActivity.this.position = position;
      Glide.with(LargeImageActivity.this)
          .load(data)
          .into(imageView);
      imageView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
               finish();
        }
      });
    }
  }
  private MatrixImageView.OnSingleTapListener imageListener;

  @Override
  public void onScaleChanged() {

  }

  @Override
  public void onImageReset() {

  }
}
