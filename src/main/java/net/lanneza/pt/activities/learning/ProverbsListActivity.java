/*
 * Sets up the shared learning list screen for the proverbs table with learning state 8.
 * Translations are shown, no title is set, and the buttons and intro text are wired as in the
 * other list screens.
 */
package net.lanneza.pt.activities.learning;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.lanneza.pt.App;
import net.lanneza.pt.R;

public class ProverbsListActivity extends BaseLearningActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(App.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_learning_list);

        dbTableName = "proverbs";
        learningState = 8;

        showTranslation = true;

        // Here the fields are assigned before the views are bound; this works because
        // setupWordList runs only after both steps.
        bindViews();

        setupWordList();

        commonWordsButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        goToTopButton.setOnClickListener(this);

        helpButton.setVisibility(View.VISIBLE);

        TextView description = findViewById(R.id.intro_description);
        description.setText(R.string.proverbs_intro_desc);
    }
}
