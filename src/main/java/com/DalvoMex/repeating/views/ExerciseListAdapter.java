/*
 * Adapter for the exercise list. Rows are a header, then the host's filteredCustom entries, a
 * second header, then the filteredAll entries. Example: with 2 custom and 3 other entries the
 * count is 7; positions 0 and 3 are headers, 1–2 map to custom indices 0–1, and 4–6 map to
 * all-list indices 0–2. Standard-origin rows carry a like button. Its LikeClickListener calls
 * toggleLike, which flips the like locally, records it in mainState, queues a server request
 * through MainActivity and refreshes the list.
 */
package com.DalvoMex.repeating.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DalvoMex.Exercise;
import com.DalvoMex.Origin;
import com.DalvoMex.UserProfile;
import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.Analytics;
import com.DalvoMex.repeating.Util.AutofitTextView;
import com.DalvoMex.repeating.Util.DrawRectangle;
import com.DalvoMex.repeating.Util.ServerApi;
import com.DalvoMex.repeating.activities.MainActivity;

import java.io.File;

class ExerciseListAdapter extends BaseAdapter {
    final ExerciseListFragment host;
    private Context context;
    private TypedArray partColors;

    public ExerciseListAdapter(ExerciseListFragment host, Context context) {
        this.host = host;
        this.context = context;

        Resources res = context.getResources();
        partColors = res.obtainTypedArray(R.array.PartsColor);
    }

    @Override
    public int getCount() {
        // The +2 counts the two header rows, which are present even when both lists are empty.
        return host.filteredAll.size() + host.filteredCustom.size() + 2;
    }

    @Override
    public Object getItem(final int pos) {
        // Rows map as in getView; the two headers hold no item.
        if (pos == 0 || pos == host.filteredCustom.size() + 1) {
            return null;
        }
        return pos < host.filteredCustom.size() + 1 ? host.filteredCustom.get(pos - 1) : host.filteredAll.get(pos - (host.filteredCustom.size() + 2));
    }

    @Override
    public long getItemId(final int id) {
        return id;
    }

    @Override
    public View getView(final int pos, View view, final ViewGroup viewGroup) {
        View ret;
        // Every call inflates a new row and ignores the recycled view, because a recycled view may
        // be either the header or the item layout.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (pos == 0) {
            ret = inflater.inflate(R.layout.list_item_exercise_header, null);
            TextView txtTitle = (TextView) ret.findViewById(R.id.tv_header_title);
            txtTitle.setText(host.getString(R.string.registered));

        } else if (pos == (host.filteredCustom.size() + 1)) {
            ret = inflater.inflate(R.layout.list_item_exercise_header, null);
            final TextView txtTitle = (TextView)ret.findViewById(R.id.tv_header_title);
            txtTitle.setText(host.getString(R.string.unregistered));
        } else {
            ret = inflater.inflate(R.layout.list_item_exercise, null);
            DrawRectangle rectPart = (DrawRectangle)ret.findViewById(R.id.iv_rectengle);
            ImageView ivExercise = (ImageView)ret.findViewById(R.id.iv_exercise);
            ImageView ivIconExistData = (ImageView)ret.findViewById(R.id.iv_icon_exist_data);
            AutofitTextView tvExerciseName = (AutofitTextView)ret.findViewById(R.id.tv_exercise_name);
            ImageView ivLike = (ImageView)ret.findViewById(R.id.iv_like);
            AutofitTextView tvLikeCount = (AutofitTextView)ret.findViewById(R.id.tv_like_count);

            final UserProfile exercise;
            // Custom entries show the data icon and black text; the rest hide the icon and use
            // grey text.
            if (pos < host.filteredCustom.size() + 1) {
                // Entries of both lists are cast to UserProfile; any other type throws
                // ClassCastException.
                exercise = (UserProfile) host.filteredCustom.get(pos - 1);

                ivIconExistData.setVisibility(View.VISIBLE);
                tvExerciseName.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            } else {
                exercise = (UserProfile) host.filteredAll.get(pos - (host.filteredCustom.size() + 2));

                ivIconExistData.setVisibility(View.INVISIBLE);
                tvExerciseName.setTextColor(ContextCompat.getColor(context, android.R.color.darker_gray));
            }

            // The name must parse to a body part here. A null result throws NullPointerException,
            // since there is no null check as in CalendarAdapter.
            rectPart.setBackgroundColor(partColors.getColor(Exercise.parseBodyPart(exercise.getName()).getCode(), 0));
            // Looks for defaultImageDir/name.png and falls back to a bundled drawable when the
            // file is absent.
            File file = new File(String.format("%s/%s.png", MainActivity.defaultImageDir, exercise.getName()));
            if (file.exists()) {
                ivExercise.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            } else {
                ivExercise.setImageResource(R.drawable.s0000000_1);
            }
            tvExerciseName.setText(exercise.getEmail());
            // Only standard-origin exercises show the like controls. getHeightCm above zero picks
            // the liked icon, and getAge is the count shown; 5 renders as "5 " followed by the
            // likes label.
            if (Exercise.parseOrigin(exercise.getName()) == Origin.STANDARD) {
                ivLike.setVisibility(View.VISIBLE);
                tvLikeCount.setVisibility(View.VISIBLE);
                if (exercise.getHeightCm() > 0)
                    ivLike.setImageResource(R.drawable.ic_exercise_liked1);
                else
                    ivLike.setImageResource(R.drawable.ic_exercise_like1);
                // The listener keeps the row position, so toggleLike resolves the entry against
                // the lists as they are at click time.
                ivLike.setOnClickListener(new LikeClickListener(this, pos));
                tvLikeCount.setText(String.format("%d %s", exercise.getAge(), host.getResources().getString(R.string.likes)));
            } else {
                ivLike.setVisibility(View.INVISIBLE);
                tvLikeCount.setVisibility(View.INVISIBLE);
            }
        }

