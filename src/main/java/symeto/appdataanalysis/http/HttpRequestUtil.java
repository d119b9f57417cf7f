package symeto.appdataanalysis.http;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Static helpers that turn one analytics record into a GET query string. Every value is appended
 * as is, without URL encoding, and a null argument appears as the text "null".
 */
public class HttpRequestUtil {

    /**
     * 只打印拼接好的地址，不发送请求
     * @param strUrl 请求路径
     * @param webSite 应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     */
    public static String sendMessage(String strUrl, String webSite, String uniqueCode, String type, String atos,
            String atvr, String ast) {
        // strUrl is used unchanged as the prefix, so it must already end with "?" or "&". Example:
        // strUrl "base?", webSite "k", type "1" gives "base?AWS=k&ATP=1&AUC=...".
        String url=strUrl+"AWS="+webSite+"&ATP="+type+"&AUC="+uniqueCode+"&ATOS="+atos+"&ATVR="+atvr+"&AST="+ast;
        System.out.println("url=="+url);
        // No request is made here. The result is always the collector's ["ok"], whatever the inputs.
        return "[\"ok\"]";
    }
   
    /**
     * 启动应用
     * 
     * @param strUrl 请求路径
     * @param webSite 应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param ipAddress ip地址
     * @param startTime 开始时间
     * @param retrunCount 是否是回访用户
     * @param vison APP的版本号
     * @param channel APP的渠道来源
     * @param mobileModel 手机模型
     * @param system 手机系统版本
     * @param screenSize 屏幕尺寸
     * @param operator 运营商
     * @param internet 手机采用的网络类型 
     * @param firstTime 应用的安装时间
     * @param lastTime   应用的更新时间
     */
    public static String startApp(String strUrl, String webSite, String uniqueCode,
            String type, String ipAddress, String startTime, String retrunCount, String vison, String channel,
            String mobileModel, String system, String screenSize, String operator,String internet,String firstTime,String lastTime) {
        // AST carries startTime here, while closeApp sends AET for endTime. Both also send the
        // install and update times as AFST and ALST.
        String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&AIP="+ipAddress+"&ATP="+type+"&AST="+startTime+
                "&ARC="+retrunCount+"&AVR="+vison+"&ACH="+channel+"&AMD="+mobileModel+"&ASY="+system+
                "&ASS="+screenSize+"&AOP="+operator+"&ANET="+internet+"&AFST="+firstTime+"&ALST="+lastTime;
        return httpRequert(url);
    }

    /**
     * 退出应用
     * @param strUrl 请求路径
     * @param webSite 应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param ipAddress ip地址
     * @param retrunCount 是否是回访用户
     * @param vison APP的版本号
     * @param endTime 应用退出时间
     * @param channel APP的渠道来源
     * @param mobileModel 手机模型
     * @param system 手机系统版本
     * @param screenSize 屏幕尺寸
     * @param operator 运营商
     * @param internet 手机采用的网络类型 
     * @param firstTime 应用的安装时间
     * @param lastTime   应用的更新时间
     */
    public static String closeApp(String strUrl, String webSite, String uniqueCode, String type,
            String ipAddress, String retrunCount, String vison,String endTime,  String channel,
            String mobileModel, String system, String screenSize, String operator,String internet,String firstTime,String lastTime) {
        // endTime sits between vison and channel in this signature, not in startTime's position in
        // startApp. All parameters are Strings, so a swapped argument still compiles and is sent
        // under the wrong key.
        String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AIP="+ipAddress+
                "&AET="+endTime+"&ARC="+retrunCount+"&AVR="+vison+"&ACH="+channel+"&AMD="+mobileModel+
                "&ASY="+system+"&ASS="+screenSize+"&AOP="+operator+"&ANET="+internet+"&AFST="+firstTime+
                "&ALST="+lastTime;
       return httpRequert(url); 
       
    }
    
    /**
     * 进入页面
     * @param strUrl 请求路径
     * @param webSite 应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param retrunCount 是否是老用户
     * @param activityName 界面名称
     * @param pageName 页面名称
     */
    public static String entryPage(String strUrl, String webSite,String uniqueCode, String type,String retrunCount,
            String activityName, String pageName,String startTime) {
        // Uses the same AACT and APU keys as exitPage. Only the entry sends ARC and AST; only the
        // exit sends AET.
        String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&ARC="+retrunCount+"&AACT="+
                activityName+"&APU="+pageName+"&AST="+startTime;
        return httpRequert(url);
    }
    
