/*
 * Shows a paged list of exposure entries from a server, with a row of type tabs across the top and
 * a panel that slides sideways under touch gestures. onCreate starts two background requests:
 * DiscloseCTAsy loads the types and builds the tabs, and DiscloseLockerAsy loads page 1 for the
 * current typeId. Tapping a tab sets typeId and reloads page 1, while load-more and
 * pull-to-refresh use nextPage and pageNo to page through DiscloseLockerMoreAsy. Network work runs
 * on AsyncTask background threads, and rows reach exposureList only in onPostExecute on the UI
 * thread, where the reloads counter drops results from superseded loads. The gesture callbacks
 * move layout_right by changing its left margin; AsynMove animates the margin in SPEED-pixel
 * steps, and the static isFinish, isMenuOpen and isScrolling flags coordinate those callbacks.
 */
package app.sun0769.com.disclose;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sun0769.com.R;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.solmetra.android.util.MoveBg;
import com.solmetra.android.widget.SinLoadingView;
import com.solmetra.android.widget.SinPullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves both as the gesture listener for the sliding panel and as the click listener that addNav
 * sets on every tab TextView.
 */
@NBSInstrumented
public class DiscloseIndexActivity extends ActivityGroup implements GestureDetector.OnGestureListener, View.OnClickListener {

    private MyLinearLayout rightContent;
    private LinearLayout layout_left;
    private LinearLayout layout_right;
    /**
     * main gesture detector and velocity tracker.
     */
    private GestureDetector mGestureDetector;
    private VelocityTracker velocityTracker;

    /**
     * state of menu
     */
    public static boolean isMenuOpen = false;

    /**
     * is in scrolling.
     */
    public static boolean isScrolling = false;

    /**
     * is finish
     */
    public static boolean isFinish = true;

    /**
     * snap velocity to open menu.
     */
    public static final int SNAP_VELOCITY = 400;

    /**
     * Screen width in pixels, set once in getMAX_WIDTH; doCloseScroll compares the left margin
     * with half of it to decide whether a released drag finishes or goes back.
     */
    private int window_width;
    /**
     * current X
     */
    private float mScrollX;

    /**
     * velocity x
     */
    private int velocityX;


    /**
     * menu move step each time.
     */
    private static final int SPEED = 40;

    /**
     * Back image; tapping it finishes the activity.
     */
    private ImageView iv_set;

    /**
     * Pull-to-refresh list that shows exposureList through contactAdapter and offers a footer for
     * loading further pages.
     */
    private SinPullToRefreshListView lockListview1;

    private ListView lv_set;
    /**
     * typeList index 0 is always the fixed all-types entry, and tab tags index into it;
     * exposureList is the list the adapter wraps, so it is only changed on the UI thread.
     */
    private List<Map<String, Object>> typeList, exposureList;
    /**
     * Row built in setLoadingLayout; its click asks for the next page in the same way as
     * onLoadMore.
     */
    private LinearLayout loadingLayout;

    /**
     * Null until a page-1 load completes, and set back to null on a tab change so that
     * DiscloseLockerAsy builds a fresh adapter.
     */
    ContactAdapter contactAdapter;

    File cache;

    /**
     * After the first frame, the pre-draw listener in getMAX_WIDTH checks this flag and does no
     * further work.
     */
    private boolean hasMeasured = false; // 是否已经初始化layout的width


    //以左侧layout的宽度作为偏移最大值
    private int MAX_WIDTH = 0;

    /**
     * Set by DiscloseLockerAsy: true only when page 1 returned exactly size rows, meaning another
     * page may exist; it decides whether the list footer is shown.
     */
    boolean isMore = false;

    private String TAG = "disclose";


    /**
     * Holds the tab TextViews plus one separator ImageView, so its child positions do not match
     * typeList indexes.
     */
    private LinearLayout layout_nav;
    private LinearLayout disclose_ct_nav;
    private LinearLayout separateLinearLayout;
    private View separateView;
    /**
     * Width in pixels of each tab, taken from a dimension resource; the indicator line under the
     * tabs gets the same width.
     */
    private int tvWith;
    /**
     * Window x of the highlighted tab; currentNav moves the indicator from here to the newly
     * clicked tab and then stores that tab's x.
     */
    private int startX;


