/*
 * Shows a fixed array of body parts as cards. Each card gets its colour tag, its drawable and its
 * name from the part's code, and the selected card is highlighted. setSelectedPosition only stores
 * the index, so refresh must be called afterwards to redraw.
 */
package com.DalvoMex.repeating.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.DalvoMex.BodyPart;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.AutofitTextView;
import com.DalvoMex.repeating.Util.DrawRectangle;

public class PartsAdapter extends BaseAdapter {
	private TypedArray colors;
	private Context context;
	/**
	 * -1 means no card is selected.
	 */
	private int selectedPosition = -1;
	private BodyPart[] parts;

	public PartsAdapter(Context context, BodyPart[] parts) {
		this.context = context;
		this.parts = parts;
		this.colors = context.getResources().obtainTypedArray(R.array.PartsColor);
	}

	@Override
	public int getCount() {
		return this.parts.length;
	}

	@Override
	public Object getItem(int position) {
		return parts[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Recycled views are reused, so every field below is set on each call to clear out values
		// from a previous row.
		if (convertView == null) {
			view = inflater.inflate(R.layout.list_item_parts_small, null);
		}
		else {
			view = convertView;
		}

		BodyPart part = parts[position];

		CardView cardView = (CardView)view.findViewById(R.id.card_view);
		DrawRectangle expTag = (DrawRectangle)view.findViewById(R.id.iv_rectengle);
		ImageView imageView = (ImageView)view.findViewById(R.id.iv_parts);
		AutofitTextView partNameView = (AutofitTextView)view.findViewById(R.id.tv_parts_name);

		// The initial -1 means nothing is selected.
		if (selectedPosition >= 0 && position == selectedPosition) {
			cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.list_view_highlight));
		}
		else {
			cardView.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
		}

		// The part code indexes the colour array, falling back to 0.
		expTag.setBackgroundColor(colors.getColor(part.getCode(), 0));

		// The code is zero-padded to two digits; for example, code 3 gives "parts_03", which is
		// looked up as a drawable in the app package.
		String imageName = String.format("parts_%02d", part.getCode());
		int resId = context.getResources().getIdentifier(imageName, "drawable", "com.DalvoMex.repeating");
		imageView.setImageResource(resId);

		// The same code indexes the part name array, so both arrays must have an entry for every
		// part code.
		partNameView.setText(context.getResources().getStringArray(R.array.exercise_parts_array)[part.getCode()]);

		return view;
	}

	/**
	 * The adapter is not notified here; call refresh so the highlight moves.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void refresh() {
		// An empty parts array invalidates the data set; otherwise the rows are redrawn.
		if (parts.length > 0) {
			notifyDataSetChanged();
		}
		else {
			notifyDataSetInvalidated();
		}
	}
}
