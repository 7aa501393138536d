/*
 * Binds a shared list of category names to rows inflated from category_row, each showing the
 * name's first character and then the full name. Taps go to the single listener set through
 * setOnCategoryClickListener, which has to be set before any row is tapped.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.lanneza.pt.R;

/**
 * The idiom categories: each row shows the category's first letter and its name, and a tap
 * reports the name. The list is held by reference, so its owner refills it in place.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    private final ArrayList<String> categories;
    private CategoryClickListener listener;

    public CategoryAdapter(ArrayList<String> categories) {
        this.categories = categories;
    }

    public void setOnCategoryClickListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is read live from the shared list, so a refill shows up once the owner
        // notifies.
        return categories.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        String name = categories.get(position);
        // substring(0, 1) needs a non-empty name; "Animals" shows "A".
        holder.letterView.setText(name.substring(0, 1));
        holder.nameView.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so rows
                // shifted by later inserts or removals still report their current name;
                // NO_POSITION during a pending layout change is ignored.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onCategoryClick(categories.get(position));
                }
            }
        });
    }

    public interface CategoryClickListener {
        void onCategoryClick(String categoryName);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView letterView;
        TextView nameView;

        ViewHolder(View itemView) {
            super(itemView);
            letterView = itemView.findViewById(R.id.first_letter_text_view);
            nameView = itemView.findViewById(R.id.txt_title);
        }
    }
}
