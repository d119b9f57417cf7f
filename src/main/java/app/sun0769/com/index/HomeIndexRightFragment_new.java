/*
 * Builds the right-side user menu: login entry, published items, favorites, weather, feedback,
 * cache clearing, about, and version and update checks. onCreateView reads the "weather"
 * preference and calls initView, which binds the views, shows the version name and calls initNet.
 * initNet creates the listener that the update click needs. The update click either starts a
 * download, when BaseApplication reports an update and wifi, or sends request 2000 to
 * HttpUrls.version. The reply is turned into handler message 11 or 111, and 111 opens a popup
 * after a delay. Items that need a user go through showTip, which sends the user to
 * UserLoginActivity when BaseApplication.uv is null.
 */
package app.sun0769.com.index;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sun0769.com.BaseApplication;
import app.sun0769.com.R;
import app.sun0769.com.SConstants;
import app.sun0769.com.frame.detailform;
import app.sun0769.com.index.vo.AppInfo;
import app.sun0769.com.settings.AboutActivity;
import app.sun0769.com.settings.FeedbackActivity;
import app.sun0769.com.util.DataCleanManager;
import app.sun0769.com.util.HttpUrls;

import com.wellevio.android.util.BaseIntentUtil;
import com.wellevio.android.util.FileOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solmetra.android.net.AsyncTaskCompleteListener;
import com.solmetra.android.net.BaseNetMap;
import com.solmetra.android.net.HttpDataTask;
import com.solmetra.android.util.AndroidUtil;
import com.solmetra.android.util.AppUpdateTask;
import com.solmetra.android.util.LogUtil;
import com.solmetra.android.util.SinException;
import com.solmetra.android.widget.SelectPicPopupWindow;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeIndexRightFragment_new extends Fragment implements View.OnClickListener {

	private View mRootView;
	private TextView tv_login ;
	private RelativeLayout user_favorites;
	private RelativeLayout userInfo;
	private TextView weather_info;
	private TextView suggestion;
	private TextView cache;
	private TextView about;
	private TextView update;
	private TextView version;
	private ImageView mAvatar;
	private SelectPicPopupWindow menuWindow;
	private String TAG = LogUtil.makeLogTag(getClass());
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	private SharedPreferences.Editor editor;// 定义Editor对象
	private SharedPreferences sharedPreferences;// 定义SharedPreferences对象
	private ImageView new_im;
	private String weather;
	AppUpdateTask appUpdateTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.home_new_right, null);
		// The fragment keeps these preferences so that onResume can read them again later.
		sharedPreferences = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Uses the given default text when no "weather" value has been saved.
		weather = sharedPreferences.getString("weather", "25℃/20℃");
		initView();
		
		return mRootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the login label on each resume: the username when uv is set, else the
		// login/register prompt.
		tv_login = (TextView) mRootView.findViewById(R.id.tv_login);
		if(BaseApplication.uv != null){
			tv_login.setText(BaseApplication.username);
	    } else {
			tv_login.setText("登录/注册");
		}
		// Reads the preference again, so a weather value saved while this screen was paused shows
		// on return.
		weather = sharedPreferences.getString("weather", "25℃/20℃");
		weather_info.setText(weather);
	}

	private String imagePhotoPath = SConstants.PIC_PATH;

	public void initView() {
		new_im = (ImageView) mRootView.findViewById(R.id.new_im);
		// The badge is only ever made visible here, never hidden.
		if(BaseApplication.getIsupdate()){
			new_im.setVisibility(View.VISIBLE);
		}
		tv_login = (TextView) mRootView.findViewById(R.id.tv_login);
		mAvatar = (ImageView) mRootView.findViewById(R.id.item_avatar);
		mAvatar.setOnClickListener(this);
		userInfo = (RelativeLayout) mRootView.findViewById(R.id.user_info);
		userInfo.setOnClickListener(this);

		user_favorites = (RelativeLayout) mRootView.findViewById(R.id.user_favorites);
		user_favorites.setOnClickListener(this);

		weather_info = (TextView) mRootView.findViewById(R.id.weather_info);
		weather_info.setText(weather);
		weather_info.setOnClickListener(this);

		suggestion = (TextView) mRootView.findViewById(R.id.suggestion);
		suggestion.setOnClickListener(this);

		cache = (TextView) mRootView.findViewById(R.id.cache);
		cache.setOnClickListener(this);

		about = (TextView) mRootView.findViewById(R.id.about);
		about.setOnClickListener(this);
		
		update = (TextView) mRootView.findViewById(R.id.update);
		update.setOnClickListener(this);

		version = (TextView) mRootView.findViewById(R.id.version);
		
		// Shows "V" plus versionName, e.g. "1.2" gives "V1.2". NameNotFoundException is only
		// printed, and the label keeps its layout text.
		try {
			PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0);
			String versionName = packageInfo.versionName;
			version.setText("V"+versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Must run here so asyncTaskCompleteListener exists before the update item can be clicked.
		initNet();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.item_avatar: 
			// showTip returns false and opens the login screen when no user is set, so the target
			// screen opens only for a logged-in user.
			if(showTip()){
				AndroidUtil.startActivity(getActivity(), UserInfoActivity.class);
			}
			break;
		case R.id.user_info:
			if(showTip()){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("url", "http://app.portal.example/mobile/h5/wdfb/index.html?client=app");
				bundle.putString("title", "我的发布");
				intent.putExtras(bundle);
				intent.setClass(getActivity(), detailform.class);
				startActivity(intent);
			}
			break;
		case R.id.user_favorites:
			if(showTip()){
				AndroidUtil.startActivity(getActivity(), FavoriteActivity.class);
			}
			break;	
		case R.id.weather_info:
			AndroidUtil.startActivity(getActivity(), WeatherActivity.class);				
			break;
			
			
		case R.id.cache:
			// Clears the "sin-images" cache, the two webview databases and the webviewCache
			// directory. An exception in any step skips the remaining steps and the toast.
			try {
				FileOption.cleanCacheFile("sin-images", "");
				getActivity().deleteDatabase("webview.db");
				getActivity().deleteDatabase("webviewCache.db");
				File webviewCacheDir = new File(getActivity().getCacheDir()
						.getAbsolutePath() + "/webviewCache");
				DataCleanManager.cleanApplicationData(getActivity(), webviewCacheDir.toString());
				Toast.makeText(getActivity(), "清除成功！", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case R.id.suggestion:
			AndroidUtil.startActivity(getActivity(),FeedbackActivity.class);
			break;
			
        case R.id.update:
        	// With a known update, the download starts only on wifi, using the update info kept in
        	// BaseApplication; otherwise a toast is shown.
        	if(BaseApplication.getIsupdate()){
        		if(BaseApplication.getIswifi()){
        			startDownload(	
                    		getActivity().getApplicationContext(),BaseApplication.getUpinfo()				
            			);
        		}else{
        			Toast.makeText(getActivity(), "建议您在wifi环境下更新应用！", Toast.LENGTH_SHORT).show();
        		}
        	
        	}else{
        		// Id 2000 is the only id that onTaskComplete handles.
        		asyncTaskCompleteListener.lauchNewHttpTask(2000, HttpUrls.version, null);
        	}
			break;
			
		case R.id.about:
			AndroidUtil.startActivity(getActivity(),AboutActivity.class);				
			break;
		default:
			break;
		}
	}
	private void initNet() {
		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url,
					Map<String, Object> param) {
				// A null param is replaced with an empty map so that BaseNetMap.DefMap always gets
				// a map.
				if (param == null) {
					param = new HashMap<String, Object>();
				}
				BaseNetMap.DefMap(param);
				// An empty url only logs, so no task runs and no callback or popup follows.
				if (!TextUtils.isEmpty(url)) {
					HttpDataTask httpPostTask = new HttpDataTask(BaseApplication.context,
							asyncTaskId, param, url, this);
					httpPostTask
							.execute();
				} else {
					LogUtil.i(TAG, "url  is null ");
				}
			}

			@Override
			public void onTaskComplete(int asyncTaskId,
					Map<String, Object> param, String result) {
				// An empty result sends no message, so nothing is shown.
				if (!TextUtils.isEmpty(result)) {
					Gson gson = new Gson();
					if (asyncTaskId == 2000) {
						try {
                            JSONObject obj = new JSONObject(result);
							JSONArray jsonArr = obj.optJSONArray("versioninfo");
							if (jsonArr != null
									&& !TextUtils.isDigitsOnly(jsonArr.toString())) {
								List<AppInfo> appVos = gson.fromJson(
										jsonArr.toString(),
										new TypeToken<List<AppInfo>>() {
										}.getType());
								// A non-empty versioninfo list sends 111. An empty or missing list
								// sends 11. A JSONException also sends 111.
								if (appVos != null && appVos.size() > 0) {
									handler.sendEmptyMessage(111);
								} else {
									handler.sendEmptyMessage(11);
								}
								
							}else{
								handler.sendEmptyMessage(11);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(111);
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				LogUtil.d(TAG, "SinExce " + e.getMessage());
				// Network failures also send 111, so they end in the same popup.
				handler.sendEmptyMessage(111);
			}
		};
	}	
	/**
	 * Passes the update info straight to UmengUpdateAgent.startDownload.
	 */
	public static void startDownload(Context context, UpdateResponse updateInfo) {
		UmengUpdateAgent.startDownload(context, updateInfo);
	}


		/**
		 * Handler() binds to the looper of the creating thread. Both cases post a task delayed by
		 * 500 * 3 = 1500 ms: 11 only logs, while 111 calls openMsg.
		 */
		public Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 11: 
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							LogUtil.d(TAG, "  11 ");
						}
					}, 500 * 3);
					
					break;
				case 111:
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							openMsg();
							LogUtil.d(TAG, "  111 ");
						}
					}, 500 * 3);
					
					
					break;
				default:
					break;
				}
			}

		};
		/**
		 * Runs 1.5 s after the reply, so getActivity() must still be non-null. The popup is
		 * anchored bottom-center on the activity's home_new_right view and shows the fixed text in
		 * str.
		 */
		private void openMsg() {
			String str = "您的版本已是最新";
			menuWindow = new SelectPicPopupWindow(getActivity(),
					itemsOnClick,str);
			// 显示窗口
			menuWindow.showAtLocation((View) getActivity().findViewById(R.id.home_new_right),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
		}

		// 为弹出窗口实现监听类
				int popupAction;
				private View.OnClickListener itemsOnClick = new View.OnClickListener() {
					public void onClick(View v) {
						// Any button dismisses the popup first. btn_yes also clears the
						// "sin-images" cache, but only when popupAction is 1.
						menuWindow.dismiss();
						switch (v.getId()) {
						case R.id.btn_yes:
							if (popupAction == 1) {
								try {
									FileOption.cleanCacheFile("sin-images", "");
									Toast.makeText(getActivity(), "清除成功", Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;

						}
					}

				};


	
	/**
	 * Returns true when a user is set. Otherwise it opens UserLoginActivity and returns false, so
	 * callers skip their action.
	 */
	private boolean showTip() {
		if(BaseApplication.uv == null){
			BaseIntentUtil.intentDIY(getActivity(), UserLoginActivity.class);
			return false;
		}
		return true;
	}
	
	
	/**
	 * Offers gallery or camera, only for a logged-in user. Request code 1 is the gallery pick;
	 * code 2 is the camera, which writes temp_image.jpg in external storage. The codes tell the
	 * two results apart.
	 */
	private void ShowDialog() {
		if(showTip()){
		new AlertDialog.Builder(getActivity())
		.setTitle("更换头像")
		.setItems(new String[] { "从相册选择", "拍照" }, new DialogInterface.OnClickListener()
		{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
		switch (which)
		{
		case 0:
		dialog.dismiss();
		// 调用android的图库
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
		startActivityForResult(intent, 1);
		break;
		case 1:
		dialog.dismiss();
		Intent intentC = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intentC.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_image.jpg")));
		startActivityForResult(intentC, 2);
		break;
		default:
		break;
		}
		}
		}).show();
		}
	}
	/**
	 * Deletes depth-first, children before their directory, because a directory must be empty
	 * before it can be deleted. For a plain file, the second delete finds nothing left; a missing
	 * path is only logged.
	 */
	public void deleteFile(File file)
	{

		Log.i(TAG, "删除的文件的路径=" + file.getAbsolutePath());

		if (file.exists())
		{
			if (file.isFile())
			{
				file.delete();
			} else if (file.isDirectory())
			{
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++)
				{
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		} else
		{
			Log.e(TAG, "删除的文件不存在=" + file.getAbsolutePath());
		}

	}



}
