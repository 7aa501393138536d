/*
 * Shows the result page for a looked-up word in one of three states chosen by resultState: an
 * offline dictionary entry (0), other-language-to-English meanings (1), or an online translation
 * (2). onViewCreated binds the views, reads the arguments, configures the lists and listeners,
 * then calls showResult. showResult switches the state flipper, installs fresh online and related
 * adapters, resets the tab bar to the offline tab and starts the load for its state. The offline
 * and other-to-English loaders switch to translation state 2 through showResult when they find
 * nothing. Tabs page a second flipper between the offline, online and related lists, while a
 * sliding indicator animates and the animating flag blocks further taps.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.varunest.sparkbutton.SparkButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.lanneza.pt.AdLoader;
import net.lanneza.pt.App;
import net.lanneza.pt.R;
import net.lanneza.pt.activities.MainActivity;
import net.lanneza.pt.api.modle.TranslateResponse;
import net.lanneza.pt.models.MeaningModel;
import net.lanneza.pt.views.SelectableTextView;

public class ResultFragment extends Fragment {

    public static final String TAG = ResultFragment.class.getSimpleName();

    /**
     * Set true when the indicator transition starts and false when it ends or is cancelled;
     * tabClickListener returns early while it is true, so a second slide cannot begin
     * mid-animation.
     */
    private boolean animating;
    /**
     * Current word, read from the arguments with an empty-string default. It is reused by the
     * speakers, the favourite toggle, the retry buttons and the fallback to translation.
     */
    private String word;
    /**
     * Index of the stateFlipper child: 0 offline meaning, 1 other-to-English, 2 translation. The
     * loaders overwrite it with 2 when they fall back, and the retry buttons pass the current
     * value back to showResult.
     */
    private int resultState = 0;
    private FloatingActionButton collapseArrow;
    private LinearLayout englishToOtherMeanHolder, otherSuggestionHolder, englishSuggestionHolder ,otherToEngMeanHolder, usLayout, ukLayout , translatePhoneticLayout, translateAnswerLayout, translateUkLayout, translateUsLayout;
    private TextView englishToOtherMean, englishToOtherTitle, usText, ukText, offlineButton, onlineButton, relatedButton,sourceLang,destinationLang, otherToEngTitle;
    private SelectableTextView otherToEngMean,sourceText, targetText;
    private ConstraintLayout buttonsLayout;
    private View line1, line2,connectionErrorLayout, noResultHolder;
    /**
     * resultFlipper children are, in order, the offline, online and related lists; the tab
     * handlers and the collapse and scroll logic all rely on indices 0, 1 and 2.
     */
    private ViewFlipper stateFlipper,resultFlipper;
    private RecyclerView englishSuggestionList, otherSuggestionList, offlineList, onlineList, relatedList, otherToEngResultList;
    private OnlineAdapter onlineAdapter;
    private RelatedAdapter relatedAdapter;
    private MeaningAdapter offlineAdapter, otherToEngAdapter;
    private MainActivity mainActivity;
    private Context context;
    private SparkButton favouriteButton, otherToEngFavButton;
    private NestedScrollView nestedScrollView;
    private Animation speakerAnim;
    private TextView noResultText;
    private CardView translateErrorCard;
    private FrameLayout adHolder;
    private ProgressBar translateProgressBar;
    private ImageButton copyButton, shareButton;

    /**
     * Speaks the English side of a translation: the UK row uses "en" and the US row "en-us". The
     * text comes from whichever side is named "English". For example, with Spanish to English and
     * a tap on the US row, targetText is spoken with "en-us"; if neither side is English, nothing
     * is spoken.
     */
    private View.OnClickListener translateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String lang =null;
            if (v.getId() == R.id.translateUkLayout){
                lang="en";
            } else if (v.getId() == R.id.translateUsLayout){
                lang="en-us";
            }

            String sourceLangName = mainActivity.getSearchView().getSourceLanguageName();
            String targetLangName = mainActivity.getSearchView().getDestinationLanguageName();

            String word = null;

            if (sourceLangName.equals("English")){
                word = sourceText.getText().toString();
            } else if (targetLangName.equals("English")){
                word = targetText.getText().toString();
            }

            if (lang != null && word != null){
                AppUtils.speak(App.appContext , word, lang);
            }
        }
    };
    /**
     * Plays the speaker animation, then speaks word through the online AppUtils.speak when a
     * network is available, and otherwise through MainActivity's local British or American voice.
     * A null activity silently skips the offline case.
     */
    private View.OnClickListener speakerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            v.startAnimation(speakerAnim);

            switch (v.getId()) {
                case R.id.ukLayout:
                    if (AppUtils.isNetworkAvailable(context)) {
                        AppUtils.speak(context, word, "en");
                    } else {
                        if (mainActivity != null) {
                            mainActivity.speakBritish(word);
                        }
                    }
                    break;
                case R.id.usLayout:
                    if (AppUtils.isNetworkAvailable(context)) {
                        AppUtils.speak(context, word, "en-us");
                    } else {
                        if (mainActivity != null) {
                            mainActivity.speakAmerican(word);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Maps the three tab labels to resultFlipper children 0, 1 and 2, and picks the slide
     * direction from where the new tab sits relative to the current one.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (animating) {
                return;
            }

            // A tap on the selected tab changes nothing. On a move both divider lines are made
            // visible, and each branch hides the ones next to the new selection after 300 ms, once
            // the indicator has slid over them.
            switch (view.getId()) {
                case R.id.offline_btn:
                    if (resultFlipper.getDisplayedChild() == 0) {
                        return;
                    }

                    // Offline is the leftmost tab, so the indicator runs from the container's left
                    // edge to line1's right edge, covering line1.
                    moveSelectionIndicator(view, R.id.buttonsLayout, R.id.line1);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            line1.setVisibility(View.INVISIBLE);
                        }
                    }, 300);

                    resultFlipper.setOutAnimation(context, R.anim.out_to_right);
                    resultFlipper.setInAnimation(context, R.anim.in_from_left);
                    resultFlipper.setDisplayedChild(0);
                    break;
                case R.id.online_btn:
                    if (resultFlipper.getDisplayedChild() == 1) {
                        return;
                    }
                    // Online is in the middle, so the indicator spans from line1 to line2 and
                    // covers both dividers, which is why both are hidden afterwards.
                    moveSelectionIndicator(view, R.id.line1, R.id.line2);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            line1.setVisibility(View.INVISIBLE);
                            line2.setVisibility(View.INVISIBLE);
                        }
                    }, 300);

                    // Coming from offline (child 0), the content slides left; coming from related,
                    // it slides right.
                    if (resultFlipper.getDisplayedChild() == 0) {
                        resultFlipper.setOutAnimation(context, R.anim.out_to_left);
                        resultFlipper.setInAnimation(context, R.anim.in_from_right);
                    } else {
                        resultFlipper.setOutAnimation(context, R.anim.out_to_right);
                        resultFlipper.setInAnimation(context, R.anim.in_from_left);
                    }

                    resultFlipper.setDisplayedChild(1);

                    // Network availability is checked only at the moment of the tap, choosing
                    // either the online list or the connection-error view.
                    if (AppUtils.isNetworkAvailable(context)) {
                        onlineList.setVisibility(View.VISIBLE);
                        connectionErrorLayout.setVisibility(View.GONE);
                    } else {
                        onlineList.setVisibility(View.GONE);
                        connectionErrorLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.related_btn:
                    if (resultFlipper.getDisplayedChild() == 2) {
                        return;
                    }
                    // Related is the rightmost tab, so the indicator spans from line2 to the
                    // container's right edge.
                    moveSelectionIndicator(view, R.id.line2, R.id.buttonsLayout);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            line2.setVisibility(View.INVISIBLE);
                        }
                    }, 300);

                    resultFlipper.setOutAnimation(context, R.anim.out_to_left);
                    resultFlipper.setInAnimation(context, R.anim.in_from_right);
                    resultFlipper.setDisplayedChild(2);
                    break;
            }
            // An unrecognised view id also reaches these lines, showing both dividers without
            // moving the indicator or the flipper.
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Slides the selected_bg view so that it spans from startId's left edge to endId's right edge
     * inside buttonsLayout, and greys all tab labels. The tapped label turns white after 400 ms,
     * matching the 400 ms transition, also when the fragment has been left meanwhile. The view must
     * be a TextView.
     */
    private void moveSelectionIndicator(final View view, int startId, int endId) {

        // Greying all three labels at once drops the old highlight immediately; only the tapped
        // label is turned white by the delayed runnable.
        offlineButton.setTextColor(getResources().getColor(R.color.disable_color));
        onlineButton.setTextColor(getResources().getColor(R.color.disable_color));
        relatedButton.setTextColor(getResources().getColor(R.color.disable_color));

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((TextView) view).setTextColor(view.getResources().getColor(R.color.white));
            }
        }, 400);

        // Cloning copies every current constraint of buttonsLayout, so only selected_bg's left and
        // right anchors change when the set is applied.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(buttonsLayout);
        constraintSet.connect(R.id.selected_bg, ConstraintSet.RIGHT, endId, ConstraintSet.RIGHT);
        constraintSet.connect(R.id.selected_bg, ConstraintSet.LEFT, startId, ConstraintSet.LEFT);

        Transition transition = new ChangeBounds();
        // A tension of 1 gives a slight pull-back before the slide and a slight overshoot past the
        // target.
        transition.setInterpolator(new AnticipateOvershootInterpolator(1f));
        transition.setDuration(400);
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                animating = true;
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                animating = false;
            }

            @Override
            public void onTransitionCancel(Transition transition) {
                animating = false;
            }

            @Override
            public void onTransitionPause(Transition transition) {

            }

            @Override
            public void onTransitionResume(Transition transition) {

            }
        });

        // Must run before applyTo: ChangeBounds records selected_bg's current bounds here and
        // animates to the bounds set by the new constraints.
        TransitionManager.beginDelayedTransition(buttonsLayout, transition);

        constraintSet.applyTo(buttonsLayout);
    }

    /**
     * Looks up the word in upper case and, when an entry exists, fills the title, meaning,
     * phonetics and offline list. Using Locale.ENGLISH keeps the key independent of the device
     * locale; under a Turkish default, "list" would otherwise gain a dotted capital I.
     */
    private void showOfflineResult(String word) {
        //showing the answer in the result list

        new MeaningLoadTask(word.toUpperCase(Locale.ENGLISH), true, new MeaningLoadTask.MeaningLoadListener() {
            @Override
            public void onMeaningLoaded(MeaningModel meaningModel) {
                // A null model is ignored. A model with no word means there is no offline entry,
                // so the page switches to translation using the stored word, not the parameter.
                if (meaningModel == null) return;
                if (meaningModel.getWord() == null) {
                    resultState = 2;
                    showResult(ResultFragment.this.word, resultState);
                } else {
                    favouriteButton.setVisibility(View.VISIBLE);
                    usLayout.setVisibility(View.VISIBLE);
                    ukLayout.setVisibility(View.VISIBLE);
                    englishToOtherMeanHolder.setVisibility(View.VISIBLE);
                    buttonsLayout.setVisibility(View.VISIBLE);
                    resultFlipper.setVisibility(View.VISIBLE);
                    englishSuggestionHolder.setVisibility(View.GONE);

                    favouriteButton.setChecked(meaningModel.isWordSaved());

                    String meaning = meaningModel.getMean();
                    englishToOtherTitle.setText(meaningModel.getWord());
                    // A null or empty meaning hides the holder again, even though it was made
                    // visible just above.
                    if (meaning != null && !meaning.isEmpty()) {
                        englishToOtherMeanHolder.setVisibility(View.VISIBLE);
                        englishToOtherMean.setText(meaning);
                    } else {
                        englishToOtherMeanHolder.setVisibility(View.GONE);
                    }

                    String ukPhonetic = meaningModel.getUkPhonetic();
                    String usPhonetic = meaningModel.getUsPhonetic();

                    // The phonetic is wrapped in slashes, so "həˈləʊ" shows as "/həˈləʊ/". An
                    // empty value clears the text so the previous word's phonetic does not linger.
                    if (ukPhonetic != null && ukPhonetic.length() > 0) {
                        ukText.setText(String.format("/%s/", ukPhonetic));
                    } else {
                        ukText.setText("");
                    }

                    if (usPhonetic != null && usPhonetic.length() > 0) {
                        usText.setText(String.format("/%s/", usPhonetic));
                    } else {
                        usText.setText("");
                    }
                    // A new adapter per load replaces whatever the offline list showed before.
                    offlineAdapter = new MeaningAdapter(meaningModel);
                    offlineList.setAdapter(offlineAdapter);
                }


            }
        }).execute();
    }

    /**
     * Looks up the dictionary-result views in the inflated layout. It must run before any method
     * that touches these fields.
     */
    private void bindResultViews(View view) {

        favouriteButton = view.findViewById(R.id.favourite_btn);
        englishToOtherTitle = view.findViewById(R.id.english_to_other_tilte);
        usText = view.findViewById(R.id.result_usText);
        ukText = view.findViewById(R.id.result_ukText);
        ukLayout = view.findViewById(R.id.ukLayout);
        usLayout = view.findViewById(R.id.usLayout);
        offlineList = view.findViewById(R.id.offline_list);
        onlineList = view.findViewById(R.id.online_list);
        relatedList = view.findViewById(R.id.related_list);
        buttonsLayout = view.findViewById(R.id.buttonsLayout);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        offlineButton = view.findViewById(R.id.offline_btn);
        onlineButton = view.findViewById(R.id.online_btn);
        relatedButton = view.findViewById(R.id.related_btn);
        resultFlipper = view.findViewById(R.id.result_view_flipper);
        stateFlipper = view.findViewById(R.id.result_state_flipper);
        noResultHolder = view.findViewById(R.id.no_result_word_holder);
        noResultText = view.findViewById(R.id.no_result_txv);
        connectionErrorLayout = view.findViewById(R.id.connection_error_layout);
        nestedScrollView = view.findViewById(R.id.nested_scroll_view);
        collapseArrow = view.findViewById(R.id.collapse_arrow);
        englishToOtherMean = view.findViewById(R.id.english_to_other_mean);
        englishToOtherMeanHolder = view.findViewById(R.id.english_to_other_mean_holder);

        englishSuggestionHolder = view.findViewById(R.id.english_suggestion_holder);
        englishSuggestionList = view.findViewById(R.id.english_suggetion_listView);

        otherSuggestionHolder = view.findViewById(R.id.other_suggestion_holder);
        otherSuggestionList = view.findViewById(R.id.other_suggetion_listView);

        // The bullet is placed on the left in right-to-left layouts and on the right otherwise, so
        // it always sits at the end side of the text.
        if (LanguageSettings.instance.isRightToLeft()) {
            englishToOtherMean.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle_12dp, 0, 0, 0);
        } else {
            englishToOtherMean.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_circle_12dp, 0);
        }
    }

    //fetch all possible answers to english
    private void showOtherToEnglishResult(String word) {
        // Unlike the offline lookup, the word is passed as typed, without upper-casing, and with
        // the flag set to false.
        new MeaningLoadTask(word, false, new MeaningLoadTask.MeaningLoadListener() {
            @Override
            public void onMeaningLoaded(MeaningModel meaningModel) {
                if (meaningModel == null) return;
                Log.i("tag", "meaningModel.isWordSaved()" + meaningModel.isWordSaved());
                otherToEngFavButton.setChecked(meaningModel.isWordSaved());

                String meaning = meaningModel.getMean();
                List<String> meanList = meaningModel.getEnglishMeanList();
                if (meanList != null) {

                    StringBuilder meanBuilder = new StringBuilder();

                    // Joins the meanings with ", " between items only, so ["house", "home"]
                    // becomes "house, home"; append("") adds nothing.
                    for (int i = 0; i < meanList.size(); i++) {
                        meanBuilder.append(meanList.get(i)).append("");
                        if (i != meanList.size() - 1) {
                            meanBuilder.append(", ");
                        }
                    }
                    meaning = meanBuilder.toString();

                    // StringBuilder writes a null element as "null", so a list holding a single
                    // null yields "null" and an empty list yields "". Either result switches the
                    // page to translation state 2.
                    if (!meaning.equals("null")) {
                        if (!meaning.isEmpty()) {
                            otherSuggestionHolder.setVisibility(View.GONE);
                            otherToEngMeanHolder.setVisibility(View.VISIBLE);
                            otherToEngMean.setNewText(meanBuilder);
                        } else {
                            resultState = 2;
                            ResultFragment.this.showResult(ResultFragment.this.word, resultState);
                        }
                    } else {
                        resultState = 2;
                        ResultFragment.this.showResult(ResultFragment.this.word, resultState);
                    }
                } else {
                    // A null list only logs: the meaning views keep their previous state, and the
                    // adapter below is still installed.
                    Log.i("tag", "mean list is null");
                }
                // Installed in every case, including after the fallback to translation.
                otherToEngAdapter = new MeaningAdapter(meaningModel);
                otherToEngResultList.setAdapter(otherToEngAdapter);
            }
        }).execute();
    }

    /**
     * Looks up the views for the other-to-English state.
     */
    private void bindOtherToEnglishViews(View view) {
        otherToEngFavButton = view.findViewById(R.id.other_to_eng_fav_btn);
        otherToEngTitle = view.findViewById(R.id.other_to_eng_title);
        otherToEngResultList = view.findViewById(R.id.other_to_eng_result_list);
        otherToEngMean = view.findViewById(R.id.other_to_eng_mean);
        otherToEngMeanHolder = view.findViewById(R.id.other_to_eng_mean_holder);

    }

    /**
     * Looks up the translation views and wires the speaker rows and the copy and share buttons.
     * Copy and share read targetText at click time, so they act on the latest translation.
     */
    private void bindTranslateViews(View view){
        sourceText = view.findViewById(R.id.source_txv);
        targetText = view.findViewById(R.id.target_txv);
        translateAnswerLayout = view.findViewById(R.id.translate_answer_layout);
        sourceLang = view.findViewById(R.id.source_lang);
        destinationLang = view.findViewById(R.id.destination_lang);
        translateErrorCard = view.findViewById(R.id.translate_connection_error_layout);
        translatePhoneticLayout = view.findViewById(R.id.translatePhoneticLayout);
        translateUkLayout = view.findViewById(R.id.translateUkLayout);
        translateUsLayout = view.findViewById(R.id.translateUsLayout);
        adHolder = view.findViewById(R.id.ad_holder);
        translateProgressBar = view.findViewById(R.id.translate_progress_bar);
        copyButton = view.findViewById(R.id.copy_btn);
        shareButton = view.findViewById(R.id.share_btn);

        translateUkLayout.setOnClickListener(translateClickListener);
        translateUsLayout.setOnClickListener(translateClickListener);
        copyButton.setOnClickListener(view1 -> AppUtils.copyText(context ,null, targetText.getText().toString()));
        shareButton.setOnClickListener(view1 -> AppUtils.shareText(context, null, targetText.getText().toString()));
    }

    /**
     * All three view groups are bound up front whatever the starting state, because showResult can
     * switch states later.
     */
    private void bindViews(View view) {
        bindResultViews(view);
        bindOtherToEnglishViews(view);
        bindTranslateViews(view);
    }

    private void setupClickListeners() {

        // Collapses one expanded saved row in the visible list, then hides the arrow.
        collapseArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the list matching the visible resultFlipper child and defaults to the
                // offline list.
                RecyclerView recyclerView = offlineList;

                if (resultFlipper.getDisplayedChild() == 1) {
                    recyclerView = onlineList;
                } else if (resultFlipper.getDisplayedChild() == 2) {
                    recyclerView = relatedList;
                }

                if (recyclerView.getAdapter() == null) return;

                // RecyclerView registers an observer on the adapter it is given, so this is true
                // once the adapter is attached.
                if (recyclerView.getAdapter().hasObservers()) {
                    int size = recyclerView.getAdapter().getItemCount();

                    // findViewHolderForAdapterPosition returns null for rows that are not laid
                    // out, so only on-screen rows are checked. Ad rows are skipped, and the loop
                    // stops at the first row whose word AppUtils.isWordSaved accepts, collapsing
                    // at most one row per tap.
                    for (int i = 0; i < size; i++) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder instanceof NativeAdViewHolder) continue;
                        WordViewHolder holder = (WordViewHolder) viewHolder;
                        if (holder != null && AppUtils.isWordSaved(holder.word)) {
                            holder.expanded = false;
                            holder.collapse();

                            if (collapseArrow.isShown()) {
                                collapseArrow.hide();
                            }
                            return;
                        }
                    }
                }
            }
        });

        offlineButton.setOnClickListener(tabClickListener);

        onlineButton.setOnClickListener(tabClickListener);

        relatedButton.setOnClickListener(tabClickListener);

        // Both favourite buttons go through toggleFavourite, which acts on the fragment's word
        // rather than on anything tied to the button.
        favouriteButton.setOnClickListener(view -> {
                    toggleFavourite((SparkButton) view);
                }
        );

        otherToEngFavButton.setOnClickListener(view -> {
                    toggleFavourite((SparkButton) view);
                }
        );
    }

    /**
     * Without arguments, word stays null and resultState stays 0. With arguments, a missing word
     * becomes "".
     */
    private void readArguments() {
        if (getArguments() != null) {
            word = getArguments().getString("selected_word_bundle_key", "");
            resultState = getArguments().getInt("result_state_bundle_key", 0);
        }
    }

    private void setupScrollListener() {
        // On each scroll, shows the collapse arrow when no laid-out row's text passes
        // AppUtils.isWordSaved, and hides it otherwise, using the list of the visible tab.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                RecyclerView recyclerView = offlineList;
                if (resultFlipper.getDisplayedChild() == 1) {
                    recyclerView = onlineList;
                } else if (resultFlipper.getDisplayedChild() == 2) {
                    recyclerView = relatedList;
                }

                if (recyclerView.getAdapter() == null) return;

                if (recyclerView.getAdapter().hasObservers()) {
                    int size = recyclerView.getAdapter().getItemCount();
                    boolean hasSelection = false;
                    for (int i = 0; i < size; i++) {
                        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder instanceof NativeAdViewHolder) continue;
                        WordViewHolder holder = (WordViewHolder) viewHolder;
                        if (holder != null) {

                            if (AppUtils.isWordSaved(holder.text)) {
                                hasSelection = true;
                                break;
                            }
                        }
                    }

                    if (!hasSelection) {
                        collapseArrow.show();
                    } else {
                        collapseArrow.hide();
                    }
                }
            }
        });
    }

    /**
     * Runs after bindViews, because setupRecyclerViews uses the bound fields, and before
     * showResult, which needs word and resultState from the arguments.
     */
    private void initialize() {
        readArguments();
        setupRecyclerViews();
        setupOtherToEngList();
    }

    private void setupRecyclerViews() {
        ukLayout.setOnClickListener(speakerClickListener);
        usLayout.setOnClickListener(speakerClickListener);

        speakerAnim = AnimationUtils.loadAnimation(context, R.anim.speaker_anim);

        // Turning off change animations stops rows from cross-fading when an item change rebinds
        // them; the online list has its item animator removed entirely.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) offlineList.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        offlineList.setNestedScrollingEnabled(false);
        // A single-span vertical staggered grid lays the rows out as a plain vertical list.
        offlineList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        onlineList.setNestedScrollingEnabled(false);
        onlineList.setItemAnimator(null);
        onlineList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        relatedList.setNestedScrollingEnabled(false);
        itemAnimator = (SimpleItemAnimator) relatedList.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);

        relatedList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));

        setupClickListeners();

        setupScrollListener();

        // The divider colour is chosen once at setup from the app's dark-mode flag.
        if (App.darkModeEnabled) {
            line1.setBackgroundColor(getResources().getColor(R.color.list_color_night));
            line2.setBackgroundColor(getResources().getColor(R.color.list_color_night));

        } else {
            line1.setBackgroundColor(getResources().getColor(R.color.gray_border));
            line2.setBackgroundColor(getResources().getColor(R.color.gray_border));
        }
    }

    private void setupOtherToEngList() {
        otherToEngResultList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Does nothing for an empty word. Otherwise it inserts the word with a year-month-day date
     * when it is not yet a favourite, or deletes it. COLLATE NOCASE makes the delete
     * case-insensitive, so "Apple" also removes a stored "apple". Only adding plays the button
     * animation.
     */
    private void toggleFavourite(SparkButton likeButton) {
        if (!word.equals("")) {
            if (!AppUtils.isFavourite(word)) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date date = new Date();
                String date_time = formatter.format(date);
                ContentValues cv = new ContentValues();
                cv.put("word", word);
                cv.put("date", date_time);
                SQLiteDatabase database = DatabaseHelper.getInstance().getPrimaryDb();
                database.insert("favourites_word", null, cv);

                likeButton.setChecked(true);
                likeButton.playAnimation();
            } else {
                DatabaseHelper.getInstance().getPrimaryDb().delete("favourites_word", "word = ?  COLLATE NOCASE ", new String[]{word});
                likeButton.setChecked(false);
            }
        }
    }

    /**
     * Loads an ad into adHolder. The listener callbacks are empty, so success or failure leaves
     * the rest of the page unchanged.
     */
    private void showAd(){


        AdLoader adLoader = new AdLoader(adHolder, new AdLoader.Listener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailed() {

            }
        });
        adLoader.load();
    }


    /**
     * Keeps the host context for animations, network checks and speech used by the listeners.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host activity is cast to MainActivity, whose search view supplies the language names
        // and codes and whose voices serve offline speech.
        mainActivity = (MainActivity) getActivity();

        bindViews(view);

        initialize();

        // A retry re-runs showResult with the current word and state only when a network is now
        // available; otherwise the tap does nothing.
        translateErrorCard.findViewById(R.id.connection_retry_btn).setOnClickListener(v -> {
            if (AppUtils.isNetworkAvailable(App.appContext)) {
                showResult(word, resultState);
            }
        });

        view.findViewById(R.id.connection_retry_btn).setOnClickListener(v -> {
            if (AppUtils.isNetworkAvailable(App.appContext)) {
                showResult(word, resultState);
            }
        });

        // Initial render with the state read from the arguments.
        showResult(word, resultState);
    }

    /**
     * True once onViewCreated has bound the views, so showResult can be called on this fragment.
     */
    public boolean isViewReady() {
        return getView() != null && stateFlipper != null;
    }

    /**
     * Switches stateFlipper first, then does the rest only when the stored word is non-empty, so
     * an empty word changes just the flipper. For example, word "casa" with state 1 stores "casa",
     * rebuilds the online and related adapters, resets the tab to offline, sets the title and
     * loads the other-to-English meanings.
     */
    public void showResult(String word, int resultState) {

        Log.i("tag", "just findEnAnswer word is : " + word);

        stateFlipper.setDisplayedChild(resultState);
        if (ResultFragment.this.word != null && !ResultFragment.this.word.isEmpty()) {

            ResultFragment.this.word = word;
            noResultHolder.setVisibility(View.GONE);

            onlineAdapter = new OnlineAdapter(word);
            onlineList.setAdapter(onlineAdapter);

            relatedAdapter = new RelatedAdapter(word);
            relatedList.setAdapter(relatedAdapter);

            // performClick goes through tabClickListener, which returns early when the offline tab
            // is already shown or an animation is running; line1 is hidden right away because it
            // borders the offline tab.
            offlineButton.performClick();
            line1.setVisibility(View.INVISIBLE);

            Log.i("tag", "###########");
            Log.i("tag", "word: " + word);

            if (resultState == 0){
                showOfflineResult(word);
            } else if (resultState == 1){
                otherToEngTitle.setText(word);
                showOtherToEnglishResult(word);
            } else if (resultState == 2){

                //translate mode
                if (!AppUtils.isNetworkAvailable(App.appContext)){
                    translateAnswerLayout.setVisibility(View.GONE);
                    translateErrorCard.setVisibility(View.VISIBLE);
                } else {
                    translateAnswerLayout.setVisibility(View.VISIBLE);
                    translateErrorCard.setVisibility(View.GONE);
                    sourceText.setNewText(ResultFragment.this.word);
                    translateWord(word);
                    // An ad is requested alongside a translation only when the preferences allow
                    // ads.
                    if (AppPreferences.getInstance(App.appContext).canShowAds()) {
                        showAd();
                    }
                }
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without attaching; the fragment manager adds the view to the container itself.
        return inflater.inflate(R.layout.result_page_layout, viewGroup, false);
    }

    /**
     * Shows the spinner and hides the target text until the request answers. The language codes
     * and names are read from MainActivity's search view at call time, and the codes are captured
     * for the callback's phonetic check.
     */
    public void translateWord (String word){
        translateProgressBar.setVisibility(View.VISIBLE);
        targetText.setVisibility(View.GONE);
        String sourceLang = mainActivity.getSearchView().getSourceLanguageCode();
        String desLang = mainActivity.getSearchView().getDestinationLanguageCode();
        String sourceName = mainActivity.getSearchView().getSourceLanguageName();
        String desName = mainActivity.getSearchView().getDestinationLanguageName();

        //set the source and target language
        this.sourceLang.setText(sourceName);
        this.destinationLang.setText(desName);

        new TranslateRequest(new MediaRepository.Callback() {
            @Override
            public void onSuccess(TranslateResponse response) {
                // A missing response or missing translated text is reported as an error.
                if (response == null || response.getTranslatedText() == null) {
                    onError("no translated text");
                    return;
                }
                targetText.setVisibility(View.VISIBLE);

                // The phonetic speaker row appears only when either code is "en", which matches
                // translateClickListener needing an English side.
                if (sourceLang.equals("en") || desLang.equals("en")){
                    translatePhoneticLayout.setVisibility(View.VISIBLE);
                } else {
                    translatePhoneticLayout.setVisibility(View.GONE);
                }

                targetText.setNewText(response.getTranslatedText());

                translateProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(String cause) {
                translateProgressBar.setVisibility(View.GONE);
                Log.i("tag", "cause: " + cause);
                if (getContext() != null){
                    ToastUtils.makeText(getContext(), getString(R.string.an_error), Toast.LENGTH_SHORT).show();
                }
            }
        }).translate(word, sourceLang ,desLang);

    }
    @Override
    public void onPause() {
        super.onPause();
        // Hides the collapse arrow so it is not left showing when the page is paused.
        collapseArrow.hide();
    }
}
