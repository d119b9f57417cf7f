/*
 * Shows one disclosure entry fetched by id. onCreate reads the id from the launching intent, wires
 * the views and starts IndexAsy. IndexAsy posts the id on a background thread and parses the reply
 * into the shared detail map. onPostExecute then copies that map into the text views and, when an
 * image URL is present, loads the picture. The comment button opens DisCloseCommentActivity with
 * the entry's id and title, but only once detail holds both.
 */
package app.sun0769.com.disclose;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sun0769.com.BasicActivity;
import app.sun0769.com.R;

import com.solmetra.android.net.AsyncImgLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DiscloseIndexViewActivity extends BasicActivity{
	private ImageView disindexVfhimageView1;
	private TextView diviewtextView1;
	private LinearLayout contentLayout;
	private TextView disindexVtextView1;
	private TextView disindexVtextView2;
	private TextView disindexVtextView3;
	private ImageView image;
	private ImageView discloseComment;
	private AsyncImgLoader asyncImgLoader;
	/**
	 * Written by IndexAsy in the background and read on the main thread by onPostExecute and the
	 * comment button; it stays null until a reply has been parsed.
	 */
	Map<String, Object> detail;
	String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclose_index_view);
		setGuideResId(R.drawable.help_bl_fb);
		// The launching intent must carry an "id" extra, since toString is called on it with no
		// null check.
		id = getIntent().getExtras().get("id").toString();
		asyncImgLoader = new AsyncImgLoader(this);
		disindexVfhimageView1 = (ImageView) findViewById(R.id.disindexVfhimageView1);
		diviewtextView1 = (TextView) findViewById(R.id.diviewtextView1);
		disindexVtextView1 = (TextView) findViewById(R.id.disindexVtextView1);
		disindexVtextView2 = (TextView) findViewById(R.id.disindexVtextView2);
		disindexVtextView3 = (TextView) findViewById(R.id.disindexVtextView3);
		contentLayout = (LinearLayout) findViewById(R.id.linearLayout1);
		image = (ImageView) findViewById(R.id.disclose_img);
		discloseComment = (ImageView) findViewById(R.id.discloseComment);
		// A new task is built here because an AsyncTask instance can be executed only once.
		IndexAsy asy = new IndexAsy();
	 	asy.execute("http://service.example:8080/appsrv/exposure/detail");
		disindexVfhimageView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DiscloseIndexViewActivity.this.finish();
			}
		});
		// Clicks before the reply arrives, or after a failed request, do nothing because detail is
		// still null or lacks an id or title.
		discloseComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(detail != null && !TextUtils.isEmpty((String) detail.get("id")) && !TextUtils.isEmpty((String) detail.get("title"))) {
					 Intent intent = new Intent(DiscloseIndexViewActivity.this, DisCloseCommentActivity.class);
					 Bundle bundle = new Bundle();
					 bundle.putString("id",String.valueOf(detail.get("id")));
		             bundle.putString("title",String.valueOf(detail.get("title")));
		             intent.putExtras(bundle);
					 startActivity(intent);
				}
			}
		});
	}
	
	private class IndexAsy extends AsyncTask<String, Void, Void>{
		@Override
		protected Void doInBackground(String... params) {
			// The request body has a single parameter, "id", taken from the launching intent.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id",id);
			String response = null;
			try {
				response = HttpUtil.postRequest(params[0],map);
				JSONObject jsonObject = new JSONObject(response);
				// getJSONObject throws when the reply has no "detail" object; the catch below then
				// leaves detail unchanged.
				jsonObject = jsonObject.getJSONObject("detail");
				// The loop runs once per key in "detail" and rebuilds detail from the same object
				// each time. The result is the same as after one pass. With an empty "detail" the
				// loop never runs and detail keeps its earlier value.
				for(int i=0;i<jsonObject.length();i++){
					 detail = new HashMap<String, Object>();
					 detail.put("id", jsonObject.optString("id"));
					 detail.put("username", jsonObject.optString("username"));
					 detail.put("sourcedate", jsonObject.optString("sourcedate"));
					 detail.put("title", jsonObject.optString("title"));
					 detail.put("content", jsonObject.optString("content"));
					}
					if(!jsonObject.optString("images").equals("")){
						String images = jsonObject.optString("images");
						detail.put("images", images);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
		// detail is null when the request or the parsing failed.
		if(detail != null){
			diviewtextView1.setText((String) detail.get("title"));
			disindexVtextView1.setText((String) detail.get("username"));
			disindexVtextView2.setText((String) detail.get("sourcedate"));
			disindexVtextView3.setText((String) detail.get("content"));
			// The image view is made visible only for a non-empty URL, which AsyncImgLoader then
			// fetches into it asynchronously.
			if(detail.get("images") != null && !"".equals(detail.get("images"))){
				image.setVisibility(View.VISIBLE);
				String url = (String) detail.get("images");
				asyncImgLoader.loadBitmap(url, image);
			}
			}
		}
	}
}
