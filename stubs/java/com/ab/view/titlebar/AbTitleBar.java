// Stands in for andbase (com.ab, not served): its title bar view.
package com.ab.view.titlebar;

import android.content.Context;
import android.widget.LinearLayout;

public class AbTitleBar extends LinearLayout {

	public AbTitleBar(Context context) {
		super(context);
	}
}
