/*
 * Feeds an endlessly scrolling picture strip: it reports Integer.MAX_VALUE items and maps each
 * position onto three fixed pictures and captions by remainder, so the same three entries repeat.
 * Each view shows a picture scaled to fill and a caption, and a tap shows and logs the wrapped
 * index.
 */
package app.sun0769.com.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.sun0769.com.R;

import com.solmetra.android.util.LogUtil;

public class ViewFlowAdapter extends BaseAdapter {
	private static final int[] ids = { R.drawable.ad_def_bg,
			R.drawable.ad_def_bg, R.drawable.ad_def_bg };

	private static final String[] txts = { "雅安人民 加油", "四川地震 ", "为雅安祈福！" };
	private String TAG = LogUtil.makeLogTag(ViewFlowAdapter.class);

	private LayoutInflater mInflater;

	private Context mContext;
	
	public ViewFlowAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
	}

	@Override
	public int getCount() {
		// So large that scrolling seldom reaches an end; the content shown is picked by position %
		// 3 in getView.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.viewflow_image_item, null);
		}
		
		ImageView iv = (ImageView) convertView.findViewById(R.id.imgView);
		// Both arrays hold three entries, so one remainder indexes both: position 7 gives 7 % 3 =
		// 1, the second picture and the caption "四川地震 ".
		iv.setImageResource(ids[position % ids.length]);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);

		((TextView) convertView.findViewById(R.id.textView))
				.setText(txts[position % txts.length]);

		// A new listener is set on every call, so a reused view reports its current position, not
		// the one it was first built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "position : " + (position % txts.length), Toast.LENGTH_SHORT).show();
				LogUtil.e(TAG, "position : " + (position % txts.length));
			}
		});
		return convertView;
	}

}
