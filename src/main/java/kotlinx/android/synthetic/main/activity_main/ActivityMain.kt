package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.arlib.floatingsearchview.FloatingSearchView
import net.lanneza.pt.R

// The views of activity_main that MainActivity reaches by their ids, as the removed Kotlin
// synthetic-views plugin generated them.

val Activity.searchView: FloatingSearchView get() = findViewById<FloatingSearchView>(R.id.searchView)!!

/**
 * Each read runs findViewById again, with no caching. The !! throws NullPointerException if the
 * current layout lacks the id, so read these only after setContentView.
 */
val Activity.bottomNavigationView: BottomNavigationView get() = findViewById<BottomNavigationView>(R.id.bottomNavigationView)!!

val Activity.spellCheckerListView: RecyclerView get() = findViewById<RecyclerView>(R.id.spellCheckerListView)!!

val Activity.didYouMeanTxv: TextView get() = findViewById<TextView>(R.id.didYouMeanTxv)!!
