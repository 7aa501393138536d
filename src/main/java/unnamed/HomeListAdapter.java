/*
 * Shows a fixed five-row home menu in a RecyclerView, and tapping a row's card opens the learning
 * screen for that row. onCreateViewHolder inflates the row layout, and ViewHolder looks up its
 * four views once. onBindViewHolder then sets the row number and title and installs the click
 * listeners. The order of the titles must match the positions handled in the card's click switch.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import net.lanneza.pt.R;
import net.lanneza.pt.activities.learning.CommonWordsListActivity;
import net.lanneza.pt.activities.learning.ProverbsListActivity;
import net.lanneza.pt.activities.learning.idioms.IdiomsMainActivity;
import net.lanneza.pt.activities.learning.phrasal_verbs.PhrasalMainActivity;
import net.lanneza.pt.activities.learning.slangs.SlangsMainActivity;

public class HomeListAdapter extends RecyclerView.Adapter<HomeListAdapter.ViewHolder> {
    /**
     * The item count and positions come from this array, and its order must match the switch in
     * the card click listener. For example, index 1 "IDIOMS" opens IdiomsMainActivity.
     */
    private String[] titles = {"ESSENTIAL WORDS", "IDIOMS", "PHRASAL VERB", "SLANGS", "PROVERBS"};

    /**
     * Every row launches its activity from this context, with no extra intent flags.
     */
    private Context context;


    public HomeListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The shown number is one-based, so position 0 shows "1".
        holder.indexView.setText(String.valueOf(position + 1));
        holder.titleView.setText(titles[position]);

        holder.arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind time, because the row
                // may have moved since binding. When the holder is unbound, getAdapterPosition
                // returns NO_POSITION (-1), which matches no case, so nothing starts.
                int position = holder.getAdapterPosition();
                switch (position) {
                    case 0:
                        context.startActivity(new Intent(context, CommonWordsListActivity.class));
                        break;
                    case 1:
                        context.startActivity(new Intent(context, IdiomsMainActivity.class));
                        break;

                    case 2:
                        context.startActivity(new Intent(context, PhrasalMainActivity.class));
                        break;
                    case 3:
                        context.startActivity(new Intent(context, SlangsMainActivity.class));
                        break;
                    case 4:
                        context.startActivity(new Intent(context, ProverbsListActivity.class));
                        break;

                }
            }
        });
    }

    @Override
    public HomeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the RecyclerView attaches the row itself, and passing the
        // parent still lets the layout params resolve.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_page_list_row, parent, false);
        return new HomeListAdapter.ViewHolder(v);
    }

    /**
     * Holds the row's views, found once per inflated row, so binding needs no repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView indexView;
        private ImageButton arrowButton;
        private CardView bgView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.menu_title);
            indexView = itemView.findViewById(R.id.index);
            arrowButton = itemView.findViewById(R.id.arrow);
            bgView = itemView.findViewById(R.id.bg_view);
        }
    }

}
