/*
 * Feeds a RecyclerView with title and subtitle rows read from two string arrays, plus one row at
 * position 0 that shows a coloured footer text instead. All rows share one layout, and
 * onBindViewHolder switches the padding and subtitle visibility for each row.
 */
package app.about;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import raltalix.skyrimconsole.R;

import java.util.ArrayList;

public final class InfoAdapter extends RecyclerView.Adapter {
    public final ArrayList items;
    public final LayoutInflater inflater;
    public final SpannableString footerText;
    /**
     * This is 8dp in pixels; at density 2.75 it is Math.round(22.0) = 22.
     */
    public final int padding;

    public InfoAdapter(final Context context) {
        final Resources resources = context.getResources();
        padding = Math.round(8f * resources.getDisplayMetrics().density);
        final String[] titles = resources.getStringArray(R.array.info_titles);
        final String[] subtitles = resources.getStringArray(R.array.info_subtitles);
        // Pairs beyond the shorter array are dropped, and rows are added in reverse: titles A, B,
        // C with subtitles x, y give [null, (B, y), (A, x)].
        final int adapterSize = Math.min(titles.length, subtitles.length);
        items = new ArrayList<>(adapterSize + 1);
        // onBindViewHolder draws this null entry as the footer row.
        items.add(null);
        for (int i = adapterSize - 1; i >= 0; i--) {
            items.add(new InfoItem(titles[i], subtitles[i]));
        }
        inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        footerText = new SpannableString(context.getString(R.string.all_sidebar_text));
        footerText.setSpan(new ForegroundColorSpan(0xFF03A9F4), 0, footerText.length(), 0);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        return new InfoViewHolder(inflater.inflate(R.layout.list_item_header, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final InfoViewHolder viewHolder = (InfoViewHolder) holder;
        final InfoItem current = (InfoItem) items.get(position);
        // An item whose title or subtitle is null is also drawn as the footer.
        if (current != null && current.title != null && current.subtitle != null) {
            // Holders are recycled between item rows and the footer row, so both branches set the
            // padding and visibility on every bind.
            viewHolder.titleView.setPadding(0, 0, 0, 0);
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(current.title);
            viewHolder.subtitleView.setText(current.subtitle);
        } else {
            viewHolder.titleView.setPadding(0, padding, 0, padding);
            viewHolder.subtitleView.setVisibility(View.GONE);
            viewHolder.titleView.setText(footerText);
        }
    }
}
