/*
 * Banner of ad images that combines an ImageScrollView, a PageControlView of dots and a title
 * TextView, all found in an inflated layout. The layout must contain the ids myImageScrollView,
 * myPageControlView and tv_title, or init fails on the first null. setContentList builds one
 * ImageView per AdBean, prepares the dots and links the page control as the scroller's screen
 * callback. start, stop, getPosition, getItem and setClickListener then work through the
 * ImageScrollView.
 */
package com.solmetra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sun0769.com.R;

import com.solmetra.android.bean.AdBean;
import com.solmetra.android.net.AsyncImgLoader;
import com.solmetra.android.util.LogUtil;

import java.util.List;

public class ScrollImage extends RelativeLayout {

  private ImageScrollView imageScrollView = null;
  private PageControlView pageControlView = null;
  private AsyncImgLoader asyncImageLoader;

  private TextView tvContent;
  private String TAG = LogUtil.makeLogTag(getClass());

  /**
   * Default layout, used only by the AttributeSet constructor. init reads mResId only during
   * construction, so calling setmResId afterwards does not re-inflate anything.
   */
  private int mResId = R.layout.scroll_image;

  public ScrollImage(Context context, int mResId) {
    super(context);
    // Assigned before init(), because init inflates whatever mResId holds.
    this.mResId = mResId;
    init();
    setBackgroundResource(R.drawable.ad_def_bg);

  }

  public ScrollImage(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public void setmResId(int mResId) {
    this.mResId = mResId;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    LogUtil.d(TAG, "----onTouchEvent-----");
    // Returning false means touches delivered straight to this view are not consumed.
    return false;
  }


  private void init() {

    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(mResId, this);
    imageScrollView = (ImageScrollView) findViewById(R.id.myImageScrollView);
    pageControlView = (PageControlView) findViewById(R.id.myPageControlView);
    tvContent = (TextView) findViewById(R.id.tv_title);

    // The title view is handed over before any list is set, so generatePageControl can update the
    // title.
    pageControlView.setTvInfo(tvContent);
    asyncImageLoader = new AsyncImgLoader(getContext());
  }

  /**
   * Set page control icon
   * 
   * @param pointHighlightedRes
   * @param point
   */
  public void setPageIcon(int pointHighlightedRes, int point) {
    pageControlView.setPoitRes(pointHighlightedRes, point);
  }

  /**
   * Last non-empty list passed in; getItem indexes into it by the current screen.
   */
  private List<AdBean> mList;


  /**
   * Set Content res
   * 
   * @param list
   */
  public void setContentList(List<AdBean> list) {
    // A null or empty list changes nothing: the previous images, dots and mList all stay as they
    // were.
    if (list == null || list.size() == 0)
      return;
    mList = list;
    int num = list.size();
    pageControlView.setmList(list);
    // With only one ad, the dots are hidden.
    if (num == 1)
      pageControlView.setVisibility(GONE);
    else
      pageControlView.setVisibility(VISIBLE);
    // Old images are removed first, so repeated calls replace the pages instead of appending to
    // them.
    imageScrollView.removeAllViews();
    for (int i = 0; i < num; i++) {
      ImageView imageView = new ImageView(getContext());
      // Shows the bean's bitmap, or the default background if it has none. asyncImageLoader is
      // then asked to load getOs1img() into the same view.
      if (list.get(i).getBitmap() != null)
        imageView.setImageBitmap(list.get(i).getBitmap());
      else
        imageView.setImageResource(R.drawable.ad_def_bg);
      imageView.setScaleType(ImageView.ScaleType.FIT_XY);
      imageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
      asyncImageLoader.loadBitmap(list.get(i).getOs1img(), imageView);
      imageScrollView.addView(imageView);
    }
    LogUtil.d(TAG, imageScrollView.getChildCount() + " count ");
    // The count is set before generatePageControl(0): with three ads this gives three dots, with
    // the first one current. The callback is registered last, once the dots exist.
    pageControlView.setCount(list.size());
    pageControlView.generatePageControl(0);
    imageScrollView.setScrollToScreenCallback(pageControlView);
  }

  /**
   * Set view height
   * 
   * @param height
   */
  public void setHeight(int height) {
    LogUtil.d(TAG, " height : " + height);
    // Both views must already have layout params. The objects are changed in place, so the new
    // height takes effect at the next layout pass.
    ViewGroup.LayoutParams la = getLayoutParams();
    la.height = height;
    ViewGroup.LayoutParams lap = imageScrollView.getLayoutParams();
    lap.height = height;
  }

  /**
   * Set view width
   * 
   * @param width
   */
  public void setWidth(int width) {
    LogUtil.d(TAG, " width  : " + width);
    // Same in-place change as setHeight, applied to the width.
    ViewGroup.LayoutParams la = getLayoutParams();
    la.width = width;
    ViewGroup.LayoutParams lap = imageScrollView.getLayoutParams();
    lap.width = width;
  }

  /**
   * Set scroll time
   * 
   * @param time
   */
  public void start(int time) {

    // time is passed unchanged to ImageScrollView.start, which decides its unit.
    imageScrollView.start(time);
  }

  /**
   * Stop scroll simulate
   */
  public void stop() {
    imageScrollView.stop();
  }

  /**
   * Current image position
   * 
   * @return
   */
  public int getPosition() {
    return imageScrollView.getCurrentScreenIndex();
  }

  /**
   * Get image position ad info
   * 
   * @return AdBean
   */
  public AdBean getItem() {
    // Returns null before the first non-empty setContentList; otherwise it uses the scroller's
    // current index directly as the list index.
    return mList == null ? null : mList.get(imageScrollView.getCurrentScreenIndex());
  }

  /**
   * Set Click listener
   * 
   * @param clickListener
   */
  public void setClickListener(View.OnClickListener clickListener) {

    imageScrollView.setClickListener(clickListener);
  }

}
