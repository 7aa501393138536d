/*
 * Lists the contact_us_entries strings, read once in the constructor, as numbered rows. Each entry
 * is parsed into a Uri at bind time, and its scheme decides both how the row shows it and which
 * intent a tap sends.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.lanneza.pt.R;

/**
 * The ways to reach the app's makers, from the contact_us_entries array (mail and web
 * addresses): each row shows one, and a tap opens it, a mail address in a mail app.
 */
public class ContactUsAdapter extends RecyclerView.Adapter<ContactUsAdapter.ViewHolder> {

    private final Context context;
    private final String[] entries;

    public ContactUsAdapter(Context context) {
        this.context = context;
        entries = context.getResources().getStringArray(R.array.contact_us_entries);
    }

    @Override
    public int getItemCount() {
        return entries.length;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.contact_us_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Uri uri = Uri.parse(entries[position]);
        // Numbering counts from 1, so the first entry shows "1".
        holder.indexView.setText(String.valueOf(position + 1));
        // A mailto entry shows its scheme-specific part, which is the address without the
        // "mailto:" prefix; any other entry shows its raw string.
        holder.entryView.setText("mailto".equals(uri.getScheme()) ? uri.getSchemeSpecificPart() : entries[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(uri);
            }
        });
    }

    private void open(Uri uri) {
        // ACTION_SENDTO with a mailto Uri is answered by mail apps; every other scheme goes to
        // ACTION_VIEW, so web addresses open in a browser.
        String action = "mailto".equals(uri.getScheme()) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW;
        context.startActivity(new Intent(action, uri));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView indexView;
        TextView entryView;

        ViewHolder(View itemView) {
            super(itemView);
            indexView = itemView.findViewById(R.id.simple_txt_index);
            entryView = itemView.findViewById(R.id.simple_txt);
        }
    }
}
