/*
 * Records app analytics events in a local database and uploads them one at a time. Each public
 * recording method fills the fields for its event on one shared AllData object, tags it with a
 * numeric type from 1 to 22, and inserts it through SqlImpl. startAppParameter stores the start
 * record and then starts TimerImp, which was handed this object as its callback. exectue() reloads
 * the stored device and site values, takes the first stored row, and isHttp maps that row's type
 * to the matching HttpRequestUtil call. httpSendData deletes the row only when the reply's first
 * element is "ok", so rows that were not sent wait for a later pass.
 */
package symeto.appdataanalysis.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONException;

import symeto.appdataanalysis.dbhelper.SqlImpl;
import symeto.appdataanalysis.http.HttpRequestUtil;
import symeto.appdataanalysis.shareperence.BaseInfoModel;
import symeto.appdataanalysis.shareperence.SharePre;
import symeto.appdataanalysis.util.NSNumberUtil;
import symeto.appdataanalysis.util.NetStatus;
import symeto.appdataanalysis.util.TimerImp;

/**
 * Implements TimerImp.ITimerCallBack so that the TimerImp built in the constructor can be given
 * this instance; exectue() is the method that interface requires here.
 */
public class PassParameter implements TimerImp.ITimerCallBack {

	private Context context;
	private BaseInfoModel baseInfoModel;
	/**
	 * Both times are decimal strings of longs stored in the returnCountData preferences, and "0"
	 * when the key is absent.
	 */
	private String appLastTime;
	private String appFirstTime;

	private SqlImpl sqlImpl;
	private TimerImp timerImp;
	/**
	 * One AllData instance is reused for every event. Each recording method sets only its own
	 * fields and the type, so values set by earlier calls stay on the object and are passed to
	 * later inserts as well.
	 */
	private AllData allData;
	/**
	 * Result of NetStatus.getAPNType. exectue treats -1 as no network and refreshes this value on
	 * every call.
	 */
	private int intNetType;
	protected ExecutorService taskPool;
	private NSNumberUtil nsNumberUtil;

	/**
	 * These ten values are null until getBaseData first runs, and they are reloaded from SharePre
	 * at the start of every exectue call. Every upload case in isHttp reads them.
	 */
	private String webSite;
	private String uniqueCode;
	private String returnCount;
	private String version;
	private String channel;
	private String models;
	private String systems;
	private String screenSize;
	private String operators;
	private String MobileType;

	public PassParameter(Context context) {
		this.context = context;
		baseInfoModel = new BaseInfoModel(context);
		SharedPreferences shPreferences = context.getSharedPreferences(
				"returnCountData", Context.MODE_PRIVATE);
		// LastTime is read before baseInfoModel.saveInfo runs and appFirstTime after it, so
		// anything saveInfo writes can reach only appFirstTime here.
		appLastTime = String.valueOf(shPreferences.getLong("LastTime", 0));
		baseInfoModel.saveInfo(context);
		appFirstTime = String.valueOf(shPreferences
				.getLong("appFirstTime", 0));
		// Falls back to the first-launch time when no LastTime was stored. getLong returns 0,
		// which becomes "0", so with a stored appFirstTime of 1500 appLastTime also becomes
		// "1500".
		if (appLastTime.equals("0")) {
			appLastTime = appFirstTime;
		}
		sqlImpl = new SqlImpl(context);
		timerImp = new TimerImp(this, context);
		allData = new AllData();
		// The network type is sampled here and sampled again on every exectue call.
		intNetType = NetStatus.getAPNType(context);
		nsNumberUtil = new NSNumberUtil(context);
	}

	/**
	 * Opens the shared preference store with a null second argument and copies ten string values
	 * into fields. isHttp sends these values with each record, so this must run first, as exectue
	 * does.
	 */
	private void getBaseData() {
		SharePre.openReadSharePre(context, null);
		webSite = SharePre.readData("webSite");
		uniqueCode = SharePre.readData("uniqueCode");
		returnCount = SharePre.readData("returnCount");
		version = SharePre.readData("version");
		channel = SharePre.readData("channel");
		models = SharePre.readData("models");
		systems = SharePre.readData("systems");
		screenSize = SharePre.readData("screenSize");
		operators = SharePre.readData("operators");
		MobileType = SharePre.readData("type");
	}

