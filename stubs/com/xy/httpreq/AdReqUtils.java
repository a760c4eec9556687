// Stand-in for the client of the maker's ad reporting server, which can't be had here: it keeps
// the events in memory.
package com.xy.httpreq;

import java.util.ArrayList;
import java.util.List;

public class AdReqUtils {
    private static AdReqUtils adReqUtils;
    // Such as "nativebanner/show/unknown", in the order they came.
    public final List<String> events = new ArrayList<>();

    public static AdReqUtils getInstance() {
        if (adReqUtils == null) {
            adReqUtils = new AdReqUtils();
        }
        return adReqUtils;
    }

    public void setRecord(AdType adType, AdType event, AdType position) {
        events.add(adType + "/" + event + "/" + position);
    }

    public void setEventsOther(Action where, Action what) {
        events.add(where + "/" + what);
    }
}
