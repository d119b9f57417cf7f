/*
 * Adapter for a list of menu entries. Each row shows an entry's name, its optional image and a
 * sign icon. getView checks the "channel" table in the SQLHelper database for the entry's id. If
 * the id is already stored, the row shows the ygw_nav_dz_jian icon; otherwise it shows
 * ygw_nav_dz_jia. The list reference passed in or set later is used directly, without a copy.
 */
package app.sun0769.com.index.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sun0769.com.R;

import com.solmetra.android.bean.Leftmenu;
import com.solmetra.android.db.SQLHelper;
import com.solmetra.android.net.AsyncImgLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustommenuAdapter extends BaseAdapter {
	protected static final String TAG = null;

	/**
	 * getCount treats null as empty, but getItem, getView and isexist index the list directly.
	 */
	private List<Leftmenu> mData = new ArrayList<Leftmenu>();

	private Context mContext;
	private int mResource;
	private Leftmenu menuVo;
	private SQLHelper helper;
	private SQLiteDatabase database = null;
	private AsyncImgLoader asyncImageLoader;

	/**
	 * Set by each getView call, so it only tells whether the most recently drawn row was already
	 * stored.
	 */
	private boolean yesexist;

	public CustommenuAdapter(Context context, int resource,
			List<Leftmenu> dataList) {
		this.mContext = context;
		this.mResource = resource;
		this.mData = dataList;
		asyncImageLoader = new AsyncImgLoader(context);
	}

	public void setData(List<Leftmenu> dataList) {
		this.mData = dataList;
	}

	public List<Leftmenu> getmData() {
		return mData;
	}

	public void setmData(List<Leftmenu> mData) {
		this.mData = mData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean getYesExist() {
		return yesexist;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		Holder holder;
		// A new row is inflated only when there is no recycled view; the Holder caches the child
		// lookups on the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mResource,
					null);
			holder = new Holder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView1);

			holder.item_tv1 = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.item_tv2 = (TextView) convertView
					.findViewById(R.id.textView2);
			holder.sign = (ImageView) convertView.findViewById(R.id.imageView3);
			holder.l1 = (LinearLayout) convertView.findViewById(R.id.l1);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		// The shared field holds the last entry drawn.
		menuVo = mData.get(position);

		holder.item_tv1.setText(menuVo.getModel());
		// When an entry has no image URL, a recycled row keeps the image of whatever entry it last
		// showed.
		if(!TextUtils.isEmpty(menuVo.getImg1())){
			asyncImageLoader.loadBitmap(mData.get(position).getImg1(),
					holder.imageView);
		}
		// isexist takes a 1-based position, so position+1 maps back to index position.
		boolean isExist = isexist(position + 1);// 判断是否已经存在item

		if (isExist == true) {
			holder.sign.setImageResource(R.drawable.ygw_nav_dz_jian);
			yesexist = true;
		} else {
			holder.sign.setImageResource(R.drawable.ygw_nav_dz_jia);
			yesexist = false;
		}

		return convertView;
	}

	/**
	 * Opens the database on every call and reads every "id" in "channel". The matching is string
	 * comparison: an entry with id 12 matches a row whose id is "12". The cursor and helper are
	 * closed on both the match and no-match paths. An empty table returns false.
	 */
	public boolean isexist(int position) {
		SQLHelper helper = new SQLHelper(mContext);

		SQLiteDatabase database = helper.getReadableDatabase();

		Cursor cursor = database.query("channel", new String[] { "id" },
				null, null, null, null, null);// 数据库里所有的列表id,用于判断增加项是否存在
		int cols_len = cursor.getColumnCount();
		Map<String, String> rowdata = new HashMap<String, String>();
		String itemId = Integer.toString(mData.get(position - 1).getId());

		Log.v("item的ID", itemId);

		while (cursor.moveToNext()) {

			String cols_name = cursor.getColumnName(0);
			String cols_values = cursor.getString(cursor
					.getColumnIndex(cols_name));

			if (cols_values.equals(itemId)) {

				Log.v("item的ID已存在数据库", "数据库里已经存在");
				cursor.close();
				helper.close();
				return true;
			} else {
				Log.v("遍历ID", cols_values);
			}
		}
		cursor.close();
		helper.close();
		return false;
	}

	class Holder {
		TextView item_tv1;
		TextView item_tv2;
		ImageView sign;
		ImageView imageView;
		LinearLayout l1;

	}

}
