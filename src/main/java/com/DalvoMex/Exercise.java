package com.DalvoMex;

/** Exercise 클래스
 *  - Exercise 정보 저장 및 접근
 *  - Set - Reps / 횟수 / 시간
 *  - 진행 상태 관리
 */
public class Exercise {
    private String name;            // 이름
    private String description;     // 설명

    private int repetitions;        // 총 횟수
    private long durationMillis;    // 총 소요 시간
    private long restMillis;        // 총 휴식 시간

    private int weight;             // 무게

    private int sets;               // 세트 수
    private int reps;               // 세트당 횟수
    private int status;             // 진행 상태
    private int intensity;          // 강도

    public Exercise(){ }

    /**
     * The full constructor starts status at 1, while the no-argument constructor leaves it at 0.
     */
    public Exercise(String name, String desc, int repetitions, long durationMillis, long restTimeMillis, int weight, int sets, int reps, int intensity){
        this.name = name;
        this.description = desc;
        this.repetitions = repetitions;
        this.durationMillis = durationMillis;
        this.restMillis = restTimeMillis;
        this.weight = weight;
        this.sets = sets;
        this.reps = reps;
        this.intensity = intensity;

        this.status = 1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(int repetitions) {
        this.repetitions = repetitions;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public long getRestMillis() {
        return restMillis;
    }

    public void setRestMillis(long restMillis) {
        this.restMillis = restMillis;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getSets(){
        return this.sets;
    }

    public int getReps(){
        return this.reps;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads the single digit at index 5 as a BodyPart ordinal, so "S0012304" gives CHEST. Codes
     * of 7 characters or fewer give null, and a non-digit there throws NumberFormatException.
     */
    public static BodyPart parseBodyPart(String code) {
        if(code.length() > 7) {
            int index = Integer.parseInt (code.substring (5, 6));
            return (index < BodyPart.values().length) ? BodyPart.values()[index] : null;
        }
        return null;
    }

    /**
     * Only the first character decides: S or C in either case, anything else NONE. Codes of 7
     * characters or fewer are NONE too.
     */
    public static Origin parseOrigin(String code) {
        return (code.length() > 7) ? (code.substring(0, 1).equalsIgnoreCase("S") ? Origin.STANDARD :
                code.substring(0, 1).equalsIgnoreCase("C") ? Origin.CUSTOM :
                        Origin.NONE) : Origin.NONE;
    }

    /**
     * Reads characters 6 and 7 as an Equipment ordinal, so "S0012304" gives BARBELL. Numbers past
     * the enum size fall back to NONE.
     */
    public static Equipment parseEquipment(String code){
        return (code.length() > 7) ?
                ((Integer.valueOf(code.substring(6,8)) < Equipment.values().length) ? Equipment.values()[Integer.valueOf(code.substring(6,8))] : Equipment.NONE) :
                Equipment.NONE;
    }

    /**
     * Gender 1 uses the first parameter set and every other value the second. Example: gender 1,
     * bpm 100, age 30, weight 70 gives (63.09 - 55.0969 + 13.916 + 6.051) / 41.84, about 0.668.
     */
    public static float estimateCalories(int gender, int bpm, int age, float weight){
        float total, intercept, bpmFactor, weightFactor, ageFactor;
        if(gender == 1){
            intercept = -55.0969f;
            bpmFactor = 0.6309f;
            weightFactor = 0.1988f;
            ageFactor = 0.2017f;
        }
        else{
            intercept = -20.4022f;
            bpmFactor = 0.4472f;
            weightFactor = -0.1263f;
            ageFactor = 0.0740f;
        }

        // Heart rate below 88 bpm is counted as 88
        total = (((bpm > 88) ? bpmFactor * bpm : bpmFactor * 88.0f) + intercept + weightFactor * weight + ageFactor * age) / 41.84f;

        return total;
    }
}
