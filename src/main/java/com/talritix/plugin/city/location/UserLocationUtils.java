package com.talritix.plugin.city.location;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Finds the user's city once per startLocation through AMap's location client.
 */
public class UserLocationUtils implements AMapLocationListener {

    private AMapLocationClient locationClient;
    private LocationResult locationResult;

    public void findUserLocation(Context context, LocationResult result) {
        locationResult = result;
        // A new client on each call; this must run before startLocation, which uses
        // locationClient.
        locationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // One fix with its address is enough to name the city.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
    }

    public void startLocation() {
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A fix without a city name cannot be offered as a choice, so it counts as a failure.
        if (location != null && location.getErrorCode() == 0 && !TextUtils.isEmpty(location.getCity())) {
            locationResult.succeedLocation(location);
        } else {
            locationResult.failLocation();
        }
        // Runs after either branch, so callers can end their waiting state in one place.
        locationResult.finishLocation();
    }

    public interface LocationResult {

        void succeedLocation(AMapLocation location);

        void failLocation();

        /**
         * Called after success or failure.
         */
        void finishLocation();
    }
}
