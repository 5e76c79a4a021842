// Stand-in for the Easemob UI kit's resources: its launcher icon is the app's own.
package com.easemob.easeui;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = com.selrovio.lezhai.R.drawable.ic_launcher;
	}
}
