/*
 * Holds the picture folder path that ImageUitl appends after the files or SD-card folder.
 */
package app.sun0769.com;

public class SConstants {
	/** 图片保存目录，拼在文件目录或SD卡目录之后 */
	public static final String PIC_PATH = "/sunshine/pic/";
}
