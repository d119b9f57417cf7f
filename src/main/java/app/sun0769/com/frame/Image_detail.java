package app.sun0769.com.frame;

/**
 * The picture page: like detailform, a page in a WebView under its title.
 */
public class Image_detail extends detailform {
}
