/*
 * Models one workout entry keyed by an eight-character code, which setCode splits into origin,
 * number, body part and equipment. The other fields (label, weight, speed, distance, samples,
 * count) are plain values that callers set and read. AppState looks entries up by code or by
 * label.
 */
package com.DalvoMex;

public class WorkoutCode {
    private String code;
    private int number;
    private String label;
    private float weight;
    private float speed;
    private float distance;
    private Origin type;
    private Equipment equipment;
    private BodyPart bodyPart;

    private float[] samples;
    private int count;

    public void setCode(String code){
        this.code = code;

        // Only codes of exactly eight characters are parsed. Any other length stores the code but
        // leaves type, number, body part and equipment at their earlier values.
        if(code.length() == 8){
            if(code.substring(0, 1).equalsIgnoreCase("S"))
                this.type = Origin.STANDARD;
            else if(code.substring(0, 1).equalsIgnoreCase("C"))
                this.type = Origin.CUSTOM;
            else
                this.type = Origin.NONE;

            // Worked example: "S0012304" gives STANDARD, number 12 (from "0012"), body part 3
            // CHEST and equipment "04" BARBELL. A non-digit throws NumberFormatException, and a
            // digit past the enum size throws ArrayIndexOutOfBoundsException.
            number = Integer.parseInt(code.substring(1, 5));
            bodyPart = BodyPart.values()[Integer.parseInt(code.substring(5, 6))];
            equipment = Equipment.values()[Integer.parseInt(code.substring(6))];
        }
    }

    public String getCode(){
        return this.code;
    }

    public Origin getType(){
        return this.type;
    }

    public int getNumber(){
        return this.number;
    }

    public void setLabel(String label){
        this.label = label;
    }

    public String getLabel(){
        return this.label;
    }

    public void setSpeed(float speed){
        this.speed = speed;
    }

    public float getSpeed(){
        return this.speed;
    }

    public void setWeight(float weight){
        this.weight =weight;
    }

    public float getWeight(){
        return this.weight;
    }

    public BodyPart getBodyPart(){
        return this.bodyPart;
    }

    public void setDistance(float distance){
        this.distance = distance;
    }

    public float getDistance(){
        return this.distance;
    }

    public void setSamples(float[] samples) {
        this.samples = samples;
    }

    public float[] getSamples(){
        return this.samples;
    }

    public void setCount(int count){this.count = count;}

    public int getCount(){return this.count;}

}