    /**
     * 退出页面
     * @param strUrl 请求路径
     * @param webSite 应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param activityName 界面名称
     * @param pageName 页面名称
     */
    public static String exitPage(String strUrl, String webSite,String uniqueCode, String type,
            String activityName, String pageName,String endTime) {
        String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AACT="+
                activityName+"&APU="+pageName+"&AET="+endTime;
        return httpRequert(url);
        
    }
    /**
     * 进入事件分析
     * @param strUrl 请求路径
     * @param webSite 应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param retrunCount 是否是老用户
     * @param activityName 界面名称
     * @param eventName 事件名称
     */
    public static String entryEventAnalysis(String strUrl,String webSite,String uniqueCode,String type,
            String retrunCount,String activityName,String eventName,String startTime){
        // Plain events use AEVT, while the persistent entry and exit below use ACEVT. The key is
        // what tells the two kinds apart.
        String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&ARC="+retrunCount+"&AACT="+
                activityName+"&AEVT="+eventName+"&AST="+startTime;
        return httpRequert(url);
        
    }
    /**
     * 进入持续事件分析
     * @param webSite 应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param retrunCount 是否是老用户
     * @param activityName 界面名称
     * @param eventName 事件名称
     */
    public static String entryPersistAnalysis(String strUrl,String webSite,String uniqueCode,String type,
            String retrunCount,String activityName,String eventName,String startTime){
        
        // Shares ACEVT with exitPersistAnalysis. The entry adds ARC and AST; the exit sends AET.
        String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&ARC="+retrunCount+"&AACT="+
                activityName+"&ACEVT="+eventName+"&AST="+startTime;
       return httpRequert(url);
        
    }
    
    /**
     * 退出持续事件分析
     * @param webSite 应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param activityName 界面名称
     * @param eventName 事件名称
     */
    public static String exitPersistAnalysis(String strUrl,String webSite,String uniqueCode,String type,
            String activityName,String eventName,String endTime){
        
        String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AACT="+
                activityName+"&ACEVT="+eventName+"&AET="+endTime;
        return httpRequert(url);
    }    
    
    /**
     * 获取用户登录名称
     * @param strUrl 请求路径
     * @param webSite 应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param userName 用户的登录名称
     */
    public static String getUserName(String strUrl, String webSite,String uniqueCode,String type,
            String userName){
        
        String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AUN="+userName;
        return httpRequert(url);
        
    }
    
