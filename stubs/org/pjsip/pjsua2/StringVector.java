/*
 * Stand-in for pjsua2's StringVector (the native pjsip library is not served).
 */
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class StringVector extends ArrayList<String> {
}
