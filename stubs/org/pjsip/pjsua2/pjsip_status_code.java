/*
 * Stand-in for pjsua2's pjsip_status_code (the native pjsip library is not served): the SIP
 * status codes this app and the stand-in meet, with their numbers.
 */
package org.pjsip.pjsua2;

public enum pjsip_status_code {
    PJSIP_SC_TRYING(100),
    PJSIP_SC_RINGING(180),
    PJSIP_SC_PROGRESS(183),
    PJSIP_SC_OK(200),
    PJSIP_SC_UNAUTHORIZED(401),
    PJSIP_SC_FORBIDDEN(403),
    PJSIP_SC_REQUEST_TIMEOUT(408),
    PJSIP_SC_BUSY_HERE(486),
    PJSIP_SC_INTERNAL_SERVER_ERROR(500),
    PJSIP_SC_DECLINE(603);

    private final int value;

    pjsip_status_code(int value) {
        this.value = value;
    }

    public int swigValue() {
        return value;
    }

    /** The constant for a status number; a number not listed maps to its class's generic code. */
    public static pjsip_status_code swigToEnum(int value) {
        for (pjsip_status_code code : values()) {
            if (code.value == value)
                return code;
        }
        return value < 200 ? PJSIP_SC_PROGRESS : value < 300 ? PJSIP_SC_OK : value < 600 ? PJSIP_SC_INTERNAL_SERVER_ERROR : PJSIP_SC_DECLINE;
    }
}
