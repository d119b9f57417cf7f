/*
 * Declares an empty class in the adapter package, with no members.
 */
package app.sun0769.com.index.adapter;

public class LeftmenuAdapter {
}
