/*
 * Builds the statistics summary: a period spinner, body-map images with a gradient palette and six
 * part gauges, text figures, three line charts and detail buttons. onCreateView looks every view
 * up once and keeps it in a public field, and loadStatistics hands this fragment to a new
 * StatisticsTask. blendColor maps a 0..1 share onto the palette between startColor and endColor.
 * The accuracy and calorie buttons forward startTime and endTime to host, and onResume sets the
 * spinner back to position 0 each time the screen returns.
 */
package com.DalvoMex.repeating.views;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.DalvoMex.repeating.R;

import org.eazegraph.lib.charts.ValueLineChart;

/**
 * Statistics screen. setHost must be called before any period selection fires, because the spinner
 * listener writes host.period and the detail buttons call host.showDetail.
 */
public class StatisticsSummaryFragment extends Fragment {

    /**
     * Package-visible so the click and spinner listeners in this package can reach host; null
     * until setHost.
     */
    com.DalvoMex.repeating.fragments.StatisticsFragment host;

    /**
     * Palette endpoints read by the gradient in onCreateView and by blendColor, so both must be
     * set before either of them is used.
     */
    public int startColor;
    public int endColor;

    public TextView periodLabel;
    public Spinner periodSpinner;

    public ImageView countSampleImage;
    public ImageView partsSampleImage;
    public ImageView calorieSampleImage;
    public ImageView accuracySampleImage;

    public ImageView postSampleImage;

    public ImageView shoulderFrontImage;
    public ImageView shoulderBackImage;
    public ImageView armsFrontImage;
    public ImageView armsBackImage;
    public ImageView chestImage;
    public ImageView backImage;
    public ImageView abdominalsImage;
    public ImageView legsFrontImage;
    public ImageView legsBackImage;
    public RelativeLayout paletteLayout;
    /**
     * Exactly six bars; indexes 0 to 5 are shoulder, arm, chest, back, abdominals and legs, as
     * onCreateView assigns them.
     */
    public SeekBar[] muscleSeekBars = new SeekBar[6];

    public TextView partsMessageText;
    public TextView countText;
    public TextView accuracyText;
    public TextView exerciseTimeText;
    public TextView restTimeText;
    public TextView calorieText;
    public TextView heartRateText;

    public TextView scoreText;

    public ValueLineChart countChart;
    public ValueLineChart accuracyChart;
    public ValueLineChart calorieChart;

    /**
     * Period bounds read by the detail click listeners when clicked; both start at 0 and no method
     * here assigns them.
     */
    public long startTime;
    public long endTime;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i("QuareFit", "onCreateView StatisticsMain");

        // Every lookup below assumes statistics_main contains the id; a missing view returns null
        // and fails where it is first used.
        View view = inflater.inflate(R.layout.statistics_main, container, false);

// period selector
        periodLabel = (TextView) view.findViewById(R.id.tv_period);
        periodSpinner = (Spinner) view.findViewById(R.id.spinner_period);
        final String[] items = getResources().getStringArray(R.array.statistics_spinner_array);
        // Uses separate layouts for the closed spinner and its dropdown rows. The item order in
        // statistics_spinner_array is the order of spinner positions.
        final ProBadgeArrayAdapter adapter = new ProBadgeArrayAdapter(getActivity(), R.layout.spinner_simple_item_actionbar, R.layout.spinner_simple_item_dropdown, items);

        periodSpinner.setAdapter(adapter);
        // The listener gets this fragment; Spinner also reports its initial selection after
        // layout, so the listener can run without user input.
        periodSpinner.setOnItemSelectedListener(new PeriodSpinnerListener(this));

        // 컬러팔레트 설정
        startColor = Color.rgb(38, 103, 235);
        // With white as endColor, the palette fades to white at its bottom edge.
        endColor = Color.WHITE;

        postSampleImage = (ImageView) view.findViewById(R.id.iv_post_sample);

        partsSampleImage = (ImageView) view.findViewById(R.id.iv_parts_sample);
        countSampleImage = (ImageView) view.findViewById(R.id.iv_count_sample);
        calorieSampleImage = (ImageView) view.findViewById(R.id.iv_calorie_sample);
        accuracySampleImage = (ImageView) view.findViewById(R.id.iv_accuracy_sample);

        // All sample images start hidden so none shows before data is loaded.
        partsSampleImage.setVisibility(View.INVISIBLE);
        postSampleImage.setVisibility(View.INVISIBLE);
        countSampleImage.setVisibility(View.INVISIBLE);
        calorieSampleImage.setVisibility(View.INVISIBLE);
        accuracySampleImage.setVisibility(View.INVISIBLE);

// 근육 이미지
        shoulderFrontImage = (ImageView) view.findViewById(R.id.iv_muscle_shoulder_front);
        shoulderBackImage = (ImageView) view.findViewById(R.id.iv_muscle_shoulder_back);
        armsFrontImage = (ImageView) view.findViewById(R.id.iv_muscle_arms_front);
        armsBackImage = (ImageView) view.findViewById(R.id.iv_muscle_arms_back);
        chestImage = (ImageView) view.findViewById(R.id.iv_muscle_chest);
        backImage = (ImageView) view.findViewById(R.id.iv_muscle_back);
        abdominalsImage = (ImageView) view.findViewById(R.id.iv_muscle_abdominals);
        legsFrontImage = (ImageView) view.findViewById(R.id.iv_muscle_legs_front);
        legsBackImage = (ImageView) view.findViewById(R.id.iv_muscle_legs_back);

// 컬러팔레트
        paletteLayout = (RelativeLayout) view.findViewById(R.id.layout_palette);
        // Vertical gradient with startColor at the top and endColor at the bottom. Both colors
        // must be assigned above this line, or the palette gets the default 0 values.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        // The radius is in pixels, so the rounding does not scale with screen density.
        gd.setCornerRadius(5);
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // Replaces any background the layout gave the palette.
        paletteLayout.setBackground(gd);

// 근육 퍼센트 게이지
        muscleSeekBars[0] = (SeekBar) view.findViewById(R.id.seek_shoulder);
        muscleSeekBars[1] = (SeekBar) view.findViewById(R.id.seek_arm);
        muscleSeekBars[2] = (SeekBar) view.findViewById(R.id.seek_chest);
        muscleSeekBars[3] = (SeekBar) view.findViewById(R.id.seek_back);
        muscleSeekBars[4] = (SeekBar) view.findViewById(R.id.seek_abdominals);
        muscleSeekBars[5] = (SeekBar) view.findViewById(R.id.seek_legs);
        partsMessageText = (TextView) view.findViewById(R.id.tv_parts_msg);

