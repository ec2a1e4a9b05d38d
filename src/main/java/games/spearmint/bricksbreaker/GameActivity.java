/*
 * Base activity that keeps a static handle to the current instance and loads the in-app product
 * catalogue from a raw JSON resource at creation. It also declares the ad, billing, leaderboard
 * and app operations that subclasses implement. Each resume restarts the reminder-notification
 * chain and returns input focus to the Cocos2d-x GL view. getIProduct resolves a sku against the
 * catalogue that the billing code relies on, and getScreenHeightRatio reports the display's
 * long-to-short side ratio.
 */
package games.spearmint.bricksbreaker;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GameActivity extends BaseGameActivity {

    /**
     * Static handle for callers without a Context; it is null before onCreate and after onDestroy,
     * so callers must check it.
     */
    private static GameActivity mGameActivity = null;

    protected ArrayList<IProduct> mIProducts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate, so getActivity already returns this instance while
        // base-class creation runs.
        mGameActivity = this;

        super.onCreate(savedInstanceState);
        GeneralNotifManager.createNotifChannel(this);
        loadBillingProducts();
    }

    private void loadBillingProducts() {
        try {
            // Expects a JSON array of objects with sku, title, consumable, type, price and amount.
            // A missing key or parse error ends the loop, keeping the products read so far and
            // only printing the stack trace.
            InputStream is = getResources().openRawResource(R.raw.products);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            JSONArray products = new JSONArray(json);
            int len = products.length();
            for(int i = 0; i < len; i++) {
                JSONObject item = products.getJSONObject(i);
                // index is the 1-based array position, so the third entry gets 3.
                IProduct iPro = new IProduct(i+1, item.getString("sku"), item.getString("title"), item.getBoolean("consumable"),
                        item.getString("type"), item.getDouble("price"), item.getInt("amount"));
                mIProducts.add(iPro);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Matches sku ignoring case and returns the first hit, so with duplicate skus the earlier
     * entry wins; an unknown sku returns null.
     */
    protected IProduct getIProduct(String sku) {
        for (IProduct iPro : mIProducts) {
            if (iPro.sku.equalsIgnoreCase(sku)) {
                return iPro;
            }
        }
        return null;
    }

    /**
     * Get activity instance
     * @return activity instance
     */
    public static GameActivity getActivity() {
        return mGameActivity;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        scheduleNotif();
        // Refocusing the GL surface view sends touch and key input back to the game.
        if(getCurrentFocus() != Cocos2dxGLSurfaceView.getInstance()) {
            Cocos2dxGLSurfaceView.getInstance().requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops it from holding a destroyed activity.
        mGameActivity = null;
    }

    private void scheduleNotif() {
        // Cancel-then-schedule restarts the chain at type 1, so the first reminder is always 24
        // hours after the latest resume.
        GeneralNotifManager.cancelNotif(this);
        GeneralNotifManager.scheduleNotif(this, 1, 24);
    }

    public FrameLayout getFrameLayout() {
        return mFrameLayout;
    }

    float getScreenHeightRatio() {
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point realSize = new Point();
        // getRealSize counts system decoration such as the navigation bar; before KitKat, getSize
        // is used and excludes it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(realSize);
        } else {
            display.getSize(realSize);
        }
        float width = realSize.x;
        float height = realSize.y;
        // The sides are swapped so the result is long over short in either orientation; 1080x2340
        // gives 2340/1080 ≈ 2.17.
        if(realSize.y > realSize.x) {
            width = realSize.y;
            height = realSize.x;
        }
        return width / height;
    }

    public abstract void loadInterstitialAd();

    public abstract void showInterstitialAd();

    public abstract void showExitInterstitialAd();

    public abstract void showBannerAd();

    public abstract void hideBannerAd();

    public abstract void showNativeAd();

    public abstract void hideNativeAd();

    public abstract void showRewardVideo(String placement);

    public abstract String getLocalizedPrice();

    public abstract void startPurchase(String item);

    public abstract void restorePurchase();

    public abstract void updateHighScore(int score);

    public abstract void showLeaderboard();

    public abstract void rateApp();

    public abstract void moreApps();

    public abstract int getBannerAdHeight();

    public abstract boolean isAdAvailable(int adType);

    public abstract void handleInterstitialOpened();
    public abstract void handleRewardedAdStarted();
    public abstract void handleRewardedAdCompleted();
    public abstract void handleRewardedSuccessEvent(boolean bAdClosed);

    public void shareApp() {
        run(() -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, Constants.SHARE_MESSAGE + " " + Constants.SHARE_LINK);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, "Invite Friends"));
        });
    }

}
