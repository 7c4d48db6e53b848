/*
 * Builds a bottom-sheet about dialog whose message mixes localized string-array parts with fixed
 * link pieces, and sends footer clicks to a credits dialog or a store listing. onCreateDialog
 * resolves a context, inflates the layout and wires clicks by child position. It fills the static
 * contentBuilder when it is empty, turns its pieces into one spanned text cached in cachedText,
 * and shows that text. Both statics are shared by every instance, so later dialogs reuse the first
 * built text without reading resources again. onFooterClick tells the clicked views apart by their
 * tag.
 */
package app.about;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.ParcelableSpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.ui.UiUtils;
import raltalix.skyrimconsole.R;

import controls.ClickListenerAdapter;

public final class AboutDialogFragment extends BottomSheetDialogFragment {
    /**
     * Shared by every instance and filled only while its text or piece list is empty, so the parts
     * read on the first creation stay in use.
     */
    public static AboutTextBuilder contentBuilder;
    /**
     * Spanned form of contentBuilder, built once; while it is non-null, later changes to
     * contentBuilder never reach the dialog.
     */
    public static SpannableStringBuilder cachedText;
    public final ClickListenerAdapter clickListener = new ClickListenerAdapter(this, 1);
    /**
     * Set in onCreateDialog and read by onFooterClick, which falls back to the clicked view's
     * context while it is null.
     */
    public Context context;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Each source is tried in turn, and only while every earlier one gave null.
        context = getContext();
        if (context == null) {
            context = getActivity();
        }
        if (context == null) {
            context = dialog.getOwnerActivity();
        }
        if (context == null) {
            context = dialog.getContext();
        }
        UiUtils.styleBottomSheet(dialog, true, Boolean.TRUE, 3, 12);
        final View root = View.inflate(context, R.layout.about_layout_container, null);
        final TextView messageView = root.findViewById(android.R.id.message);
        // LinkMovementMethod makes the URLSpans set below respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // Views are found by position: the message's parent needs a clickable view at index 1 and
        // a ViewGroup with at least two children at index 2, or this throws or wires the wrong
        // views.
        final ViewGroup messageParent = ((ViewGroup) messageView.getParent());
        final ViewGroup socialLinks = (ViewGroup) messageParent.getChildAt(2);
        socialLinks.getChildAt(0).setOnClickListener(clickListener);
        socialLinks.getChildAt(1).setOnClickListener(clickListener);
        messageParent.getChildAt(1).setOnClickListener(clickListener);

        if (contentBuilder == null) {
            contentBuilder = new AboutTextBuilder();
        }
        if (contentBuilder.text.length() < 1 || contentBuilder.pieces.size() < 1) {
            final Resources res = context.getResources();
            // The array must hold at least five entries (indices 0 to 4), or the build throws
            // ArrayIndexOutOfBoundsException.
            final String[] rules = (res == null ? getResources() : res).getStringArray(R.array.about_parts);
            StringBuilder part = new StringBuilder();
            // part is cleared after each append, so each append call receives exactly one piece.
            appendTwoStrings(part, rules[0], " ");
            AboutTextBuilder.append(contentBuilder, part.toString(), new ParcelableSpan[0]);
            part.setLength(0);
            appendTwoStrings(part, "Elder Scrolls / Fandom.com", "");
            // The link pieces carry a URLSpan, and the plain pieces pass an empty span array,
            // which the span loop below skips.
            AboutTextBuilder.append(contentBuilder, part.toString(), new ParcelableSpan[]{new URLSpan("https://elderscrolls.fandom.com/wiki/Console_Commands_(Skyrim)")});
            part.setLength(0);
            appendTwoStrings(part, " " + rules[1] + " ", "");
            AboutTextBuilder.append(contentBuilder, part.toString(), new ParcelableSpan[0]);
            part.setLength(0);
            appendTwoStrings(part, "Unofficial Elder Scrolls Pages", "");
            AboutTextBuilder.append(contentBuilder, part.toString(), new ParcelableSpan[]{new URLSpan("https://en.uesp.net/wiki/Skyrim:Console")});
            part.setLength(0);
            appendTwoStrings(part, "\n\n" + rules[2] + "\n", rules[3] + " :)\n\n");
            AboutTextBuilder.append(contentBuilder, part.toString(), new ParcelableSpan[0]);
            part.setLength(0);
            appendTwoStrings(part, rules[4] + " ", "");
            AboutTextBuilder.append(contentBuilder, part.toString(), new ParcelableSpan[0]);
            part.setLength(0);
            appendTwoStrings(part, "developer@mail.example", "");
            AboutTextBuilder.append(contentBuilder, part.toString(), new ParcelableSpan[]{new URLSpan("mailto:developer@mail.example")});
            part.setLength(0);
            appendTwoStrings(part, " :)", "");
            AboutTextBuilder.append(contentBuilder, part.toString(), new ParcelableSpan[0]);
            part.setLength(0);
        }
        if (cachedText == null && contentBuilder != null) {
            // Each span runs from the piece's start to start plus its length, so start must be the
            // piece's offset in the full text; a 26-character link piece starting at 6 is spanned
            // from 6 to 32.
            final SpannableStringBuilder content = new SpannableStringBuilder(contentBuilder.text.toString());
            for (final StyledText styledText : contentBuilder.pieces) {
                for (final ParcelableSpan parcelableSpan : styledText.spans) {
                    // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at a span's start joins the
                    // span, but text inserted at its end does not.
                    content.setSpan(parcelableSpan, styledText.start, styledText.start + styledText.text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            cachedText = content;
        }
        messageView.setText(cachedText);
        dialog.setContentView(root);
        return dialog;
    }

    /**
     * Every caller here ignores the returned string; only the append matters.
     */
    private static String appendTwoStrings(final StringBuilder content, final String txt, final String more) {
        return content.append(txt).append(more).toString();
    }

    @Override
    public void dismiss() {
        // Allowing state loss avoids the IllegalStateException that a normal dismiss throws once
        // the host has saved its state.
        super.dismissAllowingStateLoss();
    }

    public static void onFooterClick(final AboutDialogFragment fragment, final View view) {
        final Object tag = view.getTag();

        // Tag "3" opens the credits dialog and closes this sheet. Any other tag opens a store
        // listing: the app's own page for "1" and the developer page otherwise.
        if ("3".equals(tag)) {
            Context c = fragment.context;
            UiUtils.showCreditsDialog(c == null ? view.getContext() : c, true);
            fragment.dismissAllowingStateLoss();
            return;
        }

        final boolean appListing = "1".equals(tag);
        final String listingLink = "https://play.google.com/store/apps/dev?id=DEVELOPER_ID";
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appListing
                ? "market://details?id=com.example.skyrimconsole"
                : listingLink));
        Context c = fragment.context;
        if (c == null) {
            c = view.getContext();
        }
        boolean hasPlayStore = false;
        // The first handler from the com.android.vending package gets the intent pinned to its
        // activity and new-task flags, so the store opens in its own task.
        for (final ResolveInfo info : c.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                final ActivityInfo activityInfo = info.activityInfo;
                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                hasPlayStore = true;
                break;
            }
        }

        // Without a store handler, the same choice opens as an https page; the developer page uses
        // the same https link on both paths.
        if (hasPlayStore) {
            fragment.startActivity(intent);
        } else {
            final String webListing = "https://play.google.com/store/apps/details";
            final Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appListing
                    ? webListing + "?id=com.example.skyrimconsole"
                    : listingLink));
            fragment.startActivity(webIntent);
        }
    }
}