    private SinLoadingView loadingView;
    private ProgressDialog pdDialog;

    //initview
    void InitView() {

        // 注册监听列表项选中事件
        lockListview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // List positions are one ahead of exposureList indexes: position 1 opens
                // exposureList[0]. Using position directly would open the wrong entry and throw at
                // the last row.
                Map<String, Object> item = exposureList.get(position - 1);
                Intent it = new Intent();
                it.setClass(DiscloseIndexActivity.this, DiscloseIndexViewActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("id", item.get("id").toString());
                it.putExtras(bundle);

                startActivity(it);

            }
        });

        iv_set.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });


        //设置加载更多卡片详细信息
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // nextPage is the next page to request. Page 1 comes from DiscloseLockerAsy, so
                // after a reload the first load-more asks for page 2 and leaves nextPage at 3.
                pageNo = nextPage + "";

                DiscloseLockerMoreAsy asys = new DiscloseLockerMoreAsy();
                asys.execute("http://app.portal.example:8080/portalsrv/exposure/index");
                // nextPage is advanced when the request starts, not when it succeeds, so a failed
                // page is skipped on the next tap.
                nextPage++;

            }
        });

        lockListview1.setOnRefreshListener(new SinPullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying empties the view at once; the rows of the new page 1
                // arrive later, in DiscloseLockerAsy.onPostExecute.
                exposureList.clear();
                if (contactAdapter != null) contactAdapter.notifyDataSetChanged();
                // Resets paging so that the first load-more after the refresh asks for page 2.
                nextPage = 2;
                // Creating the task increments reloads, so any older page-1 or load-more task
                // still running discards its rows when it returns.
                DiscloseLockerAsy asy = new DiscloseLockerAsy();
                asy.execute("http://app.portal.example:8080/portalsrv/exposure/index");

            }

            @Override
            public void onLoadMore() {

                // Same steps as the load-more row click: request page nextPage, then advance the
                // counter.
                pageNo = nextPage + "";

                DiscloseLockerMoreAsy asys = new DiscloseLockerMoreAsy();
                asys.execute("http://app.portal.example:8080/portalsrv/exposure/index");
                nextPage++;

            }
        });


    }

    /**
     * Registers a pre-draw listener. On the first frame only, it stretches layout_right to the
     * full screen width and records the left panel's width as MAX_WIDTH, the largest left margin
     * the sliding panel may take.
     */
    void getMAX_WIDTH() {

        ViewTreeObserver vto = layout_right.getViewTreeObserver();

        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {

                if (!hasMeasured) {

                    window_width = getWindowManager().getDefaultDisplay()
                            .getWidth();
                    RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) layout_right
                            .getLayoutParams();

                    // With its width fixed, the panel moves sideways when its left margin changes
                    // instead of being resized.
                    para.width = window_width;
                    layout_right.setLayoutParams(para);
                    // 获取宽度
                    MAX_WIDTH = layout_left.getWidth();
                    Log.v(TAG, "MAX_WIDTH=" + MAX_WIDTH + "width=" + window_width);
                    hasMeasured = true;
                }

                // Returning true lets every frame draw; the listener stays registered but is idle
                // after the first frame.
                return true;

            }

        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.disclose_index);

        layout_right = (LinearLayout) findViewById(R.id.layout_right);
        iv_set = (ImageView) findViewById(R.id.iv_set);

        layout_nav = (LinearLayout) findViewById(R.id.disclose_ct_nav);
        lockListview1 = (SinPullToRefreshListView) findViewById(R.id.obj_list);
        loadingView = (SinLoadingView) findViewById(R.id.data_loading);

        lockListview1.setDividerHeight(0);


        // The all-types entry has an empty typeid, matching the empty typeId sent by the first
        // page request; DiscloseCTAsy appends the server types after it.
        typeList = new ArrayList<Map<String, Object>>();
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("typeid", "");
        item.put("typename", "全部");
        typeList.add(item);


        exposureList = new ArrayList<Map<String, Object>>();

        tvWith = this.getResources().getDimensionPixelOffset(R.dimen.disclose_topBtn_width);
        separateLinearLayout = (LinearLayout) findViewById(R.id.separate_layout);
        separateView = this.findViewById(R.id.separate_line);
        LayoutParams lp = separateView.getLayoutParams();
        // Makes the indicator line exactly one tab wide, so currentNav can slide it under any tab.
        lp.width = tvWith;

        //初始化界面
        initNav();

        //初始化加载网络数据
        DiscloseLockerAsy asy = new DiscloseLockerAsy();
        // The type request and the first page request run in parallel and may finish in either
        // order; the page request depends only on typeId, not on typeList.
        asy.execute("http://app.portal.example:8080/portalsrv/exposure/index");

        // Must run before InitView, which sets a click listener on loadingLayout and needs the
        // field to be assigned.
        setLoadingLayout();

        //初始化界面
        InitView();


    }


    @Override
    public boolean onDown(MotionEvent e) {

        // Each touch starts a new drag, so mScrollX sums the onScroll distances of one gesture
        // only.
        mScrollX = 0;
        isScrolling = false;
        // Returning true claims the gesture, so the detector keeps sending scroll and fling events
        // for it.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.d("main ", "onShowPress...");
    }


    @Override
    public boolean onSingleTapUp(MotionEvent e) {


        Log.d("main ", "onSingleTapUp...");

        // Taps are ignored while an AsynMove animation is running.
        if (isFinish) {
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) layout_right
                    .getLayoutParams();

            // A fully open panel (margin at MAX_WIDTH) slides back with negative steps; any other
            // position slides open with positive steps.
            if (para.leftMargin >= MAX_WIDTH) {
                new AsynMove().execute(-SPEED);

            } else {

                new AsynMove().execute(SPEED);
            }

        }

        return true;
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {


        Log.d("main ", "onScroll...");
        // Drags are ignored while an animation runs; both branches return true.
        if (isFinish) {
            doScrolling(distanceX);
        } else {
            return true;
        }

        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.d("main ", "onLongPress...");


    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {

        int currentX = (int) e2.getX();
        int lastX = (int) e1.getX();
        Log.d("action up ", currentX + "");
        Log.d("isMenuOpen ", isMenuOpen + "");
        // A closed panel ignores a fling that moves left or not at all, and an open panel ignores
        // one that moves right or not at all, unless a drag is still in progress. Example: closed,
        // with e1 x at 300 and e2 x at 200, the difference is -100, so the fling is ignored when
        // isScrolling is false.
        if (!isMenuOpen) {
            Log.d("currentX-lastX ", (currentX - lastX) + "小于零往左");
            if (!isScrolling && (currentX - lastX) <= 0) {

                return false;
            }
        } else {
            Log.d("currentX-lastX ", (currentX - lastX) + "大于零往右 " + " isScrolling " + isScrolling);
            if (!isScrolling && (currentX - lastX) >= 0) {
                return false;
            }
        }

        System.out.println("velocityX=" + velocityX);
        // Example: a velocityX of -500 has a magnitude above 400, so the fling counts as fast and
        // the panel completes its change, opening if it was closed and closing if it was open.
        boolean suduEnough = (velocityX > SNAP_VELOCITY || velocityX < -SNAP_VELOCITY);
        doCloseScroll(suduEnough);

        return false;
    }

    /**
     * do scrolling
     *
     * @param distanceX
     */
    public void doScrolling(float distanceX) {
        isScrolling = true;
        // mScrollX is the running total since onDown, and that total is applied to the current
        // margin on every call. Example: distances of -5 and then -5 move leftMargin by 5 and then
        // by 10.
        mScrollX += distanceX;

        RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) layout_right
                .getLayoutParams();
        Log.d("scrolling...mScrollX", mScrollX + "");
        para.leftMargin = (int) (para.leftMargin - mScrollX);
        para.rightMargin = (int) (para.rightMargin + mScrollX);

        Log.d("scrolling...leftmargin", para.leftMargin + "");
        // Clamps leftMargin to 0..MAX_WIDTH. Reaching either end clears isScrolling, which onFling
        // reads. At 0 the right margin is reset as well, while at MAX_WIDTH it keeps its
        // accumulated value.
        if (para.leftMargin <= 0) {

            isScrolling = false;
            para.leftMargin = 0;
            para.rightMargin = 0;

        } else if (para.leftMargin >= MAX_WIDTH) {
            isScrolling = false;
            para.leftMargin = MAX_WIDTH;
        }

        layout_right.setLayoutParams(para);
        layout_left.invalidate();
    }

    /**
     * if detected a fling action, need decide whether to open or close menu.
     */
    public void doCloseScroll(boolean suduEnough) {

        //判断菜单是否执行完毕执行完毕
        if (isFinish) {

            Log.d("doCloseScroll...", "doCloseScroll");
            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) layout_right
                    .getLayoutParams();
            // The sign of tempSpeed gives the direction: positive opens (margin grows) and
            // negative closes.
            int tempSpeed = SPEED;

            if (isMenuOpen) {
                tempSpeed = -tempSpeed;
            }

            // 速度足够或越过一半宽度时继续移动，否则退回
            if (suduEnough || ((!isMenuOpen) && para.leftMargin > window_width / 2) || (isMenuOpen && para.leftMargin < window_width / 2)) {

                // Example: closed, with window_width 720 and leftMargin 400, 400 > 360, so the
                // panel keeps opening in +40 steps; at 300 it goes back in -40 steps.
                new AsynMove().execute(tempSpeed);

            } else {

                new AsynMove().execute(-tempSpeed);

            }

        }
    }


    //添加导航分隔符
    private void addFengge() {

        // The separator keeps its natural size, unlike the tabs, which use the fixed width tvWith.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        ImageView iv_fg= new ImageView(this);
        iv_fg.setLayoutParams(textParams);

        iv_fg.setBackgroundResource(R.drawable.personals_index_search_separation);

        // Appended after the children layout_nav already holds; DiscloseCTAsy calls this right
        // after adding the first tab.
        layout_nav.addView(iv_fg);

    }


    //加载导航栏
    public void initNav() {
        // Runs in the background; the tabs appear only when DiscloseCTAsy.onPostExecute builds
        // them.
        DiscloseCTAsy ctAsy = new DiscloseCTAsy();
        ctAsy.execute("http://app.portal.example:8080/portalsrv/exposure/typelist");

    }

    /**
     * Adds the server types after the fixed "全部" entry at index 0, so typeList indexes match the
     * "keyN" tags given to the tabs.
     */
    private class DiscloseCTAsy extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            // The type request sends no parameters.
            Map<String, Object> map = new HashMap<String, Object>();


            try {

                String ct = HttpUtil.postRequest(params[0], map);

                JSONObject jsonObj = new JSONObject(ct);
                // A response without a "typelist" key throws and is caught below, which leaves
                // typeList holding only the fixed entry.
                JSONArray jArray = (JSONArray) jsonObj.get("typelist");

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = jArray.getJSONObject(i);
                    Map<String, Object> item = new HashMap<String, Object>();

                    item.put("typeid", obj.optString("typeid"));
                    item.put("typename", obj.optString("typename"));
                    // typeList is appended here on the background thread; the UI thread reads it
                    // from onPostExecute, which runs after this method returns.
                    typeList.add(item);

                }

            } catch (Exception e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected void onPostExecute(Void result) {

            // typeList always holds at least "全部", so the tab bar is built even when the request
            // fails.
            if (typeList.size() > 0) {

                // The indicator line is colored only when the tabs are built, in the same color
                // currentNav gives the selected tab's text.
                separateView.setBackgroundColor(Color.parseColor("#4976B4"));

                int index = 0;
                for (Map<String, Object> item : typeList) {

                    // A separator image is inserted only after the first tab. The child indexes of
                    // layout_nav therefore run one past typeList indexes from the second tab on,
                    // which is why clicks look items up by tag.
                    addNav(index, String.valueOf(item.get("typename")));

                    if (index == 0) {
                        addFengge();
                    }
                    index++;
                }

                //初始化第一个选项
                currentNav(layout_nav.getChildAt(0));

            }

            super.onPostExecute(result);
        }


    }

    /**
     * 添加导航文本标签
     *
     * @param index
     * @param txtVale
     */
    public void addNav(int index, String txtVale) {
        // Every tab gets the same width tvWith, so the indicator line of that width lines up with
        // any one tab.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(tvWith, LayoutParams.WRAP_CONTENT);
        TextView tv = new TextView(this);
        tv.setText(txtVale);
        // The tag "keyN" carries the typeList index that onClick reads back, independent of the
        // tab's child position in layout_nav.
        tv.setTag("key" + index);
        // Example: index 0 gives id 0 and index 2 gives -2000.
        tv.setId(-index * 1000);
        tv.setTextColor(Color.GRAY);
        tv.setGravity(Gravity.CENTER);
        textParams.setMargins(0, 0, 0, 0);
        tv.setLayoutParams(textParams);

        layout_nav.addView(tv);

        // Clicks go to this activity's onClick, which switches the type.
        tv.setOnClickListener(this);
    }

    /**
     * TextView的被选效果
     */
    public void currentNav(View view) {

        // Views that are not TextViews, such as the separator, are ignored.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextColor(Color.parseColor("#4976B4"));

            int[] location = new int[2];
            // MoveBg.moveFrontBg receives the old and new window x of the selected tab; startX
            // then keeps the new x for the next switch. Example: startX 0 and a tab at x 240 give
            // the arguments 0 and 240.
            view.getLocationInWindow(location);

            MoveBg.moveFrontBg(separateView, startX, location[0], 0, 0);

            startX = location[0];


        }


    }

    /**
     * 加载更多
     */
    String pageNo; //页码
    private int nextPage = 2;
    // Counts the page-1 loads (start, tab, refresh). A task started before the latest one drops
    // its rows, so an old type or an old page never mixes into the new list.
    private int reloads = 0;
    /**
     * Compared with the page-1 row count to set isMore; the requests themselves send the literal
     * "10".
     */
    private int size = 10;


    private void setLoadingLayout() {


        LinearLayout layout = new LinearLayout(this);
        // setMinimumHeight takes pixels, so 60 is not scaled for screen density.
        layout.setMinimumHeight(60);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        TextView textView = new TextView(this);
        textView.setText("加载更多...");
        textView.setGravity(Gravity.CENTER);

        layout.addView(textView);

        // The text row is wrapped in an outer layout with a white background and centered content.
        loadingLayout = new LinearLayout(this);
        loadingLayout.addView(layout);
        loadingLayout.setBackgroundColor(Color.WHITE);
        loadingLayout.setGravity(Gravity.CENTER);


    }

    /**
     * Last raw server response; both loader tasks write it from their background threads and then
     * parse it.
     */
    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void onClick(View v) {


        // Resets every tab to gray, skipping the separator ImageView, before currentNav colors the
        // clicked one.
        for (int i = 0; i < layout_nav.getChildCount(); i++) {

            if (layout_nav.getChildAt(i) instanceof TextView) {

                TextView tv = (TextView) layout_nav.getChildAt(i);

                tv.setBackgroundDrawable(null);
                tv.setTextColor(Color.GRAY);

            }
        }

        currentNav(v);

        String key = (String) v.getTag();

        // Only tabs carry a "key" tag; any other view that reaches this listener only gets the
        // color reset.
        if (key != null && key.startsWith("key")) {

            // Example: "key3" becomes 3, the index into typeList.
            key = key.substring(3);

            Map<String, Object> item = typeList.get(Integer.valueOf(key));
            // The loader tasks read typeId when they run, so later load-more requests also use
            // this type.
            typeId = (String) item.get("typeid");


            nextPage = 2;
            // The old adapter is taken off the list before exposureList is emptied, and
            // DiscloseLockerAsy builds and sets a new one for the new type.
            contactAdapter = null;
            lockListview1.setAdapter(null);
            exposureList.clear();
            //初始化加载网络数据
            DiscloseLockerAsy asy = new DiscloseLockerAsy();
            // Creating this task increments reloads, so a request for the previous type is dropped
            // when it returns.
            asy.execute("http://app.portal.example:8080/portalsrv/exposure/index");


        }


    }

    /**
     * An empty string is sent as the type parameter for the all-types tab.
     */
    String typeId = "";

    /**
     * Loads page 1 for typeId. Its field initializer increments reloads when the task is created
     * on the UI thread and keeps that value as its ticket, so any load created later makes this
     * one stale.
     */
    private class DiscloseLockerAsy extends AsyncTask<String, Void, Void> {

        ProgressDialog pdDialog;
        // Filled off the UI thread; the rows reach exposureList only in onPostExecute.
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        int reload = ++reloads;

        @Override
        protected Void doInBackground(String... params) {
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("type", typeId);
            // This "10" must match size, or isMore would be judged against the wrong count.
            map.put("pageNo", "1");
            map.put("pageSize", "10");


            try {

                String ct = HttpUtil.postRequest(params[0], map);
                DiscloseIndexActivity.this.setData(ct);
                JSONObject jsonObj = new JSONObject(data);
                JSONArray jArray = (JSONArray) jsonObj.get("exposurelist");


                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = (JSONObject) jArray.get(i);
                    Map<String, Object> item = new HashMap<String, Object>();


                    item.put("id", obj.optString("id"));
                    item.put("username", obj.optString("username"));
                    item.put("title", obj.optString("title"));
                    item.put("sourcedate", obj.optString("sourcedate"));
                    item.put("logo", obj.optString("logo"));

                    rows.add(item);

                }


                // Exactly 10 rows means another page may exist. Fewer rows, or an exception before
                // this line, leaves isMore false as set in onPreExecute.
                isMore = jArray.length() == size ? true : false;


            } catch (Exception e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.show(0);
            // Cleared before the request, so a failed load hides the footer.
            isMore = false;

            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(Void result) {

            // A newer page-1 load has started: its own onPostExecute comes next and shows its rows.
            if (reload != reloads) {
                return;
            }
            exposureList.addAll(rows);
            // A null adapter means the first load or a tab change; otherwise the existing adapter
            // already wraps exposureList and only needs to be notified.
            if (contactAdapter == null) {

                contactAdapter = new ContactAdapter(exposureList, DiscloseIndexActivity.this);
                lockListview1.setAdapter(contactAdapter);
                lockListview1.onRefreshComplete();

            } else {
                contactAdapter.notifyDataSetChanged();
                lockListview1.onRefreshComplete();

            }

            // The footer is shown only when page 1 came back full; load-more results do not change
            // isMore.
            lockListview1.setShowFooter(isMore);


            // loadingView.show(0) in onPreExecute and onPost here bracket the page-1 request.
            loadingView.onPost(2, "");
            super.onPostExecute(result);
        }


    }


    /**
     * Loads page pageNo for typeId and appends it. Unlike DiscloseLockerAsy it copies reloads
     * without incrementing it, so it stays valid until the next page-1 load is created.
     */
    private class DiscloseLockerMoreAsy extends AsyncTask<String, Void, Boolean> {
        // Filled off the UI thread; the rows reach exposureList only in onPostExecute.
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        int reload = reloads;

        @Override
        protected Boolean doInBackground(String... params) {
            // Stays false if the request or parsing throws, and onPostExecute then treats the
            // result like an empty page.
            Boolean hasRows = false;
            Map<String, Object> map = new HashMap<String, Object>();

            map.put("type", typeId);
            // pageNo is read when doInBackground runs, on the background thread.
            map.put("pageNo", pageNo);
            map.put("pageSize", "10");

            try {

                String ct = HttpUtil.postRequest(params[0], map);
                DiscloseIndexActivity.this.setData(ct);
                JSONObject jsonObj = new JSONObject(getData());
                JSONArray jArray = (JSONArray) jsonObj.get("exposurelist");


                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = (JSONObject) jArray.get(i);
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put("id", obj.optString("id"));
                    item.put("username", obj.optString("username"));
                    item.put("title", obj.optString("title"));
                    item.put("sourcedate", obj.optString("sourcedate"));
                    item.put("logo", obj.optString("logo"));
                    rows.add(item);

                }

                // An empty page marks the end of the list, and onPostExecute then hides the
                // footer.
                if (jArray != null && jArray.length() > 0) {
                    hasRows = true;
                } else {
                    hasRows = false;
                }


            } catch (Exception e) {
                e.printStackTrace();

            }

            return hasRows;
        }

        @Override
        protected void onPreExecute() {
            // setLoading here and setLoadingGone in onPostExecute bracket the request on the
            // list's footer.
            lockListview1.setLoading();

            super.onPreExecute();
        }


        @Override
        protected void onPostExecute(Boolean result) {
            lockListview1.setLoadingGone();

            // A page asked before the latest page-1 load belongs to the old list and is dropped.
            if (result && reload == reloads) {
                exposureList.addAll(rows);
                contactAdapter.notifyDataSetChanged();
            } else {
                // The footer is hidden on an empty page, a failure or a stale result; it shows
                // again only after a page-1 load sets isMore.
                lockListview1.setShowFooter(false);

            }


            super.onPostExecute(result);
        }


    }


    /**
     * Animates layout_right's left margin. The background thread publishes one step, then sleeps,
     * once per tick, and onProgressUpdate applies each step on the UI thread.
     */
    class AsynMove extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            // Cleared here and set again in onPostExecute; the gesture handlers check it before
            // starting another move.
            isFinish = false;
            int times;
            // times is MAX_WIDTH divided by the step size, rounded up, so the steps always cover
            // the full width. Example: with a step of 40, MAX_WIDTH 240 gives 6 steps and 250
            // gives 7. With MAX_WIDTH 0 the loop does not run.
            if (MAX_WIDTH % Math.abs(params[0]) == 0)
                times = MAX_WIDTH / Math.abs(params[0]);
            else
                times = MAX_WIDTH / Math.abs(params[0]) + 1;

            for (int i = 0; i < times; i++) {
                publishProgress(params);
                try {

                    // Sleeps as many milliseconds as the step has pixels, 40 ms per 40-pixel step.
                    Thread.sleep(Math.abs(params[0]));

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {


            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) layout_right
                    .getLayoutParams();

            // Opening stops at MAX_WIDTH and closing stops at 0, so extra steps after reaching an
            // end change nothing.
            if ((values[0]) > 0) {

                para.leftMargin = Math.min(para.leftMargin
                        + values[0], MAX_WIDTH);

                // Opening also lowers the right margin, down to -MAX_WIDTH; closing leaves the
                // right margin unchanged.
                para.rightMargin = Math.max(para.rightMargin
                        - values[0], -MAX_WIDTH);
                Log.v(TAG, "移动右" + para.leftMargin + "  rightMargin=" + para.rightMargin);

            } else {


                para.leftMargin = Math.max(para.leftMargin
                        + values[0], 0);


                Log.v(TAG, "移动左" + para.rightMargin);

            }

            layout_right.setLayoutParams(para);
            layout_left.invalidate();


        }

        @Override
        protected void onPostExecute(Void result) {
            isFinish = true;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layout_right
                    .getLayoutParams();
            // isMenuOpen comes from where the panel actually stopped, not from the direction that
            // was asked for.
            if (lp.leftMargin >= MAX_WIDTH) {
                isMenuOpen = true;
            } else {
                isMenuOpen = false;
            }
            super.onPostExecute(result);
        }

    }

    @Override
    public void onResume() {

        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // 检测当前activity是否被切换到background或者从background返回
        NBSApplicationStateMonitor.getInstance().activityStarted();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // 检测当前activity是否被切换到background或者从background返回
        NBSApplicationStateMonitor.getInstance().activityStopped();
    }

}
