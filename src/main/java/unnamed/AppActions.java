package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.lanneza.pt.App;
import net.lanneza.pt.R;

/**
 * App-level actions of the drawer and dialogs: the store page, sharing the app, and whether ads
 * can still be removed (the stored can_show_ads state).
 */
public class AppActions {

    /**
     * Holds no state, so this one shared instance serves every caller.
     */
    public static final AppActions instance = new AppActions();

    public void openStore(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets this start from a non-activity context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void rate(Context context) {
        openStore(context);
    }

    public void share(Context context) {
        AppUtils.shareText(context, null, context.getString(R.string.share_app_text,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName()));
    }

    public boolean canRemoveAds() {
        // Ads can be removed only while the stored state still lets them show.
        return AppPreferences.getInstance(App.appContext).canShowAds();
    }
}
