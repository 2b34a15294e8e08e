// Stand-in for Baidu location SDK's com.baidu.location.BDLocationListener: gets each location
// found, on the main thread.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
