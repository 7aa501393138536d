/*
 * Entry screen for the idioms section: a back button plus two rows, each clickable on the row
 * itself or on its arrow. The common row or arrow opens CommonIdiomsActivity, and the full-list
 * row or arrow opens IdiomsWordsListActivity, both without extras.
 */
package net.lanneza.pt.activities.learning.idioms;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.varunest.sparkbutton.SparkButton;

import net.lanneza.pt.App;
import net.lanneza.pt.R;

public class IdiomsMainActivity extends AppCompatActivity
        implements View.OnClickListener {

    // UI references
    private SparkButton backButton;
    private ConstraintLayout commonRoot;
    private ConstraintLayout fullListRoot;
    private ImageButton commonArrow;
    private ImageButton fullListArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the inflated layout uses it.
        setTheme(App.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_idioms);

        bindViews();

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

    private void bindViews() {
        backButton = findViewById(R.id.back_btn);
        commonRoot = findViewById(R.id.common_root);
        fullListRoot = findViewById(R.id.full_list_root);
        commonArrow = findViewById(R.id.common_arrow);
        fullListArrow = findViewById(R.id.full_list_arrow);
    }

    /**
     * The separate if tests share one handler, and the ids are distinct, so a click matches at
     * most one branch. Back goes through the activity's default onBackPressed, which is not
     * overridden here.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        }
        if (view.getId() == R.id.common_arrow || view.getId() == R.id.common_root) {
            startActivity(new Intent(this, CommonIdiomsActivity.class));
        }
        if (view.getId() == R.id.full_list_arrow || view.getId() == R.id.full_list_root) {
            startActivity(new Intent(this, IdiomsWordsListActivity.class));
        }
    }
}
