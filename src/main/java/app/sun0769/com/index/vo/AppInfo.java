package app.sun0769.com.index.vo;

import com.wellevio.android.bean.AppVo;

/**
 * One entry of the server's versioninfo list; the fields are those of AppVo.
 */
public class AppInfo extends AppVo {
}
