/*
 * Groups a BodyPart kind with a label, a start offset, a length and a raw list of entries, all in
 * public fields. The constructor stores the list reference itself, so the caller and this object
 * share one list.
 */
package com.DalvoMex.repeating.menu;

import com.DalvoMex.BodyPart;

import java.util.ArrayList;

public class SessionInfo {

	public BodyPart		kind;
	public String		label;
	public int			startOffset;
	public int			length;
	public ArrayList	entries;
	
	public SessionInfo(BodyPart kind, String label, int startOffset, int length, ArrayList entries) {
		this.kind			= kind;
		this.label			= label;
		this.startOffset	= startOffset;
		this.length			= length;
		this.entries		= entries;
	}
}
