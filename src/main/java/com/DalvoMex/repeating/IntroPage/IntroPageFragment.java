/*
 * Builds one intro info page from its index: background drawable, background colour, title,
 * subtitle and body text, each taken from resources at that index. newInstance puts the index in
 * the argument bundle and onCreate reads it back, so onCreateView relies on onCreate running
 * first.
 */
package com.DalvoMex.repeating.IntroPage;

import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.DalvoMex.repeating.R;

public class IntroPageFragment extends Fragment {
    private int pageIndex;

    /**
     * The page number is stored under "page", the key that onCreate reads back.
     */
    public static IntroPageFragment newInstance(int pageNumber){
        IntroPageFragment pageFragment = new IntroPageFragment();
        Bundle args = new Bundle();
        args.putInt("page", pageNumber);
        pageFragment.setArguments(args);
        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageIndex = getArguments().getInt("page");
    }

    @Override
    public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
        View rootView = p_inflater.inflate(
                R.layout.fragment_intro_page, p_container, false);

        // Index 0 looks up drawable intro_01 and index 2 looks up intro_03. getIdentifier returns
        // 0 when no drawable has that name.
        String imageKey = String.format("intro_%02d", pageIndex+1);
        int resID = getResources().getIdentifier(imageKey, "drawable", "com.DalvoMex.repeating");
        ImageView imageView = (ImageView)rootView.findViewById(R.id.iv_background);
        imageView.setImageResource(resID);

        // The colour array needs an entry for each page; a missing entry falls back to 0, which is
        // transparent. recycle returns the TypedArray to the shared pool once the colour is read.
        TypedArray colorArray = getResources().obtainTypedArray(R.array.intro_background_color);
        rootView.setBackgroundColor(colorArray.getColor(pageIndex, 0));
        colorArray.recycle();

        TextView textView = (TextView)rootView.findViewById(R.id.tv_title);
        textView.setText(getResources().getStringArray(R.array.intro_title_array)[pageIndex]);

        textView = (TextView)rootView.findViewById(R.id.tv_subtitle);
        textView.setText(getResources().getStringArray(R.array.intro_sub_title_array)[pageIndex]);

        textView = (TextView)rootView.findViewById(R.id.tv_contents);
        Configuration config = getResources().getConfiguration();
        String curIsoLanguage = config.locale.getISO3Language();
        // Korean locales show the body text as is. Other locales wrap it in an underline tag and
        // turn newlines into <br>, so that Html.fromHtml keeps the line breaks.
        if (curIsoLanguage.equalsIgnoreCase("kor")){
            textView.setText(getResources().getStringArray(R.array.intro_contents_array)[pageIndex]);
        }
        else{
            String text = String.format("<u>%s</u>", getResources().getStringArray(R.array.intro_contents_array)[pageIndex]);
            text = text.replace("\n", "<br>");
            textView.setText(Html.fromHtml(text));
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
