/*
 * Feeds a ViewPager five fixed slides, each pairing a drawable with a word of the day or week kept
 * in AppPreferences. Each slot is filled from storage while its word is fresh. Otherwise a
 * RandomWordTask fetches a word, and its callback saves the word and time, sets the slot and calls
 * notifyDataSetChanged, which, through POSITION_NONE, makes the pager rebuild its pages. Page
 * clicks open details, pass pronunciations to an optional listener, or force a new word.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import java.io.File;

import net.lanneza.pt.R;
import net.lanneza.pt.activities.learning.WordDetailsActivity;
import net.lanneza.pt.models.LearningWord;

public class WordPagerAdapter extends PagerAdapter {

    private Context context;

    /**
     * One drawable per slide. Its length sets getCount and the size of slideWords, and index i
     * here pairs with slideWords[i].
     */
    private int[] slideImages = {
            R.drawable.slide1,
            R.drawable.slide2,
            R.drawable.slide3,
            R.drawable.slide4,
            R.drawable.slide5,
    };

    /**
     * Must stay below slideImages, because field initializers run in textual order and moving it
     * up would read a null array. Slots stay null until a word is read or loaded.
     */
    private LearningWord[] slideWords = new LearningWord[slideImages.length];

    private AppPreferences storage;

    private PronunciationListener listener;

    public interface PronunciationListener {
        void onBritishPronunciation(String word);
        void onAmericanPronunciation(String word);
    }

    public WordPagerAdapter(Context context) {
        this.context = context;
        this.storage = AppPreferences.getInstance(context);
        // Without the database file no load runs, so every slot stays null. Each slide then shows
        // only its image, with details and pronunciation clicks ignored.
        if (new File(AppFiles.databaseFile).exists()) {
            loadCommonWords(false);
            loadIdioms(false);
            loadSlangs(false);
            loadProverbs(false);
            loadPhrasalVerbs(false);
        }
    }

    /**
     * Fills slot 1. When forceLoad is false, the stored idiom is reused while it is at most seven
     * days old. Otherwise a new one is fetched asynchronously, and the slot keeps its old contents
     * until the callback runs.
     */
    private void loadIdioms(boolean forceLoad) {
        long lastChangeTimeInMillis = storage.getWeeklyIdiomChangeTime();
        // Whole minutes since the last change, truncated: 10080 minutes and 59 seconds still
        // counts as 10080 and so falls within the window.
        long differentInMinutes = (System.currentTimeMillis() - lastChangeTimeInMillis) / (1000 * 60);
        // 60 * 24 * 7 = 10080 minutes. Eight days after a change the difference is 11520, above
        // this limit, so a new word is fetched.
        long sevenDays = 60 * 24 * 7;
        if (!forceLoad && differentInMinutes <= sevenDays) {
            slideWords[1] = storage.getWeeklyIdiom();
        } else {
            new RandomWordTask(new RandomWordTask.OnWordLoadedListener() {
                @Override
                public void onWordLoaded(LearningWord word) {
                    storage.setWeeklyIdiom(word);
                    storage.setWeeklyIdiomChangeTime(System.currentTimeMillis());
                    slideWords[1] = word;
                    // Rebuilds every page through getItemPosition so the slide shows the new word.
                    notifyDataSetChanged();
                }
            }, "idioms_full_list").execute();
        }
    }

    /**
     * Same scheme as loadIdioms for slot 2, with its own stored word, timestamp and list.
     */
    private void loadPhrasalVerbs(boolean forceLoad) {
        long lastChangeTimeInMillis = storage.getWeeklyPhrasalVerbChangeTime();
        long differentInMinutes = (System.currentTimeMillis() - lastChangeTimeInMillis) / (1000 * 60);
        long sevenDays = 60 * 24 * 7;
        if (!forceLoad && differentInMinutes <= sevenDays) {
            slideWords[2] = storage.getWeeklyPhrasalVerb();
        } else {
            new RandomWordTask(new RandomWordTask.OnWordLoadedListener() {
                @Override
                public void onWordLoaded(LearningWord word) {
                    storage.setWeeklyPhrasalVerb(word);
                    storage.setWeeklyPhrasalVerbChangeTime(System.currentTimeMillis());
                    slideWords[2] = word;
                    notifyDataSetChanged();
                }
            }, "phrasal_verbs_full_list").execute();
        }
    }

    /**
     * Same scheme for slot 4; proverbs sit last, after slangs at index 3.
     */
    private void loadProverbs(boolean forceLoad) {
        long lastChangeTimeInMillis = storage.getWeeklyProverbChangeTime();
        long differentInMinutes = (System.currentTimeMillis() - lastChangeTimeInMillis) / (1000 * 60);
        long sevenDays = 60 * 24 * 7;
        if (!forceLoad && differentInMinutes <= sevenDays) {
            slideWords[4] = storage.getWeeklyProverb();
        } else {
            new RandomWordTask(new RandomWordTask.OnWordLoadedListener() {
                @Override
                public void onWordLoaded(LearningWord word) {
                    storage.setWeeklyProverb(word);
                    storage.setWeeklyProverbChangeTime(System.currentTimeMillis());
                    slideWords[4] = word;
                    notifyDataSetChanged();
                }
            }, "proverbs").execute();
        }
    }

    /**
     * Same seven-day scheme for slot 3.
     */
    private void loadSlangs(boolean forceLoad) {
        long lastChangeTimeInMillis = storage.getWeeklySlangChangeTime();
        long differentInMinutes = (System.currentTimeMillis() - lastChangeTimeInMillis) / (1000 * 60);
        long sevenDays = 60 * 24 * 7;
        if (!forceLoad && differentInMinutes <= sevenDays) {
            slideWords[3] = storage.getWeeklySlang();
        } else {
            new RandomWordTask(new RandomWordTask.OnWordLoadedListener() {
                @Override
                public void onWordLoaded(LearningWord word) {
                    storage.setWeeklySlang(word);
                    storage.setWeeklySlangChangeTime(System.currentTimeMillis());
                    slideWords[3] = word;
                    notifyDataSetChanged();
                }
            }, "slangs_full_list").execute();
        }
    }

    /**
     * Passes the word as Gson JSON under one extra key and the caller's state code under another,
     * then starts WordDetailsActivity from the adapter's context.
     */
    private void openWordDetails(LearningWord word, int learningState) {
        String jsonString = new Gson().toJson(word, LearningWord.class);
        Intent intent = new Intent(context, WordDetailsActivity.class);
        intent.putExtra("learning_word_bundle_key", jsonString);
        intent.putExtra("learning_state_bundle_key", learningState);
        context.startActivity(intent);
    }

    /**
     * Slot 0 uses a 24-hour window instead of seven days: 60 * 24 = 1440 minutes, so a word
     * changed 1441 minutes ago is replaced.
     */
    private void loadCommonWords(boolean forceLoad) {
        long lastChangeTimeInMillis = storage.getDailyWordChangeTime();
        long differentInMinutes = (System.currentTimeMillis() - lastChangeTimeInMillis) / (1000 * 60);
        long twentyFourHourInMinutes = 60 * 24;
        if (!forceLoad && differentInMinutes <= twentyFourHourInMinutes) {
            slideWords[0] = storage.getDailyWord();
        } else {
            loadCommonWordsAfterChange();
        }
    }

    /**
     * Fetches from the common_words list and, like the weekly loaders, saves the word and time
     * before updating slot 0 and refreshing the pages.
     */
    private void loadCommonWordsAfterChange() {
        new RandomWordTask(new RandomWordTask.OnWordLoadedListener () {
            @Override
            public void onWordLoaded(LearningWord word) {
                storage.setDailyWord(word);
                storage.setDailyWordChangeTime(System.currentTimeMillis());
                slideWords[0] = word;
                notifyDataSetChanged();
            }
        }, "common_words").execute();
    }

    public void setPronunciationListener(PronunciationListener listener) {
        this.listener = listener;
    }

    /**
     * object is the root view returned by instantiateItem, so removing it undoes that addView.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return slideImages.length;
    }

    /**
     * position is final so the listeners below can capture it. They read slideWords[position] at
     * click time, so they see whatever word the slot holds then.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View root = LayoutInflater.from(context).inflate(R.layout.slider_layout, null);
        ImageView slider = root.findViewById(R.id.slider_image);
        TextView wordTxt = root.findViewById(R.id.word_txt);
        final TextView meanTxt = root.findViewById(R.id.mean_txt);
        final FrameLayout usHolder = root.findViewById(R.id.us_holder);
        final FrameLayout ukHolder = root.findViewById(R.id.uk_holder);
        FloatingActionButton changeWordButton = root.findViewById(R.id.change_word_btn);

        slider.setImageResource(slideImages[position]);

        slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A slot without a word has nothing to show in details.
                if (slideWords[position] == null) return;
                // Each slot maps to its own state code for the details screen: 0, 2, 4, 6 and 8
                // for slots 0 to 4.
                switch (position) {
                    case 0:
                        openWordDetails(slideWords[position], 0); // common words
                        break;
                    case 1:
                        openWordDetails(slideWords[position], 2); // idioms
                        break;
                    case 2:
                        openWordDetails(slideWords[position], 4); // phrasal verb
                        break;
                    case 3:
                        openWordDetails(slideWords[position], 6); // slang
                        break;
                    case 4:
                        openWordDetails(slideWords[position], 8); // proverb
                        break;
                }
            }
        });

        // Word text and pronunciation listeners are bound only when the slot already has a word. A
        // page built before its load finishes shows neither until the next rebuild.
        if (slideWords[position] != null) {
            wordTxt.setText(slideWords[position].getWord());

            // Only the daily common word gets its meaning fetched; a null result leaves the
            // meaning text as inflated.
            if (position == 0) {
                new WordMeaningTask(slideWords[position].getWord(), new MeaningCallback() {
                    @Override
                    public void onMeaningLoaded(String meaning) {
                        if (meaning != null)
                            meanTxt.setText(meaning);
                    }
                }).execute();
            }

            usHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAmericanPronunciation(slideWords[position].getWord());
                    }
                }
            });

            ukHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBritishPronunciation(slideWords[position].getWord());
                    }
                }
            });
        }

        // Forces a new word for this slot however recently it changed, even when the slot is still
        // empty.
        changeWordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (position) {
                    case 0:
                        loadCommonWords(true);
                        break;
                    case 1:
                        loadIdioms(true);
                        break;
                    case 2:
                        loadPhrasalVerbs(true);
                        break;
                    case 3:
                        loadSlangs(true);
                        break;
                    case 4:
                        loadProverbs(true);
                        break;
                }
            }
        });

        container.addView(root);

        return root;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the root view itself as its key object.
        return view.equals(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so each notifyDataSetChanged destroys and reinflates all
        // pages and binds the current words.
        return POSITION_NONE;
    }
}
