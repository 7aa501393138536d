/*
 * Contact screen that lists the entries from ContactUsAdapter in a vertical list, with a back
 * button that closes the activity.
 */
package net.lanneza.pt.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.lanneza.pt.R;

import unnamed.ContactUsAdapter;

public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        RecyclerView contactUsListView = findViewById(R.id.contact_us_list_view);
        contactUsListView.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list does not pass its scroll events to a
        // nested-scrolling parent.
        contactUsListView.setNestedScrollingEnabled(false);
        contactUsListView.setAdapter(new ContactUsAdapter(this));

        ImageButton backBtn = findViewById(R.id.back_btn);
        // finish closes only this screen and returns to whichever activity opened it.
        backBtn.setOnClickListener(v -> finish());
    }

}
