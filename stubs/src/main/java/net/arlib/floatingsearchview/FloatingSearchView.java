package net.arlib.floatingsearchview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.Collections;
import java.util.List;

import net.lanneza.pt.R;

import unnamed.SearchSuggestion;
import unnamed.WordItem;

/**
 * Stand-in for the app's fork of a floating search bar library. A bar holds the left action (a
 * hamburger that opens the attached drawer, or a home arrow), the query box, a clear action and the
 * items of a menu resource; below it a row shows the source and destination languages with a swap
 * arrow, and a list shows the suggestions. Names are the ones MainActivity and ResultFragment call.
 */
public class FloatingSearchView extends LinearLayout {

    private final TextView leftAction;
    private final EditText input;
    private final TextView clearAction;
    private final LinearLayout menuHolder;
    private final TextView sourceLabel;
    private final TextView destinationLabel;
    private final ScrollView suggestionScroll;
    private final LinearLayout suggestionList;

    private OnQueryChangeListener queryListener;
    private OnMenuItemClickListener menuListener;
    private OnHomeActionClickListener homeListener;
    private OnClearSearchActionListener clearListener;
    private OnSearchListener searchListener;
    private OnFocusChangeListener focusListener;
    private TranslateViewListener translateListener;
    private DrawerLayout drawer;
    private int leftActionMode = 1;
    private boolean focused;
    private String oldQuery = "";
    private LanguageItem source, destination;

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Clearing focus moves it onto this view, off the query box.
        setFocusable(true);
        setFocusableInTouchMode(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.WHITE);
        bar.setPadding(dp(4), dp(4), dp(4), dp(4));
        leftAction = button(context, "\u2261");
        leftAction.setOnClickListener(v -> onLeftActionClick());
        bar.addView(leftAction);
        input = new EditText(context);
        input.setSingleLine(true);
        input.setHint("Search");
        input.setTextColor(0xFF212121);
        input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearAction = button(context, "\u2715");
        clearAction.setVisibility(GONE);
        clearAction.setOnClickListener(v -> {
            setSearchText("");
            if (clearListener != null) clearListener.onClearSearchClicked();
        });
        bar.addView(clearAction);
        menuHolder = new LinearLayout(context);
        bar.addView(menuHolder);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout languages = new LinearLayout(context);
        languages.setBackgroundColor(0xFFEEEEEE);
        sourceLabel = button(context, "");
        TextView swap = button(context, "\u21C4");
        swap.setOnClickListener(v -> {
            swapLanguages();
            if (translateListener != null) translateListener.onLanguagesSwapped();
        });
        destinationLabel = button(context, "");
        languages.addView(sourceLabel);
        languages.addView(swap);
        languages.addView(destinationLabel);
        addView(languages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        suggestionScroll = new ScrollView(context);
        suggestionScroll.setBackgroundColor(Color.WHITE);
        suggestionScroll.setVisibility(GONE);
        suggestionList = new LinearLayout(context);
        suggestionList.setOrientation(VERTICAL);
        suggestionScroll.addView(suggestionList);
        addView(suggestionScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldQuery = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newQuery = s.toString();
                clearAction.setVisibility(newQuery.isEmpty() ? GONE : VISIBLE);
                if (queryListener != null && !newQuery.equals(oldQuery)) {
                    queryListener.onSearchTextChanged(oldQuery, newQuery);
                }
            }
        });
        input.setOnEditorActionListener((v, actionId, event) -> {
            // A hardware Enter arrives as a down and an up event; the search runs once.
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                if (searchListener != null) searchListener.onSearchAction(getQuery());
            }
            return true;
        });
        input.setOnFocusChangeListener((v, hasFocus) -> setFocused(hasFocus));

        // the layout names the menu the bar shows from the start
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FloatingSearchView);
        int menuRes = attributes.getResourceId(R.styleable.FloatingSearchView_floatingSearch_menu, 0);
        attributes.recycle();
        if (menuRes != 0) inflateOverflowMenu(menuRes);
    }

    public String getQuery() {
        return input.getText().toString();
    }

    public void setSearchText(String text) {
        input.setText(text == null ? "" : text);
        input.setSelection(input.length());
    }

    /** Mode 1 shows the hamburger, mode 3 the home arrow. */
    public void setLeftActionMode(int mode) {
        leftActionMode = mode;
        // Only mode 3 differs from the hamburger here: the public library's mode 2 (search icon)
        // and mode 4 (no left action) still show the hamburger, and clicking it then opens the
        // attached drawer.
        leftAction.setText(mode == 3 ? "\u2190" : "\u2261");
    }

    /** Lets the hamburger open the drawer. */
    public void attachNavigationDrawerToMenuButton(DrawerLayout drawerLayout) {
        drawer = drawerLayout;
    }

    /** Shows the visible items of the menu resource in the bar, each by its title. */
    public void inflateOverflowMenu(int menuRes) {
        menuHolder.removeAllViews();
        PopupMenu popup = new PopupMenu(getContext(), this);
        popup.inflate(menuRes);
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            // Unlike the public library, which puts items marked to show as actions in the bar as
            // icons and the rest in an overflow popup, every visible item becomes a text button in
            // the bar here, whatever its showAsAction.
            if (!item.isVisible()) continue;
            TextView button = button(getContext(), item.getTitle());
            button.setId(item.getItemId());
            button.setTextColor(0xFF1565C0);
            button.setOnClickListener(v -> {
                if (menuListener != null) menuListener.onActionMenuItemSelected(item);
            });
            menuHolder.addView(button);
        }
    }

    /** Focuses the query box (showing the keyboard) or clears its focus and the suggestions. */
    public void setSearchFocused(boolean focus) {
        setFocused(focus);
    }

    /** Clears the focus of the query box, and the suggestions. */
    public void clearSearchFocus() {
        setFocused(false);
    }

    /**
     * Shows these suggestions in place of the ones shown, a word with a meaning on a second line;
     * an empty list hides the list.
     */
    public void swapSuggestions(List<? extends SearchSuggestion> suggestions) {
        suggestionList.removeAllViews();
        for (final SearchSuggestion suggestion : suggestions) {
            String mean = suggestion instanceof WordItem ? ((WordItem) suggestion).getMean() : null;
            TextView row = button(getContext(), mean == null ? suggestion.getWord() : suggestion.getWord() + "\n" + mean);
            row.setGravity(Gravity.START);
            row.setOnClickListener(v -> {
                if (searchListener != null) searchListener.onSuggestionClicked(suggestion);
            });
            suggestionList.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The list is shown or hidden at once, without the public library's sliding animation of
        // the suggestion section.
        suggestionScroll.setVisibility(suggestions.isEmpty() ? GONE : VISIBLE);
    }

    public void clearSuggestions() {
        swapSuggestions(Collections.<SearchSuggestion>emptyList());
    }

    public void setBaseSourceLang(LanguageItem language) {
        source = language;
        showLanguages();
    }

    public void setBaseDestLang(LanguageItem language) {
        destination = language;
        showLanguages();
    }

    public String getSourceLanguageCode() {
        return source.code;
    }

    public String getSourceLanguageName() {
        return source.name();
    }

    public String getDestinationLanguageCode() {
        return destination.code;
    }

    public String getDestinationLanguageName() {
        return destination.name();
    }

    /** Swaps source and destination. */
    public void swapLanguages() {
        LanguageItem oldSource = source;
        source = destination;
        destination = oldSource;
        showLanguages();
    }

    public void setOnQueryChangeListener(OnQueryChangeListener listener) {
        queryListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuListener = listener;
    }

    public void setOnHomeActionClickListener(OnHomeActionClickListener listener) {
        homeListener = listener;
    }

    public void setOnClearSearchActionListener(OnClearSearchActionListener listener) {
        clearListener = listener;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        searchListener = listener;
    }

    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusListener = listener;
    }

    /** The listener hears the user swap the language pair. */
    public void setTranslateViewListener(TranslateViewListener listener) {
        translateListener = listener;
    }

    private void onLeftActionClick() {
        if (focused) {
            setFocused(false);
        } else if (leftActionMode == 3) {
            if (homeListener != null) homeListener.onHomeClicked();
        } else if (drawer != null) {
            drawer.openDrawer(GravityCompat.START);
        }
    }

    private void setFocused(boolean focus) {
        if (focus == focused) return;
        focused = focus;
        InputMethodManager keyboard = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus) {
            input.requestFocus();
            keyboard.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        } else {
            requestFocus();
            keyboard.hideSoftInputFromWindow(getWindowToken(), 0);
            clearSuggestions();
        }
        if (focusListener != null) {
            if (focus) focusListener.onFocus();
            else focusListener.onFocusCleared();
        }
    }

    private void showLanguages() {
        sourceLabel.setText(source == null ? "" : source.name());
        destinationLabel.setText(destination == null ? "" : destination.name());
    }

    private TextView button(Context context, CharSequence text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xFF424242);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(10), dp(8), dp(10), dp(8));
        return view;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface OnQueryChangeListener {
        void onSearchTextChanged(String oldQuery, String newQuery);
    }

    public interface OnMenuItemClickListener {
        void onActionMenuItemSelected(MenuItem item);
    }

    public interface OnHomeActionClickListener {
        void onHomeClicked();
    }

    public interface OnClearSearchActionListener {
        void onClearSearchClicked();
    }

    /** Hears the keyboard's search action and a tapped suggestion. */
    public interface OnSearchListener {
        void onSearchAction(String currentQuery);

        void onSuggestionClicked(SearchSuggestion searchSuggestion);
    }

    /** Hears the query box gain and lose its focus. */
    public interface OnFocusChangeListener {
        void onFocus();

        void onFocusCleared();
    }

    /** Hears a change of the language pair. */
    public interface TranslateViewListener {
        void onLanguagesSwapped();
    }
}
