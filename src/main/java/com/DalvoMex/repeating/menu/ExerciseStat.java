/*
 * Plain holder: the constructor keeps its three strings as given, null included, in public mutable
 * fields.
 */
package com.DalvoMex.repeating.menu;

/**
 * One exercise's figure in a statistics list, already formatted for display (e.g. "87 %").
 */
public class ExerciseStat {

	public String	code;
	public String	name;
	public String	value;

	public ExerciseStat(String code, String name, String value) {
		this.code	= code;
		this.name	= name;
		this.value	= value;
	}
}
