// Stand-in for the reporting client's other events (see AdReqUtils).
package com.xy.httpreq;

public enum Action {
    activity, splash
}
