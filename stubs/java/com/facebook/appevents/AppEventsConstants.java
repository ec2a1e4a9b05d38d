// Stand-in for Facebook's app event names (analytics service, not served here).
package com.facebook.appevents;

public class AppEventsConstants {

    public static final String EVENT_NAME_VIEWED_CONTENT = "fb_mobile_content_view";
}
