// Stand-in for the Facebook SDK's audience of new posts (sign-in and sharing are not rebuilt here).
package com.facebook;

public enum SessionDefaultAudience {
	EVERYONE
}
