/*
 * The four statistic kinds. StatisticsFragment.showDetail maps each one to its own detail title.
 */
package com.DalvoMex.repeating.fragments;

public enum StatisticsType {
	PARTS,
	COUNT,
	ACCURACY,
	CALORIE
}