    /**
     * 
     * @param strUrl 请求路径
     * @param webSite 应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param goodsid 商品ID
     * @param goodsname 商品名称
     * @param goodscode 商品货号
     * @param goodscate 商品分类
     * @param goodssubcate 商品子分类
     * @param goodsthreecate 商品三级分类
     * @param goodsbrand 商品品牌
     * @param username 用户名
     * @param referfer 引用页
     * @param startTime 开始时间
     */
    public static String viewGoods(String strUrl,String webSite,String uniqueCode, String type,String goodsid,
			String goodsname,String goodscode,String goodscate,String goodssubcate,String goodsthreecate,
			String goodsbrand,String username,String referfer, String startTime){
        // AEBUY holds an action name followed by its fields joined with "::". The field order is
        // fixed by the argument order, so the values must not contain "::" or "&".
        String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AEBUY=viewgoods::"+
                goodsid+"::"+goodsname+"::"+goodscode+"::"+goodscate+"::"+goodssubcate+"::"+
        		goodsthreecate+"::"+goodsbrand+"::"+username+"::"+referfer+"&AST="+startTime;
        return httpRequert(url);
    }
    /**
     * 购物车详情
     * @param strUrl 请求路径
     * @param webSite webSite应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param goodsid 商品ID
     * @param goodsprice 商品价格
     * @param goodsnum 商品数量
     * @param username 用户名
     * @param startTime 开始时间
     */
    public static String addCartItem(String strUrl,String webSite,String uniqueCode, String type,String goodsid,
            String goodsprice,String goodsnum,String username, String startTime){
    	// Example: goodsid "g1", goodsprice "9.9", goodsnum "2", username "u" gives
    	// AEBUY=addcartitem::g1::9.9::2::u.
    	String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AEBUY=addcartitem::"+
    			goodsid+"::"+goodsprice+"::"+goodsnum+"::"+username+"&AST="+startTime;
    	return httpRequert(url);
    }
    /**
     * 
     * @param strUrl 请求路径
     * @param webSite webSite应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param startTime 开始时间
     */
    public static String checkoutCart(String strUrl,String webSite,String uniqueCode, String type, String startTime){
    	// No fields follow the action name, so no "::" appears in AEBUY.
    	String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AEBUY=checkoutcart&AST="+startTime;
    	return httpRequert(url);
    }
    /**
     * 
     * @param strUrl 请求路径
     * @param webSite webSite应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param orderid 订单ID
     * @param ordertotal 订单总价
     * @param ordertax 订单总税金
     * @param orderoffer 订单优惠总价
     * @param ordernum 订单总数
     * @param username 用户名
     * @param paymethod 支付方式
     * @param startTime 开始时间
     */
    public static String addOrder(String strUrl,String webSite,String uniqueCode, String type,String orderid,
            String ordertotal,String ordertax,String orderoffer,String ordernum,String username,String paymethod, String startTime){
    	// Seven fields follow addorder, in this order: orderid, ordertotal, ordertax, orderoffer,
    	// ordernum, username, paymethod.
    	String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AEBUY=addorder::"+orderid+"::"+
    			ordertotal+"::"+ordertax+"::"+orderoffer+"::"+ordernum+"::"+username+"::"+paymethod+"&AST="+startTime;
    	return httpRequert(url);
    }
    
    /**
     * 
     * @param strUrl 请求路径
     * @param webSite webSite应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param orderid 订单ID
     * @param goodsid 商品ID
     * @param goodsprice 商品价格
     * @param goodsoffer 优惠价格
     * @param goodsnum 商品数量
     * @param startTime 开始时间
     */
    public static String addOrderItem(String strUrl,String webSite,String uniqueCode, String type,String orderid,
            String goodsid,String goodsprice,String goodsoffer,String goodsnum, String startTime){
    	String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AEBUY=addorderitem::"+orderid+"::"+
    			goodsid+"::"+goodsprice+"::"+goodsoffer+"::"+goodsnum+"&AST="+startTime;
    	return httpRequert(url);
    }
    
    /**
     * 
     * @param strUrl 请求路径
     * @param webSite webSite应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param orderid 订单ID
     * @param paymethod 支付方式
     * @param startTime 开始时间
     */
    public static String addOrderPay(String strUrl,String webSite,String uniqueCode, String type,String orderid,
            String paymethod, String startTime){
    	// Example: orderid "o1", paymethod "card" gives AEBUY=addorderpay::o1::card.
    	String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AEBUY=addorderpay::"+orderid+
    			"::"+paymethod+"&AST="+startTime;
    	return httpRequert(url);
    }
    
