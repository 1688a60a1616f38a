/*
 * Stand-in for the Baidu location SDK, which no registry serves: the called members only.
 */
package com.baidu.location;

public interface BDLocationListener {

    /** A fix, or null when the phone has none. */
    void onReceiveLocation(BDLocation location);
}
