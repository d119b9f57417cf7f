/*
 * Shows the logged-in user's profile from static fields on BaseApplication, then refreshes the
 * phone number from a userinfo request (task 2000). Tapping the avatar opens a bottom dialog that
 * picks an image from the gallery (request 1) or takes a photo into temp_image.jpg (request 2).
 * Both results go to the system crop activity (request 3), whose 150x150 bitmap is saved under
 * PIC_PATH, shown and uploaded as task 2001. All HTTP traffic goes through the single
 * asyncTaskCompleteListener built in initNet: lauchNewHttpTask builds the parameters for each task
 * id, and onTaskComplete handles the replies. Logging out clears the stored credentials and the
 * login statics, then opens the login screen.
 */
package app.sun0769.com.index;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.sun0769.com.BaseApplication;
import app.sun0769.com.R;
import app.sun0769.com.SConstants;

import com.wellevio.android.util.ImageUitl;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.solmetra.android.net.AsyncImgLoader;
import com.solmetra.android.net.AsyncTaskCompleteListener;
import com.solmetra.android.net.BaseNetMap;
import com.solmetra.android.net.HttpDataTask;
import com.solmetra.android.util.AndroidUtil;
import com.solmetra.android.util.LogUtil;
import com.solmetra.android.util.SinException;
import com.solmetra.android.widget.CircleImageView;
import com.solmetra.android.widget.SelectPicPopupWindowHeadImage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import symeto.appdataanalysis.entity.PassParameter;

/**
 * 用户信息界面
 */
@NBSInstrumented
public class UserInfoActivity extends Activity implements View.OnClickListener {
	/**
	 * The log tag is built from the runtime class, so a subclass would log under its own name.
	 */
	private String TAG = LogUtil.makeLogTag(getClass());

	private LinearLayout ly_back;
	private Button exitlogin;

	private TextView tv_update, pass, logintime, email, phone, nickname;

	/**
	 * Opened in onCreate on the "sin180.com" file. mEditor is used only by logout to remove the
	 * saved login keys.
	 */
	private SharedPreferences mSettings;
	private SharedPreferences.Editor mEditor;
	
	private CircleImageView headimage;

	private SelectPicPopupWindowHeadImage popupwindow;// 头像弹出层
	/**
	 * Defaults to "temp" and becomes uid + "_avatar" in setPicToView when a user is loaded. It
	 * names both the saved avatar file and the file that task 2001 uploads, so the two names must
	 * agree.
	 */
	private  String userName="temp";
    private String imagePhotoPath = SConstants.PIC_PATH; // 头像图片保存路径

    private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
    private PassParameter parameter;
	
	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Starts the same gallery (1) and camera (2) requests as ShowDialog, so onActivityResult
		// handles either source the same way.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_photo:
				// 激活系统图库，选择一张图片

				Intent intentP = new Intent(Intent.ACTION_PICK, null);
				intentP.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				// 开启一个带有返回值的Activity，请求码为1
				startActivityForResult(intentP, 1);
				break;
			// 如果是直接从相机获取
			case R.id.btn_camera:

				Intent intentC = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				 intentC.putExtra(MediaStore.EXTRA_OUTPUT,
				 Uri.fromFile(new File(Environment
				 .getExternalStorageDirectory(), "temp_image" + ".jpg")));

				startActivityForResult(intentC, 2);
				break;
			default:
				break;
			}
		}
	};
	private ImageView imguserface;// 头像显示图片
	private RelativeLayout user_info;
	private RelativeLayout layout;
	private TextView user_sex;
	private TextView user_jiaoyu;
	private TextView user_xuexing;
	private TextView user_riqi;
	private TextView f_name;
	private TextView user_fnum;
	private TextView user_guanzhu;
	private TextView user_sex1;
	private TextView user_age;
	private TextView user_zhufang;
	private TextView user_jiaoyou_city;
	private TextView user_gongzuo;
	private TextView user_shouru;
	private TextView user_shengao;
	private TextView user_tizhong;
	private TextView user_hangye;
	private TextView user_zhiye;
	private RelativeLayout user_pass;
	private Button mBtnBack;
	private TextView tv_black, user_feixin, user_hunyin, user_jiaoyoumudi;
	private TextView user_minzu;
	private TextView tv_rizhi, tv_xiangce, user_jiguan;
	private ImageView img;
	private int imgWidth;
	private ImageView ivMode;
	private Button but_save;
	private EditText et_oldpass;
	private EditText et_newpass;
	private EditText et_verification;
	private AsyncImgLoader asyncImageLoader;
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mSettings = this.getSharedPreferences("sin180.com", MODE_PRIVATE);
		mEditor = mSettings.edit();
		
		// initView must run first, because initData and the task 2000 callback started by initNet
		// write into the TextViews it looks up.
		initView();
		initData();
		initNet();
