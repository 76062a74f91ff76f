/*
 * Stand-in for pjsua2's Account (the native pjsip library is not served): registers the
 * account's identity at its registrar through the outbound proxy, answers digest challenges
 * with the account's credentials, and hands incoming calls to onIncomingCall.
 */
package org.pjsip.pjsua2;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.sip.ClientTransaction;
import javax.sip.address.Address;
import javax.sip.address.SipURI;
import javax.sip.header.AuthorizationHeader;
import javax.sip.header.CSeqHeader;
import javax.sip.header.CallIdHeader;
import javax.sip.header.ViaHeader;
import javax.sip.header.WWWAuthenticateHeader;
import javax.sip.message.Request;
import javax.sip.message.Response;

public class Account {

    private static final int EXPIRES = 300;

    private AccountConfig config;
    private volatile pjsip_status_code regStatus = pjsip_status_code.PJSIP_SC_TRYING;
    private String registerCallId;
    private WWWAuthenticateHeader challenge;
    private boolean bound;
    private long cseq;

    public void create(AccountConfig config) {
        this.config = config;
        Endpoint.instance.accounts.add(this);
        setRegistration(true);
    }

    /** Takes the changed configuration and registers again with it. */
    public void modify(AccountConfig config) {
        this.config = config;
        setRegistration(true);
    }

    /** Sends REGISTER: renew registers for five minutes, otherwise the binding is removed. */
    public void setRegistration(boolean renew) {
        try {
            Endpoint ep = Endpoint.instance;
            Address id = ep.addresses.createAddress(config.getIdUri());
            Request register = ep.request(Request.REGISTER, config.getRegConfig().getRegistrarUri(), config, id,
                    ++cseq, registerCallId);
            registerCallId = ((CallIdHeader) register.getHeader(CallIdHeader.NAME)).getCallId();
            register.addHeader(ep.headers.createExpiresHeader(renew ? EXPIRES : 0));
            if (renew)
                regStatus = pjsip_status_code.PJSIP_SC_TRYING;
            bound = renew;
            if (challenge != null)
                authorize(register);
            send(register);
        } catch (Exception e) {
            throw new IllegalStateException("setRegistration", e);
        }
    }

    public AccountInfo getInfo() {
        return new AccountInfo(regStatus);
    }

    /** Removes the registration, if any, and detaches the account from the endpoint. */
    public void delete() {
        Endpoint ep = Endpoint.instance;
        if (ep == null || !ep.accounts.remove(this))
            return;
        if (bound)
            setRegistration(false);
    }

    public void onRegState(OnRegStateParam prm) {
    }

    public void onIncomingCall(OnIncomingCallParam prm) {
    }

    AccountConfig config() {
        return config;
    }

    String user() throws Exception {
        return ((SipURI) Endpoint.instance.addresses.createAddress(config.getIdUri()).getURI()).getUser();
    }

    private void send(Request request) throws Exception {
        ClientTransaction ct = Endpoint.instance.provider.getNewClientTransaction(request);
        ct.setApplicationData(this);
        ct.sendRequest();
    }

    void onResponse(Response response, ClientTransaction ct) throws Exception {
        int code = response.getStatusCode();
        Request request = ct.getRequest();
        boolean unregister = request.getExpires() != null && request.getExpires().getExpires() == 0;
        if (code < 200 || !unregister && !Endpoint.instance.accounts.contains(this))
            return;
        if (code == Response.UNAUTHORIZED) {
            WWWAuthenticateHeader offered = (WWWAuthenticateHeader) response.getHeader(WWWAuthenticateHeader.NAME);
            AuthorizationHeader used = (AuthorizationHeader) request.getHeader(AuthorizationHeader.NAME);
            if (used == null || !used.getNonce().equals(offered.getNonce())) {
                challenge = offered;
                Request retry = (Request) request.clone();
                retry.removeHeader(ViaHeader.NAME);
                retry.addHeader(Endpoint.instance.headers.createViaHeader(Endpoint.instance.host, Endpoint.instance.port, "udp", null));
                ((CSeqHeader) retry.getHeader(CSeqHeader.NAME)).setSeqNumber(++cseq);
                if (authorize(retry)) {
                    send(retry);
                    return;
                }
            }
        }
        if (unregister)
            return;
        regStatus = pjsip_status_code.swigToEnum(code);
        onRegState(new OnRegStateParam(regStatus, response.getReasonPhrase(), code == Response.OK ? EXPIRES : 0));
    }

    void onTimeout() {
        regStatus = pjsip_status_code.PJSIP_SC_REQUEST_TIMEOUT;
        onRegState(new OnRegStateParam(regStatus, "Request Timeout", 0));
    }

    /**
     * Answers the registrar's last digest challenge in the request, with the first credential for
     * its scheme and realm; false when there is none.
     */
    private boolean authorize(Request request) throws Exception {
        for (AuthCredInfo cred : config.getSipConfig().getAuthCreds()) {
            if (!cred.scheme.equalsIgnoreCase(challenge.getScheme())
                    || !(cred.realm.equals("*") || cred.realm.equals(challenge.getRealm())))
                continue;
            String uri = request.getRequestURI().toString();
            AuthorizationHeader answer = Endpoint.instance.headers.createAuthorizationHeader(challenge.getScheme());
            answer.setUsername(cred.username);
            answer.setRealm(challenge.getRealm());
            answer.setNonce(challenge.getNonce());
            answer.setURI(request.getRequestURI());
            answer.setResponse(md5(md5(cred.username + ":" + challenge.getRealm() + ":" + cred.data) + ":"
                    + challenge.getNonce() + ":" + md5(request.getMethod() + ":" + uri)));
            request.removeHeader(AuthorizationHeader.NAME);
            request.addHeader(answer);
            return true;
        }
        return false;
    }

    static String md5(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, hash));
    }
}
