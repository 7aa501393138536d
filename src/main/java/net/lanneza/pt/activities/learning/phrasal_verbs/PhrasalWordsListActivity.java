/*
 * Fills the shared learning-list screen with phrasal verbs, using the learning state that
 * PhrasalMainActivity sends. State 4 picks the full-list title and the "phrasal_verbs_full_list"
 * table, and state 5 picks the common title and the "common_phrasal_verbs" table. It then turns
 * translations off, builds the list through the inherited setupWordList and points the inherited
 * buttons at the activity's click handler.
 */
package net.lanneza.pt.activities.learning.phrasal_verbs;

import android.os.Bundle;
import android.view.View;

import net.lanneza.pt.App;
import net.lanneza.pt.R;
import net.lanneza.pt.activities.learning.BaseLearningActivity;

public class PhrasalWordsListActivity extends BaseLearningActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(App.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity_learning_list);
        // Has to run before toolbarTitle and the buttons are used below, since they are bound
        // here.
        bindViews();
        // Defaults to 0 when the extra is missing; 0 matches no case, so title and table name keep
        // their inherited values.
        learningState = getIntent().getIntExtra("learning_state_bundle_key", 0);

        switch (learningState) {
        case 4:
            toolbarTitle.setText(R.string.full_list_upper);
            dbTableName = "phrasal_verbs_full_list";
            break;
        case 5:
            toolbarTitle.setText(R.string.common_phrasal_verbs);
            dbTableName = "common_phrasal_verbs";
            break;
        }

        // The table name and translation flag are both assigned before setupWordList() runs.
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