//友盟
		PushAgent.getInstance(this).onAppStart();
		parameter = new PassParameter(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		parameter.entryPageParameter("UserInfoActivity","进入个人信息界面");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		parameter.exitPageParameter("UserInfoActivity","离开个人信息界面");
	}
	public void initView(){
		ly_back = (LinearLayout)findViewById(R.id.ly_back);
		ly_back.setOnClickListener(this);
		exitlogin = (Button)findViewById(R.id.exitlogin);
		exitlogin.setOnClickListener(this);
		tv_update = (TextView)findViewById(R.id.tv_update);
		tv_update.setOnClickListener(this);
		pass = (TextView)findViewById(R.id.pass);
		pass.setOnClickListener(this);
		
		logintime = (TextView)findViewById(R.id.logintime);
		email = (TextView)findViewById(R.id.email);
		phone = (TextView)findViewById(R.id.phone);
		nickname = (TextView)findViewById(R.id.nickname);
		
		headimage = (CircleImageView)findViewById(R.id.headimage);
		headimage.setOnClickListener(this);
		
	}
	private void initData()
	{
			// Task 2000 later refreshes only the phone view. The email view keeps this cached
			// value until the screen is created again.
			logintime.setText(BaseApplication.logintime);
			email.setText(BaseApplication.email);
			nickname.setText(BaseApplication.username);
			phone.setText(BaseApplication.phone);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ly_back:
			this.finish();
			break;
		case R.id.exitlogin:
			// Logout drops the saved id, password, cached user JSON and auto-login flag, and
			// commit writes the removals synchronously.
			mEditor.remove("userID");
			mEditor.remove("userPWD");
			mEditor.remove("UserInfoObjJson");
			mEditor.remove("autoLOGIN");
			mEditor.commit();
			BaseApplication.uv=null;
			// The chained assignment sets uid, username and token all to the empty string.
			BaseApplication.uid=BaseApplication.username=BaseApplication.token="";
			AndroidUtil.startActivity(this, UserLoginActivity.class);
			// Finishing after starting the login screen keeps Back from returning to this profile
			// of a logged-out user.
			this.finish();
			break;
			
		case R.id.tv_update:
			AndroidUtil.startActivity(this, UserUpdateInfoActivity.class);
			break;
		case R.id.pass:
			AndroidUtil.startActivity(this, UserPass.class);
			break;
		case R.id.headimage:
			ShowDialog();
			break;
		}
	}
	
	private void ShowDialog(){
		Dialog dlg = new AlertDialog.Builder(this).setItems(new String[]{"从相册选择","拍照","取消"}, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				 // which is the index in the item array: 0 is gallery, 1 is camera and 2 only
				 // closes the dialog.
				 switch(which){
				 case 0:
					 dialog.dismiss();
					 Intent intentP = new Intent(Intent.ACTION_PICK, null);
					   intentP.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						// 开启一个带有返回值的Activity，请求码为1
						startActivityForResult(intentP, 1);
					 break;
				 case 1:
					 dialog.dismiss();
					 Intent intentC = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						 intentC.putExtra(MediaStore.EXTRA_OUTPUT,
						 Uri.fromFile(new File(Environment
						 .getExternalStorageDirectory(), "temp_image" + ".jpg")));

						startActivityForResult(intentC, 2);
					 break;
				 case 2:
					 dialog.dismiss();
					 break;
				 }
			}
		}).create();
		// The window gravity is set before show so the menu appears at the bottom of the screen.
		dlg.getWindow().setGravity(Gravity.BOTTOM);
		dlg.show();
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes chain together. Results from 1 (gallery) and 2 (camera) both lead to 3
        // (crop), and only 3 updates the avatar.
        switch (requestCode) {
        case 1:
            if(data!=null){  
            	if(data.getData()!=null){
            		startPhotoZoom(data.getData());	
            	}
            }
            break;  
            
        case 2:
            // The camera intent set EXTRA_OUTPUT, so the photo is read back from the temp file
            // rather than from data. Only a cancelled capture is skipped.
            if(resultCode != RESULT_CANCELED) {
            	File temp = new File(Environment.getExternalStorageDirectory() + "/" + "temp_image" + ".jpg");
                startPhotoZoom(Uri.fromFile(temp));
            }
            break;
        case 3:
            // The crop request asked for return-data, so the cropped bitmap arrives in the "data"
            // extra read by setPicToView.
            if(data != null) {
                setPicToView(data);
            }
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
	/**
	 * 裁切图片方法实现
	 * 
	 * @param uri
	 */
	public void startPhotoZoom(Uri uri) {
		// The crop is fixed at a 1:1 aspect ratio and a 150x150 output size. Because return-data
		// is true, the bitmap comes back in the result extras rather than as a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 圖片被裁剪后的宽高
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			
			if (BaseApplication.uv != null) {
				userName = BaseApplication.uv.getUid() + "_avatar";
			}

			try {
				// The bitmap is saved before the upload is launched. Task 2001 rebuilds the path
				// as external storage + imagePhotoPath + userName + ".png" and expects to find the
				// file there.
				ImageUitl.saveBitmapToFile(photo, imagePhotoPath, userName);
				File temp = new File(Environment.getExternalStorageDirectory()+ "/"+ "temp_image" + ".jpg");
				if(temp.exists()){
					temp.delete();
				}
				// Null parameters are passed on purpose; lauchNewHttpTask fills in userid, title,
				// isface and the file entry for id 2001.
				asyncTaskCompleteListener.lauchNewHttpTask(2001, "http://app.newsportal.example:8080/appsrv/friends/photosave", null);
				
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("er::---", e.getClass().getName());
			}

			// The new avatar is shown even if saving or uploading threw, because the exception is
			// caught above.
			headimage.setImageDrawable(drawable);
		}		
	}
	private void toastShow(String msg)
	{
		Toast.makeText(UserInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
    private void initNet(){
    	asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {
			@Override
			public void lauchNewHttpTask(int asyncTaskId, String url,
										 Map<String, Object> param) {
				// An empty URL logs a message and returns without sending any request.
				if (TextUtils.isEmpty(url)) {
					LogUtil.d(TAG, "url  is null");
					return;
				}
				if (param == null)
					param = new HashMap<String, Object>();

				BaseNetMap.DefMap(param);

				// The task id decides which fields are added: 2000 profile lookup, 2001 avatar
				// upload, 2002 a uid-keyed request. Any other id sends only what the map already
				// holds.
				if (asyncTaskId == 2000) {
					if (BaseApplication.uv != null) {
//						uid:用户登录后取到的编号
						param.put("username", BaseApplication.username);
						param.put("uid", BaseApplication.uv.getUid());
					}
				} else if (asyncTaskId == 2001) {
					param.put("userid", BaseApplication.uv.getFriendid());
					param.put("title", "相册");
					param.put("isface", 1);

					Map<String, File> files = new HashMap<String, File>();
					String filePath = Environment.getExternalStorageDirectory()
							+ imagePhotoPath + userName + ".png";
					files.put("file1", new File(filePath));
					// The File is merged into the same map under "file1", so HttpDataTask gets
					// form fields and files together.
					param.putAll(files);

				} else if (asyncTaskId == 2002) {
					if (BaseApplication.uv != null) {
//						uid:用户登录后取到的编号
						param.put("uid", BaseApplication.uv.getUid());
						param.put("Size", null);
					}
				}

				// Passing this listener means the result or error comes back to onTaskComplete or
				// onSinException with the same asyncTaskId.
				HttpDataTask httpPostTask = new HttpDataTask(BaseApplication.context, asyncTaskId, param, url, this);
				httpPostTask.execute();
			}



			@Override
			public void onTaskComplete(int asyncTaskId,
									   Map<String, Object> param, String result) {
				// An empty reply is ignored for every task, so no toast or update appears.
				if(TextUtils.isEmpty(result)) return ;
				Gson gson = new Gson();
				if(asyncTaskId==2000){
					try {
						JSONObject json = new JSONObject(result);
						// If "userinfo" is missing, optJSONObject returns null and the next call
						// throws; the catch below absorbs this and leaves the views unchanged.
						JSONObject userInfoJson = json.optJSONObject("userinfo");
						Log.v("个人资料for json",json.toString());
						String mail = userInfoJson.optString("mail");
						BaseApplication.email = mail;
						String mobile = userInfoJson.optString("mobile");
						phone.setText(mobile);
						BaseApplication.phone = mobile;
						Log.v("aaaaa","mail:"+mail+",mobile:"+mobile);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else if(asyncTaskId==2001){
					LogUtil.d(TAG, ""+result);
					try {
						JSONObject jobj=new JSONObject(result);
						// optBoolean returns false when "success" is absent, so a reply without
						// the flag shows the failure toast.
						if(jobj.optBoolean("success")){
							Toast.makeText(UserInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(UserInfoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				// Network errors are only logged, and the user sees no message.
				LogUtil.d(TAG, "SinException >>>>" + e.getMessage());
			}
		};
		// The profile request (task 2000) starts as soon as the listener exists, with null
		// parameters. The listener then adds username and uid when a user is loaded.
		asyncTaskCompleteListener.lauchNewHttpTask(2000, "http://app.newsportal.example:8080/appsrv/user/userinfo", null);
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Reports this activity's start and stop to the application state monitor, paired with
		// onStop below.
		com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStarted();

	}

	@Override
	protected void onStop() {
		super.onStop();
		com.networkbench.agent.impl.background.NBSApplicationStateMonitor.getInstance().activityStopped();
	}

}
