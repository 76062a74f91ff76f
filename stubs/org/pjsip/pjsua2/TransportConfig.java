/*
 * Stand-in for pjsua2's TransportConfig (the native pjsip library is not served). Its defaults
 * are the only setting the app uses: any free local UDP port.
 */
package org.pjsip.pjsua2;

public class TransportConfig {
}