        // Bounded by the array length, so every slot must have been filled above, or
        // setOnTouchListener is called on null.
        for (int loop = 0; loop < muscleSeekBars.length; loop++) {
            // Every bar consumes its own touches, so the gauges only display values set in code.
            muscleSeekBars[loop].setOnTouchListener(new PartsTouchListener(this));
        }
        TextView partsDetailButton = (TextView) view.findViewById(R.id.btn_parts_detail);
        // Like the other listeners here, it is bound to this fragment rather than to a single
        // view.
        partsDetailButton.setOnClickListener(new PartsDetailClickListener(this));

// 정확도
        countText = (TextView) view.findViewById(R.id.tv_count);
        accuracyText = (TextView) view.findViewById(R.id.tv_acc);
        exerciseTimeText = (TextView) view.findViewById(R.id.tv_ex_time);
        restTimeText = (TextView) view.findViewById(R.id.tv_re_time);
        calorieText = (TextView) view.findViewById(R.id.tv_calorie);
        heartRateText = (TextView) view.findViewById(R.id.tv_heartrate);

        scoreText = (TextView) view.findViewById(R.id.tv_score);

// from statistics graph view
        countChart = (ValueLineChart) view.findViewById(R.id.chart_count);
        accuracyChart = (ValueLineChart) view.findViewById(R.id.chart_accuracy);
        calorieChart = (ValueLineChart) view.findViewById(R.id.chart_calorie);

        // Capping zoom at 1 on both axes keeps the charts at their unzoomed scale.
        countChart.setMaxZoomX(1f);
        countChart.setMaxZoomY(1f);
        accuracyChart.setMaxZoomX(1f);
        accuracyChart.setMaxZoomY(1f);
        calorieChart.setMaxZoomX(1f);
        calorieChart.setMaxZoomY(1f);

// button
        TextView countDetailButton = (TextView) view.findViewById(R.id.btn_count_detail);
        TextView accuracyButton = (TextView) view.findViewById(R.id.btn_accuracy_detail);
        TextView calorieButton = (TextView) view.findViewById(R.id.btn_calorie_detail);

        // Each listener is constructed with this fragment, so it reads startTime and endTime when
        // clicked, not now.
        countDetailButton.setOnClickListener(new CountDetailClickListener(this));
        accuracyButton.setOnClickListener(new AccuracyClickListener(this));
        calorieButton.setOnClickListener(new CalorieClickListener(this));

        return view;
    }

    /**
     * Blends startColor and endColor channel by channel and returns an opaque color. part = 1
     * gives startColor and part = 0 gives endColor. For red at part 0.5: 38 + (255 - 38) * 0.5 =
     * 146.5, truncated to 146.
     */
    int blendColor(float part) {

        // Channels come out by shifting and masking 8 bits; with startColor as set, r1 is 38, g1
        // 103 and b1 235.
        int r1 = (startColor >> 16) & 0xFF;
        int g1 = (startColor >> 8) & 0xFF;
        int b1 = (startColor >> 0) & 0xFF;

        int r2 = (endColor >> 16) & 0xFF;
        int g2 = (endColor >> 8) & 0xFF;
        int b2 = (endColor >> 0) & 0xFF;
        // At part 0.25, green gives 103 + (255 - 103) * 0.75 = 217 and blue gives 235 + 20 * 0.75
        // = 250.
        int rR = interpolateColor(r1, r2, part);
        int rG = interpolateColor(g1, g2, part);
        int rB = interpolateColor(b1, b2, part);

        // Color.rgb fills alpha with 255, so any alpha in either endpoint is dropped.
        return Color.rgb(rR, rG, rB);
    }

    /**
     * Both branches compute a + (b - a) * (1 - part); the cast truncates toward zero. part is
     * expected in 0..1, since values outside that range give channels outside 0..255.
     */
    private int interpolateColor(int a, int b, float part) {

        if (a > b) {
            // For a = 200, b = 100, part = 0.5: 200 - 100 * 0.5 = 150.
            return (int) (a - (a - b) * (1 - part));
        } else {
            // This branch also covers a == b, returning a for any part; for a = 38, b = 255, part
            // = 1 the result is 38.
            return (int) (a + (b - a) * (1 - part));
        }
    }

    /**
     * Only stores the reference; nothing here clears it.
     */
    public void setHost(com.DalvoMex.repeating.fragments.StatisticsFragment host) {
        this.host = host;
    }

    /**
     * Creates a new StatisticsTask on every call; repeated calls are not merged.
     */
    public void loadStatistics() {
        // The task receives this fragment and no execute arguments.
        new StatisticsTask(this).execute();
    }

    @Override
    public void onResume() {
        // periodSpinner exists only once onCreateView has run, so this relies on the view having
        // been created first.
        super.onResume();
        // Resets to the first period, which is the only position the listener loads data for.
        periodSpinner.setSelection(0);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
