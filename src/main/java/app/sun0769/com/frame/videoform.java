/*
 * Plays a video whose address arrives as the "url" intent extra. onCreate reads it, and initView
 * parses it, attaches a MediaController and starts playback on the VideoView. A TextView is hidden
 * once the player is prepared, or is given an error message if playback fails. Lifecycle callbacks
 * report page entry and exit to an analytics tracker, and activity start and stop to a monitoring
 * agent.
 */
package app.sun0769.com.frame;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import app.sun0769.com.R;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import symeto.appdataanalysis.entity.PassParameter;

@NBSInstrumented
public class videoform extends Activity implements View.OnClickListener {

	private VideoView videoView1;
	private String url;
	private TextView textView1;
  	private PassParameter parameter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoform);
		// 获取intent
		Intent intent = getIntent();
		// 通过intent获取传递过来的值
		url = intent.getStringExtra("url");

		initView();
		
	      //友盟推送sdk
	    	PushAgent.getInstance(this).onAppStart();
	    	// parameter is created here in onCreate, which runs before onResume and onPause, so
	    	// both can use it.
	    	parameter = new PassParameter(videoform.this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	    parameter.entryPageParameter("videoform", "进入videoform模版");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		
		parameter.exitPageParameter("videoform", "离开videoform模版");
	}
	public void initView() {
		textView1=(TextView) findViewById(R.id.textView1);
		videoView1 = (VideoView) findViewById(R.id.videoView1);
		// 将字符串解析为视频地址
		Uri uri = Uri.parse(url);
		// 设置播放控制条
		videoView1.setMediaController(new MediaController(videoform.this));

		// 设置播放源
		videoView1.setVideoURI(uri);
		// 手机开始播放
		videoView1.start();
		// Preparation completes asynchronously, so listeners set after start() are still in place
		// when the prepared or error callback arrives.
		videoView1.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The text view stays visible until the source is ready, and hiding it here leaves
				// only the video.
				textView1.setVisibility(View.GONE);
			}
		});
		
		videoView1.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
			textView1.setText("该视频源不存在！");
				// Returning false reports the error as unhandled, so MediaPlayer still goes on to
				// call the completion listener after this text is set.
				return false;
			}
		});

	}

	@Override
	public void onClick(View v) {

	}

	@Override
   protected void onStart() {
       super.onStart();
      NBSApplicationStateMonitor.getInstance().activityStarted();
   }
	
	@Override
   protected void onStop() {
      super.onStop();
      NBSApplicationStateMonitor.getInstance().activityStopped();
   }
}
