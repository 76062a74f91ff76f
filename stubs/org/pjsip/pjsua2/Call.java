/*
 * Stand-in for pjsua2's Call (the native pjsip library is not served): an INVITE session over
 * jain-sip. makeCall sends INVITE; answer sends the given provisional or final answer; hangup
 * cancels, rejects or ends the call as its state asks. Every state change calls onCallState.
 * There is no media.
 */
package org.pjsip.pjsua2;

import javax.sip.ClientTransaction;
import javax.sip.Dialog;
import javax.sip.RequestEvent;
import javax.sip.ServerTransaction;
import javax.sip.address.Address;
import javax.sip.header.CSeqHeader;
import javax.sip.header.FromHeader;
import javax.sip.header.ToHeader;
import javax.sip.message.Request;
import javax.sip.message.Response;

public class Call {

    private final Account account;
    private int id;
    private volatile pjsip_inv_state state = pjsip_inv_state.PJSIP_INV_STATE_NULL;
    private String remoteUri = "";
    private Dialog dialog;
    private ClientTransaction invite;
    private ServerTransaction incoming;
    private String localTag;

    /**
     * @param callId -1 for a call this side makes; the id given to onIncomingCall for an
     *               incoming one
     */
    public Call(Account account, int callId) {
        this.account = account;
        this.id = callId;
        Endpoint ep = Endpoint.instance;
        incoming = callId < 0 ? null : ep.unclaimed.remove(callId);
        if (incoming != null) {
            Request request = incoming.getRequest();
            remoteUri = ((FromHeader) request.getHeader(FromHeader.NAME)).getAddress().toString();
            dialog = incoming.getDialog();
            dialog.setApplicationData(this);
            localTag = Long.toHexString(Double.doubleToLongBits(Math.random()));
            state = pjsip_inv_state.PJSIP_INV_STATE_INCOMING;
            ep.calls.put(id, this);
        }
    }

    public int getId() {
        return id;
    }

    public CallInfo getInfo() {
        return new CallInfo(state, remoteUri);
    }

    public void makeCall(String dstUri, CallOpParam prm) {
        Endpoint ep = Endpoint.instance;
        try {
            Address to = ep.addresses.createAddress(dstUri);
            Request request = ep.request(Request.INVITE, dstUri, account.config(), to, 1, null);
            invite = ep.provider.getNewClientTransaction(request);
            invite.setApplicationData(this);
            dialog = invite.getDialog();
            dialog.setApplicationData(this);
            remoteUri = to.toString();
            id = ep.newCallId();
            ep.calls.put(id, this);
            invite.sendRequest();
        } catch (Exception e) {
            throw new IllegalStateException("makeCall " + dstUri, e);
        }
        setState(pjsip_inv_state.PJSIP_INV_STATE_CALLING);
    }

    /** Answers an incoming call with the parameter's status: 1xx rings, 2xx accepts, else rejects. */
    public void answer(CallOpParam prm) {
        int code = prm.getStatusCode().swigValue();
        try {
            Response response = Endpoint.instance.messages.createResponse(code, incoming.getRequest());
            ((ToHeader) response.getHeader(ToHeader.NAME)).setTag(localTag);
            if (code >= 200 && code < 300)
                response.addHeader(Endpoint.instance.headers.createContactHeader(Endpoint.instance.contact(account.user())));
            incoming.sendResponse(response);
        } catch (Exception e) {
            throw new IllegalStateException("answer " + code, e);
        }
        if (code < 200)
            setState(pjsip_inv_state.PJSIP_INV_STATE_EARLY);
        else if (code < 300)
            setState(pjsip_inv_state.PJSIP_INV_STATE_CONNECTING);
        else
            setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
    }

    /**
     * Ends the call: an unanswered incoming call is rejected with the parameter's status (603
     * Decline when none is given), an outgoing one still ringing is cancelled, and an answered
     * one gets BYE.
     */
    public void hangup(CallOpParam prm) {
        try {
            if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED)
                return;
            if (incoming != null && state.ordinal() < pjsip_inv_state.PJSIP_INV_STATE_CONNECTING.ordinal()) {
                CallOpParam reject = new CallOpParam();
                reject.setStatusCode(prm.getStatusCode() == null || prm.getStatusCode().swigValue() < 300
                        ? pjsip_status_code.PJSIP_SC_DECLINE : prm.getStatusCode());
                answer(reject);
            } else if (incoming == null && state.ordinal() < pjsip_inv_state.PJSIP_INV_STATE_CONNECTING.ordinal()) {
                ClientTransaction cancel = Endpoint.instance.provider.getNewClientTransaction(invite.createCancel());
                cancel.sendRequest();
            } else {
                ClientTransaction bye = Endpoint.instance.provider.getNewClientTransaction(dialog.createRequest(Request.BYE));
                dialog.sendRequest(bye);
                setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
            }
        } catch (Exception e) {
            throw new IllegalStateException("hangup", e);
        }
    }

    public void delete() {
        Endpoint ep = Endpoint.instance;
        if (ep != null)
            ep.calls.remove(id);
    }

    public void onCallState(OnCallStateParam prm) {
    }

    String sipCallId() {
        return dialog.getCallId().getCallId();
    }

    private void setState(pjsip_inv_state newState) {
        if (state == pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED)
            return;
        state = newState;
        onCallState(new OnCallStateParam());
    }

    /** Requests inside this call's dialog: ACK confirms an answered call, BYE and CANCEL end it. */
    void onRequest(RequestEvent event) throws Exception {
        Request request = event.getRequest();
        Endpoint ep = Endpoint.instance;
        switch (request.getMethod()) {
            case Request.ACK:
                setState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
                break;
            case Request.BYE:
                ep.serverTransaction(event).sendResponse(ep.messages.createResponse(Response.OK, request));
                setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
                break;
            case Request.CANCEL:
                ep.serverTransaction(event).sendResponse(ep.messages.createResponse(Response.OK, request));
                if (state.ordinal() < pjsip_inv_state.PJSIP_INV_STATE_CONNECTING.ordinal()) {
                    Response terminated = ep.messages.createResponse(Response.REQUEST_TERMINATED, incoming.getRequest());
                    ((ToHeader) terminated.getHeader(ToHeader.NAME)).setTag(localTag);
                    incoming.sendResponse(terminated);
                    setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
                }
                break;
            default:
                ep.serverTransaction(event).sendResponse(ep.messages.createResponse(Response.NOT_IMPLEMENTED, request));
        }
    }

    /** Answers to this call's INVITE: ringing, answered (then ACK), or refused. */
    void onResponse(Response response, ClientTransaction ct) throws Exception {
        if (!((CSeqHeader) response.getHeader(CSeqHeader.NAME)).getMethod().equals(Request.INVITE))
            return;
        int code = response.getStatusCode();
        if (code == Response.RINGING || code == Response.SESSION_PROGRESS) {
            setState(pjsip_inv_state.PJSIP_INV_STATE_EARLY);
        } else if (code >= 200 && code < 300) {
            Dialog answered = ct != null ? ct.getDialog() : dialog;
            answered.sendAck(answered.createAck(((CSeqHeader) response.getHeader(CSeqHeader.NAME)).getSeqNumber()));
            setState(pjsip_inv_state.PJSIP_INV_STATE_CONFIRMED);
        } else if (code >= 300) {
            setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
        }
    }

    void onTimeout(ClientTransaction ct) {
        if (ct == invite)
            setState(pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED);
    }
}
