/*
 * Integer codes 0 through 8 for app sections, each written as an offset from Information so the
 * values stay consecutive.
 */
package app.sun0769.com.util;

public class View_Util {
	public static final int Information = 0;
	public static final int NewsFeed = Information+1;
	public static final int Message = Information+2;
	public static final int Chat = Information+3;
	public static final int Friends = Information+4;
	public static final int Page = Information+5;
	public static final int Location = Information+6;
	public static final int Search = Information+7;
	public static final int Apps_Center = Information+8;
}
