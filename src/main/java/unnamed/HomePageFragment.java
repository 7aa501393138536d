/*
 * Home screen showing a word pager above a list; the pager auto-advances, and later resumes may
 * offer a rate dialog or a full-screen ad. onAttach keeps the context, and onViewCreated binds
 * views, picks the background from the dark-mode flag, wires the list and pager, and creates the
 * ad when ads are allowed. onResume starts a four-second timer, which onPause cancels. The shared
 * userTouched flag, set by touches and pronunciation taps, makes the next tick skip one advance.
 * An ad request made in onResume leads to onAdLoaded, which shows the ad and records the time.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.Timer;
import java.util.TimerTask;

import net.lanneza.pt.App;
import net.lanneza.pt.R;
import net.lanneza.pt.activities.MainActivity;
import net.lanneza.pt.views.PageIndicator;

public class HomePageFragment extends Fragment {

    private Context context;
    private ViewPager viewPager;
    private PageIndicator pageIndicator;
    private RecyclerView homePageList;
    private HomeListAdapter homeAdapter;
    /**
     * Set by touches and taps and cleared by the auto-scroll tick, so a tick that finds it true
     * skips advancing once.
     */
    private boolean userTouched;
    private Timer timer;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    /**
     * False until the first onResume; only later resumes may show the rate dialog or request an
     * ad.
     */
    private boolean resumedOnce;
    private WordPagerAdapter pagerAdapter;
    private ConstraintLayout rootLayout;
    private MainActivity mainActivity;

    /**
     * Online, text is spoken through AppUtils.speakText with a language code; offline, the host
     * activity's speech methods are used if an activity is present.
     */
    private WordPagerAdapter.PronunciationListener pronunciationListener = new WordPagerAdapter.PronunciationListener() {
        @Override
        public void onBritishPronunciation(String text) {
            userTouched = true;
            if(AppUtils.isOnline(context)) {
                AppUtils.speakText(context, text, "en");
            } else if(mainActivity != null) {
                mainActivity.speakBritish(text);
            }
        }

        @Override
        public void onAmericanPronunciation(String text) {
            userTouched = true;
            if(AppUtils.isOnline(context)) {
                AppUtils.speakText(context, text, "en-us");
            } else if(mainActivity != null) {
                mainActivity.speakAmerican(text);
            }
        }
    };

    /**
     * Returns true only when it shows the dialog. The first call with no stored suggestion time
     * just records now and returns false, which starts the wait.
     */
    private boolean maybeShowRateDialog(Context context) {
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        int appLaunchCount = AppPreferences.getInstance(context).getAppLaunchCount();
        if (appPreferences.getLastRateSuggestionTime() == 0) {
            appPreferences.setLastRateSuggestionTime(System.currentTimeMillis());
            return false;
        }
        if (appPreferences.isShowRateDialog()) {
            return false;
        }
        long sinceLastSuggestion = System.currentTimeMillis() - appPreferences.getLastRateSuggestionTime();
        // Three days is 1000*3600*24*3 = 259,200,000 ms, which fits in an int. Example: a
        // suggestion at T checked at T plus two days gives 172,800,000, not greater, so no dialog;
        // the launch count must also exceed 5.
        boolean suggest = (sinceLastSuggestion > (1000 * 3600 * 24 * 3) && appLaunchCount > 5);
        if (suggest) {
            // Resets the clock before showing, so the next suggestion waits another three days.
            appPreferences.setLastRateSuggestionTime(System.currentTimeMillis());
            RateDialog dialog = new RateDialog(context, R.style.Dialog);
            dialog.show();
            return true;
        }
        return false;
    }

    private void bindViews(View view) {
        rootLayout = view.findViewById(R.id.root_layout);
        viewPager = view.findViewById(R.id.view_pager);
        pageIndicator = view.findViewById(R.id.indicator);
        homePageList = view.findViewById(R.id.home_page_list);
    }

    private void setupRecyclerView() {
        homeAdapter = new HomeListAdapter(context);
        homePageList.setLayoutManager(new LinearLayoutManager(context));
        homePageList.setAdapter(homeAdapter);
        homePageList.setNestedScrollingEnabled(false);
    }

    /**
     * Only creates the ad; the request is made from onResume. When the ad loads, the listener
     * shows it at once and stamps the time that throttles later requests.
     */
    private void loadInterstitialAd() {
        interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        interstitialAd.setAdUnitId(getString(R.string.admob_full_page_code));
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AppUtils.reportAdClosed(mainActivity);
                interstitialAd.show();
                AppPreferences.getInstance(context).setLastInterstitialAdTime(System.currentTimeMillis());
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViewPager(Bundle savedInstanceState) {
        pagerAdapter = new WordPagerAdapter(context);
        pagerAdapter.setPronunciationListener(pronunciationListener);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator.setIndicatorsCount(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pageIndicator.setPercent(positionOffset);
                pageIndicator.setCurrentPage(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                userTouched = true;
                // Returning false leaves the touch for the pager to handle; the listener only
                // records the interaction.
                return false;
            }
        });
    }

    /**
     * A cancelled Timer cannot be reused, so each call makes a new one; it first fires after 4000
     * ms and then every 4000 ms.
     */
    private void startAutoScroll() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public synchronized void run() {
                if (getActivity() != null) {
                    // Views may only be changed on the UI thread, so the page change is posted
                    // there from the timer thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (userTouched) {
                                userTouched = false;
                                return;
                            }

                            int currentItem = viewPager.getCurrentItem();
                            int nextItem;
                            // Wraps from the last page to the first; with 3 pages, item 2 goes to
                            // 0.
                            if (currentItem < pagerAdapter.getCount() - 1) {
                                nextItem = currentItem + 1;
                            } else {
                                nextItem = 0;
                            }

                            viewPager.setCurrentItem(nextItem);
                        }
                    });
                }
            }
        }, 4000, 4000);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        bindViews(view);
        if(App.darkModeEnabled) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.background_color_night));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.background_color_day));
        }
        setupRecyclerView();
        setupViewPager(savedInstanceState);
        if (AppPreferences.getInstance(App.appContext).canShowAds())
            loadInterstitialAd();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_page_layout, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timer != null) {
            // Stops auto-scroll while paused; onResume starts a new timer.
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoScroll();
        // The first resume, right after the view is created, only sets resumedOnce.
        if (resumedOnce) {
            final long startUpTime = AppPreferences.getInstance(context).getStartUpAppTime();
            // Within 20 seconds of the stored startup time nothing is offered; an unset time reads
            // 0, which always passes this check.
            if ((System.currentTimeMillis() - startUpTime) < 20000) {
                return;
            }
            if (AppPreferences.getInstance(context).getAppLaunchCount() > 5) {
                // After 100 ms the rate dialog is tried first. An ad is requested only if no
                // dialog is shown, ads are allowed, the last ad was over 30 minutes (1,800,000 ms)
                // ago and startup was over 3 minutes (180,000 ms) ago.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!maybeShowRateDialog(context)) {
                            if (AppPreferences.getInstance(App.appContext).canShowAds()) {
                                if (System.currentTimeMillis() - AppPreferences.getInstance(context).getLastInterstitialAdTime() > 1000 * 60 * 30) {
                                    if (System.currentTimeMillis() - startUpTime > 1000 * 60 * 3) {
                                        if (interstitialAd != null) {
                                            interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, 100);
            }
        } else {
            resumedOnce = true;
        }
    }
}
