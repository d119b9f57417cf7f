/*
 * Shows a row of page dots and the title of the current ad, and rebuilds both from scratch for
 * each page index. ScrollImage sets it up: it passes in the title TextView, the ad list and the
 * dot count, calls generatePageControl(0), and then registers this view as the ImageScrollView's
 * screen callback. From then on, each callback(int) runs the same rebuild. setTvInfo must be
 * called before a list is set, because the title update uses tvInfo without a null check.
 */
package com.solmetra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sun0769.com.R;

import com.solmetra.android.bean.AdBean;
import com.solmetra.android.util.LogUtil;

import java.util.List;

public class PageControlView extends LinearLayout implements ImageScrollView.ScrollToScreenCallback {

  private Context context;

  private int pointRes = R.drawable.info_cover_guide_point;
  private int pointHighlightedRes = R.drawable.info_cover_guide_point_highlighted;

  /**
   * Number of dots to draw, set separately from mList so the two can differ; zero leaves the row
   * empty.
   */
  private int count;
  private TextView tvInfo;
  private List<AdBean> mList;

  private String TAG = LogUtil.makeLogTag(getClass());

  public PageControlView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public void setTvInfo(TextView mtvInfo) {
    tvInfo = mtvInfo;
  }

  public void setmList(List<AdBean> mmList) {
    mList = mmList;
  }

  @Override
  public void callback(int currentIndex) {
    LogUtil.e(TAG, "currentIndex : " + currentIndex);
    generatePageControl(currentIndex);

  }

  /**
   * The first argument is the image for every dot except the current one, and the second is the
   * image for the dot at the current index.
   */
  public void setPoitRes(int pointHighlightedRes, int point) {
    this.pointHighlightedRes = pointHighlightedRes;
    this.pointRes = point;

  }

  /**
   * Removes and re-adds every dot on each call. The title changes only when currentIndex is a
   * valid index into mList: with three ads, index 3 leaves the old title in place.
   */
  public void generatePageControl(int currentIndex) {
    removeAllViews();
    if (mList != null && currentIndex < mList.size() && currentIndex >= 0) {
      tvInfo.setText(mList.get(currentIndex).getTitle());
      tvInfo.invalidate();
    }
    for (int i = 0; i < count; i++) {
      ImageView iv = new ImageView(context);
      if (currentIndex == i)
        iv.setImageResource(pointRes);
      else
        iv.setImageResource(pointHighlightedRes);

      iv.setLayoutParams(new LayoutParams(1, 0));
      LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // Margins here are in pixels, so the space between neighbouring dots is 16 pixels.
      layoutParams.leftMargin = 8;
      layoutParams.rightMargin = 8;
      iv.setLayoutParams(layoutParams);
      addView(iv);
    }
  }

  public void setCount(int count) {
    this.count = count;
  }

}
