/*
 * Stand-in for pjsua2's AccountConfig and its parts (the native pjsip library is not served):
 * identity, registrar, digest credentials and the outbound proxies that requests go through.
 * NAT, video and media settings have no effect here; the stand-in carries no media.
 */
package org.pjsip.pjsua2;

public class AccountConfig {

    public static class AccountRegConfig {
        private String registrarUri = "";

        public String getRegistrarUri() {
            return registrarUri;
        }

        public void setRegistrarUri(String registrarUri) {
            this.registrarUri = registrarUri;
        }
    }

    public static class AccountSipConfig {
        private final AuthCredInfoVector authCreds = new AuthCredInfoVector();
        private final StringVector proxies = new StringVector();

        public AuthCredInfoVector getAuthCreds() {
            return authCreds;
        }

        public StringVector getProxies() {
            return proxies;
        }
    }

    public static class AccountNatConfig {
        /** No ICE here: the stand-in sends no media. */
        public void setIceEnabled(boolean iceEnabled) {
        }
    }

    public static class AccountVideoConfig {
        /** No video here: the stand-in sends no media. */
        public void setAutoTransmitOutgoing(boolean autoTransmitOutgoing) {
        }
    }

    public static class AccountMediaConfig {
        /** No SRTP here: the stand-in sends no media. */
        public void setSrtpUse(pjmedia_srtp_use srtpUse) {
        }

        /** No SRTP here: the stand-in sends no media. */
        public void setSrtpSecureSignaling(int srtpSecureSignaling) {
        }
    }

    private String idUri = "";
    private final AccountRegConfig regConfig = new AccountRegConfig();
    private final AccountSipConfig sipConfig = new AccountSipConfig();
    private final AccountNatConfig natConfig = new AccountNatConfig();
    private final AccountVideoConfig videoConfig = new AccountVideoConfig();
    private final AccountMediaConfig mediaConfig = new AccountMediaConfig();

    public String getIdUri() {
        return idUri;
    }

    public void setIdUri(String idUri) {
        this.idUri = idUri;
    }

    public AccountRegConfig getRegConfig() {
        return regConfig;
    }

    public AccountSipConfig getSipConfig() {
        return sipConfig;
    }

    public AccountNatConfig getNatConfig() {
        return natConfig;
    }

    public AccountVideoConfig getVideoConfig() {
        return videoConfig;
    }

    public AccountMediaConfig getMediaConfig() {
        return mediaConfig;
    }
}
