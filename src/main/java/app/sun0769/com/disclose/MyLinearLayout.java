/*
 * Declares an empty class in the disclose package, with no members.
 */
package app.sun0769.com.disclose;

public class MyLinearLayout {
}
