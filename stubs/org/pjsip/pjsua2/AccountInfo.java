/*
 * Stand-in for pjsua2's AccountInfo (the native pjsip library is not served).
 */
package org.pjsip.pjsua2;

public class AccountInfo {
    private final pjsip_status_code regStatus;

    AccountInfo(pjsip_status_code regStatus) {
        this.regStatus = regStatus;
    }

    /** The last registration's status: 100 while a REGISTER waits, then its final answer. */
    public pjsip_status_code getRegStatus() {
        return regStatus;
    }
}
