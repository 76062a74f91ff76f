/*
 * Stand-in for pjsua2's AccountConfig and its parts (the native pjsip library is not served):
 * identity, registrar, digest credentials and the outbound proxies that requests go through.
 * NAT, video and media settings are kept only; the stand-in carries no media.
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
        private boolean iceEnabled;

        public void setIceEnabled(boolean iceEnabled) {
            this.iceEnabled = iceEnabled;
        }
    }

    public static class AccountVideoConfig {
        private boolean autoTransmitOutgoing;

        public void setAutoTransmitOutgoing(boolean autoTransmitOutgoing) {
            this.autoTransmitOutgoing = autoTransmitOutgoing;
        }
    }

    public static class AccountMediaConfig {
        private pjmedia_srtp_use srtpUse = pjmedia_srtp_use.PJMEDIA_SRTP_DISABLED;
        private int srtpSecureSignaling;

        public void setSrtpUse(pjmedia_srtp_use srtpUse) {
            this.srtpUse = srtpUse;
        }

        public void setSrtpSecureSignaling(int srtpSecureSignaling) {
            this.srtpSecureSignaling = srtpSecureSignaling;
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
