/*
 * Full-screen translucent dialog for entering text, with a close image and an enter image.
 * Clicking either one passes the EditText's current text to the DialogCallBack, through
 * dialogDismiss or dialogEnter, and then closes the dialog. Touching either image first moves
 * focus onto it and hides the soft keyboard, and the click still goes on to onClick. Construction
 * may toggle the keyboard on. dismiss hides the keyboard whenever the input method reports an
 * active view.
 */
package com.solmetra.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.sun0769.com.R;

import com.wellevio.android.util.LogUtil;

public class PottingView extends Dialog implements View.OnClickListener {

  /**
   * Must not be null, because onClick calls it without a check.
   */
  DialogCallBack callBack;
  private Context mContext;
  private RelativeLayout mainRelativeLayout;

  private RelativeLayout centerRelativeLayout;

  private RelativeLayout rlayout;

  private RelativeLayout.LayoutParams rLayoutParams;
  View convertView;

  private ImageView pl_close, pl_enter;
  private EditText pl_content;

  private String TAG = LogUtil.makeLogTag(getClass());

  public PottingView(Context context, DialogCallBack callBack) {

    // The translucent fullscreen theme without a title bar lets the inflated layout cover the
    // whole screen.
    super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    this.mContext = context;
    this.callBack = callBack;
    // The layout is inflated with no parent, so its root layout attributes are dropped;
    // MATCH_PARENT params are therefore passed to setContentView explicitly.
    convertView = LayoutInflater.from(mContext).inflate(R.layout.postting_layout_info, null);
    rLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    setContentView(convertView, rLayoutParams);

    initView();
  }

  private void initView() {

    pl_close = (ImageView) convertView.findViewById(R.id.pl_close);
    pl_enter = (ImageView) convertView.findViewById(R.id.pl_enter);
    pl_content = (EditText) convertView.findViewById(R.id.pl_content);

    pl_close.setOnClickListener(this);
    pl_enter.setOnClickListener(this);
    // isInputActive() returns InputMethodManager.isActive(), so the keyboard is toggled here only
    // when no view is active for input.
    if (!this.isInputActive())
      showInput();

    // Taking focus away from pl_content and hiding the keyboard by its window token clears the
    // keyboard before the click. Returning false leaves the event unconsumed, so onClick still
    // runs.
    pl_close.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {


        pl_close.setFocusable(true);
        pl_close.setFocusableInTouchMode(true);
        pl_close.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pl_content.getWindowToken(), 0);
        return false;
      }
    });
    // Same focus and keyboard handling as the close image.
    pl_enter.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {


        pl_enter.setFocusable(true);
        pl_enter.setFocusableInTouchMode(true);
        pl_enter.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(pl_content.getWindowToken(), 0);
        return false;
      }
    });
  }

  @Override
  public void dismiss() {
    // Any exception from the input method check is swallowed, so super.dismiss() always runs.
    try {

      if (isInputActive())
        hideInput();
    } catch (Exception e) {
    }
    super.dismiss();
  }

  private void hideInput() {

    try {
      InputMethodManager inputMethodManager = (InputMethodManager) (mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
      if (inputMethodManager != null) {
        // Needs mContext to be an Activity that has a focused view. A ClassCastException or
        // NullPointerException is caught below and only logged.
        inputMethodManager.hideSoftInputFromWindow(((Activity) mContext).getCurrentFocus().getWindowToken(), 0);
      }
      LogUtil.d(TAG, "隐藏输入法");
    } catch (Exception e) {
      LogUtil.e(TAG, "隐藏输入法错误");
    }
  }

  private void showInput() {


    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    // toggleSoftInput flips the keyboard's current state rather than forcing it open, so the
    // outcome depends on whether it was already showing.
    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    LogUtil.d(TAG, "显示输入法");
  }

  private boolean isInputActive() {


    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Without an argument, isActive() reports whether any view is active for input, not whether
    // the keyboard is visible.
    boolean isOpen = imm.isActive();
    LogUtil.d(TAG, "输入法 显示 ： " + isOpen);
    return isOpen;
  }

  @Override
  public void onClick(View v) {
    // Both branches hand over the text, which may be empty, before dismiss() runs, so the callback
    // fires while the dialog is still showing.
    switch (v.getId()) {
      case R.id.pl_close:

        callBack.dialogDismiss(pl_content.getText().toString());
        dismiss();
        break;
      case R.id.pl_enter:

        callBack.dialogEnter(pl_content.getText().toString());
        dismiss();
        break;
    }
  }
}
