/*
 * Grid adapter for left-menu entries. The row at selectIndex is drawn with its img2 image and
 * orange text; every other row uses img1 and light text. Callers change the highlight by setting
 * the public selectIndex field; rows pick it up the next time getView runs. isexist looks an
 * entry's id up in the "channel" table in the same way as the list adapter, but getView here does
 * not call it.
 */
package app.sun0769.com.index.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v4.app.Fragment;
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

public class LeftmenuGridViewAdapter extends BaseAdapter {
	protected static final String TAG = null;

	private List<Leftmenu> mData = new ArrayList<Leftmenu>();

	private Context mContext;
	private int mResource;
	private Leftmenu menuVo;
	private SQLHelper helper;
	private SQLiteDatabase database = null;
	private AsyncImgLoader asyncImageLoader;
	/**
	 * Starts at 0, so the first entry is highlighted until a caller sets another index.
	 */
	public int selectIndex;
	private Fragment newContent;

	private boolean yesexist;

	public LeftmenuGridViewAdapter(Context context, int resource,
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
			holder.imageView3 = (ImageView) convertView
					.findViewById(R.id.ImageView33);
			holder.l1 = (LinearLayout) convertView.findViewById(R.id.l1);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		// The shared field holds the last entry drawn.
		menuVo = mData.get(position);

		holder.item_tv1.setText(menuVo.getModel());

		// The selected row first requests img1 here and then img2 below; a non-selected row
		// requests img1 twice.
		if(!TextUtils.isEmpty(menuVo.getImg1())){
			asyncImageLoader.loadBitmap(menuVo.getImg1(),
					holder.imageView);
		}
		// Example: with selectIndex 2, row 2 gets img2 and #FA9B00, and rows 0, 1 and 3 get img1
		// and #F2F2F2.
		if (selectIndex == position) {
			asyncImageLoader.loadBitmap(menuVo.getImg2(),
					holder.imageView);
			holder.item_tv1.setTextColor(Color.parseColor("#FA9B00"));
		
		} else {
			asyncImageLoader.loadBitmap(menuVo.getImg1(),
					holder.imageView);
			holder.item_tv1.setTextColor(Color.parseColor("#F2F2F2"));
		
		}

		return convertView;
	}

	/**
	 * Takes a 1-based position, so index position-1 is read. It returns true if any stored "id"
	 * string equals that entry's id, and it closes the cursor and helper before returning.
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

	/**
	 * Caches the child views of one grid cell on the cell's tag.
	 */
	class Holder {
		TextView item_tv1;
		TextView item_tv2;
		ImageView imageView3;
		ImageView imageView;
		LinearLayout l1;

	}
	
	private void clearSelection() {  
		     
		 }
	
}
