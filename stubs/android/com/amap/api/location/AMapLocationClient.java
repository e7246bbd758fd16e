package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's location client (the served AMap jar never answers under Robolectric). There
 * is no location device here, so each request answers "no location" on the main thread, later,
 * as a real device would.
 */
public class AMapLocationClient {

    private AMapLocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        // One answer per start, even without setOnceLocation(true); AMap keeps reporting.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(new AMapLocation(1, null));
                }
            }
        });
    }
}
