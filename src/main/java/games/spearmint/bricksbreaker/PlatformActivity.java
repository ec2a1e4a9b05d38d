/*
 * Launcher activity that adds two store-page actions to GoogleGamesActivity: rating and more-apps
 * each open their link as a plain view intent.
 */
package games.spearmint.bricksbreaker;

import android.content.Intent;
import android.net.Uri;

/**
 * The launcher activity: the top of the activity chain, which GeneralNotifManager's notification opens.
 */
public class PlatformActivity extends GoogleGamesActivity {

    @Override
    public void rateApp() {
        // Rating opens the share link, so the page players rate is the same one they invite
        // friends to.
        run(() -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.SHARE_LINK))));
    }

    @Override
    public void moreApps() {
        run(() -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.MORE_APPS_GPLAY))));
    }

}
