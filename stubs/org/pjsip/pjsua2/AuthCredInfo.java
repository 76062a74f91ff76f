/*
 * Stand-in for pjsua2's AuthCredInfo (the native pjsip library is not served): a digest
 * credential; realm "*" answers any realm; the data is the plain password (data type 0).
 */
package org.pjsip.pjsua2;

public class AuthCredInfo {
    final String scheme;
    final String realm;
    final String username;
    final String data;

    public AuthCredInfo(String scheme, String realm, String username, int dataType, String data) {
        this.scheme = scheme;
        this.realm = realm;
        this.username = username;
        this.data = data;
    }
}
