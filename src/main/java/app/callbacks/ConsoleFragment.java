/*
 * Shows one category of console command rows in a RecyclerView under a collapsible title header,
 * together with a search field, per-row popup menus and ad handling. onAttach stores the context,
 * and onCreateView resolves views, calls refreshAds, calls updateHeader with inCreate set so no ad
 * is shown, and then calls loadItems. loadItems reads the cached ItemSet, marks favorites from the
 * skyrim_favorites table and builds the header-and-row list that ItemAdapter shows. Typing either
 * filters that adapter or, when there is no adapter, starts a background SearchTask. Row taps open
 * popup menus whose actions end in onMenuItemSelected, and toggling a favorite there writes the
 * database and calls loadItems(true).
 */
package app.callbacks;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import raltalix.skyrimconsole.Main;
import raltalix.skyrimconsole.R;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedInterstitialAd;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import strings.AppStrings;

import app.config.AppConfig;

import app.touch.FragmentTouchListener;

import app.adapter.ItemAdapter;
import app.dialog.ConsentDialogClickListener;
import app.model.AppManager;
import app.model.RowTag;
import app.model.Category;
import app.model.ItemSet;
import app.model.PageReader;
import app.model.Item;
import app.search.SearchResult;
import app.search.SearchTask;
import app.search.SearchPanelViews;
import app.ui.CustomInfoSaveListener;
import app.ui.CustomItemsDatabase;
import app.ui.DividerDecoration;
import app.ui.MenuCallback;
import app.ui.MenuPair;
import app.ui.ShowActionListener;
import app.ui.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own click, long-click, popup-menu and text listener, so every view it wires
 * calls back into the methods below, which tell callers apart by view identity or by the type of
 * the view's tag.
 */
