package app.sun0769.com;

public final class BuildConfig {
	public final static boolean DEBUG = true;//是否启动界面调试代码
}
