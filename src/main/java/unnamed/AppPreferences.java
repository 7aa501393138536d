/*
 * Persists the app's settings, timestamps, counters and cached learning words in one private
 * SharedPreferences file, reached through a single process-wide instance. Each getter reads one
 * key with a fixed default, and each setter writes through one shared Editor. Most writes use
 * apply, which returns at once and saves in the background. setCanShowAds and markUpdateChecked
 * use commit instead and report whether the write reached storage. Learning words are stored as
 * JSON text by saveWord and read back by loadWord; the daily and weekly word accessors reuse those
 * two methods with fixed keys.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import net.lanneza.pt.models.LearningWord;

public class AppPreferences {


    /**
     * Created lazily by getInstance; later calls reuse it and ignore the context they pass.
     */
    private static AppPreferences instance;
    private SharedPreferences preferences;
    private Gson jsonHelper;
    /**
     * One Editor is obtained at construction and reused by every setter, so each put must be
     * followed by apply or commit on this same Editor to be saved.
     */
    private SharedPreferences.Editor editor;


    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("idic_preference", Context.MODE_PRIVATE);
        editor = preferences.edit();
        jsonHelper = new Gson();
    }

    /**
     * Builds the instance from the first caller's context; every later call returns that same
     * object, whatever context it gets.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /**
     * Defaults to true, so ads are allowed until setCanShowAds(false) has been stored.
     */
    public boolean canShowAds() {
        return preferences.getBoolean("can_show_ads", true);
    }

    /**
     * Uses commit rather than apply, so the caller learns synchronously whether the value was
     * written.
     */
    public boolean setCanShowAds(boolean canShowAds) {
        editor.putBoolean("can_show_ads", canShowAds);
        return editor.commit();
    }

    public boolean isFloatingIcon() {
        return preferences.getBoolean("floating_icon", false);
    }

    public void setFloatingIcon(boolean floatingIcon) {
        editor.putBoolean("floating_icon", floatingIcon);
        editor.apply();
    }

    public boolean isInstantCopyTranslate() {
        return preferences.getBoolean("instant_copy_translate", false);
    }

    public void setInstantCopyTranslate(boolean instantCopyTranslate) {
        editor.putBoolean("instant_copy_translate", instantCopyTranslate);
        editor.apply();
    }

    public boolean isCopyToTranslate() {
        return preferences.getBoolean("copy_to_translate", false);
    }

    public void setCopyToTranslate(boolean copyToTranslate) {
        editor.putBoolean("copy_to_translate", copyToTranslate);
        editor.apply();
    }

    public boolean isQuickTranslate() {
        return preferences.getBoolean("quick_translate", false);
    }

    public void setQuickTranslate(boolean quickTranslate) {
        editor.putBoolean("quick_translate", quickTranslate);
        editor.apply();
    }

    public boolean isNightMode() {
        return preferences.getBoolean("night_mode", false);
    }

    public void setNightMode(boolean nightMode) {
        editor.putBoolean("night_mode", nightMode);
        editor.apply();
    }

    /**
     * Timestamp getters return 0 when the key was never written; maybeShowRateDialog in the home
     * page treats 0 as never recorded.
     */
    public long getLastRateSuggestionTime() {
        return preferences.getLong("LastRateSuggestionTime", 0);
    }

    public void setLastRateSuggestionTime(long time) {
        editor.putLong("LastRateSuggestionTime", time);
        editor.apply();
    }

    public long getStartUpAppTime() {
        return preferences.getLong("start_up_app_time", 0);
    }

    public void setStartUpAppTime(long time) {
        editor.putLong("start_up_app_time", time);
        editor.apply();
    }

    public long getLastInterstitialAdTime() {
        return preferences.getLong("last_showing_interstitial_ad_time", 0);
    }

    public void setLastInterstitialAdTime(long time) {
        editor.putLong("last_showing_interstitial_ad_time", time);
        editor.apply();
    }

    public long getLastYoutubeSubscriptionTime() {
        return preferences.getLong("last_youtube_subscription_time", 0);
    }

    public void setLastYoutubeSubscriptionTime(long time) {
        editor.putLong("last_youtube_subscription_time", time);
        editor.apply();
    }

    /**
     * Stored under "app_lunch_count", which getAppLaunchCount reads back; both methods must keep
     * the same key.
     */
    public void setAppLaunchCount(int count) {
        editor.putInt("app_lunch_count", count);
        editor.apply();
    }

    public int getAppLaunchCount() {
        return preferences.getInt("app_lunch_count", 0);
    }

    /**
     * Once this is true, maybeShowRateDialog in the home page never shows the rate dialog.
     */
    public boolean isShowRateDialog() {
        return preferences.getBoolean("show_rate_dialog_state", false);
    }

    public void setShowRateDialog(boolean showRateDialog) {
        editor.putBoolean("show_rate_dialog_state", showRateDialog);
        editor.apply();
    }

    public boolean isInitialWordSubscribed() {
        return preferences.getBoolean("initial_word_subscribe", false);
    }

    public void setInitialWordSubscribe(boolean subscribe) {
        editor.putBoolean("initial_word_subscribe", subscribe);
        editor.apply();
    }

    /**
     * Serialises word to JSON with Gson and stores the text under key, so any key can hold one
     * word and a later save to the same key replaces it.
     */
    public void saveWord(LearningWord word, String key) {
        String json = jsonHelper.toJson(word, LearningWord.class);
        editor.putString(key, json);
        editor.apply();
    }

    public boolean isYoutubeSubscribed() {
        return preferences.getBoolean("youtube_subscription_state", false);
    }

    public void setYoutubeSubscribed(boolean subscribed) {
        editor.putBoolean("youtube_subscription_state", subscribed);
        editor.apply();
    }

    /**
     * Returns null when nothing is stored under key; otherwise Gson rebuilds a LearningWord from
     * the saved JSON, so the class must stay compatible with text written by earlier saves.
     */
    public LearningWord loadWord(String key) {
        String wordJson = preferences.getString(key, null);
        if (wordJson == null) {
            return null;
        }
        return jsonHelper.fromJson(wordJson, LearningWord.class);
    }

    /**
     * Reads the word written by setDailyWord under "daily_word", or null if none has been saved.
     */
    public LearningWord getDailyWord() {
        return loadWord("daily_word");
    }

    public void setDailyWord(LearningWord word) {
        saveWord(word, "daily_word");
    }

    public long getDailyWordChangeTime() {
        return preferences.getLong("daily_word_change_time", 0);
    }

    public void setDailyWordChangeTime(long changeTime) {
        editor.putLong("daily_word_change_time", changeTime);
        editor.apply();
    }

    public boolean isWordTopicSubscribed() {
        return preferences.getBoolean("word_topic_subscribtion_check", false);
    }

    public void setWordTopicSubscribed(boolean isSet) {
        editor.putBoolean("word_topic_subscribtion_check", isSet);
        editor.apply();
    }

    public boolean isVideoTopicSubscribed() {
        return preferences.getBoolean("video_topic_subscribtion_check", false);
    }

    public void setVideoTopicSubscribed(boolean isSet) {
        editor.putBoolean("video_topic_subscribtion_check", isSet);
        editor.apply();
    }

    public boolean isInitialVideoSubscribed() {
        return preferences.getBoolean("initial_video_subscribe", false);
    }

    public void setInitialVideoSubscribe(boolean subscribe) {
        editor.putBoolean("initial_video_subscribe", subscribe);
        editor.apply();
    }

    /**
     * Each of the four weekly items has its own key, so setting one never overwrites another.
     */
    public LearningWord getWeeklySlang() {
        return loadWord("weekly_slang");
    }

    public void setWeeklySlang(LearningWord word) {
        saveWord(word, "weekly_slang");
    }

    public LearningWord getWeeklyProverb() {
        return loadWord("weekly_proverb");
    }

    public void setWeeklyProverb(LearningWord word) {
        saveWord(word, "weekly_proverb");
    }

    public LearningWord getWeeklyIdiom() {
        return loadWord("weekly_idiom");
    }

    public void setWeeklyIdiom(LearningWord word) {
        saveWord(word, "weekly_idiom");
    }

    public LearningWord getWeeklyPhrasalVerb() {
        return loadWord("weekly_phrasal_verb");
    }

    public void setWeeklyPhrasalVerb(LearningWord word) {
        saveWord(word, "weekly_phrasal_verb");
    }

    /**
     * Each change time reads 0 until its setter has run.
     */
    public long getWeeklySlangChangeTime() {
        return preferences.getLong("weekly_slang_change_time", 0);
    }

    public void setWeeklySlangChangeTime(long changeTime) {
        editor.putLong("weekly_slang_change_time", changeTime);
        editor.apply();
    }

    public long getWeeklyProverbChangeTime() {
        return preferences.getLong("weekly_proverb_change_time", 0);
    }

    public void setWeeklyProverbChangeTime(long changeTime) {
        editor.putLong("weekly_proverb_change_time", changeTime);
        editor.apply();
    }

    public long getWeeklyIdiomChangeTime() {
        return preferences.getLong("weekly_idiom_change_time", 0);
    }

    public void setWeeklyIdiomChangeTime(long changeTime) {
        editor.putLong("weekly_idiom_change_time", changeTime);
        editor.apply();
    }

    public long getWeeklyPhrasalVerbChangeTime() {
        return preferences.getLong("weekly_phrasal_verb_change_time", 0);
    }

    public void setWeeklyPhrasalVerbChangeTime(long changeTime) {
        editor.putLong("weekly_phrasal_verb_change_time", changeTime);
        editor.apply();
    }

    /**
     * Returns 0 until markUpdateChecked has run once.
     */
    public long getLastUpdateCheck() {
        return preferences.getLong("last_update_check", 0);
    }

    /**
     * Stamps the current wall-clock time in milliseconds and commits it synchronously, returning
     * commit's success flag.
     */
    public boolean markUpdateChecked() {
        editor.putLong("last_update_check", System.currentTimeMillis());
        return editor.commit();
    }
}
