/*
 * Receives a dialog's text when it is closed or confirmed.
 */
package com.solmetra.android.widget;

public interface DialogCallBack {

   void dialogDismiss(String content);

   void dialogEnter(String conent);
}
