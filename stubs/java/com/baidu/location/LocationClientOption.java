// Stand-in for Baidu location SDK's com.baidu.location.LocationClientOption: how a LocationClient
// locates. Only the scan span changes what the stand-in does; the rest is kept as set.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode mLocationMode = LocationMode.Hight_Accuracy;
    boolean mOpenGps, mIsNeedAddress, mIsNeedLocationDescribe, mIsNeedLocationPoiList;
    boolean mIgnoreKillProcess = true, mIgnoreCacheException = true, mEnableSimulateGps;
    String mCoorType = "gcj02";
    /** Milliseconds between locations; under 1000 means locate once per start. */
    int mScanSpan;

    public void setLocationMode(LocationMode mode) {
        mLocationMode = mode;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean need) {
        mIsNeedAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        mIsNeedLocationDescribe = need;
    }

    public void setIsNeedLocationPoiList(boolean need) {
        mIsNeedLocationPoiList = need;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        mIgnoreKillProcess = ignore;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        mIgnoreCacheException = ignore;
    }

    public void setEnableSimulateGps(boolean enable) {
        mEnableSimulateGps = enable;
    }
}
