/*
 * Shows the about screen in the app's theme, fills the version line from the installed package's
 * versionName through the about_version string, and closes when the back button is tapped.
 */
package net.lanneza.pt.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import net.lanneza.pt.App;
import net.lanneza.pt.R;

/**
 * The about screen: the app's name and installed version.
 */
public class AboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, or the inflated views
        // take the manifest's theme instead.
        setTheme(App.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        TextView versionView = findViewById(R.id.version_txt);
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionView.setText(getString(R.string.about_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            versionView.setText(null);
        }

        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
    }
}
