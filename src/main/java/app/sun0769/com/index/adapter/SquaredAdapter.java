/*
 * Fills a grid or list with one image cell per SquaredVo, loading each cell's picture from the
 * item's getOs1() URL through an AsyncImgLoader that the adapter creates and owns. getView
 * inflates home_squared_item only when no recycled view is offered, keeps that view's ImageView in
 * a Holder stored as the view tag, and reuses it on later calls. setData swaps the backing list
 * for the one given to the constructor.
 */
package app.sun0769.com.index.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.sun0769.com.R;
import app.sun0769.com.index.vo.SquaredVo;

import com.wellevio.android.util.AndroidUtil;
import com.solmetra.android.net.AsyncImgLoader;
import com.solmetra.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SquaredAdapter extends BaseAdapter {

	Drawable cachedImage;
	private final String TAG = LogUtil.makeLogTag(SquaredAdapter.class);
	private Context mContext;
	private List<SquaredVo> mData = new ArrayList<SquaredVo>();
	private AsyncImgLoader asyncImageLoader;

	public SquaredAdapter(Context mContext, List<SquaredVo> data) {
		this.mContext = mContext;
		this.mData = data;
		asyncImageLoader = new AsyncImgLoader(mContext);
	}

	/**
	 * Only the reference is replaced, so the caller has to call notifyDataSetChanged for the grid
	 * to redraw.
	 */
	public void setData(List<SquaredVo> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		// A null list, which setData accepts, yields zero cells, so the grid asks for no views.
		return (mData == null) ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		View view = convertView;
		// A recycled view already carries its Holder tag, so inflation and findViewById happen
		// once per physical cell rather than once per bind.
		if (convertView == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.home_squared_item, null);
			holder = new Holder();
			holder.imageView = (ImageView) view.findViewById(R.id.ItemImages);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		String fileName = AndroidUtil.urlToFileName(mData.get(position)
				.getOs1());
		// An item whose URL yields no file name starts no load.
		if (!TextUtils.isEmpty(fileName)) {
			asyncImageLoader.loadBitmap(mData.get(position).getOs1(),
					holder.imageView);
		}
		return view;
	}

	class Holder {
		ImageView imageView;
	}
}