	/**
	 * doInBackground does no work. The record is built in onPostExecute, which AsyncTask runs on
	 * the main thread after the background step. Only then is the timer started, so the type 1
	 * start row is stored before the first upload pass. If this method is never called, this class
	 * never starts timerImp.
	 */
	public void startAppParameter() {

		new AsyncTask<String, Void, String>() {
			protected String doInBackground(String... params) {
				return null;
			}

			protected void onPostExecute(String result) {
				// The IP address is always empty when recorded. exectue also turns a null or empty
				// address into "" before sending.
				allData.setStartAppIPAddress("");
				allData.setStartAppTime(String.valueOf(getTime()));
				allData.setStartAppNetType(nsNumberUtil.getNetType(context));
				allData.setType(1);
				sqlImpl.insert(allData);
				timerImp.start();
			}
		}.execute();
	}

	/**
	 * Writes a type 2 row. The start IP address and net type are still on allData from
	 * startAppParameter, and isHttp case 2 sends those values with the close time.
	 */
	public void closeAppParameter() {
		allData.setCloseAppTime(String.valueOf(getTime()));
		allData.setType(2);
		sqlImpl.insert(allData);
	}

	/**
	 * Each recording method follows the same pattern: set the event's fields and a time from
	 * getTime(), set the type code that isHttp switches on, then insert allData. Any change to a
	 * type number here needs the same change in isHttp.
	 */
	public void entryPageParameter(String activityName, String pageName) {
		allData.setPageEntryActivityname(activityName);
		allData.setPageEntryName(pageName);
		allData.setPageStartTime(String.valueOf(getTime()));
		System.out.println(allData.getPageStartTime());
		allData.setType(3);
		sqlImpl.insert(allData);
	}

	public void exitPageParameter(String activityName, String pageName) {
		allData.setPageLeaveActivityName(activityName);
		allData.setPageLeaveName(pageName);
		allData.setPageEndTime(String.valueOf(getTime()));
		allData.setType(4);
		sqlImpl.insert(allData);
	}

	/**
	 * eventName is stored in the touch page-name field, and isHttp case 5 sends it under that
	 * field.
	 */
	public void eventAnalysisParameter(String activityName, String eventName) {
		allData.setTouchActivityName(activityName);
		allData.setTouchPageName(eventName);
		allData.setTouchTime(String.valueOf(getTime()));
		allData.setType(5);
		sqlImpl.insert(allData);
	}

	/**
	 * Rows of type 6 and 7 bracket a sustained event. Entry and leave use separate fields, so both
	 * sets can be on allData at once.
	 */
	public void persistEntryParameter(String activityName, String eventName) {
		allData.setSustainEntryActiityName(activityName);
		allData.setSustainEntryPageName(eventName);
		allData.setSustainStartTime(String.valueOf(getTime()));
		allData.setType(6);
		sqlImpl.insert(allData);
	}

	public void persistExitParameter(String activityName, String eventName) {
		allData.setSustainLeaveActivtiyName(activityName);
		allData.setSustainLeavePageName(eventName);
		allData.setSustainEndTime(String.valueOf(getTime()));
		allData.setType(7);
		sqlImpl.insert(allData);
	}

	/**
	 * Stores no time. Case 8 sends only the user name along with the base values.
	 */
	public void loginAccount(String userName) {
		allData.setUserName(userName);
		allData.setType(8);
		sqlImpl.insert(allData);
	}

	/**
	 * All nine arguments are stored as given, with no null checks. isHttp case 9 sends them in the
	 * same order, followed by the view time.
	 */
	public void appViewgoods(String goodsid, String goodsname,
			String goodscode, String goodscate, String goodssubcate,
			String goodsthreecate, String goodsbrand, String username,
			String referfer) {
		allData.setViewGoodsId(goodsid);
		allData.setViewGoodsName(goodsname);
		allData.setViewGoodsCode(goodscode);
		allData.setViewGoodsCate(goodscate);
		allData.setViewGoodsSubcate(goodssubcate);
		allData.setViewGoodsThreecate(goodsthreecate);
		allData.setViewGoodsBrand(goodsbrand);
		allData.setViewUserFlag(username);
		allData.setViewReferfer(referfer);
		allData.setViewTime(String.valueOf(getTime()));
		allData.setType(9);
		sqlImpl.insert(allData);
	}

