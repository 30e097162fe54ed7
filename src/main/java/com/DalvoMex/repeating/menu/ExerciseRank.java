/*
 * Plain holder: the constructor stores its arguments unchecked in public fields that callers may
 * still change.
 */
package com.DalvoMex.repeating.menu;

/**
 * One of the most repeated exercises of a period: its code, name and summed repetitions.
 */
public class ExerciseRank {

	public String	code;
	public String	name;
	public int		reps;

	public ExerciseRank(String code, String name, int reps) {
		this.code	= code;
		this.name	= name;
		this.reps	= reps;
	}
}
