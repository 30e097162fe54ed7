package com.DalvoMex.repeating;

import com.DalvoMex.WorkoutCode;
import com.DalvoMex.repeating.activities.MainActivity;

/** App 상태 관리를 위한 클래스
 *  - 일반적인 App 상태 관리
 *  - WorkoutCode 모델 객체 관리
 */

public class AppState {

    /**
     * All of this state is static and shared across the whole app.
     */
    private static long startTime = 0;  // 운동 시작 시간
    private static boolean paused;  // 일시 정지 상태
    private static boolean active;  // 활성 상태
    private static StateListener listener;  // 리스너

    private static String typeLabel = "Type0";  // 타입 라벨
    private static String durationKey = "Duration"; // Duration 키값
    private static int count = 0;   // 개수
    private static long elapsedStart = 0;   // 루틴 실행 시간

    private static WorkoutCode[] exercises = null;  // 운동 모델 배열

    public static void setListener(StateListener l) {
        listener = l;
    }
    /**
     * MainActivity.appContext must hold a MainActivity, or the cast throws. The listener runs
     * after the icon update, even when the value is unchanged.
     */
    public static void setActive(boolean set) {
        active = set;
        ((MainActivity)MainActivity.appContext).setWatchIcon (active);
        if (listener != null) { listener.onActiveChanged(active); }
    }

    public static boolean isActive() {
        return active;
    }

    public static void setPaused(boolean b) {
        paused = b;
    }

    public static boolean isPaused() {
        return paused;
    }

    /**
     * Setting a start time also marks the timer paused.
     */
    public static void setStartTime(long time) {
        startTime = time;
        paused = true;
    }

    public static long getStartTime (){ return startTime; }

    public static String getDurationKey() { return durationKey; }

    /**
     * Restarts the routine clock from the current wall-clock time and clears the count.
     */
    public static void resetTimer(){    // Timer 리셋 메소드
        typeLabel = "Type";
        count = 0;
        elapsedStart = System.currentTimeMillis();
    }

    public static void setExercises(WorkoutCode[] codes) { exercises = codes;  } // 운동 모델 배열 setter

    public static WorkoutCode[] getExercises() {    // 운동 모델 배열 getter
        // A null array triggers MainActivity.loadExerciseData before the field is read.
        if (exercises == null) { ((MainActivity)MainActivity.appContext).loadExerciseData(); }
        return exercises;
    }

    /**
     * Codes match case-insensitively and the last match wins. No match returns the first entry,
     * and a null array returns null.
     */
    public static WorkoutCode findExercise(String code) {   // 운동 모델 find 및 처리
        WorkoutCode find = null;
        if (exercises!= null){
            for (int a = 0; a < exercises.length; a++) {
                if (code.equalsIgnoreCase(exercises[a].getCode())) {
                    find = exercises[a];
                }
            }
            if (find == null) { find = exercises[0]; }
        }
        return find;
    }

    /**
     * Labels match case-insensitively and the first match's code is returned. Otherwise the result
     * is an empty string.
     */
    public static String findExerciseCode(String label) {    // 라벨로 운동 코드 find 및 처리
        if (exercises!= null){
            for (int a = 0; a < exercises.length; a++) {
                if (label.equalsIgnoreCase(exercises[a].getLabel())) {
                    return exercises[a].getCode();
                }
            }
        }
        return "";
    }

}
