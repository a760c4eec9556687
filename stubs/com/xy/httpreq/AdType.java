// Stand-in for the reporting client's ad types, events and positions (see AdReqUtils).
package com.xy.httpreq;

public enum AdType {
    splash, banner, spot, nativebanner, nativespot,
    request, show, onclick,
    first, unknown
}
