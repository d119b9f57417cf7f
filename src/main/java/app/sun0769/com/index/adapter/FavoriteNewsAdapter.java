/*
 * Adapter for saved news. Each row is a SlideLayoutView that can slide open to reveal a delete
 * button. The slide listener keeps at most one row open: when another row slides, the one recorded
 * as open is shrunk. Tapping delete removes the item from the favorites store, using the key "n_"
 * plus its title. On success it also removes the item from the list and redraws; either way a
 * toast reports the outcome.
 */
package app.sun0769.com.index.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sun0769.com.R;
import app.sun0769.com.db.DatabaseOpenHelper;
import app.sun0769.com.news.vo.NewsVo;

import com.wellevio.android.util.AndroidUtil;
import com.solmetra.android.net.AsyncImgLoader;
import com.solmetra.android.widget.SlideLayoutView;
import com.solmetra.android.widget.SlideLayoutView.OnSlideListener;

import java.util.ArrayList;
import java.util.List;

public class FavoriteNewsAdapter extends BaseAdapter {
	private List<NewsVo> mData = new ArrayList<NewsVo>();
	/**
	 * Maps each position to the last row view drawn for it; because views are recycled, one view
	 * can sit under several positions.
	 */
	private SparseArray<SlideLayoutView> slideLayoutViews = new SparseArray<SlideLayoutView>();
	/**
	 * The row currently slid open, so it can be closed when another row opens.
	 */
	private SlideLayoutView mLastSlideViewWithStatusOn;
	private Context mContext;
	private int mResource;
	private AsyncImgLoader asyncImageLoader;

	public FavoriteNewsAdapter(Context context, int resource,
			List<NewsVo> dataList) {
		this.mContext = context;
		this.mResource = resource;
		this.mData = dataList;
		asyncImageLoader = new AsyncImgLoader(context);
	}

	public void setData(List<NewsVo> dataList) {
		this.mData = dataList;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row view, not the NewsVo. The result is null for a position that has not
		// been drawn yet.
		return slideLayoutViews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResource,
					null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_avatar);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.item_author);
			holder.delBtn = (RelativeLayout) convertView
					.findViewById(R.id.favorite_del);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The layout's root view must be a SlideLayoutView, or this cast throws.
		SlideLayoutView slideLayoutView = (SlideLayoutView) convertView;
		slideLayoutView.setOnSlideListener(onSlideListener);
		// A recycled row may still be open from its previous item, so every row is closed before
		// it is shown.
		slideLayoutView.shrink();
		
		slideLayoutViews.put(position, slideLayoutView);
		
		// The NewsVo travels on the button's tag, so one shared click listener serves every row.
		holder.delBtn.setTag(mData.get(position));
		holder.delBtn.setOnClickListener(onClickListener);
		// An empty file name from the logo URL hides the image instead of leaving a recycled
		// picture.
		String filename = AndroidUtil.urlToFileName(mData.get(position)
				.getLogoUrl());

		if (!TextUtils.isEmpty(filename)) {
			holder.imageView.setVisibility(android.view.View.VISIBLE);
			asyncImageLoader.loadBitmap(mData.get(position).getLogoUrl(),
					holder.imageView);
		} else {
			holder.imageView.setVisibility(android.view.View.GONE);
		}
		
		// A null or blank title is shown as an empty string.
		String title="";
		if (mData.get(position).getNewsTitle() != null
				&& !"".equals(mData.get(position).getNewsTitle().trim())) {
			title=mData.get(position).getNewsTitle();
		}
		holder.title.setText(title);
		holder.content.setText(mData.get(position).getComments());

		return convertView;
	}

	private OnSlideListener onSlideListener=new OnSlideListener() {

		@Override
		public void onSlide(View view, int status) {
			if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
	            mLastSlideViewWithStatusOn.shrink();
	        }
			
			if (status == SlideLayoutView.SLIDE_STATUS_ON) {
	            mLastSlideViewWithStatusOn = (SlideLayoutView) view;
	        }
		}
	};
	
	
	private OnClickListener onClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			NewsVo newsVo=(NewsVo) v.getTag();
			if (newsVo!=null) {
				String message = "";
				// Deletion in the store is keyed by title, so items with the same title share one
				// key. The list removal uses List.remove(Object), which drops the first element
				// equal to the tagged item.
				if (DatabaseOpenHelper.deleteFavoriteById(mContext, "n_"+ newsVo.getNewsTitle())) {// 已经存在
																	// 执行删除
					mData.remove(newsVo);
					FavoriteNewsAdapter.this.notifyDataSetChanged();
					message = "删除成功！";
				} else {
					message = "删除失败！";
				}
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
			}
		}
	};
	
	static class Holder{
		ImageView imageView;
		TextView title;
		TextView content;
		RelativeLayout delBtn;
	}
}
