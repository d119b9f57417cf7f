/*
 * Holds one string field, os1, which can only be read through its getter.
 */
package app.sun0769.com.index.vo;

public class SquaredVo {
	private String os1;

	public String getOs1() {
		return os1;
	}
}
