/*
 * Fills the shared learning-list screen with slang, using the state number from
 * SlangsMainActivity. That number decides the toolbar title and the database table name. After
 * that it hides translations, builds the list with setupWordList and hooks the inherited buttons
 * to the inherited click handler. The help button is hidden at the end.
 */
package net.lanneza.pt.activities.learning.slangs;

import android.os.Bundle;
import android.view.View;

import net.lanneza.pt.App;
import net.lanneza.pt.R;
import net.lanneza.pt.activities.learning.BaseLearningActivity;

public class SlangsWordsListActivity extends BaseLearningActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(App.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_learning_list);
        bindViews();
        // Defaults to 0 when the extra is missing; 0 matches no case, so title and table name stay
        // unchanged.
        learningState = getIntent().getIntExtra("learning_state_bundle_key", 0);

        // State 6 selects "slangs_full_list" and 7 selects "common_slangs". These are the values
        // SlangsMainActivity sends for its full and common entries.
        switch (learningState) {
        case 6:
            toolbarTitle.setText(R.string.full_list_upper);
            dbTableName = "slangs_full_list";
            break;
        case 7:
            toolbarTitle.setText(R.string.common_slangs);
            dbTableName = "common_slangs";
            break;
        }

        showTranslation = false;
        setupWordList();
        commonWordsButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        goToTopButton.setOnClickListener(this);
        helpButton.setVisibility(View.GONE);
    }
}
