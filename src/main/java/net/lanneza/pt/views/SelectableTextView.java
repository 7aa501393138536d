/*
 * Turns the view's text into one clickable span per run of letters, and on a tap looks up that
 * word's meaning through WordMeaningTask and shows it in a popup card at the last touch point. The
 * constructor builds the popup once with initPopup, then spans the text with highlightWords.
 * onTouchEvent records raw screen coordinates that showPopup later uses to place the card. The
 * last tapped word is kept in selectedWord, which the lookup callback, the pronunciation buttons
 * and the show-more button all read. setNewText runs the spanning again after new text is set.
 */
package net.lanneza.pt.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.widget.ImageViewCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lanneza.pt.App;
import net.lanneza.pt.R;
import net.lanneza.pt.activities.MainActivity;

import unnamed.AppUtils;
import unnamed.MeaningCallback;
import unnamed.ToastUtils;
import unnamed.WordMeaningTask;

@SuppressLint("AppCompatCustomView")
public class SelectableTextView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Last tapped word. It stays empty until the first tap, and showPopup returns early while it
     * is empty.
     */
    private String selectedWord = "";

    private Context mContext;
    /**
     * Found by walking the context chain. It is null when no activity hosts the view, and then no
     * popup is ever shown.
     */
    private Activity activity;

    private TextView titleView;
    private TextView definitionView;
    private Button showMoreButton;
    private ImageButton usButton;
    private ImageButton ukButton;
    private CardView cardView;
    private ImageView arrowUp;
    private ImageView arrowDown;
    private Guideline guideline;
    private PopupWindow popupWindow;

    /**
     * Measured in initPopup; showPopup measures the height again once the word and definition are
     * set. Used only for placement in showPopup.
     */
    int popupWidth;
    int popupHeight;

    /**
     * Raw screen coordinates of the last ACTION_DOWN, used to place the card and choose its arrow.
     */
    private float touchX;
    private float touchY;

    /**
     * Wall-clock milliseconds of the last popup shown. It starts at zero, so the first popup
     * always passes the 500 ms check.
     */
    private long lastShowTime;


    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs, R.style.Widget_AppCompat_TextView);
        init(context);
    }

    /**
     * Unwraps ContextWrapper layers one at a time until an Activity turns up, and returns null if
     * the chain ends without one.
     */
    private Activity getActivity() {
        Context context = this.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Each word gets its own fresh span. A click reads the word from the view's current selection
     * and starts an asynchronous meaning lookup.
     */
    private ClickableSpan getClickableSpan() {
        return new ClickableSpan() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onClick(View textView) {
                TextView tv = (TextView) textView;

                if (tv != null && tv.length() > 0) {
                    // The range comes from the selection, not from the span, so the looked-up text
                    // is whatever is selected when the click arrives.
                    String text = tv.getText().subSequence(tv.getSelectionStart(), tv.getSelectionEnd()).toString();
                    selectedWord = text;
                    new WordMeaningTask(text,
                            new MeaningCallback() {
                                @Override
                                public void onMeaningLoaded(String meaning) {
                                    // A word tapped since this lookup began shows its own meaning.
                                    if (text.equals(selectedWord)) showPopup(meaning);
                                }
                            }).execute();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Colours spans with the theme's title colour, which highlightWords also uses for
                // plain text, and drops the link underline.
                super.updateDrawState(ds);
                if (App.darkModeEnabled) {
                    ds.setColor(ContextCompat.getColor(mContext, R.color.title_color_night));
                } else {
                    ds.setColor(ContextCompat.getColor(mContext, R.color.title_color_day));
                }
                ds.setUnderlineText(false);
            }
        };
    }

    /**
     * Returns every position of c in ascending order, or an empty array when c is absent; e.g. "ab
     * cd e" with ' ' gives [2, 5].
     */
    private Integer[] indexesOf(String string, char c) {
        int pos = string.indexOf(c, 0);
        List<Integer> indexes = new ArrayList<Integer>();
        while (pos != -1) {
            indexes.add(pos);
            pos = string.indexOf(c, pos + 1);
        }
        return indexes.toArray(new Integer[0]);
    }

    private void initPopup() {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Inflate the custom layout/view
        View customView = inflater.inflate(R.layout.pop_up_layout_small, (ViewGroup) findViewById(R.id.popup_element));

        // A full-width popup whose height follows its content, created once and reused for every
        // word.
        popupWindow = new PopupWindow(
                customView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(R.style.PopUpAnimation);
        // Measured before any text is set, so popupWidth keeps this first unconstrained width for
        // all later placements.
        customView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        titleView = customView.findViewById(R.id.popUpTitle);
        definitionView = customView.findViewById(R.id.popup_definition_text);
        showMoreButton = customView.findViewById(R.id.showMorBtn);
        ukButton = customView.findViewById(R.id.popup_uk_btn);
        usButton = customView.findViewById(R.id.popup_us_btn);
        cardView = customView.findViewById(R.id.popup_card);
        arrowUp = customView.findViewById(R.id.arrow_img_up);
        arrowDown = customView.findViewById(R.id.arrow_img_down);
        guideline = customView.findViewById(R.id.guideline);

        popupHeight = customView.getMeasuredHeight();
        popupWidth = customView.getMeasuredWidth();

        // Both pronunciation buttons read selectedWord at click time, so they speak the most
        // recently tapped word, and they need a network because the audio comes from a URL.
        usButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(mContext)) {
                    playPronunciation(selectedWord, "en-us");
                } else {
                    ToastUtils.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });

        ukButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(mContext)) {
                    // Same as the US button, but with the language code "en".
                    playPronunciation(selectedWord, "en");
                } else {
                    ToastUtils.makeText(mContext, R.string.no_internet, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Hands the word to MainActivity under the search extra. CLEAR_TOP reuses an existing
        // MainActivity in the task and closes the activities above it.
        showMoreButton.setOnClickListener(v -> {
            popupWindow.dismiss();
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("search_word_bundle_key", selectedWord);
            mContext.startActivity(intent);
        });
    }


    private void init(Context context) {
        // mContext is set first because initPopup, the span colours and the text colour in
        // highlightWords all read it.
        this.mContext = context;
        this.activity = this.getActivity();

        this.setTextIsSelectable(true);
        this.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        initPopup();

        highlightWords();
    }

    private void playPronunciation(String word, String tl) {
        // Runs on a new thread because prepare() blocks while the audio loads. The error toast is
        // therefore posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The word is percent-encoded, so reserved characters such as & # + stay in the query.
                String queryReplaced = Uri.encode(word);
                String q = "&q=" + queryReplaced;
                String tlUri = "&tl=" + tl;

                // Google Translate's text-to-speech endpoint, with the word as q and the language
                // as tl; e.g. "go" with "en-us" ends in "&q=go&tl=en-us&client=tw-ob".
                Uri uri =
                        Uri.parse(
                                "https://translate.google.com/translate_tts?" +
                                        "ie=UTF-8" +
                                        q +
                                        tlUri +
                                        "&client=tw-ob");

                MediaPlayer mediaPlayer = new MediaPlayer();
                // The player is released once it has played the word, or when it fails.
                mediaPlayer.setOnCompletionListener(MediaPlayer::release);
                try {
                    mediaPlayer.setDataSource(mContext, uri);
                    mediaPlayer.prepare();
                    mediaPlayer.start();

                } catch (IOException e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                    post(() -> ToastUtils.makeText(mContext, R.string.an_error, Toast.LENGTH_SHORT).show());
                }
            }
        }).start();


    }

    // Scrolling of this view is disabled
    @Override
    public void scrollTo(int x, int y) {
    }

    // Shows a popup with the meaning of the selected word
    private void showPopup(String meaningText) {
        // Returns silently when there is no activity to anchor to or no tapped word.
        if (this.activity == null || selectedWord.length() == 0) {
            return;
        }

        long now = System.currentTimeMillis();
        long diff = now - this.lastShowTime;
        // Drops requests within 500 ms of the last shown popup; e.g. shown at 10,000 ms and asked
        // again at 10,300 ms gives diff 300, so the request is ignored.
        if (diff < 500) {
            return;
        }

        // The guideline sits at the touch's share of the screen width; e.g. touchX 270 on a 1080
        // px screen gives 0.25.
        float percX = this.touchX / AppUtils.getScreenWidth();
        guideline.setGuidelinePercent(percX);

        titleView.setText(selectedWord); // The card title

        // Handles the meaning text
        if (meaningText != null && !meaningText.isEmpty()) {
            definitionView.setText(HtmlCompat.fromHtml(meaningText, 0));
        } else {
            definitionView.setText(this.getResources().getString(R.string.no_result));
        }
        View content = popupWindow.getContentView();
        // Measured again at the exact screen width with the new title and definition, so
        // popupHeight matches the current text before above or below is chosen.
        content.measure(View.MeasureSpec.makeMeasureSpec(AppUtils.getScreenWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupHeight = content.getMeasuredHeight();


        // Card and text colors depend on the theme
        boolean isNightTheme = App.darkModeEnabled;
        // Colours run against the app theme: night mode gets a white card with day title text, and
        // day mode gets the night background with white text.
        int cardBackgroundColor = isNightTheme ?
                ContextCompat.getColor(mContext, R.color.white) :
                ContextCompat.getColor(mContext, R.color.background_color_night);
        cardView.setCardBackgroundColor(cardBackgroundColor);

        int textColor = isNightTheme ?
                ContextCompat.getColor(mContext, R.color.title_color_day) :
                ContextCompat.getColor(mContext, R.color.white);
        definitionView.setTextColor(textColor);

        // Tint the arrows white if the night theme is set
        if (isNightTheme) {
            ImageViewCompat.setImageTintList(this.arrowUp, ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.white)));
            ImageViewCompat.setImageTintList(this.arrowDown, ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.white)));
        }

        // Together these move the card 4 dp (18 minus 14) away from the touch point, either below
        // it or above it.
        float guide = AppUtils.dpToPx(mContext, 18.0F);
        float offset = AppUtils.dpToPx(mContext, 14.0F);

        // The card goes below the finger with an up arrow when there is less than a card's height
        // of room above the touch; e.g. with popupHeight 420, touchY 300 puts it below and touchY
        // 900 puts it above.
        boolean arrowUpVisibility = this.touchY < this.popupHeight;

        if (arrowUpVisibility) {
            this.arrowUp.setVisibility(View.VISIBLE);
            this.arrowDown.setVisibility(View.GONE);
        } else {
            this.arrowDown.setVisibility(View.VISIBLE);
            this.arrowUp.setVisibility(View.GONE);
        }

        // Centres the card horizontally on the touch using the initPopup width. y is the top edge:
        // 4 dp below the touch, or a card height plus 4 dp above it.
        float x = this.touchX - (this.popupWidth / 2.0f);
        float y = arrowUpVisibility ? (this.touchY + guide - offset) : (this.touchY - this.popupHeight - guide + offset);

        // If already showing, dismiss it
        if (this.popupWindow.isShowing()) {
            // Dismissed first so the popup is shown afresh at the new position.
            this.popupWindow.dismiss();
        }
        // Raw touch coordinates are screen-based, so they serve directly as offsets against the
        // activity's decor view.
        this.popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, (int) x, (int) y);
        // Recorded after showing, so the 500 ms window starts when this popup appears.
        this.lastShowTime = System.currentTimeMillis();

        this.activity.getWindow().getDecorView().setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Rebuilds the spans from scratch. It trims the text, sets it again as a spannable buffer, and
     * adds one click span per segment of a letters-only copy.
     */
    public void highlightWords() {
        String value = this.getText().toString().trim();

        // LinkMovementMethod routes taps on the view to the click spans.
        setMovementMethod(LinkMovementMethod.getInstance());
        // The SPANNABLE buffer type is what makes the cast to Spannable below valid.
        setText(value, BufferType.SPANNABLE);

        Spannable wordsToSpan = (Spannable) this.getText();
        // Empty text gets no spans and returns before the theme text colour is applied.
        if (wordsToSpan.length() <= 0) {
            return;
        }
        // Positions come from a copy in which every non-letter is a space. The copy has the same
        // length, so the positions line up with the real text.
        Integer[] indexesOfSpaces = indexesOf(stripNonLetters(this.getText().toString()), ' ');

        int startIndexOfNextWord = 0;
        // Runs once more than there are separators, so the last segment, which ends at the text
        // length, is covered; e.g. "Hi you" has a space at 2 and gets spans [0,2) and [3,6).
        for (int i = 0; i <= indexesOfSpaces.length; i++) {
            ClickableSpan clickSpan = getClickableSpan();

            int endIndexOfPreviousWord = i < indexesOfSpaces.length ? indexesOfSpaces[i] : wordsToSpan.length();
            wordsToSpan.setSpan(clickSpan, startIndexOfNextWord, endIndexOfPreviousWord, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndexOfNextWord = endIndexOfPreviousWord + 1;
        }

        if (App.darkModeEnabled) {
            this.setTextColor(ContextCompat.getColor(mContext, R.color.title_color_night));
        } else {
            this.setTextColor(ContextCompat.getColor(mContext, R.color.title_color_day));
        }
    }

    /**
     * Replaces each character outside A–Z and a–z with one space, keeping the length; e.g. "don't"
     * becomes "don t", so it is spanned as "don" and "t".
     */
    public String stripNonLetters(String txt) {
        return txt.replaceAll("[^A-Za-z]", " ");
    }

    // This method stores the coordinates of the touch event to later show the popup in that area
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.touchX = event.getRawX();
            this.touchY = event.getRawY();
        }
        // Always passes the event on, so selection and span clicks still work.
        return super.onTouchEvent(event);
    }

    // Sets the text and makes its words clickable again
    public void setNewText(CharSequence text) {
        // highlightWords reads this text back and trims it before spanning.
        this.setText(text);
        this.highlightWords();
    }
}
