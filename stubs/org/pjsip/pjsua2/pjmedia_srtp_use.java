/*
 * Stand-in for pjsua2's pjmedia_srtp_use (the native pjsip library is not served). The stand-in
 * carries no media, so the choice is only kept in the account's media settings.
 */
package org.pjsip.pjsua2;

public enum pjmedia_srtp_use {
    PJMEDIA_SRTP_DISABLED,
    PJMEDIA_SRTP_OPTIONAL,
    PJMEDIA_SRTP_MANDATORY
}
