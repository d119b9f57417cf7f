/*
 * Declares an empty class with no fields or methods, only Java's default constructor.
 */
package com.solmetra.android.widget;

public class WheelView {
}
