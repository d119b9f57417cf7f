/*
 * Fragment base that, on each start, stacks the guide images set through setGuideResId over the
 * host activity's FrameLayout around sunshine_content_view, unless this fragment class is already
 * marked guided. It looks up views and preferences through getActivity(), so it relies on the
 * fragment being attached when it starts and when an image is tapped.
 */
package app.sun0769.com;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.sun0769.com.util.PreferencesUtil;

import com.wellevio.android.util.LogUtil;
import com.solmetra.android.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

public class BasicFragment extends Fragment {
	
	private List<Integer> guideResourceId = new ArrayList<Integer>();
	private boolean guideAdded = false;
	
	private String TAG = "BasicFragment";
	
	@Override
	public void onStart() {
		super.onStart();
		addGuideImage();
	}
	
	
	/**
	 * All images are added at once, stacked, with the last one on top, and only once: a restart
	 * before a tap adds none. A tap on any image marks the class guided, but the other images stay
	 * in place.
	 */
	public void addGuideImage(){
		View view =getActivity(). getWindow().getDecorView().findViewById(R.id.sunshine_content_view);
		LogUtil.d(TAG,"class : "+getClass().getName()+"-----" + (view == null));
		LogUtil.d(TAG, "class istrue--: " + PreferencesUtil.activityIsGuided(getActivity(), getClass().getName()));
		if (view != null && !guideAdded && !PreferencesUtil.activityIsGuided(getActivity(), getClass().getName())) {
			ViewParent viewParent = view.getParent();
			if (viewParent instanceof FrameLayout) {
			        final FrameLayout frameLayout = (FrameLayout) viewParent;
			        // Set before the loop, so even an empty id list prevents any later attempt in
			        // this instance.
			        guideAdded = true;
					for (Integer resId : guideResourceId) {
						// Zero ids are skipped and produce no image.
						if(resId!=0){
					        final ImageView guideImage = new ImageView(getActivity());
						    try {
						    	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT,
												ViewGroup.LayoutParams.MATCH_PARENT);
							guideImage.setLayoutParams(params);
							guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
							guideImage.setImageDrawable(AndroidUtil.readBitMap(getActivity(),resId));
							guideImage.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									frameLayout.removeView(guideImage);
									// Calls getActivity() at tap time rather than using a
									// reference captured at start.
									PreferencesUtil.setIsGuided(getActivity().getApplicationContext(), BasicFragment.this.getClass().getName());
									}
							});
							} catch (Exception e) {
							}finally{
								frameLayout.addView(guideImage);
								}
				            }
						}
			}
		}
	}
	
	/**
	 * Appends to the list, so repeated ids add repeated images; it must be called before onStart.
	 */
	protected void setGuideResId(int resId){
		guideResourceId.add(resId);
	}
}
