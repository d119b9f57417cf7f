/*
 * Base response type built from a JSON string; this constructor ignores its argument.
 */
package app.sun0769.com;

public class ResponseBean {
    public ResponseBean(String json) {
    }
}
