package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import net.lanneza.pt.R;
import net.lanneza.pt.models.SettingItem;

/**
 * The settings list: each row shows a title, a description and a switch. Switching, by the user
 * or by code through the holder's toggle, reports the row's index and new state; a row whose item
 * is not active is shown disabled and can't be switched.
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.ViewHolder> {

    private final SettingItem[] items;
    private final SettingChangeListener listener;
    /** The switches' states, so a row redrawn by refreshItem keeps what was last switched. */
    private final boolean[] checked;

    public SettingAdapter(SettingItem[] items, SettingChangeListener listener) {
        this.items = items;
        this.listener = listener;
        // Seeded once from the items; later changes to an item's isChecked are never read again.
        checked = new boolean[items.length];
        for (int i = 0; i < items.length; i++) {
            checked[i] = items[i].isChecked();
        }
    }

    /**
     * Redraws one row, e.g. after its item became active or inactive.
     */
    public void refreshItem(int index) {
        // Only the row's views are bound again; the switch state comes from checked, not from the
        // item.
        notifyItemChanged(index);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SettingItem item = items[position];
        holder.titleView.setText(item.getTitle());
        holder.descriptionView.setText(item.getDesc());
        // The listener is removed while the bound state is set, so binding reports no change.
        holder.toggle.setOnCheckedChangeListener(null);
        holder.toggle.setChecked(checked[position]);
        holder.toggle.setEnabled(item.isActive());
        // An inactive row is drawn at half opacity as well as being disabled.
        holder.itemView.setAlpha(item.isActive() ? 1f : 0.5f);
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The current position, not the bound one, because rows can move after binding;
                // NO_POSITION means the holder has left the list.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) return;
                // Stored before the listener runs, so a refresh that the listener triggers redraws
                // the new state.
                checked[index] = isChecked;
                listener.onSettingChanged(index, isChecked);
            }
        });
    }

    public interface SettingChangeListener {
        void onSettingChanged(int index, boolean checked);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Public so code can switch a row; setChecked on it still reaches the listener, even on a
         * disabled row.
         */
        public SwitchCompat toggle;
        TextView titleView;
        TextView descriptionView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.setting_title);
            descriptionView = itemView.findViewById(R.id.setting_description);
            toggle = itemView.findViewById(R.id.setting_switch);
        }
    }
}
