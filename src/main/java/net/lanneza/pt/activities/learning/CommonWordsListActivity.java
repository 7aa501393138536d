/*
 * Sets up the shared learning list screen for the common_words table with learning state 0.
 * Translations stay hidden, the title and intro text are set, and the buttons use the activity
 * itself as their click handler.
 */
package net.lanneza.pt.activities.learning;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.lanneza.pt.App;
import net.lanneza.pt.R;

public class CommonWordsListActivity extends BaseLearningActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(App.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_learning_list);

        // Views are bound first because the toolbar title and setupWordList below use them.
        bindViews();

        dbTableName = "common_words";
        learningState = 0;

        showTranslation = false;
        toolbarTitle.setText(R.string.common_word_upper);

        // Runs after the table name, state and translation flag are set, since the list is built
        // from them.
        setupWordList();

        commonWordsButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        goToTopButton.setOnClickListener(this);

        helpButton.setVisibility(View.VISIBLE);

        TextView description = findViewById(R.id.intro_description);
        description.setText(R.string.common_word_intro_desc);
    }
}
