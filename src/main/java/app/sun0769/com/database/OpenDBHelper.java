/*
 * Declares an empty class with no fields or methods.
 */
package app.sun0769.com.database;

public class OpenDBHelper {

}
