// Stand-in for Baidu location SDK's com.baidu.location.BDLocation: one location found, with its
// address parts.
package com.baidu.location;

/**
 * Holds only address parts and coordinates; Baidu's BDLocation also gives getLocType and
 * getAddrStr, which this stub lacks.
 */
public class BDLocation {
    private final String mProvince, mCity, mCityCode;
    private final double mLatitude, mLongitude;

    BDLocation(String province, String city, String cityCode, double latitude, double longitude) {
        mProvince = province;
        mCity = city;
        mCityCode = cityCode;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }
}
