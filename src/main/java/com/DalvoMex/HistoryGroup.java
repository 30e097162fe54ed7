/*
 * Holds one day's summary of the workout history as plain fields. The constructor sets the date,
 * calories and time, while the exercise count and body-part counts are set afterwards, so until
 * then they read 0 and null.
 */
package com.DalvoMex;

/**
 * One day of the workout history: its date (month 1-based), the summed calories and exercise
 * time of its entries, the number of distinct exercises and their count per body part (index =
 * body-part code - 1). Equality stays identity, since a day can form two groups.
 */
public class HistoryGroup {
    private int year;
    private int month;
    private int day;
    private int calorie;
    private long durationMillis;
    private int exerciseCount;
    /**
     * Kept as the caller's array, not a copy: setBodyPartCounts stores the reference and
     * getPartValues hands the same one back, so a change made through either shows in the other.
     */
    private int[] partValues;

    /**
     * The month is taken as given; nothing here checks the date or any of the ranges.
     */
    public HistoryGroup(int year, int month, int day, int calorie, long durationMillis) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.calorie = calorie;
        this.durationMillis = durationMillis;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    /**
     * The day's calories: the sum of its entries' Exercise weight (total_calorie).
     */
    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public int getCalorie() {
        return calorie;
    }

    /**
     * The day's exercise time: the sum of its entries' end minus start.
     */
    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setBodyPartCounts(int[] partValues) {
        this.partValues = partValues;
    }

    public int[] getPartValues() {
        return partValues;
    }
}
