/*
 * Stand-in for pjsua2's pjsip_transport_type_e (the native pjsip library is not served); the
 * stand-in speaks SIP over UDP only.
 */
package org.pjsip.pjsua2;

public enum pjsip_transport_type_e {
    PJSIP_TRANSPORT_UDP
}
