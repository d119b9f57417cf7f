package symeto.appdataanalysis.exception;

import symeto.appdataanalysis.interfac.ErrorInter;

/**
 * 错误日志监听
 *
 */
public class AnalyticsConfig implements Thread.UncaughtExceptionHandler{
	
	private Thread.UncaughtExceptionHandler previousExceptionHandler;// 获得默认的未捕获异常处理器  
	private ErrorInter errorInter;

	/**
	 * Installs this object as the process-wide default handler and keeps the one it replaces, so
	 * the two handlers chain.
	 */
	public AnalyticsConfig(){
		if(Thread.getDefaultUncaughtExceptionHandler()!=this){
			previousExceptionHandler=Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}
	
	/**
	 * 错误回调
	 * @param errorInter
	 */
	public void errorLog(ErrorInter errorInter){
		// Only one callback is kept; a later call replaces the earlier one.
		this.errorInter=errorInter;		
	}
	
	@Override
	public void uncaughtException(Thread arg0, Throwable error) {
		errorLog(error);
		// The earlier handler is called only when one existed and it is not the current default.
		if (previousExceptionHandler!=null&&previousExceptionHandler!=Thread.getDefaultUncaughtExceptionHandler()){
    		previousExceptionHandler.uncaughtException(arg0, error);
    	}
	}
	
	/**
	 * 错误输出
	 * @param error
	 */
	private void errorLog(Throwable error){
		// Until errorLog(ErrorInter) is called there is no callback, and the error only goes on to
		// the previous handler.
		if (errorInter != null) {
			errorInter.errorThrow(error);
		}
	}

}