	/**
	 * Price and quantity stay strings. No number parsing happens here, so they are sent exactly as
	 * passed.
	 */
	public void appAddcartitem(String goodsid, String goodsprice,
			String goodsnum, String goodsusername) {
		allData.setAddGoodsId(goodsid);
		allData.setAddGoodsPrice(goodsprice);
		allData.setAddGoodsNum(goodsnum);
		allData.setAddUserName(goodsusername);
		allData.setAddTime(String.valueOf(getTime()));
		allData.setType(10);
		sqlImpl.insert(allData);
	}

	/**
	 * Carries only a time. Case 11 sends it with the base values.
	 */
	public void appCheckoutcart() {
		allData.setCheckoutCarTime(String.valueOf(getTime()));
		allData.setType(11);
		sqlImpl.insert(allData);

	}

	public void appAddorder(String orderid, String ordertotal,
			String ordertax, String orderoffer, String ordernum,
			String username, String paymethod) {
		allData.setAddorderOrderId(orderid);
		allData.setAddorderOrderATotal(ordertotal);
		allData.setAddorderOrderTax(ordertax);
		allData.setAddorderOrderOffer(orderoffer);
		allData.setAddorderOrderNum(ordernum);
		allData.setAddorderUserName(username);
		allData.setAddorderPayMethod(paymethod);
		allData.setAddorderTime(String.valueOf(getTime()));
		allData.setType(12);
		sqlImpl.insert(allData);
	}

	public void appAddorderitem(String orderid, String goodsid,
			String goodsprice, String goodsoffer, String goodsnum) {
		allData.setOrderItemOrderId(orderid);
		allData.setOrderItemGoodsId(goodsid);
		allData.setOrderItemGoodsPrice(goodsprice);
		allData.setOrderItemGoodsOffer(goodsoffer);
		allData.setOrderItemGoodsNum(goodsnum);
		allData.setOrderItemTime(String.valueOf(getTime()));
		allData.setType(13);
		sqlImpl.insert(allData);
	}

	public void appAddorderpay(String orderid, String paymethod) {
		allData.setOrderPayOrderId(orderid);
		allData.setOrderPayMethod(paymethod);
		allData.setOrderPayTime(String.valueOf(getTime()));
		allData.setType(14);
		sqlImpl.insert(allData);

	}

	public void appAddordercomplate(String orderid) {
		allData.setOrderComplateOrderId(orderid);
		allData.setOrderComplateTime(String.valueOf(getTime()));
		allData.setType(15);
		sqlImpl.insert(allData);

	}

	public void appDelcartitem(String goodsid) {
		allData.setDelcarGoodsId(goodsid);
		allData.setDelcarTime(String.valueOf(getTime()));
		allData.setType(16);
		sqlImpl.insert(allData);
	}

	public void appEmptycart() {
		allData.setEmptyCartTime(String.valueOf(getTime()));
		allData.setType(17);
		sqlImpl.insert(allData);
	}

	public void appDelorderitem(String orderid, String goodsid) {
		allData.setDelcarItemOrderId(orderid);
		allData.setDelcarItemGoodsId(goodsid);
		allData.setDelcarItemTime(String.valueOf(getTime()));
		allData.setType(18);
		sqlImpl.insert(allData);
	}

	public void appDelorderpay(String orderid) {
		allData.setDelorDerpayOrderId(orderid);
		allData.setDelorDerpayTime(String.valueOf(getTime()));
		allData.setType(19);
		sqlImpl.insert(allData);
	}

	public void appDelorder(String orderid) {
		allData.setDelOrderId(orderid);
		allData.setDelOrderTime(String.valueOf(getTime()));
		allData.setType(20);
		sqlImpl.insert(allData);
	}

	/**
	 * The type is set before the time here, unlike the other methods. This makes no difference
	 * because insert runs last.
	 */
	public void appReportError(String error) {
		Log.e("", "发送错误报告");
		allData.setError(error);
		allData.setType(21);
		allData.setErrorStartTime(String.valueOf(getTime()));
		sqlImpl.insert(allData);
	}

	/**
	 * Inserts a type 22 row with no new fields. isHttp case 22 ignores the stored fields and sends
	 * current device values and the current time instead.
	 */
	public void getDataDemo() {
		allData.setType(22);
		sqlImpl.insert(allData);
	}

