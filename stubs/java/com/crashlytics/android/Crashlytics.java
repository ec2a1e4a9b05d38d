// Stand-in for the Crashlytics kit (analytics service, not served here): a kit that Fabric starts.
package com.crashlytics.android;

/**
 * Reports no crashes in this stub; the Crashlytics kit, once Fabric starts it, sends crash
 * reports.
 */
public class Crashlytics {
}
