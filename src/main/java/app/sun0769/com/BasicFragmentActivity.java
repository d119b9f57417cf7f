/*
 * Fragment-activity base that shows guide images one at a time. All of them are added to the
 * FrameLayout around sunshine_content_view, and only the last one is visible. Each tap removes the
 * visible image and reveals the one added before it. The first tap already marks the class as
 * guided. It also reports start and stop to the application state monitor.
 */
package app.sun0769.com;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.sun0769.com.util.PreferencesUtil;

import com.wellevio.android.util.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class BasicFragmentActivity extends FragmentActivity{
	private List<Integer> guideResourceId = new ArrayList<Integer>();
	/**
	 * The overlays currently in the frame, in the order they were added. An empty list is what
	 * lets addGuideImage build them again.
	 */
	private List<ImageView> imageViews = new ArrayList<>();
	private String TAG = LogUtil.makeLogTag(getClass());
	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted();
		super.onStart();
		addGuideImage();
	}
	
	
	public void addGuideImage(){
		// After every image has been tapped the list is empty again, but the guided flag stops the
		// images from being rebuilt; an empty id list also leaves the list empty.
		if (imageViews.isEmpty() && !PreferencesUtil.activityIsGuided(BasicFragmentActivity.this, getClass().getName())) {
			View view = getWindow().getDecorView().findViewById(R.id.sunshine_content_view);
			if (view != null ) {
			ViewParent viewParent = view.getParent();
				if (viewParent instanceof FrameLayout) {
					final FrameLayout frameLayout = (FrameLayout) viewParent;
					for (Integer resId : guideResourceId) {
						if(resId!=0){
							final ImageView guideImage = new ImageView(BasicFragmentActivity.this);
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
											ViewGroup.LayoutParams.MATCH_PARENT,
											ViewGroup.LayoutParams.MATCH_PARENT);
							guideImage.setLayoutParams(params);
							guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
							guideImage.setImageResource(resId);
							guideImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									imageViews.remove(guideImage);
									// Reveals the new last image. For ids [a, b, c], c is shown
									// first; tapping c shows b, tapping b shows a, and tapping a
									// calls hideImage(-1), which matches nothing.
									hideImage(imageViews.size() - 1);
									frameLayout.removeView(guideImage);
									PreferencesUtil.setIsGuided(getApplicationContext(), BasicFragmentActivity.this.getClass().getName());
								}
							});
							imageViews.add(guideImage);
							frameLayout.addView(guideImage);
						}
					}
					// Leaves only the last image added visible, so images appear in reverse order
					// of setGuideResId calls.
					hideImage(imageViews.size() - 1);
				}
			}
		}
	}


	/**
	 * Makes the image at index VISIBLE and sets all the others to GONE; an index outside the list
	 * hides every image.
	 */
	public void hideImage(int index){
		int i = 0;
		for (ImageView guideImage : imageViews) {
			if(i == index)
				guideImage.setVisibility(View.VISIBLE);
			else
				guideImage.setVisibility(View.GONE);
			i++;
		}
	}
	
	protected void setGuideResId(int resId){
		guideResourceId.add(resId);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}
}
