/*
 * Empty subclass of the same-named base class; MoveBg calls its inherited static d method.
 */
package com.solmetra.android.util;

public class LogUtil extends com.wellevio.android.util.LogUtil {
}