	/**
	 * Every event time comes from nsNumberUtil.getTime(), so all stored times share its unit and
	 * clock. Case 22 is the only path that uses System.currentTimeMillis() instead.
	 */
	private long getTime() {

		return nsNumberUtil.getTime();
	}

	@Override
	public void exectue() {
		getBaseData();
		intNetType = NetStatus.getAPNType(context);
		// -1 from getAPNType is the no-network case. Nothing is read or sent, and the rows wait
		// for a later pass.
		if (-1 != intNetType) {
			List<AllData> list = sqlImpl
					.searchAllData(AllData.class);
			Log.e("", "@@@@@数据总长度 = " + list.size());
			if (list.size() > 0) {
				// Only a start row has its address normalised. A null or empty IP becomes "", so
				// startApp never receives null for it.
				if (list.get(0).getType() == 1) {
					if ("".equals(list.get(0).getStartAppIPAddress())
							|| list.get(0).getStartAppIPAddress() == null) {
						list.get(0).setStartAppIPAddress("");
					}
				}
				// The row's id is passed along so httpSendData can delete exactly that row after
				// an ok reply.
				isHttp(list.get(0).getType(), list.get(0).getId(), list);
			}
		} else {
			Log.e("", "没有网络");
		}
	}

	/**
	 * Maps a stored type code to the HttpRequestUtil call for that event, always reading list
	 * element 0, the same element that type and id came from. Each case logs its values, passes
	 * the URL from nsNumberUtil plus webSite, uniqueCode and MobileType, and hands the returned
	 * string to httpSendData. The times sent are the ones stored when the event was recorded, not
	 * the upload time.
	 */
	private void isHttp(int type, int id, List<AllData> list) {
		switch (type) {
		case 1:
			Log.e("", "app进入参数：" + "url= " + nsNumberUtil.getUrl(context)
					+ "webSite = " + webSite + "  uniqueCode = " + uniqueCode
					+ "     MobileType = " + MobileType + " ipAddress = "
					+ list.get(0).getStartAppIPAddress() + "  time = "
					+ list.get(0).getStartAppTime() + "  returnCount = "
					+ returnCount + "  version = " + version + "  channel = "
					+ channel + "   models = " + models + "  systems = "
					+ systems + "  screenSize = " + screenSize
					+ "   operators = " + operators + "   internet = "
					+ list.get(0).getStartAppNetType() + " appFirstTime = "
					+ appFirstTime + "  appLastTime = " + appLastTime);
			// Sends appFirstTime and appLastTime as read in the constructor, so they stay the same
			// for the whole life of this object.
			String startAppJson = HttpRequestUtil.startApp(
					nsNumberUtil.getUrl(context), webSite, uniqueCode,
					MobileType, list.get(0).getStartAppIPAddress(),
					list.get(0).getStartAppTime(), returnCount, version,
					channel, models, systems, screenSize, operators, list
							.get(0).getStartAppNetType(), appFirstTime,
					appLastTime);
			httpSendData(startAppJson, id);
			break;
		case 2:
			Log.e("", "app结束参数：" + "  webSite = " + webSite + "  uniqueCode = "
					+ uniqueCode + "     MobileType = " + MobileType
					+ "  time = " + list.get(0).getCloseAppTime()
					+ "   ipaddress: = " + list.get(0).getStartAppIPAddress()
					+ "  AppNetType = " + list.get(0).getStartAppNetType());
			// The close request reuses the start IP address and net type fields rather than values
			// captured at close time.
			String endAppJson = HttpRequestUtil.closeApp(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType, list
					.get(0).getStartAppIPAddress(), returnCount, version, list
					.get(0).getCloseAppTime(), channel, models, systems,
					screenSize, operators, list.get(0).getStartAppNetType(),
					appFirstTime, appLastTime);
			httpSendData(endAppJson, id);
			break;
		case 3:
			Log.e("", "页面分析进入参数： " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "  activityName = "
					+ list.get(0).getPageEntryActivityname() + " pageName = "
					+ list.get(0).getPageEntryName() + "  time = "
					+ list.get(0).getPageStartTime());
			// The page entry, touch and sustain entry calls include returnCount. The matching
			// leave calls in cases 4 and 7 do not.
			String pageEntryJson = HttpRequestUtil.entryPage(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType,
					returnCount, list.get(0).getPageEntryActivityname(), list
							.get(0).getPageEntryName(), list.get(0)
							.getPageStartTime());
			Log.e("", "pageEntryJson参数为：" + pageEntryJson);
			httpSendData(pageEntryJson, id);
			break;
		case 4:
			Log.e("", "页面分析离开参数 ： " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "  activityName = "
					+ list.get(0).getPageLeaveActivityName() + " pageName = "
					+ list.get(0).getPageLeaveName() + "  time = "
					+ list.get(0).getPageEndTime());
			String pageLeaveJson = HttpRequestUtil.exitPage(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType, list
					.get(0).getPageLeaveActivityName(), list.get(0)
					.getPageLeaveName(), list.get(0).getPageEndTime());
			httpSendData(pageLeaveJson, id);
			break;
		case 5:
			Log.e("", "触发事件分析参数： " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "  activityName = "
					+ list.get(0).getTouchActivityName() + " pageName = "
					+ list.get(0).getTouchPageName() + "  time = "
					+ list.get(0).getTouchTime());
			String TouchJson = HttpRequestUtil.entryEventAnalysis(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType,
					returnCount, list.get(0).getTouchActivityName(), list
							.get(0).getTouchPageName(), list.get(0)
							.getTouchTime());
			httpSendData(TouchJson, id);
			break;
		case 6:
			Log.e("", "持续事件分析進入参数  ： " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "  activityName = "
					+ list.get(0).getSustainEntryActiityName() + " pageName = "
					+ list.get(0).getSustainEntryPageName() + "  time = "
					+ list.get(0).getSustainStartTime());
			String sustainEntryJson = HttpRequestUtil.entryPersistAnalysis(
					nsNumberUtil.getUrl(context), webSite, uniqueCode,
					MobileType, returnCount, list.get(0)
							.getSustainEntryActiityName(), list.get(0)
							.getSustainEntryPageName(), list.get(0)
							.getSustainStartTime());
			httpSendData(sustainEntryJson, id);
			break;
		case 7:
			Log.e("", "持续事件分析离开参数 ： " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "  activityName = "
					+ list.get(0).getSustainLeaveActivtiyName() + " pageName = "
					+ list.get(0).getSustainLeavePageName() + "  time = "
					+ list.get(0).getSustainEndTime());
			String sustainLeaveJson = HttpRequestUtil.exitPersistAnalysis(
					nsNumberUtil.getUrl(context), webSite, uniqueCode,
					MobileType, list.get(0).getSustainLeaveActivtiyName(),
					list.get(0).getSustainLeavePageName(), list.get(0)
							.getSustainEndTime());
			httpSendData(sustainLeaveJson, id);
			break;
		case 8:
			Log.e("", "获取用户名  = " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "userName = " + list.get(0).getUserName());
			String userNameJson = HttpRequestUtil.getUserName(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType, list
					.get(0).getUserName());
			httpSendData(userNameJson, id);
			break;
		case 9:
			Log.e("", "商品浏览 = " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "      goodsid = "
					+ list.get(0).getViewGoodsId() + "  goodsname = "
					+ list.get(0).getViewGoodsName() + "   goodscode = "
					+ list.get(0).getViewGoodsCode() + "  goodscate = "
					+ list.get(0).getViewGoodsCate() + "    goodssubcate = "
					+ list.get(0).getViewGoodsSubcate() + "   goodsthreecate = "
					+ list.get(0).getViewGoodsThreecate() + "   goodsbrand = "
					+ list.get(0).getViewGoodsBrand() + "  username = "
					+ list.get(0).getViewUserFlag() + "   referfer = "
					+ list.get(0).getViewReferfer() + "   time = "
					+ list.get(0).getViewTime());
			String viewGoodsJson = HttpRequestUtil.viewGoods(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType, list
					.get(0).getViewGoodsId(), list.get(0).getViewGoodsName(),
					list.get(0).getViewGoodsCode(), list.get(0)
							.getViewGoodsCate(), list.get(0)
							.getViewGoodsSubcate(), list.get(0)
							.getViewGoodsThreecate(), list.get(0)
							.getViewGoodsBrand(), list.get(0).getViewUserFlag(),
					list.get(0).getViewReferfer(), list.get(0).getViewTime());
			httpSendData(viewGoodsJson, id);
			break;
		case 10:
			Log.e("", "购物车详情 = " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "  goodsid = " + list.get(0).getAddGoodsId()
					+ "   goodsprice =  " + list.get(0).getAddGoodsPrice()
					+ "   goodsnum = " + list.get(0).getAddGoodsNum()
					+ "   username = " + list.get(0).getAddUserName() +"  startTime = "+ list.get(0).getAddTime());
			// The time sent is the add-to-cart time stored with the row.
			String addCartItemJson = HttpRequestUtil.addCartItem(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType, list
					.get(0).getAddGoodsId(),
					list.get(0).getAddGoodsPrice(), list.get(0)
							.getAddGoodsNum(), list.get(0).getAddUserName(),list.get(0)
									.getAddTime());
			httpSendData(addCartItemJson, id);
			break;
		case 11:
			Log.e("", "购物车确认 = " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "    startTime = " +list.get(0).getCheckoutCarTime());
			String checkOutCartJson = HttpRequestUtil.checkoutCart(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType,list.get(0).getCheckoutCarTime());
			httpSendData(checkOutCartJson, id);
			break;
		case 12:
			Log.e("", "订单确认 = " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "  orderid = "
					+ list.get(0).getAddorderOrderId() + "    ordertotal = "
					+ list.get(0).getAddorderOrderATotal() + "   ordertax = "
					+ list.get(0).getAddorderOrderTax() + "   orderoffer = "
					+ list.get(0).getAddorderOrderOffer() + "    ordernum = "
					+ list.get(0).getAddorderOrderNum() + "    username = "
					+ list.get(0).getAddorderUserName() + "    paymethod = "
					+ list.get(0).getAddorderPayMethod()+"    startTime = "
					+ list.get(0).getAddorderTime());
			String addOrderJson = HttpRequestUtil.addOrder(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType, list
					.get(0).getAddorderOrderId(), list.get(0)
					.getAddorderOrderATotal(), list.get(0)
					.getAddorderOrderTax(), list.get(0).getAddorderOrderOffer(),
					list.get(0).getAddorderOrderNum(), list.get(0)
							.getAddorderUserName(), list.get(0)
							.getAddorderPayMethod(),list.get(0)
					.getAddorderTime());
			httpSendData(addOrderJson, id);
			break;
		case 13:
			Log.e("", "订单商品详情 = " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "    orderid = "
					+ list.get(0).getOrderItemOrderId() + "    goodsid = "
					+ list.get(0).getOrderItemGoodsId() + "  goodsprice =  "
					+ list.get(0).getOrderItemGoodsPrice() + "     goodsoffer = "
					+ list.get(0).getOrderItemGoodsOffer() + "    goodsnum = "
					+ list.get(0).getOrderItemGoodsNum()+"      startTime = "
					+ list.get(0).getOrderItemTime());
			String orderItemJson = HttpRequestUtil.addOrderItem(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType, list
					.get(0).getOrderItemOrderId(), list.get(0)
					.getOrderItemGoodsId(), list.get(0).getOrderItemGoodsPrice(),
					list.get(0).getOrderItemGoodsOffer(), list.get(0)
							.getOrderItemGoodsNum(),list.get(0)
							.getOrderItemTime());
			httpSendData(orderItemJson, id);
			break;
		case 14:
			Log.e("", "订单支付 = " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "    orderid = " + list.get(0).getOrderPayOrderId()
					+ "     paymethod = "
					+ list.get(0).getOrderPayMethod()+"     startTime =  "
					+ list.get(0).getOrderPayTime());
			String orderPayJson = HttpRequestUtil.addOrderPay(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType, list
					.get(0).getOrderPayOrderId(), list.get(0)
					.getOrderPayMethod(),list.get(0)
					.getOrderPayTime());
			httpSendData(orderPayJson, id);
			break;
		case 15:
			Log.e("", "订单完成 = " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "       orderid = "
					+ list.get(0).getOrderComplateOrderId()+"     startTime = "
					+ list.get(0).getOrderComplateTime());
			String orderComplate = HttpRequestUtil.addOrderComplate(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType, list
					.get(0).getOrderComplateOrderId(), list.get(0)
					.getOrderComplateTime());
			httpSendData(orderComplate, id);
			break;
		case 16:
			Log.e("", "删除购物车商品 = " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "    goodsid = " +list.get(0).getDelcarGoodsId()
					+ "   startTime = "
					+ list.get(0).getDelcarTime());
			String delCartItemJson = HttpRequestUtil.delcartItem(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType, list
					.get(0).getDelcarGoodsId(), list.get(0).getDelcarTime());
			httpSendData(delCartItemJson, id);
			break;
		case 17:
			Log.e("", "购物车清空 = " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "    startTime = " +list.get(0).getEmptyCartTime());
			String emptyCartJson = HttpRequestUtil.emptyCart(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType,list
					.get(0).getEmptyCartTime());
			httpSendData(emptyCartJson, id);
			break;
		case 18:
			Log.e("", "删除订单商品 = " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "      orderid = "
					+ list.get(0).getDelcarItemOrderId() + "       goodsid = "
					+ list.get(0).getDelcarItemGoodsId()+"      startTime = "
					+ list.get(0).getDelcarItemTime());
			String delorderItemJson = HttpRequestUtil.delorderItem(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType, list
					.get(0).getDelcarItemOrderId(), list.get(0)
					.getDelcarItemGoodsId(),list.get(0)
					.getDelcarItemTime());
			httpSendData(delorderItemJson, id);
			break;
		case 19:
			Log.e("", "取消订单商品 = " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "     orderid =  "
					+ list.get(0).getDelorDerpayOrderId()+"  startTime = "
					+ list.get(0).getDelorDerpayTime());
			String delorderPayJson = HttpRequestUtil.delorDerPay(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType, list
					.get(0).getDelorDerpayOrderId(),list.get(0).
					getDelorDerpayTime());
			httpSendData(delorderPayJson, id);
			break;
		case 20:
			Log.e("", "删除订单 = " + "webSite = " + webSite
					+ "  uniqueCode = " + uniqueCode + "     MobileType = "
					+ MobileType + "    orderid =  "
					+ list.get(0).getDelOrderId()+"     startTime = "
					+ list.get(0).getDelOrderTime());
			String delorderJson = HttpRequestUtil.delorDer(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType, list
					.get(0).getDelOrderId(),list.get(0).getDelOrderTime());
			httpSendData(delorderJson, id);
			break;
		case 21:
			Log.e("", "错误报告 = " + "error  = " + list.get(0).getError()
					+ "startTime =" +list.get(0).getErrorStartTime());
			// The log leaves out webSite and the other base values, but the request still includes
			// them.
			String errorJson = HttpRequestUtil.error(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, MobileType, list
					.get(0).getError(),list.get(0).getErrorStartTime());
			httpSendData(errorJson, id);
			break;
		case 22:
			// Sends "android", the device type and system from nsNumberUtil, and the current time
			// rather than any field stored on the row, so a retry carries a new time.
			String str = HttpRequestUtil.sendMessage(nsNumberUtil
					.getUrl(context), webSite, uniqueCode, "android",
					nsNumberUtil.getMobileType(), nsNumberUtil.getMobileSystem(), String.valueOf(System.currentTimeMillis()));
			
			httpSendData(str, id);
			break;
		// An unknown type sends nothing, so its row is not deleted. While that row stays first,
		// every later pass reaches it again.
		default:
			break;
		}
	}
	
	/*
	 * 得到返回的数据，并解析，如果得到的为OK就删除数据库的记录，否则则不删除
	 */

	private void httpSendData(String strJson, int id) {
		
		// A null reply skips parsing and keeps the row.
		if (strJson != null) {
			try {
				JSONArray jsonArray = new JSONArray(strJson);
				// The reply must be a JSON array whose first element is a string. ["ok"] deletes
				// the row with this id. ["OK"] or ["fail"] keeps it, because equals is
				// case-sensitive.
				String status = (String) jsonArray.get(0);
				if (status.equals("ok")) {
						// Deleting by id rather than by list position removes exactly the row that
						// was sent.
						sqlImpl.deleteById(AllData.class, id);
						Log.e("", "刪除成功"+ id);
						// Runs a second full search only to log how many rows remain.
						Log.e("", "数据库中数据总条数："
								+ " = "
								+ sqlImpl.searchAllData(AllData.class).size());
				} else {
						Log.e("", "解析不OK");
					
				}
			} catch (JSONException e) {
				// A reply that does not parse as a JSON array ends here, and the row is kept for a
				// later pass.
				e.printStackTrace();
			}
		}
	}

}
