/*
 * Holds app-wide string settings: the app name, notification channel id, ad and attribution keys,
 * and the share text and store link that shareApp joins.
 */
package games.spearmint.bricksbreaker;

public class Constants {

    static final String APP_NAME = "Bricks Breaker";

    static final String  MORE_APPS_GPLAY = "https://play.google.com/store/apps/developer?id=Example+Studio";

    static final String NOTIF_CHANNEL_GENERAL = "general_notif";

    static final String KOCHAVA_GUID = "YOUR_KOCHAVA_APP_GUID";

    static final String IRON_SOURCE_KEY = "YOUR_IRONSOURCE_APP_KEY";
    static final String ADMOB_BANNER_UNIT = "YOUR_ADMOB_BANNER_UNIT_ID";
    static final String ADMOB_REWARDED_UNIT = "YOUR_ADMOB_REWARDED_UNIT_ID";
    static final String ADMOB_NATIVE_UNIT_F1 = "";
    static final String ADMOB_NATIVE_UNIT_F2 = "";
    /**
     * Built from APPLICATION_ID, so the shared store link follows the package name.
     */
    public static final String SHARE_LINK = "https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID;
    public static final String SHARE_MESSAGE = APP_NAME + " is pretty cool. Check it out on Google Play.";
}
