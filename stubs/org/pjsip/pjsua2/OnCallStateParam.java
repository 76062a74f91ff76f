/*
 * Stand-in for pjsua2's OnCallStateParam (the native pjsip library is not served); the new
 * state is read through Call.getInfo, as with pjsua2.
 */
package org.pjsip.pjsua2;

public class OnCallStateParam {
}
