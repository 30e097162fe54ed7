/*
 * Builds the exercise picker list for one body part. setData splits the exercises into matched
 * entries, which include every custom-origin exercise of the part, and unmatched entries from the
 * workout manager, then copies both into visible lists. filter narrows those visible copies.
 * getCount, getItem and getView read the same row layout: an add row, a "registered" header, the
 * matched rows, an "unregistered" header, and then the unmatched rows.
 */
package com.DalvoMex.repeating.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DalvoMex.BodyPart;
import com.DalvoMex.Exercise;
import com.DalvoMex.Origin;
import com.DalvoMex.UserProfile;
import com.DalvoMex.WorkoutCode;
import com.DalvoMex.repeating.AppState;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.AutofitTextView;
import com.DalvoMex.repeating.Util.DrawRectangle;
import com.DalvoMex.repeating.activities.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ExerciseListAdapter extends BaseAdapter {
	private TypedArray colors;
	private Context context;
	/**
	 * Unmatched entries from the workout manager; filter reads this, while the visible lists hold
	 * what is shown.
	 */
	private List customList = new ArrayList();
	private List matchedList = new ArrayList();
	private List visibleCustom = new ArrayList();
	private List visibleMatched = new ArrayList();

	/**
	 * Compared case-insensitively with entry names to highlight the current exercise.
	 */
	private String selectedName = "";

	public ExerciseListAdapter(Context context) {
		this.context = context;
		colors = context.getResources().obtainTypedArray(R.array.PartsColor);
	}

	public void setData(BodyPart part, String current) {
		WorkoutCode[] exercises = AppState.getExercises();
		selectedName = current;

		customList.clear();
		matchedList.clear();
		// clear() acts on the list held before this reassignment; the new list comes straight from
		// the workout manager.
		customList = ((MainActivity)MainActivity.appContext).workoutManager.getExerciseList(part);

		// The code becomes the entry name and the label is stored in the email field, which is the
		// field shown and filtered on.
		for (int e = 0; e < exercises.length; e++) {
			if (exercises[e].getType() == Origin.CUSTOM && exercises[e].getBodyPart() == part) {
				UserProfile entry = new UserProfile();
				entry.setName(exercises[e].getCode());
				entry.setEmail(exercises[e].getLabel());

				matchedList.add(entry);
			}
		}

		// For each known exercise code, only the first manager entry with that name (ignoring
		// case) is moved from custom to matched.
		for (int et = 0; et < exercises.length; et++) {
			for (int it = 0; it < customList.size(); it++) {
				if (exercises[et].getCode().equalsIgnoreCase(((UserProfile)customList.get(it)).getName())) {
					matchedList.add(customList.get(it));
					customList.remove(it);
					// Breaking right after remove() avoids going on with indices that have just
					// shifted.
					break;
				}
			}
		}

		visibleCustom = new ArrayList(customList);
		visibleMatched = new ArrayList(matchedList);

		refresh();
	}

	@Override
	public int getCount() {
		// The three extra rows are the add row and the two headers; for example, 3 matched and 2
		// unmatched give 8 rows.
		return (visibleCustom.size() + visibleMatched.size() + 3);
	}

	@Override
	public Object getItem(int position) {
		// The add row and the two header rows have no data item, so they return null.
		if (position == 0 || position == 1 || position == (visibleMatched.size() + 2)) {
			return null;
		}

		if (position < (visibleMatched.size() + 2)) {
			return visibleMatched.get(position - 2);
		}

		// With 3 matched, position 6 maps to 6 - 3 - 3 = index 0 of the unmatched list.
		return visibleCustom.get(position - visibleMatched.size() - 3);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A new view is inflated on every call and convertView is not used.
		if (position == 0) {
			view = inflater.inflate(R.layout.list_item_exercise_add, null);
		}
		else if (position == 1) {
			view = inflater.inflate(R.layout.list_item_exercise_header_small, null);

			TextView textHeader = (TextView)view.findViewById(R.id.tv_header_title);
			textHeader.setText(context.getString(R.string.registered));
		}
		else if (position == (visibleMatched.size() + 2)) {
			view = inflater.inflate(R.layout.list_item_exercise_header_small, null);

			TextView textHeader = (TextView)view.findViewById(R.id.tv_header_title);
			textHeader.setText(context.getString(R.string.unregistered));
		}
		else {
			view = inflater.inflate(R.layout.list_item_exercise_small, null);

			CardView cardView = (CardView)view.findViewById(R.id.card_view);
			DrawRectangle expTag = (DrawRectangle)view.findViewById(R.id.iv_rectengle);
			ImageView imageView = (ImageView)view.findViewById(R.id.iv_exercise);
			ImageView iconExist = (ImageView)view.findViewById(R.id.iv_icon_exist_data);
			AutofitTextView exNameView = (AutofitTextView)view.findViewById(R.id.tv_exercise_name);

			UserProfile entry;

			// Matched rows show the existing-data icon in black text; unmatched rows hide it and
			// use grey text.
			if (position < visibleMatched.size() + 2) {
				entry = (UserProfile)visibleMatched.get(position - 2);

				// Exist exercise data
				iconExist.setVisibility(View.VISIBLE);
				exNameView.setTextColor(ContextCompat.getColor(context, android.R.color.black));
			}
			else {
				entry = (UserProfile)visibleCustom.get(position - visibleMatched.size() - 3);

				iconExist.setVisibility(View.INVISIBLE);
				exNameView.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
			}

			if (entry.getName().equalsIgnoreCase(selectedName)) {
				cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.list_view_highlight));
			}
			else {
				cardView.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
			}

			// The body part is parsed from the entry name and its code indexes the colour array; 0
			// is used if there is no colour at that index.
			expTag.setBackgroundColor(colors.getColor(Exercise.parseBodyPart(entry.getName()).getCode(), 0));

			// Looks for "<name>.png" in the default image directory and falls back to a built-in
			// drawable when the file is missing.
			File imageFile = new File(String.format("%s/%s.png", MainActivity.defaultImageDir, entry.getName()));

			if (imageFile.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
				imageView.setImageBitmap(bitmap);
			}
			else {
				imageView.setImageResource(R.drawable.s0000000_1);
			}

			// The email field holds the label that is displayed, not an address.
			exNameView.setText(entry.getEmail());
		}

		return view;
	}

	public void filter(String search) {
		// Matching is a case-insensitive substring test on the email field; for example, "PUSH"
		// matches "Push-up". search must not be null.
		if (search.length() > 0) {
			visibleCustom.clear();

			for (int c = 0; c < customList.size(); c++) {
				if (((UserProfile)customList.get(c))
						.getEmail()
						.toLowerCase()
						.contains(search.toLowerCase())
				) {
					visibleCustom.add(customList.get(c));
				}
			}


			visibleMatched.clear();

			for (int m = 0; m < matchedList.size(); m++) {
				if (((UserProfile)matchedList.get(m))
						.getEmail()
						.toLowerCase()
						.contains(search.toLowerCase())
				) {
					visibleMatched.add(matchedList.get(m));
				}
			}
		}
		else {
			// An empty search restores fresh copies of both full lists.
			visibleCustom = new ArrayList(customList);
			visibleMatched = new ArrayList(matchedList);
		}

		refresh();
	}

	public void refresh() {
		// When no rows are visible the data set is invalidated, even though the add and header
		// rows still exist.
		if (visibleCustom.size() > 0 || visibleMatched.size() > 0) {
			notifyDataSetChanged();
		}
		else {
			notifyDataSetInvalidated();
		}
	}
}
