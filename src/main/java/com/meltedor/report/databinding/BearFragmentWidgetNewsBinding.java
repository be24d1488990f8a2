/*
 * Binds the bear_fragment_widget_news layout: a LinearLayout root with a ListView, a
 * RelativeLayout, an ImageView and a ProgressBar, each found by id. One field, ViewNews, is the
 * root itself rather than a child lookup, so it and getRoot return the same object. bind throws a
 * NullPointerException naming the first of the four ids it cannot find, and otherwise builds the
 * binding.
 */
package com.meltedor.report.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltedor.report.R;

public final class BearFragmentWidgetNewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView ListNews;

  @NonNull
  public final RelativeLayout NewsHideView;

  @NonNull
  public final ImageView NewsImgRefresh;

  @NonNull
  public final ProgressBar NewsProgressBar;

  /**
   * Refers to the same view as rootView, so any change made through either one affects that single
   * view.
   */
  @NonNull
  public final LinearLayout ViewNews;

  /**
   * bind passes the root in twice, once as rootView and once as ViewNews.
   */
  private BearFragmentWidgetNewsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView ListNews, @NonNull RelativeLayout NewsHideView,
      @NonNull ImageView NewsImgRefresh, @NonNull ProgressBar NewsProgressBar,
      @NonNull LinearLayout ViewNews) {
    this.rootView = rootView;
    this.ListNews = ListNews;
    this.NewsHideView = NewsHideView;
    this.NewsImgRefresh = NewsImgRefresh;
    this.NewsProgressBar = NewsProgressBar;
    this.ViewNews = ViewNews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BearFragmentWidgetNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BearFragmentWidgetNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bear_fragment_widget_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BearFragmentWidgetNewsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    missingId: {
      // The ids List_News, News_HideView, News_img_refresh and News_progressBar map to fields with
      // the underscores removed.
      id = R.id.List_News;
      ListView ListNews = ViewBindings.findChildViewById(rootView, id);
      if (ListNews == null) {
        break missingId;
      }

      id = R.id.News_HideView;
      RelativeLayout NewsHideView = ViewBindings.findChildViewById(rootView, id);
      if (NewsHideView == null) {
        break missingId;
      }

      id = R.id.News_img_refresh;
      ImageView NewsImgRefresh = ViewBindings.findChildViewById(rootView, id);
      if (NewsImgRefresh == null) {
        break missingId;
      }

      id = R.id.News_progressBar;
      ProgressBar NewsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (NewsProgressBar == null) {
        break missingId;
      }

      // There is no lookup or null check here, because this view is the root and cannot be
      // missing; only the cast can fail.
      LinearLayout ViewNews = (LinearLayout) rootView;

      return new BearFragmentWidgetNewsBinding((LinearLayout) rootView, ListNews, NewsHideView,
          NewsImgRefresh, NewsProgressBar, ViewNews);
    }
    // id still holds the last id tried, which is the one that failed, since the root assignment
    // above never changes it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
