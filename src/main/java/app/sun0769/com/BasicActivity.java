/*
 * Base activity that reports onStart and onStop to the application state monitor. On each start it
 * may place one full-screen guide image over the FrameLayout that holds sunshine_content_view. A
 * subclass picks the image with setGuideResId before onStart. A tap removes the image and stores
 * this class name as guided through PreferencesUtil, so later instances skip the image.
 */
package app.sun0769.com;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.sun0769.com.util.PreferencesUtil;

import com.wellevio.android.util.LogUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.solmetra.android.util.AndroidUtil;

@NBSInstrumented
public class BasicActivity extends Activity {
    /**
     * 0 means no guide image, and addGuideImage then adds nothing.
     */
    private int guideResourceId = 0;
    /**
     * Set once per instance and never cleared, so after a tap the image does not return in this
     * instance even before the guided flag is read.
     */
    private boolean guideAdded = false;
    private String TAG = "BasicFragment";

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted();
        super.onStart();
        addGuideImage();
    }


    /**
     * The image appears only when sunshine_content_view exists with a FrameLayout parent, a
     * nonzero id was set, and this class name is not marked guided. It runs on every onStart, but
     * a restart before a tap keeps the one copy already added.
     */
    public void addGuideImage() {
        View view = getWindow().getDecorView().findViewById(R.id.sunshine_content_view);
        LogUtil.d(TAG,"class : "+getClass().getName()+"-----" + (view == null));
        LogUtil.d(TAG, "class istrue--: " + PreferencesUtil.activityIsGuided(BasicActivity.this, getClass().getName()));
        if (view != null && !guideAdded && !PreferencesUtil.activityIsGuided(BasicActivity.this, getClass().getName())) {
            ViewParent viewParent = view.getParent();
            if (viewParent instanceof FrameLayout) {
                final FrameLayout frameLayout = (FrameLayout) viewParent;
                if (guideResourceId != 0) {
                    final ImageView guideImage = new ImageView(BasicActivity.this);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    guideImage.setLayoutParams(params);
                    // MATCH_PARENT with FIT_XY stretches the image over the whole frame, so it
                    // covers the content.
                    guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    guideImage.setImageDrawable(AndroidUtil.readBitMap(BasicActivity.this,guideResourceId));
                    guideImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            frameLayout.removeView(guideImage);
                            PreferencesUtil.setIsGuided(getApplicationContext(), BasicActivity.this.getClass().getName());
                        }
                    });
                    // Added as the last child, so it is drawn above the content view.
                    frameLayout.addView(guideImage);
                    guideAdded = true;
                }
            }
        }
    }


    /**
     * Must be called before onStart for the image to appear on the first start.
     */
    protected void setGuideResId(int resId) {
        this.guideResourceId = resId;
    }

    @Override
    protected void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped();
    }
}
