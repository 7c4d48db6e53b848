package app.adapter;

import android.widget.Filter;

import app.model.Item;

import app.ui.UiUtils;

import raltalix.skyrimconsole.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches a case-insensitive substring against title, subtitle or message. Integer header ids
 * always pass and are used to recount adapter.counts.
 */
public final class ItemFilter extends Filter {

	public final ItemAdapter adapter;
	/**
	 * The same FilterResults instance is reused for every call.
	 */
	public final FilterResults results = new FilterResults();

	public ArrayList filtered;

	public ItemFilter(final ItemAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final FilterResults performFiltering(final CharSequence constraint) {
		// Cleared first so that a blank query or a null list makes publishResults show
		// adapter.items.
		filtered = null;
		// The counts start at the unfiltered totals and are only overwritten when a query applies.
		adapter.counts[0] = adapter.favoriteCount;
		adapter.counts[1] = adapter.activeCount;
		adapter.counts[2] = adapter.disabledCount;
		final boolean hasFavorites = adapter.favoriteCount > 0;


		ArrayList filtered = null;
		int activeMatched = 0;
		int favoritesMatched = 0;
		int allHeader = 0;
		int matches = 0;
		if(!UiUtils.isBlank(constraint) && adapter.items != null) {
			final int size = adapter.items.size();
			filtered = new ArrayList(size / 2);
			final String query = constraint.toString().toLowerCase();
			for(int i = 0; i < size; ++i) {
				final Object item = adapter.items.get(i);
				if(item instanceof Item) {
					final Item rowItem = (Item)item;
					final boolean hasSubtitle = rowItem.subtitle != null;
					final boolean hasMessage = rowItem.message != null;
					final boolean hasTitle = rowItem.title != null;
					final String subtitle = hasSubtitle? rowItem.subtitle.toLowerCase() : rowItem.subtitle;
					final String title = hasTitle? rowItem.title.toLowerCase() : rowItem.title;
					final String message =
					 hasMessage? rowItem.message.toLowerCase() : rowItem.message;
					if(
					 (hasSubtitle && subtitle.contains(query)) ||
					 (hasMessage && message.contains(query)) ||
					 (hasTitle && title.contains(query))
					) {
						filtered.add(item);
						matches++;
					}
				} else {
					final int id = (Integer)item;
					if(id == R.string.header_divider_2) {
						// Header positions come from filtered.size() before the header itself is
						// added.
						activeMatched = hasFavorites?
						 filtered.size() - favoritesMatched - 2 :
						 filtered.size() - 1;
					} else if(hasFavorites) favoritesMatched = filtered.size() - 1;
					// allHeader becomes 1 once the All header is seen and is added to the
					// second count.
					if(id == R.string.header_all) allHeader = 1;
					filtered.add(item);
				}
			}

			// Fixing the section counts
			final int disabledMatched = filtered.size() - activeMatched -
			 (hasFavorites? favoritesMatched + 3 : 2);
			adapter.counts[0] = favoritesMatched;
			adapter.counts[1] = (activeMatched + allHeader);
			adapter.counts[2] = disabledMatched;

			this.filtered = filtered;
		}

		final FilterResults results = this.results;
		// The count is the matched rows alone: pages differ in their headers, and with none the
		// other pages are searched.
		results.count = matches;
		return results;
	}

	@Override
	public final void publishResults(final CharSequence constraint, final FilterResults results) {
		// The old row count, ad rows included, is taken before the swap so that notifyCounts can
		// choose between change, insert and remove.
		final int prev = adapter.getItemCount();
		final List list = filtered != null? filtered : adapter.items;
		adapter.displayed = list;
		adapter.countsValid = false;
		adapter.notifyCounts(prev, adapter.getItemCount());
	}
}
