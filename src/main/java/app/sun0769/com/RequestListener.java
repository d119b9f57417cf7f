/*
 * Abstract callback with a start hook and a completion hook that receives a typed response.
 */
package app.sun0769.com;

public abstract class RequestListener<T extends ResponseBean> {
    public abstract void onStart();

    public abstract void onComplete(T responseBean);
}
