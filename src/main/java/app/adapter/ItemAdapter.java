/*
 * Shows Item rows and integer header ids in a RecyclerView, adding a native ad row after every
 * adInterval data rows unless ads are off. getItemCount refreshes the interval and adds the ad
 * rows. getItemViewType and onBindViewHolder map an adapter position back to a list index by
 * subtracting the ads before it. ItemFilter writes displayed and counts, then calls notifyCounts,
 * which clears countsValid so the next getItemCount recomputes the interval. Ad rows load when
 * first bound, through a NativeAdListener that rebinds the row when a load fails.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import app.model.AppManager;
import app.model.ItemRowHolder;
import app.model.RowTag;
import app.model.FadeOutListener;
import app.model.Item;

import app.ui.UiUtils;

import raltalix.skyrimconsole.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts native ad rows between the displayed items unless AppManager reports ad-free. Items are
 * Item rows or Integer string ids used as headers.
 */
public final class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public final AppManager appManager;
	public final LayoutInflater inflater;
	public final String[] shareFooter;
	public final ItemFilter filter;
	/**
	 * The unfiltered section totals from the constructor; ItemFilter copies them back into counts
	 * at the start of each search.
	 */
	public final int favoriteCount, activeCount, disabledCount;
	/**
	 * Section counts shown in header subtitles: index 0 favorites, 1 active, 2 disabled.
	 * ItemFilter overwrites them with the matched counts of a search.
	 */
	public final int[] counts;

	public final String[] labels;
	public final View.OnClickListener clickListener;
	public final View.OnLongClickListener longClickListener;

	/**
	 * Cleared whenever the row set may have changed; while it is set, updateAdInterval keeps the
	 * current adInterval instead of recounting.
	 */
	public boolean countsValid = false;
	/**
	 * Read at bind time: Item rows get longClickListener only while this is true.
	 */
	public boolean longClickEnabled = false;
	/**
	 * The full unfiltered list; ItemFilter searches it, and publishResults falls back to it when a
	 * search produced no list.
	 */
	public List items;
	/*
	 * The list currently shown; it is replaced when
	 * the filter results are published.
	 */
	public List displayed;
	/**
	 * Number of data rows between two ad rows; 0 when ad-free.
	 */
	public int adInterval = 1;

	public ItemAdapter(final Context ctx,
	 final View.OnClickListener clickListener, final View.OnLongClickListener longClickListener,
	 final String[] labels,
	 final ArrayList displayed, final int activeCount, final int disabledCount,
	 final int favoriteCount) {
		this.counts = new int[3];
		this.filter = new ItemFilter(this);
		this.appManager = AppManager.getInstance(ctx);
		this.shareFooter = ctx.getResources().getStringArray(R.array.state_info_content);
		this.inflater = LayoutInflater.from(ctx);
		this.items = this.displayed = displayed;
		this.labels = labels;
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
		this.counts[0] = this.favoriteCount = favoriteCount;
		this.counts[2] = this.disabledCount = disabledCount;
		this.counts[1] = this.activeCount = activeCount;
		// Needs appManager and displayed to be set first.
		updateAdInterval(null);
	}

	/**
	 * Takes the row totals before and after a change, ad rows included, reports the overlap as
	 * changed and the rest as inserted or removed at the end. With prev 10 and current 14, rows 0
	 * to 9 change and 4 rows are inserted at 10. Two empty totals fall back to
	 * notifyDataSetChanged.
	 */
	public final void notifyCounts(final int prev, final int current) {
		countsValid = false;
		if(prev == 0 && current == 0) {
			notifyDataSetChanged();
		} else if(prev == 0 && current > 0) {
			notifyItemRangeInserted(0, current);
		} else if(prev > 0) {
			if(prev == current) {
				notifyItemRangeChanged(0, prev);
			} else if(current == 0) {
				notifyItemRangeRemoved(0, prev);
			} else if(prev <= current) {
				notifyItemRangeChanged(0, prev);
				notifyItemRangeInserted(prev, current - prev);
			} else {
				notifyItemRangeChanged(0, current);
				notifyItemRangeRemoved(current, prev - current);
			}
		}
	}

	/**
	 * Sets adInterval to the number of header and text entries in the shown list plus a step that
	 * grows with itemCount, so longer lists place ads further apart. With null, getItemCount runs
	 * this method once with the plain size, and the total it returns, ad rows included, then picks
	 * the step.
	 */
	public final void updateAdInterval(Integer itemCount) {
		if(appManager.isAdFree()) {
			adInterval = 0;
			return;
		}
		if(countsValid) return;
		int interval = 0;
		List rows = displayed;
		if(rows == null) {
			rows = items;
		}
		if(rows != null) {
			for(Object o : rows) {
				if(o instanceof CharSequence || o instanceof Number) interval++;
			}
		}
		if(itemCount == null) {
			itemCount = getItemCount();
		}
		// Example: 120 rows with 3 headers give 3 + 27 = 30, and getItemCount then reports 120 +
		// 120 / 30 = 124 rows. Any positive count adds at least 1, so the interval computed for a
		// non-empty list is never zero.
		if(itemCount >= 6000) interval += 150;
		else if(itemCount >= 5000) interval += 130;
		else if(itemCount >= 4000) interval += 100;
		else if(itemCount >= 2000) interval += 80;
		else if(itemCount >= 1500) interval += 60;
		else if(itemCount >= 1000) interval += 50;
		else if(itemCount >= 600) interval += 40;
		else if(itemCount >= 500) interval += 35;
		else if(itemCount >= 200) interval += 30;
		else if(itemCount >= 100) interval += 27;
		else if(itemCount >= 50) interval += 15;
		else if(itemCount >= 20) interval += 10;
		else if(itemCount >= 10) interval += 5;
		else if(itemCount >= 1 && itemCount <= 3) interval += 1;
		else if(itemCount > 0) interval += 3;
		adInterval = interval;
		countsValid = true;
	}

	@Override
	public final int getItemCount() {
		// Returns the list size plus one ad row per full adInterval rows. An empty list still
		// reports one row when ads are on; with a freshly computed interval of 0 for that empty
		// list, getItemViewType makes that single row an ad.
		final List list = displayed;
		int size = list == null? 0 : list.size();
		updateAdInterval(size);
		if(!appManager.isAdFree()) {
			if(size > 0) size += size / adInterval;
			else size = 1;
		}
		return size;
	}

	/**
	 * Every (adInterval + 1)th position is an ad (type 69). Other positions subtract the ads
	 * before them: with interval 5, position 7 maps to 6. Type 1 is Item and type 2 is a
	 * header.
	 */
	@Override
	public final int getItemViewType(final int position) {
		final AppManager appManager = this.appManager;
		boolean removed = !appManager.isAdFree() && (position + 1) % (adInterval + 1) == 0;
		if(removed) return 69;
		final int i = position - (!appManager.isAdFree()? (position + 1) / (adInterval + 1) : 0);
		// A null displayed list makes every non-ad position a header.
		return displayed == null || !(displayed.get(i) instanceof Item)? 2 : 1;
	}

	@Override
	public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
		// Uses the holder's binding position rather than i, and maps it to a list index the same
		// way as getItemViewType.
		final int bindingPosition = holder.getBindingAdapterPosition();
		if(holder instanceof AdViewHolder) {
			final AdViewHolder adHolder = (AdViewHolder)holder;
			// An ad is pending while it has not loaded or its loader or view is missing. The
			// loading view shows only while it is pending and the container holds no earlier ad.
			boolean pendingLoad = !adHolder.loaded || adHolder.adLoader == null ||
			 adHolder.adView == null;
			boolean adReady = !pendingLoad || adHolder.adContainer.getChildCount() > 0;
			adHolder.loadingView.setVisibility(adReady? View.GONE : View.VISIBLE);
			adHolder.labelView.setVisibility(adReady? View.VISIBLE : View.GONE);
			if(!pendingLoad) return;
			final Context ctx = adHolder.itemView.getContext();
			// The loader is created once per holder, and its listener keeps this holder, so load
			// results update this row.
			if(adHolder.adLoader == null) {
				adHolder.adLoader = new MaxNativeAdLoader("YOUR_AD_UNIT_ID", ctx);
				adHolder.adLoader.setNativeAdListener(new NativeAdListener(this, adHolder));
			}
			// A new request starts only when the view is null, so a bind while a request is in
			// flight (view set, not yet loaded) starts no second one; a failed load clears the
			// view so the next bind retries.
			if(adHolder.adView == null) {
				final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(
				 R.layout.list_native_ad)
				 .setOptionsContentViewGroupId(R.id.options_view)
				 .setAdvertiserTextViewId(R.id.advertiser_view)
				 .setTitleTextViewId(R.id.title_view)
				 .setMediaContentViewGroupId(R.id.media_view)
				 .setCallToActionButtonId(R.id.cta_button)
				 .setBodyTextViewId(R.id.body_view)
				 .setIconImageViewId(R.id.icon_view)
				 .build();
				adHolder.adView = new MaxNativeAdView(binder, ctx);
				adHolder.adLoader.loadAd(adHolder.adView);
			}
			return;
		}
		// Example with interval 5: position 11 gives 11 - 12 / 6 = 9.
		final int index = bindingPosition - (!appManager.isAdFree()? (bindingPosition + 1) / (adInterval + 1) : 0);
		final Object item = displayed.get(index);
		if(item instanceof Item) {
			holder.itemView.setOnLongClickListener(longClickEnabled? longClickListener : null);
			holder.itemView.setLongClickable(longClickEnabled);
			final ItemRowHolder viewHolder = (ItemRowHolder)holder;
			final Item rowItem = (Item)item;
			// Highlighted rows blink from alpha 0.3 to 1 over 200 ms, reversing 5 times.
			// FadeOutListener receives the holder and the item.
			if(rowItem.highlighted) {
				final Animation animation = new AlphaAnimation(0.3F, 1.0F);
				animation.setInterpolator(ItemRowHolder.interpolator);
				animation.setDuration(200L);
				animation.setRepeatMode(Animation.REVERSE);
				animation.setRepeatCount(5);
				animation.setFillAfter(true);
				animation.setAnimationListener(new FadeOutListener(viewHolder, rowItem));
				viewHolder.container.setAlpha(1.0F);
				viewHolder.container.startAnimation(animation);
			} else {
				// Rows that are not highlighted have their container hidden and any animation left
				// from a recycled binding cancelled.
				viewHolder.container.setAlpha(0.0F);
				final Animation anim = viewHolder.container.getAnimation();
				if(anim != null) anim.cancel();
				viewHolder.container.clearAnimation();
			}
			CharSequence title = rowItem.title;
			final boolean hasTitle = !UiUtils.isBlank(title);
			CharSequence subtitle = rowItem.subtitle;
			final boolean hasSubtitle = !UiUtils.isBlank(subtitle);
			CharSequence message = rowItem.message;
			final boolean hasMessage = !UiUtils.isBlank(message);
			viewHolder.titleView.setVisibility(hasTitle? View.VISIBLE : View.GONE);
			viewHolder.subtitleView.setVisibility(hasSubtitle? View.VISIBLE : View.GONE);
			viewHolder.messageView.setVisibility(hasMessage? View.VISIBLE : View.GONE);
			final StringBuilder fullBuilder = new StringBuilder();
			// fullBuilder collects the plain text stored as the row tag's text.
			fullBuilder.append(title).append('\n');
			if(hasTitle) {
				final ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffdb1229);
				final int len = rowItem.title.length();
				// A title ending in a four-character bracketed tag, such as "Iron Sword [AB]",
				// gets the color span over those last 4 characters only.
				if(len >= 4 && rowItem.title.charAt(len - 1) == ']') {
					final int tagStartIx = len - 4;
					if(rowItem.title.charAt(tagStartIx) == '[') {
						final SpannableString span = new SpannableString(title);
						span.setSpan(redSpan, tagStartIx, len, 0);
						title = span;
					}
				}
			}
			final String[] labels = this.labels;
			// A non-empty labels array must hold at least 3 entries: index 1 prefixes the subtitle
			// and index 2 the message; index 0 is not read here.
			if(labels != null && labels.length > 0) {
				final StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
				final UnderlineSpan underlineSpan = new UnderlineSpan();
				final ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff1295db);
				String label = labels[1];
				if(hasSubtitle && !UiUtils.isBlank(label)) {
					label = label.trim();
					final int len = label.length();
					// The label is bold and underlined, and the color covers the subtitle from
					// after ": " up to and including its first period, or to the end. Example:
					// label "Code" and subtitle "abc. def" give "Code: abc. def" with the color on
					// "abc.".
					final SpannableString span = new SpannableString(label + ": " + subtitle);
					span.setSpan(boldSpan, 0, len, 0);
					span.setSpan(underlineSpan, 0, len, 0);
					final String str = span.toString();
					final int periodIndex = str.indexOf('.', len + 2);
					span.setSpan(colorSpan, len + 2, periodIndex == -1? span.length() : periodIndex + 1,
					 Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					subtitle = span;
					// The labeled line, not the bare subtitle, goes into the plain text, so the
					// row tag's text carries the labels too.
					fullBuilder.append(span).append('\n');
				}
				label = labels[2];
				if(hasMessage && !UiUtils.isBlank(label)) {
					label = label.trim();
					final int len = label.length();
					final SpannableString span = new SpannableString(label + ": " + message);
					span.setSpan(boldSpan, 0, len, 0);
					span.setSpan(underlineSpan, 0, len, 0);
					message = span;
					fullBuilder.append(span).append('\n');
				}
				// Reads shareFooter[0] and shareFooter[1], so state_info_content needs at least 2 entries.
				fullBuilder.append("\n\n").append(shareFooter[0]).append('\n');
				fullBuilder.append(shareFooter[1]).append(" https://play.google.com/store/apps/details?id=com.example.consoleapp");
			}
			viewHolder.titleView.setText(title);
			viewHolder.subtitleView.setText(subtitle);
			viewHolder.messageView.setText(message);
			// Reuses the RowTag already attached to a recycled row.
			RowTag entry = viewHolder.itemView.getTag() instanceof RowTag?
			 (RowTag)viewHolder.itemView.getTag() : new RowTag();
			// The text always starts with the title line; the labeled subtitle and message lines
			// and the footer appear only when labels is non-empty.
			entry.text = fullBuilder.toString();
			entry.item = rowItem;
			viewHolder.itemView.setTag(entry);
			return;
		}
		// Get the count
		final int id = (Integer)item;
		final TwoLineViewHolder headerHolder = (TwoLineViewHolder)holder;
		// id is a string resource id, so setText(int) looks up its text.
		headerHolder.title.setText(id);
		int val;
		// Favorite, divider 1 and divider 2 headers show counts 0, 1 and 2; any other header id
		// shows counts[1] + counts[2], so 40 active and 5 disabled give "(45)".
		if(id == R.string.header_favorite) val = counts[0];
		else if(id == R.string.header_divider_1) val = counts[1];
		else val = id == R.string.header_divider_2? counts[2] : counts[1] + counts[2];
		headerHolder.subtitle.setText('(' + Integer.toString(val) + ')');
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		// Type 69 gets an ad holder only when ads are on. Type 2 gets the header layout and
		// anything else gets a ItemRowHolder.
		if(!appManager.isAdFree() && viewType == 69) {
			return new AdViewHolder(inflater.inflate(R.layout.list_native_ad_container, parent, false));
		}
		final boolean twoLine = viewType == 2;
		final View layout
		 = inflater.inflate(twoLine? R.layout.list_item_header :
		 R.layout.list_item, parent, false);
		return twoLine? new TwoLineViewHolder(layout) : new ItemRowHolder(clickListener, layout);
	}
}
