/*
 * Runs the four-page intro in a ViewPager: three info pages, then a sign-in page. Four indicator
 * images use cross-fade transitions to mark the current page. PageChangeListener and
 * SkipClickListener drive the package-visible pager, skipButton and image arrays, and
 * IntroPagerAdapter reads the static instance to build the sign-in page. markIntroSeen saves that
 * the intro was shown and closes it.
 */
package com.DalvoMex.repeating.IntroPage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.DalvoMex.repeating.R;
import com.DalvoMex.repeating.activities.MainActivity;

public class IntroActivity extends FragmentActivity {
    /**
     * Set in onCreate and cleared when back is pressed on the first page or in markIntroSeen.
     * IntroPagerAdapter passes it to SignInFragment.newInstance.
     */
    public static IntroActivity instance;
    public static Context appContext;

    private PagerAdapter pagerAdapter;
    ViewPager pager;
    TextView skipButton;

    /**
     * One indicator per page, with indexes 0 to 3 matching pager positions. Each image's drawable
     * must be a TransitionDrawable or the cast in onCreate fails.
     */
    ImageView scrollImages[] = new ImageView[4];
    TransitionDrawable scrollTransitions[] = new TransitionDrawable[4];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        instance = this;
        appContext = this;  // Context 설정

        skipButton = (TextView)findViewById(R.id.btn_skip);

        Configuration config = getResources().getConfiguration();
        String curIsoLanguage = config.locale.getISO3Language();
        if (curIsoLanguage.equalsIgnoreCase("kor")){
        }

        skipButton.setOnClickListener(new SkipClickListener(this));

        scrollImages[0] = (ImageView)findViewById(R.id.iv_scroll_01);
        scrollImages[1] = (ImageView)findViewById(R.id.iv_scroll_02);
        scrollImages[2] = (ImageView)findViewById(R.id.iv_scroll_03);
        scrollImages[3] = (ImageView)findViewById(R.id.iv_scroll_04);

        // Sets the start state: indicator 0 switches to its second layer at once with no padding,
        // and the others are reset and padded by 5 pixels.
        for (int a=0; a<4; a++){
            scrollTransitions[a] = (TransitionDrawable)scrollImages[a].getDrawable();
            scrollTransitions[a].setCrossFadeEnabled(true);
            scrollTransitions[a].resetTransition();
            if (a == 0){
                scrollTransitions[0].startTransition(0);
            }
            else{
                scrollImages[a].setPadding(5,5,5,5);
            }
        }

        pager = (ViewPager)findViewById(R.id.pager);
        pagerAdapter = new IntroPagerAdapter(this, getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new PageChangeListener(this));

        // After a sign-out, opens straight on the sign-in page at position 3. It clears the flag
        // so a later start begins at page 0.
        if (MainActivity.signingOut){
            MainActivity.signingOut = false;
            pager.setCurrentItem(3);
        }


    }

    @Override
    public void onBackPressed() {
        // On the first page, back also finishes MainActivity.activity, and the intro is no longer
        // open (instance), so that the next start opens it again; on any other page it steps back
        // one page.
        if (pager.getCurrentItem() == 0) {
            instance = null;
            super.onBackPressed();
            MainActivity.activity.finish();
        } else {
            pager.setCurrentItem(pager.getCurrentItem() - 1);
        }
    }

    /**
     * Writes show_intro as true to the user_config preferences, then closes the intro. commit
     * writes synchronously, so the flag is stored before finish runs.
     */
    public void markIntroSeen(){
        SharedPreferences preferences = this.getSharedPreferences("user_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("show_intro", true);
        editor.commit();

        instance = null;
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
