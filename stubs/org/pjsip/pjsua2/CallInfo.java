/*
 * Stand-in for pjsua2's CallInfo (the native pjsip library is not served).
 */
package org.pjsip.pjsua2;

public class CallInfo {
    private final pjsip_inv_state state;
    private final String remoteUri;

    CallInfo(pjsip_inv_state state, String remoteUri) {
        this.state = state;
        this.remoteUri = remoteUri;
    }

    public pjsip_inv_state getState() {
        return state;
    }

    public String getRemoteUri() {
        return remoteUri;
    }
}
