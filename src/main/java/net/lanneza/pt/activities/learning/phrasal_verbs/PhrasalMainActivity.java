/*
 * Shows a menu for phrasal verbs with a common entry and a full-list entry, plus a back button.
 * Each entry can be opened from its row or its arrow. onCreate applies the app theme, inflates the
 * layout, looks up the five views and registers the activity as the click listener for all of
 * them. onClick turns a tap into a learning-state number and starts PhrasalWordsListActivity with
 * it, and that activity uses the number to pick its title and table.
 */
package net.lanneza.pt.activities.learning.phrasal_verbs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.varunest.sparkbutton.SparkButton;

import net.lanneza.pt.App;
import net.lanneza.pt.R;

public class PhrasalMainActivity extends AppCompatActivity implements View.OnClickListener
{

    private ImageButton     commonArrow;
    private ImageButton     fullListArrow;
    private SparkButton     backButton;
    private ConstraintLayout commonRoot;
    private ConstraintLayout fullListRoot;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and returns
     * null before it exists.
     */
    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        commonRoot = findViewById(R.id.common_root);
        fullListRoot = findViewById(R.id.full_list_root);
        commonArrow = findViewById(R.id.common_arrow);
        fullListArrow = findViewById(R.id.full_list_arrow);
    }

    /**
     * The extra key has to match the one PhrasalWordsListActivity reads. Otherwise it falls back
     * to state 0 and its switch changes nothing.
     */
    private void openWordsList(int state) {
        Intent intent = new Intent(this, PhrasalWordsListActivity.class);
        intent.putExtra("learning_state_bundle_key", state);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            this.onBackPressed();
        }

        // The row and its arrow open the same list. Common sends state 5 and the full list sends
        // 4, which are the two cases PhrasalWordsListActivity handles.
        if (view.getId() == R.id.common_arrow || view.getId() == R.id.common_root) {
            openWordsList(5);
        }

        if (view.getId() == R.id.full_list_arrow || view.getId() == R.id.full_list_root) {
            openWordsList(4);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme is in place when the layout is inflated below.
        setTheme(App.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_phrasal);
        initViews();
        backButton.setOnClickListener(this);
        commonRoot.setOnClickListener(this);
        fullListRoot.setOnClickListener(this);
        commonArrow.setOnClickListener(this);
        fullListArrow.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
