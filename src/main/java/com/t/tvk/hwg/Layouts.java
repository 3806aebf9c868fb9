package com.t.tvk.hwg;

import com.t.tvk.hwg.promo.ResUtil;
import com.zy.watermark.camera.app.application.MainApplication;

/**
 * R-like ids of the ad layer's own screens, looked up by name in the app's resources.
 */
public class Layouts {

    public static final int activity_tsmain2 = ResUtil.getLayoutId(MainApplication.getInstance(), "activity_tsmain2");
}
