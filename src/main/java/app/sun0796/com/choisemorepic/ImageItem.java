/*
 * Declares an empty class in the choisemorepic package, with no members.
 */
package app.sun0796.com.choisemorepic;

public class ImageItem {
}
