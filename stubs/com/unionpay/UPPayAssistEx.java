// Stand-in for the UnionPay payment plug-in: the plug-in cannot be installed here, so it reports
// that it is not installed.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