    /**
     * 
     * @param strUrl 请求路径
     * @param webSite webSite应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param orderid 订单ID
     * @param startTime 开始时间
     */
    public static String addOrderComplate(String strUrl,String webSite,String uniqueCode, String type,String orderid, String startTime){
    	String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AEBUY=addordercomplate::"+orderid+"&AST="+startTime;
    	return httpRequert(url);
    }
    /**
     * 
     * @param strUrl 请求路径
     * @param webSite webSite应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param goodsid 商品ID
     * @param startTime 开始时间
     */
    public static String delcartItem(String strUrl,String webSite,String uniqueCode, String type,String goodsid, String startTime){
    	String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AEBUY=delcartitem::"+goodsid+"&AST="+startTime;
    	return httpRequert(url);
    }
    /**
     * 
     * @param strUrl 请求路径
     * @param webSite webSite应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param startTime 开始时间
     */
    public static String emptyCart(String strUrl,String webSite,String uniqueCode, String type, String startTime){
    	String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AEBUY=emptycart&AST="+startTime;
    	return httpRequert(url);
    }
    /**
     * 
     * @param strUrl 请求路径
     * @param webSite webSite应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param orderid 订单ID
     * @param goodsid 商品ID
     * @param startTime 开始时间
     */
    public static String delorderItem(String strUrl,String webSite,String uniqueCode, String type,String orderid,String goodsid, String startTime){
    	String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AEBUY=delorderitem::"+orderid+"::"+goodsid+"&AST="+startTime;
    	return httpRequert(url);
    }
    /**
     * 
     * @param strUrl 请求路径
     * @param webSite webSite应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param orderid 订单ID
     * @param startTime 开始时间
     */
    public static String delorDerPay(String strUrl,String webSite,String uniqueCode, String type,String orderid, String startTime){
    	String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AEBUY=delorderpay::"+orderid+"&AST="+startTime;
    	return httpRequert(url);
    }
    /**
     * 
     * @param strUrl 请求路径
     * @param webSite webSite应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param orderid 订单ID
     * @param startTime 开始时间
     */
    public static String delorDer(String strUrl,String webSite,String uniqueCode, String type,String orderid, String startTime){
    	String url=strUrl+"AWS="+webSite+"&AUC="+uniqueCode+"&ATP="+type+"&AEBUY=delorder::"+orderid+"&AST="+startTime;
    	return httpRequert(url);
    }
    /**
     * 
     * @param strUrl 请求路径
     * @param webSite webSite应用apikey
     * @param uniqueCode 唯一序列
     * @param type 请求类型
     * @param error 错误信息
     * @param startTime 开始时间
     */
    public static String error(String strUrl,String webSite,String uniqueCode, String type,String error, String startTime){
    	// Unlike the AEBUY methods, the error text is a plain AERR value with no action prefix.
    	String url=strUrl+"AWS="+webSite+"&ATP="+type+"&AUC="+uniqueCode+"&AERR="+error+"&AST="+startTime;
    	return httpRequert(url);
    }

    
   /**
     * 发送GET请求，状态码为200时返回响应内容，否则返回null
     * @param url 请求地址
     */
    public static String httpRequert(String url){
        String url_str=url.replaceAll(" ", "%20").replace("\n","");
        // Blocks the calling thread until the server answers or the request fails. A new client is
        // built on every call.
        HttpClient httpClient = new DefaultHttpClient();  
        // Built outside the try, so a string HttpGet cannot parse as a URI throws
        // IllegalArgumentException to the caller instead of returning null.
        HttpGet httpGet=new HttpGet(url_str);
        String result=null;
        try {
            HttpResponse response = NBSInstrumentation.execute(httpClient, httpGet);
            int code = response.getStatusLine().getStatusCode();//返回的状态码
            // Any status other than 200, and any exception during the call, both yield null, so
            // callers cannot tell a refused request from a network failure. The body is decoded as
            // UTF-8.
            if (code == HttpURLConnection.HTTP_OK) {  
                // 返回的结果为String类型  
                result = EntityUtils.toString(response.getEntity(), "UTF-8");  
            } 
        }catch(Exception e){
            e.printStackTrace();
        }
            httpClient.getConnectionManager().shutdown();
            return result;    
    }
    

  
    /**
     *获取ip地址
     */
    @SuppressWarnings("deprecation")
    public  static String IpAddress(String ipurl){
        // Returns the body of a GET to ipurl when the status is 200, and null otherwise.
        // MalformedURLException and IOException are caught and also give null.
        URL infoUrl = null;  
        InputStream inStream = null;
    StringBuilder strber=null;
        try {  
            infoUrl = new URL(ipurl);  
            URLConnection connection =NBSInstrumentation.openConnection(infoUrl.openConnection()); 
      
            // The cast assumes an http or https URL. Any other scheme throws ClassCastException,
            // which is not caught here.
            HttpURLConnection httpConnection = (HttpURLConnection)connection;  
            int responseCode = httpConnection.getResponseCode();  
                if(responseCode == HttpURLConnection.HTTP_OK){  
                    inStream = httpConnection.getInputStream();  
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "utf-8")); 
                    strber = new StringBuilder();  
                    String line = null;
                    while ((line = reader.readLine()) != null)  
                    strber.append(line + "\n");
                    inStream.close();
                    return strber.toString();
                } 
        }catch (MalformedURLException e) {  
                e.printStackTrace();
        }catch (IOException e) {  
                e.printStackTrace();
        }
            return null;
    }
}
