/*
 * One settings entry made of a menu type, a row type, a title, a hint, a current value and an
 * enabled flag. Only the value and the enabled flag can change after construction.
 */
package com.DalvoMex.repeating.menu;

public class MenuEntry {
	private MenuType	type;
	private RowType		rowType;
	private String		title;
	private String		hint;
	private String		value;
	private boolean		enabled;
	
	
	/**
	 * Leaves every field at its default, so type and rowType are null and enabled is false.
	 */
	public MenuEntry() {
	}
	
	/**
	 * The default value becomes the current value, and the entry starts enabled.
	 */
	public MenuEntry(MenuType type, RowType rowType, String title, String hint, String defaultValue) {
		this.type			= type;
		this.rowType		= rowType;
		this.title			= title;
		this.hint			= hint;
		this.value			= defaultValue;
		this.enabled		= true;
	}

	public MenuType getType() {
		return type;
	}

	public RowType getRowType() {
		return rowType;
	}

	public String getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
