/*
 * Shows the left menu as a grid of channel entries and turns a tap on an entry into a content
 * switch in the host activity. onCreateView inflates the layout, wires the grid click listener,
 * and binds the list from BaseApplication.getListdata() through initData. initSql can rebuild that
 * list from the SQLite "channel" table, sorted by sort. mImageList is state shared by the adapter
 * and onItemClick, so it is only replaced together with a new adapter in initData. A tap either
 * opens CustomizableActivity or builds a New_home_activity fragment from the entry's url plus user
 * query parameters, then hands it to MainActivity.switchContent.
 */
package app.sun0769.com.index;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import app.sun0769.com.BaseApplication;
import app.sun0769.com.R;
import app.sun0769.com.frame.New_detailsform;
import app.sun0769.com.index.adapter.LeftmenuAdapter;
import app.sun0769.com.index.adapter.LeftmenuGridViewAdapter;

import com.solmetra.android.bean.Leftmenu;
import com.solmetra.android.db.SQLHelper;
import com.solmetra.android.net.AsyncImgLoader;
import com.solmetra.android.widget.SinLoadingView;
import com.solmetra.android.widget.SinPullToRefreshListView_leftmenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeIndexLeftFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private View mLeftView;
	private SinLoadingView sinDataLoading;
	private SQLHelper helper;
	private SinPullToRefreshListView_leftmenu sinPullTRlistView_leftmenu;
	private LeftmenuAdapter leftmenuadapter;
	private List<List<Leftmenu>> mDataList;
	private AsyncImgLoader asyncImageLoader;
	/**
	 * Always the list currently bound to the grid, because onItemClick looks entries up by adapter
	 * position.
	 */
	private List<Leftmenu> mImageList = new ArrayList<Leftmenu>();
	private List<Leftmenu> List = new ArrayList<Leftmenu>();
	private SQLiteDatabase database = null;
	private Fragment oldContent;
	private Fragment newContent;
	private Leftmenu hehe;
	private TextView tv;
	private GridView gridView1;
	private LeftmenuGridViewAdapter leftmenugridviewadapter;
	
	public HomeIndexLeftFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLeftView = inflater.inflate(R.layout.home_index_left, null);
		// Must run before initData, which sets the adapter on gridView1 found here.
		initView();
		mImageList = BaseApplication.getListdata();
		// tabIsExist depends on this helper, so it only works after onCreateView has run.
		helper = new SQLHelper(getActivity());
		initData(mImageList);
		return mLeftView;
	}

	public void initView() {
		gridView1 = (GridView) mLeftView.findViewById(R.id.gridView1);
		gridView1.setOnItemClickListener(this);
	}

	/** Returns true if the "channel" table can be queried. */
	public boolean isexit() {
		SQLHelper sqlHelper = new SQLHelper(getActivity());
		SQLiteDatabase db = sqlHelper.getWritableDatabase();
		boolean tabIsExist = false;
		try {
			// The cursor is closed at once; any exception, such as a missing table, leaves the
			// result false.
			db.query("channel", null, null, null, null, null, null).close();
			tabIsExist = true;
		} catch (Exception e) {
		}
		sqlHelper.close();
		return tabIsExist;
	}

	public  void initSql(){
		ArrayList<Map<String, String>> list;
		list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = new SQLHelper(getActivity()).getReadableDatabase();
		Cursor cursor = db.query("channel", new String[] { "status", "sort", "code", "url","remark", "model", "img2", "targetwintype", "customizable", "img1", "id"}, null, null, null, null,
				null);
		int cols_len = cursor.getColumnCount();
		Log.v("gggggggggg",Integer.toString(cols_len));
		while (cursor.moveToNext()) {
			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < cols_len; i++) {
				String columnName = cursor.getColumnName(i);
				String columnValue = cursor.getString(cursor.getColumnIndex(columnName));
				// Null columns become "" so the map never holds null. Integer.valueOf("") later
				// throws NumberFormatException, so numeric columns must hold integers.
				if (columnValue == null) {
					columnValue = "";
				}
				map.put(columnName, columnValue);
			}
			list.add(map);
		}
		cursor.close();
		db.close();
		Log.v("ssssssssss",list.toString());
		List<Map<String, String>> cacheList =list;
		List<Leftmenu> listyang = new ArrayList<Leftmenu>();
		List<Leftmenu> listyang2 = new ArrayList<Leftmenu>();
		for (int i = 0; i < cacheList.size(); i++) {
			final Leftmenu pro = new Leftmenu();
			// status, sort, targetwintype, customizable and id are parsed to Integer; the other
			// columns stay strings.
			pro.setStatus(Integer.valueOf(cacheList.get(i).get("status")));
			pro.setSort(Integer.valueOf(cacheList.get(i).get("sort")));
			pro.setCode(cacheList.get(i).get("code"));
			pro.setUrl(cacheList.get(i).get("url"));
			pro.setRemark(cacheList.get(i).get("remark"));
			pro.setModel(cacheList.get(i).get("model"));
			pro.setImg2(cacheList.get(i).get("img2"));
			pro.setTargetwintype(Integer.valueOf(cacheList.get(i).get("targetwintype")));
			pro.setCustomizable(Integer.valueOf(cacheList.get(i).get("customizable")));
			pro.setImg1(cacheList.get(i).get("img1"));
			pro.setId(Integer.valueOf(cacheList.get(i).get("id")));
			listyang.add(pro);
		}
		// Orders entries by ascending sort, so sorts 3, 1, 2 become 1, 2, 3. Collections.sort is
		// stable, so equal sorts keep the query order.
		Collections.sort(listyang,new ToSort());
		for(Leftmenu mb:listyang){
			listyang2.add(mb);
		}
		initData(listyang2);
	}
	/** 排序必须实现Comparator接口 */
	class ToSort implements Comparator<Leftmenu> {
		/** 按sort属性从小到大排列，null排在前面 */
		public int compare(Leftmenu o1, Leftmenu o2) {
			Integer sort1 = o1.getSort();
			Integer sort2 = o2.getSort();
			// A null sort orders first: null against 5 returns -1, and 5 against null returns 1.
			if (sort1 == null && sort2 != null) {
				return -1;
			} else if (sort1 != null && sort2 == null) {
				return 1;
			} else if (sort1 == null && sort2 == null) {
				return 0;
			} else if (sort1.intValue() != sort2.intValue()) {
				return sort1.compareTo(sort2);
			} else {
				return 0;
			}
		}
	}
	/**
	 * Counts sqlite_master rows of type table with the trimmed name, so " channel " matches
	 * "channel". A null name or any exception gives false.
	 */
	public boolean tabIsExist(String tabName) {
		boolean result = false;
		if (tabName == null) {
			return false;
		}
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
			Cursor cursor = db.rawQuery(sql, new String[] { tabName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();
		} catch (Exception e) {
		}
		return result;
	} 


	/**
	 * Each call makes a new adapter, so any selectIndex set on the old adapter is lost.
	 */
	public void initData(List<Leftmenu> listdata) {
		mImageList = listdata;
		leftmenugridviewadapter = new LeftmenuGridViewAdapter(
				getActivity(), R.layout.leftmenu_gridview, mImageList);
		gridView1.setAdapter(leftmenugridviewadapter);
		leftmenugridviewadapter.notifyDataSetChanged();
	}

	/**
	 * Splits the list into rows of three: 7 entries give rows of 3, 3 and 1. A null or empty input
	 * gives an empty list.
	 */
	private List<List<Leftmenu>> initdata(List<Leftmenu> mData) {
		List<List<Leftmenu>> mDataList = new ArrayList<List<Leftmenu>>();
		List<Leftmenu> data = new ArrayList<Leftmenu>();
		if (mData != null && mData.size() > 0) {
			for (int i = 0; i < mData.size(); i++) {
				if (i % 3 == 0) {
					data = new ArrayList<Leftmenu>();
					mDataList.add(data);
				}
				data.add(mData.get(i));

			}
		}
		return mDataList;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.v("tttttttttttttt", mImageList.get(position).getUrl());
		// Stores the selected position on the adapter and redraws, so the grid can mark the tapped
		// entry.
		leftmenugridviewadapter.selectIndex=position;
		leftmenugridviewadapter.notifyDataSetChanged();
		// getCode() must be non-null here, because equals is called on it.
		if(mImageList.get(position).getCode().equals("custom")){
			Intent intent = new Intent();
			intent.setClass(getActivity(), CustomizableActivity.class);
			getActivity().startActivity(intent);
			// Finishes the host activity, so the custom screen replaces it rather than stacking on
			// it.
			getActivity().finish();
		}else{
		// Appends parameters with "&", so url must already carry a query string. For example,
		// "a?b=1" with uid 5 becomes "a?b=1&uid=5&username=...&token=...". Only username is
		// Uri-encoded.
		newContent = new New_home_activity(mImageList.get(position).getUrl()+"&"+"uid="+BaseApplication.uid+"&"+"username="+Uri.encode(BaseApplication.username)+"&"+"token="+BaseApplication.token,mImageList.get(position).getModel());
		// Built only for the log line below; it leaves out the token and does not encode username.
		String channelUrl = mImageList.get(position).getUrl()+"&"+"uid="+BaseApplication.uid+"&"+"username="+BaseApplication.username;
		Log.v("homeindexleft------",channelUrl);
		if (newContent != null) {
			switchFragment(newContent);
		}
		}
	}

	/**
	 * Only textView1 is handled; it opens New_detailsform.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView1:
			Intent intent = new Intent(getActivity(), New_detailsform.class);
			startActivity(intent);
			break;
		}
	}

	private void switchFragment(Fragment fragment) {
		// Returns when the fragment is detached. A host that is not a MainActivity is also ignored
		// silently.
		if (getActivity() == null) {
			return;
		}

		if (getActivity() instanceof MainActivity) {
			MainActivity menuActivity = (MainActivity) getActivity();
			menuActivity.switchContent(fragment);
		}

	}



}
