/*
 * The three row kinds a MenuEntry can declare: section header, text, or switch.
 */
package com.DalvoMex.repeating.menu;

public enum RowType {
	SECTION_HEADER,
	TEXT,
	SWITCH
}
