/*
 * Stand-in for pjsua2's CallOpParam (the native pjsip library is not served): the status code
 * that answer and hangup send.
 */
package org.pjsip.pjsua2;

public class CallOpParam {
    private pjsip_status_code statusCode;

    public pjsip_status_code getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(pjsip_status_code statusCode) {
        this.statusCode = statusCode;
    }
}