        return ret;
    }

    /**
     * pos must be an item row: either header position maps to index -1 and throws.
     */
    public void toggleLike(int pos) {
        final UserProfile exercise;
        if (pos < host.filteredCustom.size() + 1) {
            exercise = (UserProfile) host.filteredCustom.get(pos - 1);
        } else {
            exercise = (UserProfile) host.filteredAll.get(pos - (host.filteredCustom.size() + 2));
        }

        boolean like = false;
        // A liked entry is unliked: the flag goes to 0 and the count drops by one but not below
        // zero, so 0 stays 0. Otherwise the flag becomes 1 and the count rises by one.
        if (exercise.getHeightCm() > 0) {
            exercise.setHeightCm(0);
            exercise.setAge(exercise.getAge() - 1);
            if (exercise.getAge() < 0) {
                exercise.setAge(0);
            }
            Analytics.getInstance().sendEvent("Exercise", "Like", "Down");
            like = false;
        } else {
            exercise.setHeightCm(1);
            exercise.setAge(exercise.getAge() + 1);
            Analytics.getInstance().sendEvent("Exercise", "Like", "Up");
            like = true;
        }

        host.exerciseSource.mainState.setLiked(exercise.getName(), like);

        //ユーザーID、認証キー、いいねの種類（or嫌いの種類）、種目名
        final String authKey = host.exerciseSource.mainState.getMyLikes();
        SharedPreferences sharedPref = host.getContext().getSharedPreferences("user_config", Context.MODE_PRIVATE);
        final String userId = sharedPref.getString("user_id", "");
        final LikeResponseHandler likeResponseHandler_upDown = new LikeResponseHandler(this);
        // Copied into a final local so the anonymous Runnable can capture it.
        final boolean up = like;
        // The local change is made first and does not wait for or depend on the server reply. The
        // request waits its turn in the upload queue, as ServerApi holds one request at a time.
        ((MainActivity) MainActivity.appContext).queueRequest(new Runnable() {
            @Override
            public void run() {
                // The handler's callback calls sendNextExercise, which moves the queue on to the
                // next request.
                ServerApi.likeUpDown(userId, authKey, up, exercise.getName(), likeResponseHandler_upDown);
            }
        });

        // Refreshing straight away shows the new icon and count before any server reply.
        host.refreshList();
    }

}
