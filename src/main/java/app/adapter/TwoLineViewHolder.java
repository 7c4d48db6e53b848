/*
 * Holds the two text views of a header row, from the platform ids text1 and text2; ItemAdapter
 * sets the header title and its count in parentheses.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TwoLineViewHolder extends RecyclerView.ViewHolder {

	public final TextView title;
	public final TextView subtitle;

	public TwoLineViewHolder(final View itemView) {
		super(itemView);
		this.title = itemView.findViewById(android.R.id.text1);
		this.subtitle = itemView.findViewById(android.R.id.text2);
	}
}
