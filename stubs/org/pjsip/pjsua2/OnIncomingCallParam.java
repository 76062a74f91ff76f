/*
 * Stand-in for pjsua2's OnIncomingCallParam (the native pjsip library is not served): the id to
 * build the incoming Call with.
 */
package org.pjsip.pjsua2;

public class OnIncomingCallParam {
    private final int callId;

    OnIncomingCallParam(int callId) {
        this.callId = callId;
    }

    public int getCallId() {
        return callId;
    }
}
