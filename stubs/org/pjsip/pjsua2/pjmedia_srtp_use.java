/*
 * Stand-in for pjsua2's pjmedia_srtp_use (the native pjsip library is not served). The stand-in
 * carries no media, so the choice has no effect here.
 */
package org.pjsip.pjsua2;

public enum pjmedia_srtp_use {
    PJMEDIA_SRTP_DISABLED,
    PJMEDIA_SRTP_MANDATORY
}