public final class ConsoleFragment extends Fragment
	implements View.OnClickListener, View.OnLongClickListener, MenuCallback, TextWatcher {

	/**
	 * Static, so it is shared by every instance: it stays -1 until the first onCreateView measures
	 * the title font, and updateHeader uses it as the collapsing toolbar's minimum height when the
	 * title is not blank.
	 */
	public static int minToolbarHeight = -1;

	public ViewGroup rootView;
	public AppCompatEditText searchEditText;
	public View searchContainer;
	public View suggestionDivider;
	public View clearButton;
	public View titleDivider;
	public AppBarLayout.LayoutParams appBarParams;
	public CollapsingToolbarLayout collapsingToolbar;
	public View infoContainer;
	public View infoButton;
	public AppBarLayout appBar;
	public TextView titleView;
	public RecyclerView recyclerView;
	public RecyclerView suggestionList;
	public Resources resources;
	public Context context;
	public InputMethodManager inputMethodManager;
	/**
	 * Starts from system density, for example 60 dp at density 2.0 gives 120 px, and onCreateView
	 * recomputes it from the fragment's own display metrics; refreshAds uses it as the list's
	 * bottom padding once the banner is removed.
	 */
	public int collapsedHeight = Math.round(Resources.getSystem().getDisplayMetrics().density * 60f);
	public int expandedHeight = Math.round(Resources.getSystem().getDisplayMetrics().density * 130f);
	/**
	 * Filled with three section strings in onCreateView and used as the labels of the custom-items
	 * ItemSet in loadItems.
	 */
	public final String[] sectionNames = new String[3];
	/**
	 * While true, maybeShowAd returns at once without touching the countdown; onCreate and
	 * onCreateView set it around their calls.
	 */
	public boolean inCreate = false;
	/**
	 * Item that onViewCreated scrolls the list to if the adapter's items contain it.
	 */
	public Item scrollTarget = null;
	/**
	 * Toggled by taps on the title; updateHeader expands the app bar only when this is true and
	 * the title is not blank.
	 */
	public boolean titleExpanded = true;

	public MenuPair rowMenus;
	public RowTag selectedRow;
	public Category category;
	public ItemAdapter adapter;
	public AppManager appManager;
	public MaxAdView adView;
	public AppBarOffsetListener offsetListener;
	public SearchTask searchTask;
	public CustomItemsDatabase database;
	/**
	 * A newer query always supersedes the older one: the previous task gets its cancelled flag set
	 * and its future cancelled with interruption before anything else happens.
	 */
	public final void startSearch(final CharSequence query) {
		final SearchTask currentTask = this.searchTask;
		if (currentTask != null) {
			currentTask.cancelled.set(true);
			currentTask.future.cancel(true);
		}
		// A blank query, including one made only of whitespace, just hides the suggestion panel
		// and starts no task.
		if (UiUtils.isBlank(query)) {
			searchContainer.setVisibility(View.GONE);
		} else {
			final SearchTask searchTask = new SearchTask(query, category.rawId,
																									 searchContainer, suggestionDivider,
																									 suggestionList, this);
			// a task may only be started once, from its initial state
			if (searchTask.state != 1) {
				if (searchTask.state == 2) {
					throw new IllegalStateException("Cannot execute task: the task is already running.");
				}
				if (searchTask.state == 3) {
					throw new IllegalStateException("Cannot execute task: the task has already been executed (a task can be executed only once)");
				}
				throw new IllegalStateException("We should never reach this state");
			}
			// Marked as running before it is handed to the executor, so the guard above rejects
			// any second start of this task.
			searchTask.state = 2;
			// Until results come back, the loading view follows searchListEnabled, the panel is shown,
			// and the list is hidden with its adapter cleared so no earlier suggestions remain
			// visible.
			final SearchPanelViews views = searchTask.views;
			if (views != null) {
				final View loadingView = views.loadingView;
				if (loadingView != null) {
					loadingView.setVisibility(searchTask.searchListEnabled ? View.VISIBLE : View.GONE);
				}
				final View panelView = views.panelView;
				if (panelView != null) {
					panelView.setVisibility(View.VISIBLE);
				}
				final View listView = views.recyclerView;
				if (listView != null) {
					listView.setVisibility(View.GONE);
					views.recyclerView.setAdapter(null);
				}
			}
			// Runs on the shared SearchTask executor; keeping the task in the field lets the next
			// call cancel it.
			SearchTask.EXECUTOR.execute(searchTask.future);
			this.searchTask = searchTask;
		}
	}
	/**
	 * Lazily fetched and then reused; before onAttach has stored a context it falls back to
	 * getContext().
	 */
	public final AppManager getAppManager() {
		if (appManager == null) appManager = AppManager.getInstance(context == null ? getContext() : context);
		return appManager;
	}
	/**
	 * Rebinds the list so ad-dependent rows refresh, then either reloads the banner or, for
	 * ad-free users, tears it down for good: listener cleared, ad destroyed, view removed from the
	 * root, list bottom padding set to collapsedHeight and the field nulled so later calls stop at
	 * the null check.
	 */
	public final void refreshAds() {
		final RecyclerView.Adapter<?> current = adapter;
		if (current != null) current.notifyDataSetChanged();
		final MaxAdView adView = this.adView;
		if (adView == null) return;
		adView.stopAutoRefresh();
		final AppManager appManager = getAppManager();
		if (!appManager.isAdFree()) {
			adView.setListener(new AdViewListener(this));
			adView.loadAd();
			return;
		}
		adView.setListener(null);
		adView.destroy();
		adView.setVisibility(View.GONE);
		recyclerView.setPadding(0, recyclerView.getPaddingTop(), 0, collapsedHeight);
		final ViewGroup root = rootView;
		if (root != null) root.removeView(adView);
		this.adView = null;
	}
	/**
	 * Counts page views and tries a full-screen ad every third one. The countdown lives in
	 * AppManager's live data, and it is saved on every call that gets past the inCreate guard,
	 * whether or not an ad is shown.
	 */
	public final void maybeShowAd() {
		if (inCreate) return;
		Activity activity;
		final Context context = this.context;
		if (context instanceof Activity) activity = (Activity) context;
		else {
			final Context ownContext = getContext();
			if (ownContext instanceof Activity) activity = (Activity) ownContext;
			else {
				activity = getActivity();
			}
		}
		final AppManager appManager = getAppManager();
		final Short value = appManager.liveData.b.getValue();
		// A missing value counts as 3. Traced from empty: 3 becomes 2 and is saved, then 1, then
		// 0, which triggers the attempt and saves 3 again.
		short countdown = value == null ? 3 : value;
		boolean showAd = false;
		--countdown;
		if (countdown < 1) {
			showAd = true;
			countdown = 3;
		}
		if (showAd) {
			if (activity == null) activity = getActivity();
			final AppManager activityManager = AppManager.getInstance(activity);
			if (!activityManager.isAdFree() && !activityManager.isInterstitialSuppressed()) {
				final Activity finalActivity = activity;
				// When new_ads_shown is set, a ready rewarded interstitial is preferred, then a
				// ready interstitial; if neither is ready, UiUtils.setupAds is asked to prepare
				// them and nothing is shown this time.
				if (activityManager.getPreferences().getBoolean("new_ads_shown", false)) {
					final MaxInterstitialAd ad = activityManager.interstitialAd;
					final MaxRewardedInterstitialAd rewarded = activityManager.rewardedAd;
					boolean isShowing = false;
					if (rewarded != null && rewarded.isReady()) {
						rewarded.showAd();
						isShowing = true;
					}
					if (!isShowing && ad != null && ad.isReady()) {
						ad.showAd();
						isShowing = true;
					}
					if (!isShowing) {
						UiUtils.setupAds(activity, false);
					}
				} else {
					// Otherwise a non-cancelable dialog is shown, with one positive button handled
					// by UiUtils.adPromptListener.
					final Dialog dialog = new MaterialAlertDialogBuilder(finalActivity,
																															 R.style.Theme_SkyrimConsole_AppPrefsDialog)
						.setCancelable(false)
						.setMessage(UiUtils.fromHtml(finalActivity.getString(R.string.message_close)))
						.setPositiveButton(R.string.button_restart, UiUtils.adPromptListener)
						.create();
					dialog.setOnShowListener(
						new ShowActionListener(dialog, 0));
					dialog.show();
				}
			}
		}
		appManager.setAdCountdown(countdown);
	}
	/**
	 * Fills the collapsing header for the current category. When no category is set yet, it
	 * restores one by matching the saved last_opened_frag nav id against each Category's navId,
	 * and falls back to CMD_TOGGLE when the saved id is 0 or matches nothing.
	 */
	public final void updateHeader() {
		final SharedPreferences prefs = getAppManager().getPreferences();
		Category cat = this.category;
		if (cat == null) {
			final int lastId = prefs.getInt("last_opened_frag", R.id.nav_cmd_toggle);
			cat = Category.CMD_TOGGLE;
			if (lastId != 0) {
				Category match = null;
				for (final Category candidate : Category.values()) {
					if (candidate.navId == lastId) {
						match = candidate;
						break;
					}
				}
				cat = match;
			}
			this.category = cat;
			if (cat == null) this.category = Category.CMD_TOGGLE;
		}
		cat = this.category;
		final CharSequence title = cat.title;
		final boolean isCustom = cat == Category.CUSTOM_ITEMS;
		// With scrollHide on, the header scrolls away and stays collapsed until scrolled back;
		// with it off, the flags are 0 and the header stays fixed.
		final boolean scrollHide = prefs.getBoolean("scrollHide", true);
		final boolean isBlank = UiUtils.isBlank(title);
		final int blankVisibility = isBlank ? View.GONE : View.VISIBLE;
		if (appBarParams == null) appBarParams =
			(AppBarLayout.LayoutParams) (collapsingToolbar).getLayoutParams();
		appBarParams.setScrollFlags(scrollHide ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
																	 | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
																	 : 0);
		// A blank title lets the toolbar collapse to zero height and hides the info row, the
		// divider and the title.
		collapsingToolbar.setMinimumHeight(isBlank ? 0 : minToolbarHeight);
		infoContainer.setVisibility(blankVisibility);
		titleDivider.setVisibility(blankVisibility);
		titleView.setVisibility(blankVisibility);
		// Applied without animation, so the header is already in its final state when the page
		// appears.
		appBar.setExpanded(!isBlank && titleExpanded, false);
		CharSequence text = isBlank ? null : title;
		if (!isBlank) {
			// The custom category shows the user's stored info text in place of the title, or the
			// default text when none is stored, and enables the long-press editor on the title.
			if (isCustom) {
				titleView.setOnLongClickListener(this);
				text = prefs.getString("custom_info_text", null);
				if (text == null) text = AppStrings.defaultInfoText;
			}
		}
		titleView.setText(text);
		// The old listener is removed before a new one is added, so repeated calls do not stack
		// offset listeners on the app bar.
		if (offsetListener != null) {
			appBar.removeOnOffsetChangedListener(offsetListener);
		}
		if (!isBlank) {
			appBar.addOnOffsetChangedListener(offsetListener = new AppBarOffsetListener(this));
		}
		if (isCustom && infoButton != null) {
			infoButton.setOnClickListener(this);
			infoButton.setVisibility(View.VISIBLE);
		}
		// Each header update counts as one page view for the ad countdown unless inCreate is set.
		maybeShowAd();
	}
	/**
	 * Item sets are cached in Main.cache under the category raw id. A missing entry, or reload
	 * = true, loads the set again: custom items from the database, any other category from the raw
	 * resource with that id. A failed load is sent to Crashlytics and leaves whatever was cached
	 * (possibly null) in use.
	 */
	public final void loadItems(final boolean reload) {
		final Resources res = this.resources;
		final int rawId = this.category.rawId;
		ArrayList rows = null;
		ItemSet itemSet;
		final HashMap map = Main.cache;
		itemSet = (ItemSet) map.get(rawId);
		if (itemSet == null || reload) {
			try {
				PageReader reader;
				if (category == Category.CUSTOM_ITEMS) {
					itemSet = new ItemSet(database.loadCustomItems(), sectionNames);
				} else {
					reader = new PageReader(res.openRawResource(rawId));
					itemSet = new ItemSet(reader.items, reader.labels);
				}
				map.put(rawId, itemSet);
			} catch (final Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
		// Empties the current adapter and clears the recycled view pool before the new data
		// arrives, so row views bound to the old list are not reused.
		final ItemAdapter itemAdapter = adapter;
		if (itemAdapter != null) {
			itemAdapter.displayed = null;
			itemAdapter.items = null;
			itemAdapter.notifyCounts(0, 0);
		}
		final RecyclerView list = this.recyclerView;
		if (list != null) {
			list.getRecycledViewPool().clear();
			list.swapAdapter(list.getAdapter(), true);
		}
		if (itemSet != null) {
			final Category page = Category.fromRawId(rawId);
			final boolean isItems = page == Category.IDS_ITEMS;
			final boolean isPerks = page == Category.IDS_PERKS;
			final boolean isShouts = page == Category.IDS_SHOUTS;
			final boolean isOthers = page == Category.IDS_OTHER;
			final ArrayList<Item> items = itemSet.items;
			int countActive = 0;
			int countFavorites = 0;
			int countDisabled = 0;
			if (items != null) {
				final int size = items.size();
				// Each bucket starts at half the item count as an initial capacity only; all three
				// are trimmed after sorting.
				final ArrayList<Item> activeItems = new ArrayList<>(
					size >>> 1);
				final ArrayList<Item> favoriteItems = new ArrayList<>(size >>> 1);
				final ArrayList<Item> disabledItems = new ArrayList<>(size >>> 1);
				final CustomItemsDatabase itemsDatabase = database;
				// Favorites are stored only as item hashes. A matching row gets favorite = true, and
				// this loop only ever sets it. Removing a favorite therefore relies on
				// onMenuItemSelected clearing favorite before it reloads.
				final ArrayList<Long> favoriteHashes = new ArrayList<>(100);
				// The favorites table is read again on every load and holds hashes for all
				// categories; try-with-resources closes both the cursor and the database
				// afterwards.
				try (SQLiteDatabase readableDatabase = itemsDatabase.getReadableDatabase();
						 Cursor cursor = readableDatabase.rawQuery("SELECT item_hash FROM skyrim_favorites", null)) {
					if (cursor != null && cursor.moveToFirst()) {
						do {
							favoriteHashes.add(cursor.getLong(0));
						} while (cursor.moveToNext());
					}
				}
				favoriteHashes.trimToSize();

				for (int i = 0; i < size; ++i) {
					final Item item = items.get(i);
					for (final Long favoriteHash : favoriteHashes) {
						// favoriteHash is unboxed, so this compares hash values; the scan costs
						// items times favorites comparisons.
						if (item.hash == favoriteHash) {
							item.favorite = true;
							break;
						}
					}
					// Favorites skip the disabled checks, so a favorite row is never listed among
					// the disabled rows.
					if (item.favorite) {
						favoriteItems.add(item);
						continue;
					}
					// A row is disabled when its subtitle starts with "XX". For shouts and items it
					// is also disabled when its title ends in ']'. Otherwise it is disabled when
					// the text two characters after the first ':' starts with "XX": for "Name:
					// XXfoo" the ':' is at 4, so the check reads "XXfoo" from index 6.
					boolean isDisabled = item.subtitle.startsWith("XX");
					if (!isDisabled && (isShouts || isItems)) {
						final String title = item.title;
						isDisabled = !UiUtils.isBlank(title)
							&& title.charAt(title.length() - 1) == ']';
					}
					if (!isDisabled) {
						final String subtitle = item.subtitle;
						final int colonIndex = subtitle.indexOf(':');
						isDisabled =
							colonIndex != -1 && subtitle.startsWith("XX", colonIndex + 2);
					}
					if (isDisabled) disabledItems.add(item);
					else
						activeItems.add(item);
				}
				favoriteItems.trimToSize();
				activeItems.trimToSize();
				disabledItems.trimToSize();
				{
					countActive = activeItems.size();
					countDisabled = disabledItems.size();
					countFavorites = favoriteItems.size();
					// The +2 only sets the starting capacity; adding a third header grows the
					// list, and trimToSize shrinks it at the end.
					final int newSize = countActive + countDisabled + countFavorites + 2;
					rows = new ArrayList<>(newSize);
				}
				// The list mixes Integer string ids, which act as headers, with Item
				// rows. Favorites come first, under a header only when there are any. The four ID
				// categories then get divider 1, the active rows, divider 2 and the disabled rows.
				// Other categories get header_all only when favorites exist, then active and
				// disabled rows with no header between them. For example, IDS_ITEMS with 2
				// favorites, 5 active and 1 disabled gives 1+2+1+5+1+1 = 11 entries.
				if (countFavorites > 0) {
					rows.add(R.string.header_favorite);
					rows.addAll(favoriteItems);
				}
				if (isItems || isPerks || isShouts || isOthers) {
					rows.add(R.string.header_divider_1);
					rows.addAll(activeItems);
					rows.add(R.string.header_divider_2);
				} else {
					if (countFavorites > 0) rows.add(R.string.header_all);
					rows.addAll(activeItems);
				}
				rows.addAll(disabledItems);
				rows.trimToSize();
			}
			// A fresh adapter is built on each successful load, carrying the labels and the three
			// bucket counts.
			adapter = new ItemAdapter(context, this, this, itemSet.labels,
																rows, countActive, countDisabled, countFavorites);
		}
		// Points both displayed and items at the new rows, allows long clicks only for custom
		// items and runs the filter with null, which leaves the list unfiltered.
		final ItemAdapter displayed = this.adapter;
		if (displayed != null) {
			if (rows == null) rows = (ArrayList) displayed.items;
			displayed.displayed = rows;
			displayed.items = rows;
			displayed.notifyCounts(0, 0);
			adapter.longClickEnabled = category == Category.CUSTOM_ITEMS;
			adapter.filter.filter(null, null);
		}
		// The pool is cleared again after the data changes so stale row views are dropped before
		// rebinding.
		final RecyclerView shownList = this.recyclerView;
		if (shownList != null) {
			shownList.getRecycledViewPool().clear();
			shownList.swapAdapter(shownList.getAdapter(), true);
		}
		final RecyclerView listView = this.recyclerView;
		if (listView != null) {
			// The adapter is set again only on a reload or when the instance differs, which keeps
			// scroll position when the same adapter stays.
			if (reload || listView.getAdapter() != adapter) {
				listView.setAdapter(adapter);
			}
		}
	}

	@Override
	public final void afterTextChanged(final Editable s) {
	}
	@Override
	public final void beforeTextChanged(
		final CharSequence s, final int start, final int count, final int after) {
	}
	/**
	 * Swaps the trailing icon between search and clear and shows the clear button only for
	 * non-blank text. With an adapter the list is filtered in place, with a FilterCompleteListener
	 * receiving the query; without one a background search starts.
	 */
	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before,
														final int after) {
		// Whitespace-only text counts as length 0, so it hides the clear button just like empty
		// text.
		final int filterLength = UiUtils.isBlank(s) ? 0 : s.length();
		clearButton.setVisibility(filterLength < 1 ? View.GONE : View.VISIBLE);
		TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(searchEditText, 0, 0,
										 filterLength < 1 ? R.drawable.ic_search : R.drawable.ic_filter_clear,
										 0);
		if (adapter != null) {
			if (UiUtils.isBlank(s)) searchContainer.setVisibility(View.GONE);
			final ItemAdapter itemAdapter;
			itemAdapter = adapter;
			final FilterCompleteListener listener = new FilterCompleteListener(this, s);
			itemAdapter.filter.filter(s, listener);
		} else startSearch(s);
	}

	/**
	 * Dispatches by view identity first (title, info button, search field, clear button) and only
	 * then by tag type (RowTag, SearchResult).
	 */
	@Override
	public final void onClick(final View v) {
		final Object tag = v.getTag();
		final AppCompatEditText searchEditText;
		if (v == titleView) {
			if (appBarParams == null) appBarParams =
				(AppBarLayout.LayoutParams) (collapsingToolbar).getLayoutParams();
			// When the title is expanded, a tap makes the header scrollable and collapses it; when
			// collapsed, a tap pins it with NO_SCROLL and expands it.
			if (titleExpanded) {
				appBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
																		| AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
				appBar.setExpanded(false);
			} else {
				appBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
				appBar.setExpanded(true);
			}
			titleExpanded = !titleExpanded;
		} else if (v == infoButton) UiUtils.showEditDialog(context, R.string.pref_edit_info, null, this);
		else if (v == this.searchEditText) {
			// Tapping the search field reopens the suggestion panel only when the field is not
			// blank and the suggestion list already has entries.
			if (searchContainer == null) return;
			if (suggestionList == null) return;
			if (UiUtils.isBlank(this.searchEditText.getText())) return;
			final RecyclerView.Adapter<?> adapter = suggestionList.getAdapter();
			if (adapter != null && adapter.getItemCount() > 0) {
				searchContainer.setVisibility(View.VISIBLE);
			}
		} else if (v == clearButton) {
			// setText(null) also reaches onTextChanged through the registered watcher, which hides
			// the clear button and resets the icon.
			if ((searchEditText = this.searchEditText) != null) {
				searchEditText.setText(null);
			}
			if ((adapter) != null) adapter.filter.filter(null, null);
		} else if (tag instanceof RowTag) {
			// Kept so onMenuItemSelected knows which row the popup was opened for.
			selectedRow = (RowTag) tag;
			boolean canUpdateRow;
			if (rowMenus == null) {
				rowMenus = new MenuPair(context, this);
			}
			final MenuPair rowMenus = this.rowMenus;
			final Item rowItem = selectedRow.item;
			// Only rows with a timestamp above 0 get the edit menu. The favorite entry's title
			// swaps between add and remove according to favorite.
			canUpdateRow = (rowItem).timestamp > 0;
			final boolean isChecked = rowItem.favorite;
			// Both popups are built once and reused; the anchor is set again on every tap, so each
			// popup opens beside the row tapped.
			if (rowMenus.primaryPopup == null) {
				rowMenus.primaryPopup = new MenuPopupHelper(
					rowMenus.context, rowMenus.primaryMenu, v, false, R.attr.actionOverflowMenuStyle, 0);
			}
			if (rowMenus.secondaryPopup == null) {
				rowMenus.secondaryPopup = new MenuPopupHelper(
					rowMenus.context, rowMenus.secondaryMenu, v, false, R.attr.actionOverflowMenuStyle, 0);
			}
			// secondaryUsed records which menu this tap used, and the popup shown below is picked from
			// it.
			rowMenus.secondaryUsed = canUpdateRow;
			final MenuPopupHelper menu;
			if (canUpdateRow) {
				menu = rowMenus.secondaryPopup;
				menu.setAnchorView(v);
				menu.setGravity(Gravity.END);
			} else {
				menu = rowMenus.primaryPopup;
				menu.setAnchorView(v);
				menu.setGravity(Gravity.END);
			}
			final MenuBuilder source =
				canUpdateRow ? rowMenus.secondaryMenu : rowMenus.primaryMenu;
			// The same menu entry serves both directions; the header_favorite string is used as
			// the add label.
			final MenuItem item = source.findItem(R.id.menu_action_favorite);
			if (item != null) {
				final int resId = isChecked ? R.string.action_menu_remove_favorite
																		: R.string.header_favorite;
				final String title = rowMenus.context.getString(resId);
				item.setTitle(title).setTitleCondensed(title);
			}
			final MenuPopupHelper popup =
				(rowMenus.secondaryUsed ? rowMenus.secondaryPopup : rowMenus.primaryPopup);
			// shows the popup unless it is already showing; it throws without an anchor
			popup.show();
		} else if (tag instanceof SearchResult) {
			// Only works when the host context is Main: it hides the keyboard, maps the result's
			// raw id to a category, using CMD_TOGGLE when there is no match, and asks Main to open
			// that page at the chosen item.
			final Context context = this.context;
			if (context instanceof Main) {
				final Main main = (Main) context;
				final InputMethodManager inputMethodManager = this.inputMethodManager;
				if (inputMethodManager != null && this.searchEditText != null) {
					inputMethodManager.hideSoftInputFromWindow(this.searchEditText.getWindowToken(), 0);
				}
				final SearchResult result = (SearchResult) tag;
				final Category targetCategory = Category.fromRawId(result.rawId);
				final Category category = targetCategory == null ? Category.CMD_TOGGLE : targetCategory;
				final Item selected = result.item;
				main.showPage(category.navId, selected);
			}
		}
	}
	/**
	 * Long-presses are handled and consumed only on the custom-items page; elsewhere it returns
	 * false so the default handling runs.
	 */
	@Override
	public final boolean onLongClick(final View v) {
		final boolean isCustom = category == Category.CUSTOM_ITEMS;
		if (isCustom) {
			final TextView titleView = this.titleView;
			if (v == titleView) {
				final Context context = this.context;
				final TextInputLayout layout =
					(TextInputLayout) View.inflate(context, R.layout.view_edittext, null);
				final EditText info = layout.getEditText();
				if (info != null && titleView != null) {
					final SharedPreferences prefs = AppManager.getInstance(context).getPreferences();
					final CharSequence titleText = titleView.getText();
					final CharSequence defaultTitle = AppStrings.defaultInfoText;
					// character-wise comparison of the shown text with the default info text
					boolean isDefault = true;
					if (titleText != defaultTitle) {
						if (titleText == null || defaultTitle == null
							|| titleText.length() != defaultTitle.length()) {
							isDefault = false;
						} else {
							int length = titleText.length();
							if (length == 1) {
								isDefault = titleText.charAt(0) == defaultTitle.charAt(0);
							} else {
								final int half = length / 2;
								if (length % 2 == 1 && titleText.charAt(half) != defaultTitle.charAt(half)) {
									isDefault = false;
								} else {
									for (int index = 0; index < half; index++) {
										if (titleText.charAt(index) != defaultTitle.charAt(index)) {
											isDefault = false;
											break;
										}
										length--;
										if (titleText.charAt(length) != defaultTitle.charAt(length)) {
											isDefault = false;
											break;
										}
									}
								}
							}
						}
					}
					// The editor is pre-filled only with non-default text, so a user still on the
					// default text starts with an empty field.
					if (!isDefault) {
						info.setText(titleView.getText().toString());
					}
					final DialogInterface.OnClickListener saveListener;
					saveListener = new CustomInfoSaveListener(info, prefs, titleView);
					// The positive button goes to CustomInfoSaveListener with the editor, prefs
					// and title view, the neutral one to ConsentDialogClickListener with prefs and
					// the title view, and cancel just dismisses.
					new MaterialAlertDialogBuilder(context, R.style.Theme_SkyrimConsole_AppPrefsDialog)
						.setPositiveButton(R.string.button_restart, saveListener)
						.setNegativeButton(R.string.button_custom_info_cancel, null)
						.setNeutralButton(R.string.button_custom_info_default,
															new ConsentDialogClickListener(prefs, titleView)
						)
						.setView(layout)
						.show();
				}
			} else {
				final Object tag = v.getTag();
				// On the custom page, long-pressing a row opens the edit dialog for that row's
				// item.
				if (tag instanceof RowTag) {
					UiUtils.showEditDialog(context, R.string.pref_edit_custom, ((RowTag) tag).item, this);
				}
			}
		}
		return isCustom;
	}
	@Override
	public final void onMenuModeChange(final MenuBuilder menuBuilder) {
	}
	/**
	 * Acts on selectedRow, which onClick set when the popup opened, and always returns true so the
	 * menu treats every item as handled.
	 */
	@Override
	public final boolean onMenuItemSelected(final MenuBuilder menu, final MenuItem item) {
		final Item value = selectedRow.item;
		final int itemId = item.getItemId();
		if (itemId == R.id.menu_action_remove) {
			UiUtils.showConfirmDialog(context, value, this, null);
		} else if (itemId == R.id.menu_action_edit) {
			UiUtils.showEditDialog(context, R.string.pref_edit_custom, value, this);
		} else if (itemId == R.id.menu_action_favorite) {
			final boolean wasFavorite = value.favorite;
			final long targetHash = value.hash;
			// Removing deletes every row with that hash; adding inserts one row holding the hash.
			if (wasFavorite) {
				final CustomItemsDatabase database = this.database;
				try (SQLiteDatabase writableDatabase = database.getWritableDatabase()) {
					writableDatabase.delete("skyrim_favorites", "item_hash=?",
																	new String[]{Long.toString(targetHash)});
				}
			} else {
				final CustomItemsDatabase database = this.database;
				try (SQLiteDatabase writableDatabase = database.getWritableDatabase()) {
					final ContentValues values = new ContentValues();
					values.put("item_hash", targetHash);
					writableDatabase.insert("skyrim_favorites", null, values);
				}
			}
			// favorite is flipped before loadItems(true) because loadItems can only add favorites
			// from the database and never clears the flag. The filter is applied again afterwards
			// because loadItems resets it to empty.
			value.favorite = !wasFavorite;
			loadItems(true);
			final ItemAdapter data = adapter;
			if (data != null) {
				// Runs the current search text through the filter again so the list keeps matching
				// the search field after the reload.
				final Editable editable = this.searchEditText.getText();
				data.filter.filter(editable, null);
			}
		} else if (itemId == R.id.menu_action_copy) {
			final Context context = this.context;
			if (context == null) return true;
			final String textToCopy = selectedRow.text;
			// The clipboard manager is cached in a static on UiUtils; if the service is
			// unavailable, a toast is shown and nothing is copied.
			if (UiUtils.clipboardManager == null) {
				UiUtils.clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			}
			final ClipboardManager manager = UiUtils.clipboardManager;
			if (manager == null) {
				Toast.makeText(context, R.string.toast_copy_error,
											 Toast.LENGTH_SHORT
				)
					.show();
				return true;
			}
			final ClipData clip =
				ClipData.newPlainText(UiUtils.isBlank(AppConfig.clipLabel) ? "Skyrim Console Codes"
																										 : AppConfig.clipLabel,
															textToCopy
				);
			manager.setPrimaryClip(clip);
		} else if (itemId == R.id.menu_action_share) {
			final Resources resources = this.resources;
			// Shares the row text as plain text through a system chooser, with a subject from
			// resources.
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.subject_text))
				.putExtra(Intent.EXTRA_TEXT, selectedRow.text);
			startActivity(Intent.createChooser(shareIntent, resources.getString(R.string.chooser_text)));
		}
		return true;
	}
	/**
	 * Context is resolved in order: a non-Application context stored by onAttach, then
	 * getContext(), the container's context, the activity and the inflater's context. The first
	 * non-null one is kept in the field for the rest of the fragment.
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater,
													 final ViewGroup container,
													 final Bundle savedInstanceState
	) {
		final AppManager appManager;
		final SharedPreferences prefs;
		final View root = rootView = (ViewGroup) inflater.inflate(R.layout.view_main, container, false);
		final Context existingContext = this.context;
		Context context = null;
		if (existingContext == null || existingContext instanceof Application) {
			context = getContext();
			this.context = context;
		}
		if (this.context == null && container != null) {
			context = container.getContext();
			this.context = context;
		}
		if (this.context== null ) {
			context = getActivity();
			this.context = context;
		}
		if (this.context == null) {
			context = inflater.getContext();
			this.context = context;
		}
		context = this.context;
		appManager = getAppManager();
		Resources res;
		res = context.getResources();
		// Falls back to the fragment's own resources if the context returns none.
		if (res == null) res = getResources();
		resources = res;
		if (database == null) database = appManager.getDatabase();
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		prefs = appManager.getPreferences();
		final DisplayMetrics metrics = res.getDisplayMetrics();
		// Both heights are recomputed with this context's metrics, replacing the system-density
		// values set at construction.
		collapsedHeight = UiUtils.dpToPx(metrics, 60f);
		expandedHeight = Math.round(metrics.density * 130f);
		final boolean scrollHide = prefs.getBoolean("scrollHide", true);
		final DividerDecoration divider = new DividerDecoration(context);
		
		adView = root.findViewById(R.id.adView);
		
		titleView = root.findViewById(R.id.fragmentTitle);
		recyclerView = root.findViewById(R.id.recyclerView);
		titleDivider = root.findViewById(R.id.titleDivider);
		infoContainer = root.findViewById(R.id.infoContainer);
		searchEditText = root.findViewById(R.id.searchEditText);
		clearButton = root.findViewById(R.id.clear);
		infoButton = root.findViewById(R.id.info);
		appBar = root.findViewById(R.id.appbar);
		searchContainer = root.findViewById(R.id.searchContainer);
		suggestionList = searchContainer.findViewById(R.id.suggestionList);
		suggestionDivider = searchContainer.findViewById(R.id.suggestionDivider);
		// The collapsing toolbar is taken as the app bar's first child, and later casts of its
		// layout params depend on that.
		collapsingToolbar = (CollapsingToolbarLayout)appBar.getChildAt(0);
		
		// Fixed size, no item animator and an 8-view cache suit a list that is replaced wholesale
		// by swapAdapter rather than animated.
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(null);
		recyclerView.setItemViewCacheSize(8);
		recyclerView.addItemDecoration(divider);
		recyclerView.setOnTouchListener(new FragmentTouchListener(this, 1));
		sectionNames[0] = res.getString(R.string.section_items);
		sectionNames[1] = res.getString(R.string.section_perks);
		sectionNames[2] = res.getString(R.string.section_other);
		// Called only after adView, recyclerView and rootView are bound, since the ad-free branch
		// changes the list padding and removes the banner from the root.
		refreshAds();
		appBarParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
		appBarParams.setScrollFlags(scrollHide ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
																			 | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
																			 : 0);
		suggestionList.addItemDecoration(divider);
		suggestionList.setNestedScrollingEnabled(false);
		final AppCompatEditText searchEditText = this.searchEditText;
		if (searchEditText != null) {
			searchEditText.setOnClickListener(this);
			// Removing first keeps a recreated view from registering this watcher twice, which
			// would run each filter twice.
			searchEditText.removeTextChangedListener(this);
			searchEditText.addTextChangedListener(this);
		}
		// Makes the clear button 1.5 times the search icon's width. Bounds are usually empty
		// before drawing, so under 5 px the intrinsic width is used: a 48 px icon gives a 72 px
		// button. Any failure is ignored and leaves the layout's size.
		try {
			final Drawable clear = AppCompatResources.getDrawable(context,
																												R.drawable.ic_search
			);
			TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this.searchEditText, null, null,
																																	clear,
																																	null
			);
			if (clear != null) {
				final ViewGroup.LayoutParams buttonParams = clearButton.getLayoutParams();
				buttonParams.width = clear.getBounds().width();
				if (buttonParams.width < 5) buttonParams.width = clear.getIntrinsicWidth();
				final int width = buttonParams.width;
				buttonParams.width = (int) (width * 1.5);
				clearButton.setLayoutParams(buttonParams);
				clearButton.setOnClickListener(this);
			}
		} catch(Exception ignored) {
			
		}
		// Measured once for all instances: the font's bottom-to-top height plus 2 dp. For top -30,
		// bottom 8 and density 2 this gives 38 + 4 = 42.
		if (minToolbarHeight < 1) {
			final Paint.FontMetrics fm = titleView.getPaint().getFontMetrics();
			minToolbarHeight = (int) (fm.bottom - fm.top + 2 * metrics.density);
		}
		titleView.setOnClickListener(this);
		// Suppresses the ad countdown for this header update, so creating the view does not count
		// as a page view.
		inCreate = true;
		updateHeader();
		inCreate = false;
		// The first view with no adapter forces a fresh load from the source; a recreated view
		// reuses the cached set and keeps its adapter unless the instance changes.
		if (recyclerView != null) loadItems(this.adapter == null);
		return root;
	}
	@Override
	public final void onAttach(final Context context) {
		// Stored before super so that context-dependent fields are available from the earliest
		// callbacks.
		this.context = context;
		super.onAttach(context);
	}
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		// inCreate is set around the call, so maybeShowAd returns at once and the countdown is
		// left unchanged here.
		super.onCreate(savedInstanceState);
		synchronized (this) {
			inCreate = true;
			maybeShowAd();
			inCreate = false;
		}
	}
	/**
	 * Scrolls to scrollTarget when the adapter's items contain it. The scroll is posted to the
	 * list and runs later on the UI thread, not during view creation.
	 */
	@Override
	public final void onViewCreated(final View view,
														final Bundle savedInstanceState
	) {
		final RecyclerView list = recyclerView;
		if (list != null && scrollTarget != null) {
			final ItemAdapter adapter = this.adapter;
			if (adapter != null) {
				final List items = adapter.items;
				final LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
				if (items != null && items.size() > 0) {
					final int indexOfTarget = items.indexOf(scrollTarget);
					if (indexOfTarget != -1) {
						recyclerView.post(
							new DeferredAction(
								this,
								layout,
								indexOfTarget,
								items,
								0
							)
						);
					}
				}
			}
		}
	}
}
