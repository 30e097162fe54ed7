/*
 * Binds the ranking entries held by RankingFragment to list rows. Each row shows a rank number, a
 * medal for the top three positions, a country flag looked up by name, a nickname, a grouped
 * score, and a highlighted background for marked entries. Count, items and rows are all read from
 * the fragment's rankings list on every call, so they always reflect that list's current contents.
 */
package com.DalvoMex.repeating.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.Util.AutofitTextView;
import com.DalvoMex.repeating.menu.ItemLayout;

import java.util.Locale;

class RankingAdapter extends BaseAdapter {
    final RankingFragment fragment;
    private Context context;

    public RankingAdapter(RankingFragment rankingFragment, Context ctx) {
        super();
        this.fragment = rankingFragment;
        context = ctx;
    }

    @Override
    public int getCount() {
        return fragment.rankings.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry from the fragment's live list; the id below is just the position.
        return fragment.rankings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View v = view;
        // A recycled row is reused as is, and a new row is inflated only when none is given.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.list_item_ranking, null);
        }

        // The rankings list must contain ItemLayout objects, or this cast throws.
        ItemLayout item = (ItemLayout) fragment.rankings.get(position);

        TextView tvRank = (TextView)v.findViewById(R.id.tv_rank);
        ImageView ivRank = (ImageView)v.findViewById(R.id.iv_rank);
        ImageView ivFlag = (ImageView)v.findViewById(R.id.iv_flag);
        AutofitTextView tvName = (AutofitTextView)v.findViewById(R.id.tv_name);
        AutofitTextView tvScore = (AutofitTextView)v.findViewById(R.id.tv_score);
        RelativeLayout cvCardView = (RelativeLayout)v.findViewById(R.id.layout_cardview_inside);


        // The rank number comes from the entry, while the medal below is chosen by list position.
        tvRank.setText(String.valueOf(item.getHeight()));
        //first 3 ranks get badges
        // rank >= 4th get empty image
        if (position < 1) {
            //1st
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.ic_rank_1st);
        } else if (position < 2) {
            //2nd
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.ic_rank_2nd);
        } else if (position < 3) {
            //3rd
            ivRank.setVisibility(View.VISIBLE);
            ivRank.setImageResource(R.drawable.ic_rank_3rd);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the rows stay aligned.
            ivRank.setVisibility(View.INVISIBLE);
        }

        // set flag image
        if (item.getTitle() != null) {
            // For example, a title of "MX" becomes "flag_mx", which getIdentifier then looks up
            // among this package's drawables.
            String flagImageName = String.format("flag_%s",item.getTitle().toLowerCase(Locale.ROOT));
            int id = fragment.getResources().getIdentifier (flagImageName, "drawable", "com.DalvoMex.repeating");
            ivFlag.setImageResource(id);
        }

        String nickname = item.getSummary();
        // A blank or whitespace-only nickname falls back to the localized guest label.
        if (nickname.trim().length() < 1) {
            nickname = fragment.getString(R.string.guest);
        }
        tvName.setText(nickname);
        // The comma flag groups digits for the default locale, so 1234567 shows as 1,234,567 in
        // English.
        tvScore.setText(String.format("%,d", item.getLeft()));

        // Both branches set a color, so a recycled row never keeps an earlier row's highlight.
        if (item.isVisible()) {
            cvCardView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(fragment.getContext(), R.color.rank_highlight));
        } else {
            cvCardView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(fragment.getContext(), android.R.color.white));
        }

        return v;
    }
}
