/*
 * Plain holder of package-visible fields, with no methods or logic.
 */
package com.mirevo;

import java.util.ArrayList;
import java.util.HashMap;

final class SessionState {

	NotificationSink session;
	ArrayList list;
	HashMap map;

	Object key;
	Object value;
}
