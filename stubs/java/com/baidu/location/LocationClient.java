// Stand-in for Baidu location SDK's com.baidu.location.LocationClient: once started, it reports
// the device's location to the registered listeners on the main thread, again every scan span
// until stopped. There is no positioning here: the location is the one the system properties
// stub.location.province, .city, .cityCode, .lat and .lng give; with no stub.location.city set,
// no location is found and nothing is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class LocationClient {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = locate();
            if (location != null) {
                for (BDLocationListener l : new ArrayList<>(mListeners)) {
                    l.onReceiveLocation(location);
                }
            }
            if (mStarted && mOption.mScanSpan >= 1000) {
                mHandler.postDelayed(this, mOption.mScanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mLocate);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    private static BDLocation locate() {
        String city = System.getProperty("stub.location.city");
        if (city == null || city.length() == 0) {
            return null;
        }
        return new BDLocation(System.getProperty("stub.location.province"), city,
                System.getProperty("stub.location.cityCode"),
                Double.parseDouble(System.getProperty("stub.location.lat", "0")),
                Double.parseDouble(System.getProperty("stub.location.lng", "0")));
    }
}
