/*
 * An Android screen that lets a user file a news tip. It loads the tip categories from the server
 * into a spinner, records the device position from the Baidu location client, and lets the user
 * attach a picture from the gallery or camera after cropping it. On submit the form is checked,
 * the contact fields are saved, and DisclosePullAsy uploads the form as a map. The map holds
 * typeId, the last longitude and latitude, and the PNG under the app files directory if one
 * exists. A successful response clears the form and deletes that PNG.
 */
package app.sun0769.com.disclose;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.sun0769.com.BaseApplication;
import app.sun0769.com.BasicActivity;
import app.sun0769.com.R;
import app.sun0769.com.SConstants;
import app.sun0769.com.index.UserLoginActivity;

import com.wellevio.android.util.ImageUitl;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.solmetra.android.net.AsyncTaskCompleteListener;
import com.solmetra.android.net.BaseNetMap;
import com.solmetra.android.net.HttpDataTask;
import com.solmetra.android.util.BaseIntentUtil;
import com.solmetra.android.util.LogUtil;
import com.solmetra.android.util.SinException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爆料发布
 */
public class DisclosePullActivity extends BasicActivity{

	private Button mbt1 ;//提交按钮
	private Spinner msp1; //分类
	private EditText met1; //主题
	private EditText met2; //线索来源
	private EditText met3; //联系方式
	private AutoCompleteTextView mtv1; //爆料内容
	private TextView mivp1; //上传图片1
	private ImageView mivp2; //上传图片2
	private ImageView backBtn;//返回按钮
	/**
	 * One map per category with "typeid" and "typename" keys, added in the same loop as typeNames,
	 * so a spinner position indexes both lists alike.
	 */
	private List<Map<String, Object>> typeList=new ArrayList<>();
	private static final String IMAGE_UNSPECIFIED = "image/*";
	private Uri photoUri;
	private File photoFile;
	private String uriPohto=null;
	String [] typeNames ;
	/**
	 * Holds the selected category id as a string. It stays null until the spinner reports a
	 * selection, and submit refuses an empty value.
	 */
	private String typeId ;//分类的item
	private SharedPreferences sharedPreferences; //存储姓名与联系方式
	private TextView lawtextViewbc;//跳入法律界面
	private LocationClient locationClient;//地图定位请求的客户端
	/**
	 * Longitude and latitude are null until the first fix arrives, and whatever they hold at
	 * submit time goes into the upload map.
	 */
	private Double  longitude;//经度
	private Double  latitude;//纬度
	private String strings;
	/**
	 * Created when the field is initialised, so it already exists when onCreate registers it with
	 * the client.
	 */
	private MyLocationListener locationListener = new MyLocationListener();
	/**
	 * Acts both as the launcher of HTTP tasks and as the callback that receives their results.
	 */
	private AsyncTaskCompleteListener<String> asyncTaskCompleteListener;
	// 图片保存路径
	private String imagePhotoPath =SConstants.PIC_PATH ;
	// 图片文件名
	private String fileimage="baoliao_file_image";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclose_pull);
		//设置GuidePage
		setGuideResId(R.drawable.help_bl_add);
		//百度地图定位请求的客户端
		locationClient = new LocationClient(getApplicationContext());
		// The listener is registered before start() so that the first fix is delivered to
		// updateView.
		locationClient.registerLocationListener(locationListener);
		// 地图参数
		LocationClientOption option = new LocationClientOption();
		if(!option.isOpenGps()){
		option.setOpenGps(true);
		}
		option.setCoorType("bd09ll");// 设置百度经纬度坐标系格式
		option.disableCache(false);// 允许缓存位置
		// A scan span of 15000 ms asks for a fresh fix about every 15 seconds while the client
		// runs, and each fix overwrites the stored coordinates.
		option.setScanSpan(15000);//周期性的向客户端提供当前最好的定位信息
		locationClient.setLocOption(option);
		// onPause stops the client and onResume starts it again, so positions are only gathered
		// while the screen is in front.
		locationClient.start();//启动定位
		init();

	}
	//地图定位监听
	private  class MyLocationListener implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			updateView(bdLocation);
		}
		@Override
		public void onReceivePoi(BDLocation bdLocation) {
			Log.v("onReceivePoi","onReceivePoi");
		}

	}
	/**
	 * A null location is ignored, so the coordinates keep their last known values instead of being
	 * reset.
	 */
	private void updateView(BDLocation  location) {
		if (location != null) {
			longitude=location.getLongitude();
			latitude=location.getLatitude();
			Log.v("updateView-----longitude", String.valueOf(longitude));
			Log.v("updateView-----latitude",String.valueOf(latitude));
		}
	}
	private void init(){
		mbt1=(Button)findViewById(R.id.mbt1);
		msp1=(Spinner)findViewById(R.id.msp1);
		met1=(EditText)findViewById(R.id.met1);
		met2=(EditText)findViewById(R.id.met2);
		met3=(EditText)findViewById(R.id.met3);
		mtv1=(AutoCompleteTextView)findViewById(R.id.mtv1);
		mivp1=(TextView)findViewById(R.id.mivp1);
		mivp2=(ImageView)findViewById(R.id.mivp2);
		backBtn=(ImageView)findViewById(R.id.disclose_pull_back);
		lawtextViewbc=(TextView)findViewById(R.id.lawtextViewbc);
//        进入法律页面
		lawtextViewbc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseIntentUtil.intentDIY(DisclosePullActivity.this,DiscloseAgreementActivity.class);
			}
		});
		// The spinner position maps straight into typeList because the adapter's names were built
		// in the same order.
		msp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parten, View view,
									   int position, long id) {

				Log.v("typename", typeList.get(position).get("typename").toString());
				typeId = String.valueOf(typeList.get(position).get("typeid"));
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				Log.v("NothingSelected","NothingSelected");
			}
		});
		mbt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				// The fields are checked in the order category, subject, content, contact and
				// phone. Only the first empty one is reported and the submit stops there.
				if (TextUtils.isEmpty(typeId)) {
					Toast.makeText(DisclosePullActivity.this, "请选择报料分类！", Toast.LENGTH_SHORT).show();
				}else if (TextUtils.isEmpty(met1.getText())) {
					Toast.makeText(DisclosePullActivity.this, "主题不能为空！", Toast.LENGTH_SHORT).show();
				}else if (TextUtils.isEmpty(mtv1.getText())) {
					Toast.makeText(DisclosePullActivity.this, "内容不能为空！", Toast.LENGTH_SHORT).show();
				}else if (TextUtils.isEmpty(met2.getText())) {
					Toast.makeText(DisclosePullActivity.this, "联系人不能为空！", Toast.LENGTH_SHORT).show();
				}
				else if (TextUtils.isEmpty(met3.getText())) {
					Toast.makeText(DisclosePullActivity.this, "联系电话不能为空！", Toast.LENGTH_SHORT).show();
				}
				else {
					// 储存联系人信息
					saveInfo();
					// A null BaseApplication.uv leads to a login prompt instead of the upload.
					if(BaseApplication.uv!=null){
						DisclosePullAsy disclosePullAsy = new DisclosePullAsy();
						disclosePullAsy.execute("http://api.example:8080/srv/exposure/submit");
					}else {
						AlertDialog.Builder builder = new AlertDialog.Builder(DisclosePullActivity.this);
						builder.setTitle("登录提示");
						builder.setMessage("你还没登录，请先登录后才能发布！");
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

								// The form is left as it is. On return, onResume refills the
								// contact fields from the saved preferences.
								Intent intent = new Intent(DisclosePullActivity.this, UserLoginActivity.class);
								startActivity(intent);
							}
						});
						builder.show();
					}
				}

			}
		});
		//上传本地照片以及拍照片
		mivp1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both choices end in the crop step. The gallery uses request code 1 and the
				// camera uses code 2, and each leads to crop request 3 in onActivityResult.
				AlertDialog.Builder builder = new AlertDialog.Builder(DisclosePullActivity.this);
				builder.setTitle("请选择");
				builder.setPositiveButton("本地照片", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 选择本地图片
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								IMAGE_UNSPECIFIED);
						startActivityForResult(intent, 1);
					}
				});
				builder.setNegativeButton("拍照", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 点击拍照后确定图片输出路径
						dialog.dismiss();
						Intent intentC = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full image to temp_image.jpg in the external
						// storage root. Case 2 of onActivityResult reads the same path, and
						// setPicToView deletes it afterwards.
						intentC.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"temp_image.jpg")));
						startActivityForResult(intentC, 2);
					}
				});
				AlertDialog dialog0 = builder.create();
				dialog0.show();
			}
		});
		// Tapping the preview image skips the dialog and goes straight to the gallery picker.
		mivp2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
				startActivityForResult(intent, 1);
			}
		});
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		asyncTaskCompleteListener = new AsyncTaskCompleteListener<String>() {

			@Override
			public void onTaskComplete(int parId, Map<String, Object> parMap, String result) {
				// An empty result leaves the spinner unset. A response without "typelist" gives an
				// empty array and therefore an empty spinner.
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONArray jsonArray;
						JSONObject object = new JSONObject(result);
						if (object!=null&&!object.isNull("typelist")) {
							jsonArray= object.getJSONArray("typelist");
						}else {
							jsonArray =new JSONArray();
						}
						typeNames =new String[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject =jsonArray.getJSONObject(i);
							Map<String, Object> type=new HashMap<String, Object>();
							// optInt gives 0 when "typeid" is missing, so that category would
							// submit the type "0".
							type.put("typeid", jsonObject.optInt("typeid"));
							type.put("typename", jsonObject.optString("typename"));
							typeNames[i]=jsonObject.optString("typename");
							typeList.add(type);
						}
						ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
								DisclosePullActivity.this, android.R.layout.simple_spinner_item, typeNames);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						msp1.setAdapter(adapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}


			}

			@Override
			public void onSinException(int asyncTaskId, SinException e) {
				Log.w("SinException", String.format(" id:%d===>Exception %s",
						asyncTaskId, e.getMessage()));

			}

			@Override
			public void lauchNewHttpTask(int parId, String
					parStrUrl, Map<String, Object> parMap) {
				// A null map is replaced so BaseNetMap.DefMap has something to fill. An empty URL
				// launches nothing.
				if (parMap == null) {
					parMap = new java.util.HashMap<String, Object>();
				}
				BaseNetMap.DefMap(parMap);
				if (!TextUtils.isEmpty(parStrUrl)) {
					// Passing this listener routes the response back to onTaskComplete with parId
					// as its id.
					HttpDataTask httpDataTask = new HttpDataTask(BaseApplication.context, parId, parMap, parStrUrl,
							this);
					httpDataTask.execute();
				}
			}
		};
		// The spinner's view id is reused as the task id. onTaskComplete does not check it, so any
		// completed task is parsed as a category list.
		asyncTaskCompleteListener.lauchNewHttpTask(R.id.msp1,"http://api.example:8080/srv/exposure/typelist", null);
	}


	/**
	 * onPreExecute shows a dialog that cannot be cancelled, doInBackground builds and uploads the
	 * map, and onPostExecute dismisses the dialog and reports the result.
	 */
	private class DisclosePullAsy extends AsyncTask<String, Void, String> {
		ProgressDialog progressDialog;
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];//路径
			String subject = met1.getText().toString();  //主题
			String sourceuser = met2.getText().toString();//联系人
			String linkphone = met3.getText().toString(); //联系电话
			String content = mtv1.getText().toString();  //内容

			Map<String, Object> data = new HashMap<String, Object>();
			data.put("type", typeId);      //报料分类id
			data.put("title", subject);    //主题
			if (!TextUtils.isEmpty(sourceuser)){
				data.put("sourceuser",sourceuser);    //联系人
			} else{
				data.put("sourceuser",BaseApplication.uv.getUsername());    //联系人
			}
			data.put("linkphone", linkphone);//电话
			data.put("content", content);  //内容
			data.put("longitude", longitude); //经度
			data.put("latitude", latitude);  //纬度
			//拿到图片的路径
			String imagepath = getFilesDir() + imagePhotoPath+fileimage+".png";
			File imageFile = new File(imagepath);
			if (imageFile.exists()) {
				data.put("logofile", imageFile);   //图片
			}
			try {
				// Any exception during the upload ends in a null result, which onPostExecute
				// reports as "提交失败".
				return HttpUtil.uploadFile(url, data);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(DisclosePullActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("提交提示");
			progressDialog.setIndeterminate(false);
			progressDialog.setMessage("正在提交报料....");
			progressDialog.setCancelable(false);
			progressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// Any non-null response counts as done here: the server's "detail" text is shown and
			// the form is cleared. A body that is not JSON is caught and leaves the form
			// unchanged.
			if(result!=null){
				try {
					JSONObject jsObj=new JSONObject(result);
					Toast.makeText(DisclosePullActivity.this, jsObj.optString("detail"),
							Toast.LENGTH_SHORT).show();
					clearTxt();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(DisclosePullActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}


	/**
	 * 读取联系人信息
	 */
	private void readInfo() {
		// Both keys come back null on first use, and setText(null) then shows an empty field.
		sharedPreferences = getSharedPreferences("DISCLOE_PULL",
				Context.MODE_PRIVATE);
		String sourceuser = sharedPreferences.getString("sourceuser", null);
		String linkphone = sharedPreferences.getString("linkphone", null);
		met2.setText(sourceuser);
		met3.setText(linkphone);
	}
	/**
	 * 将联系人信息存储
	 */
	private void saveInfo() {
		sharedPreferences = getSharedPreferences("DISCLOE_PULL",
				Context.MODE_PRIVATE);
		// commit() writes synchronously, so the values are stored before the login check or upload
		// that follows.
		sharedPreferences.edit().putString("sourceuser", met2.getText().toString())
				.putString("linkphone", met3.getText().toString()).commit();

	}

	/**
	 * The crop was asked to return its data, so the cropped bitmap comes back in the "data" extra.
	 * It is saved through ImageUitl, the camera temp file is removed, and the preview is shown.
	 * The preview is shown even if saving threw.
	 */
	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			Drawable drawabl = new BitmapDrawable(photo);
			try {
				ImageUitl.saveBitmapToFile(this,photo,imagePhotoPath,fileimage);
				File tempImage = new File(Environment.getExternalStorageDirectory() + "/temp_image.jpg");
				if (tempImage.exists()) {
					tempImage.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtil.d("er::---", e.getClass().getName());
			}
			mivp2.setImageDrawable(drawabl);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request codes 1 (gallery) and 2 (camera) both lead to startPhotoZoom, and code 3 carries
		// the crop result. Code 1 checks only for a returned Uri, since a cancelled pick gives a
		// null intent.
		switch (requestCode) {
			case 1:
				if (intent != null) {
					if (intent.getData() != null) {
						startPhotoZoom(intent.getData());
					}
				}
				break;
			case 2:
				// With EXTRA_OUTPUT the camera may return no data intent, so success is judged by
				// resultCode alone and the image is read from the temp file.
				if (resultCode != RESULT_OK) break;
				File temp = new File(Environment.getExternalStorageDirectory()
						+ "/temp_image.jpg");
				startPhotoZoom(Uri.fromFile(temp));
				break;
			case 3:
				if (intent != null) {
					setPicToView(intent);
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Returns null when the Uri cannot be opened. A stream that opens but cannot be decoded also
	 * gives null from BitmapFactory.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(getContentResolver()
					.openInputStream(uri));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to 150 by 150 pixels. return-data makes
	 * it put the bitmap in the result extras, and the result comes back as request code 3.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onPause() {
		// Stops position updates whenever the screen leaves the foreground. onResume restarts
		// them.
		if (locationClient!=null){
			locationClient.stop();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (locationClient!=null){
			locationClient.stop();
		}
       super.onDestroy();
	}
	@Override
	protected void onResume() {
		if (locationClient!=null){
			locationClient.start();
		}
		// Reading the saved contact here refills the fields every time the screen comes back,
		// including after the login screen.
		readInfo();
		super.onResume();
	}
	private void  clearTxt(){
		// Resets the spinner to its first item and clears the subject, content and preview but
		// keeps the contact fields. It deletes the saved PNG so the next submission carries no
		// stale picture.
		msp1.setSelection(0);
		met1.setText("");
		mtv1.setText("");
		mivp2.setImageBitmap(null);
		new File(getFilesDir() + imagePhotoPath+fileimage+".png").delete();
		photoFile=null;
	}
}
