/*
 * Robolectric tests that drive MainActivity through its first-start download of two database
 * files, the update check against server settings given as system properties, the bottom
 * navigation, the navigation drawer and the remove-ads billing flow. Activities are launched
 * through helpers that store their controllers in started. tearDown pauses them, clears the
 * properties, restores AppFiles.executor, forgets recorded purchases and calls
 * Device.ensureDatabases, so each test begins from the same state. Dialogs are read as
 * ShadowDialog's latest dialog and waited for with Device.await. After each click or menu action
 * the main looper is idled, so posted work runs before the assertions.
 */
package net.lanneza.pt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import net.lanneza.pt.Device;
import net.lanneza.pt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppFiles;
import unnamed.AppPreferences;
import unnamed.DatabaseHelper;
import unnamed.DownloadDialog;

/**
 * MainActivity's own jobs: the database download on a first start, the update check, the bottom
 * navigation, the drawer and its screens, and removing ads through the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * The system properties these tests set before launching, such as "stubserver.appVersion" set
     * to "2" so the start-up check finds a newer app; tearDown clears every name listed here, so a
     * property set in one test is gone before the next.
     */
    private static final String[] PROPERTIES = {"stubserver.appVersion", "stubserver.databaseVersion", "stubserver.offline"};

    /**
     * Controllers of every MainActivity a test builds through launch or firstStart; tearDown
     * pauses each so no resumed activity is left behind.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Read when the test instance is made, before any test swaps AppFiles.executor, so tearDown
     * can restore it and the counting executor can hand its tasks on to it.
     */
    private final Executor executor = AppFiles.executor.get();

    @After
    public void tearDown() {
        // Activities are paused first, before the executor, purchases and databases are reset
        // under them.
        for (ActivityController<?> controller : started) controller.pause();
        for (String property : PROPERTIES) System.clearProperty(property);
        AppFiles.executor.set(executor);
        // Forgets purchases recorded with recordOwnedPurchase, so canShowAds starts true in the
        // next test, as ownedPurchaseIsRestoredAtStart asserts before it launches.
        BillingClient.clearOwnedPurchases();
        // Puts the database files back, since firstStart deletes them and a failed download leaves
        // them short.
        Device.ensureDatabases();
    }

    private MainActivity launch(Intent intent) {
        // A null intent gives a plain start; the controller is kept for tearDown.
        ActivityController<MainActivity> controller = Device.launchMain(intent);
        started.add(controller);
        return controller.get();
    }

    /** A first start: no databases yet, MainActivity created and resumed. */
    private MainActivity firstStart() {
        // The files are made to exist, then deleted, and resetInstance drops DatabaseHelper's
        // cached instance, so the new activity cannot reuse a handle opened on the old files.
        Device.ensureDatabases();
        new File(AppFiles.databaseFile).delete();
        new File(AppFiles.secondaryDatabaseFile).delete();
        DatabaseHelper.resetInstance();
        // setup runs create, start and resume; the second of idling that follows lets the start-up
        // work find the files missing and show the DownloadDialog that the tests then read.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        Device.idleFor(1000);
        return controller.get();
    }

    /** The newest dialog once it is another than the given one. */
    private static Dialog nextDialog(Dialog previous) {
        // With previous null this waits for any dialog; with a dialog given it waits until a newer
        // one replaces it as the latest, e.g. the error dialog shown over a DownloadDialog.
        Device.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous);
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the view in which an AlertDialog shows its message text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idling the main looper runs what the click posted, such as a dismiss or a startActivity,
        // before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void select(MainActivity main, int item) {
        NavigationView navigation = main.findViewById(R.id.nav_view);
        // Runs the drawer item's selection as a tap would, even while the drawer is closed.
        navigation.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide to its end, frame by frame, as drawing the screen would. */
    private static void slide(DrawerLayout drawer) {
        // 60 frames of 16 ms cover about 960 ms; computeScroll moves the drawer one step of its
        // settling each frame, since nothing draws the screen here and the drawer would otherwise
        // never reach open or closed.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private static Menu drawerMenu(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
    }

    private static boolean canShowAds() {
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication()).canShowAds();
    }

    @Test
    public void firstStartDownloadsBothDatabasesAndRestartsIntoTheHomePage() {
        MainActivity main = firstStart();
        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The download runs on the executor; once both files are written the activity finishes
        // itself to restart.
        dialog.findViewById(R.id.download_btn).performClick();
        assertTrue(Device.await(main::isFinishing));
        // Progress is read after finishing, so the dialog's last update must have reached 100.
        assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.downloadProgressBar)).getProgress());
        assertEquals("100%", ((TextView) dialog.findViewById(R.id.downloadProgressText)).getText().toString());
        for (String path : new String[]{AppFiles.databaseFile, AppFiles.secondaryDatabaseFile}) {
            // Each file must be at least 100000 bytes, so an empty or cut-off file fails with its
            // path as the message.
            assertTrue(path, new File(path).length() >= 100000);
        }
        // The restart is a new MainActivity intent, built by hand below because Robolectric starts
        // nothing itself.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, restart).setup();
        started.add(again);
        Device.idleFor(1000);
        // The same DownloadDialog is still the latest, so the restarted activity found both files
        // and opened no dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        ViewPager slider = again.get().findViewById(R.id.view_pager);
        // pages are made again when their words arrive, so the page is looked up each time
        assertTrue(Device.await(() -> ((TextView) slider.getChildAt(0).findViewById(R.id.word_txt)).getText().length() > 0));
        // Lets the restarted activity's update check store its time before the test ends.
        Device.await(() -> AppPreferences.getInstance(again.get()).getLastUpdateCheck() > 0);
    }

    @Test
    public void failedDownloadOffersRetryThatDownloadsAgainAndExit() {
        MainActivity main = firstStart();
        DownloadDialog download = (DownloadDialog) ShadowDialog.getLatestDialog();
        // Offline before the click, so the download fails and an error dialog comes over the
        // DownloadDialog.
        Device.offline(true);
        download.findViewById(R.id.download_btn).performClick();
        Dialog error = nextDialog(download);
        assertEquals(main.getString(R.string.download_db_error), message(error));

        // The positive button retries: the DownloadDialog stays up for another press.
        click(error, DialogInterface.BUTTON_POSITIVE);
        assertTrue(download.isShowing());
        download.findViewById(R.id.download_btn).performClick();
        Dialog again = nextDialog(download);
        assertEquals(main.getString(R.string.download_db_error), message(again));
        assertFalse(main.isFinishing());
        // The negative button exits and finishes the activity without a full database; a missing
        // file has a File.length of 0.
        click(again, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
        assertFalse(new File(AppFiles.databaseFile).length() >= 100000);
    }

    @Test
    public void newerAppOnTheServerOffersTheStorePage() {
        // "2" is the app version the server will report, so the start-up check offers an update.
        System.setProperty("stubserver.appVersion", "2");
        MainActivity main = launch(null);
        Dialog dialog = nextDialog(null);
        assertEquals(main.getString(R.string.app_update_available), message(dialog));
        // The check time is stored by the time the dialog shows, before any button is pressed.
        assertTrue(AppPreferences.getInstance(main).getLastUpdateCheck() > 0);
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the store's details page for this package through ACTION_VIEW.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void newerDatabaseIsOfferedAtMostOnceADayAndDownloadsAgain() {
        System.setProperty("stubserver.databaseVersion", "2");
        // Counts every task given to AppFiles.executor and passes each on to the original
        // executor; with a recent check the launch must give it none.
        AtomicInteger requests = new AtomicInteger();
        AppFiles.executor.set(task -> {
            requests.incrementAndGet();
            executor.execute(task);
        });
        // Stores a check time of now, so the launch falls inside the once-a-day window.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).markUpdateChecked();
        ActivityController<MainActivity> controller = Device.launchMain(null);
        started.add(controller);
        assertEquals(0, requests.get());
        assertNull(ShadowDialog.getLatestDialog());

        // a day later
        RuntimeEnvironment.getApplication().getSharedPreferences("idic_preference", 0).edit()
                .putLong("last_update_check", System.currentTimeMillis() - 86400001).commit();
        // The stored time was set 86,400,001 ms back, one millisecond more than 24 hours, so
        // pausing and resuming again makes the activity run the check.
        controller.pause().resume();
        Device.idleFor(1000);
        Dialog dialog = nextDialog(null);
        // Exactly one task ran: the check, which found database version "2".
        assertEquals(1, requests.get());
        assertEquals(controller.get().getString(R.string.databse_update_available), message(dialog));
        // Accepting the update opens the DownloadDialog, and its download finishes the activity as
        // on a first start.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog && download.isShowing());
        download.findViewById(R.id.download_btn).performClick();
        assertTrue(Device.await(controller.get()::isFinishing));
    }

    @Test
    public void bottomNavigationShowsEachPageCreatedOnceAndKept() {
        MainActivity main = launch(null);
        FragmentManager fragments = main.getSupportFragmentManager();
        View bar = main.findViewById(R.id.bottomNavigationView);
        // tags[i] and items[i] match by index: home, favourites, iLearn.
        String[] tags = {"HomePageFragment", "FavouritesFragment", "MediaPageFragment"};
        int[] items = {R.id.bottom_nav_home, R.id.bottom_nav_favourite, R.id.bottom_nav_iLearn};
        Fragment[] pages = new Fragment[3];
        for (int round = 0; round < 2; round++) {
            // Shown order 1, 2, 0 over two rounds: round one records each page when it first
            // shows, and round two asserts the same instance comes back, so a page is never made
            // again.
            for (int shown : new int[]{1, 2, 0}) {
                bar.findViewById(items[shown]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                for (int i = 0; i < 3; i++) {
                    Fragment page = fragments.findFragmentByTag(tags[i]);
                    if (i == shown) {
                        assertTrue(tags[i], page.isVisible());
                        if (pages[i] == null) pages[i] = page;
                        assertSame(pages[i], page);
                    } else if (page != null) {
                        assertTrue(tags[i], page.isHidden());
                    }
                }
            }
        }
        // Three fragments in all, one per tab, none duplicated.
        assertEquals(3, fragments.getFragments().size());
    }

    @Test
    public void drawerOpensFromTheHamburgerAndEachItemGoesToItsPlace() {
        MainActivity main = launch(null);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The hamburger is the first child of the search view's first child.
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.searchView)).getChildAt(0);
        bar.getChildAt(0).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Before any purchase the remove-ads item is in the menu.
        assertNotNull(drawerMenu(main).findItem(R.id.nav_remove_ads));

        select(main, R.id.nav_my_words);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("FavouritesFragment").isVisible());
        // Choosing an item closes the drawer; slide runs the close to its end.
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        select(main, R.id.nav_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text is share_app_text filled with the store
        // link for this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_app_text, "https://play.google.com/store/apps/details?id=" + main.getPackageName()),
                share.getStringExtra(Intent.EXTRA_TEXT));

        select(main, R.id.nav_rate_us);
        assertEquals("market://details?id=" + main.getPackageName(), shadowOf(main).getNextStartedActivity().getDataString());

        select(main, R.id.nav_about);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        // Started activities are built by hand from their intents to check the screens they show.
        Activity aboutScreen = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        List<String> aboutTexts = Device.texts(aboutScreen.findViewById(android.R.id.content));
        assertTrue(aboutTexts.toString(), aboutTexts.containsAll(Arrays.asList(main.getString(R.string.app_name), "Version 1.0")));

        select(main, R.id.nav_contact_us);
        Intent contact = shadowOf(main).getNextStartedActivity();
        Activity contactScreen = Robolectric.buildActivity(ContactUsActivity.class, contact).setup().get();
        RecyclerView list = contactScreen.findViewById(R.id.contact_us_list_view);
        // Contact rows read as a number then a value, e-mail first and website second; tapping the
        // first row sends mail to that address.
        assertEquals(Arrays.asList("1", "support@learning.example", "2", "https://learning.example/"), Device.texts(list));
        list.getChildAt(0).performClick();
        Intent mail = shadowOf(contactScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@learning.example", mail.getDataString());

        select(main, R.id.nav_settings);
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Settings is started and MainActivity finishes itself.
        assertTrue(main.isFinishing());
    }

    @Test
    public void removeAdsWithoutPaymentKeepsAdsAndTheItem() {
        MainActivity main = launch(null);
        select(main, R.id.nav_remove_ads);
        // Without an owned purchase, a second of idling brings no dialog and ads stay on.
        Device.idleFor(1000);
        assertTrue(canShowAds());
        assertNull(ShadowDialog.getLatestDialog());
        // A fresh launch still lists the item, so nothing was stored.
        assertNotNull(drawerMenu(launch(null)).findItem(R.id.nav_remove_ads));
    }

    @Test
    public void removeAdsWhenTheStoreReportsItOwnedStopsAdsAndTheNextStartDropsTheItem() {
        MainActivity main = launch(null);
        // The purchase is recorded as owned before the item is chosen, so choosing it reports the
        // ads as already removed.
        BillingClient.recordOwnedPurchase(main.getString(R.string.remove_ad_id));
        select(main, R.id.nav_remove_ads);
        Dialog dialog = nextDialog(null);
        assertEquals(main.getString(R.string.allready_removed_ads), message(dialog));
        assertFalse(canShowAds());
        // A new launch drops only the remove-ads item; the rest of the menu, e.g. About, stays.
        Menu menu = drawerMenu(launch(null));
        assertNull(menu.findItem(R.id.nav_remove_ads));
        assertNotNull(menu.findItem(R.id.nav_about));
    }

    @Test
    public void completedPurchaseStopsAdsAndIsAcknowledged() {
        MainActivity main = launch(null);
        Purchase purchase = BillingClient.recordOwnedPurchase(main.getString(R.string.remove_ad_id));
        // handlePurchase is called directly, as the purchase flow would call it after a completed
        // payment.
        main.handlePurchase(purchase);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(canShowAds());
        assertTrue(purchase.isAcknowledged());
    }

    @Test
    public void ownedPurchaseIsRestoredAtStart() {
        BillingClient.recordOwnedPurchase(RuntimeEnvironment.getApplication().getString(R.string.remove_ad_id));
        // Recorded before launch, the purchase leaves ads on until MainActivity's start reads it
        // as owned.
        assertTrue(canShowAds());
        launch(null);
        assertFalse(canShowAds());
    }
}
