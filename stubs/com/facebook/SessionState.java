// Stand-in for the Facebook SDK's session states (sign-in and sharing are not rebuilt here).
package com.facebook;

public enum SessionState {
	OPENED, OPENED_TOKEN_UPDATED, CLOSED;

	public boolean isOpened() {
		return this != CLOSED;
	}
}
