/*
 * The SIP side of StubServer, the stand-in for the provider's servers (not to be had here), on
 * jain-sip over UDP: a registrar that checks each account's password by digest, the far end of
 * every outgoing call (it rings, answers after stub.answerMs milliseconds and takes BYE and
 * CANCEL), and a caller that rings a registered user (StubServer's /ring) and hangs up (/hangup).
 */
package com.valrobex.voippro.stub;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;
import java.util.function.IntConsumer;

import javax.sip.ClientTransaction;
import javax.sip.Dialog;
import javax.sip.DialogTerminatedEvent;
import javax.sip.IOExceptionEvent;
import javax.sip.RequestEvent;
import javax.sip.ResponseEvent;
import javax.sip.ServerTransaction;
import javax.sip.SipFactory;
import javax.sip.SipListener;
import javax.sip.SipProvider;
import javax.sip.SipStack;
import javax.sip.TimeoutEvent;
import javax.sip.TransactionTerminatedEvent;
import javax.sip.address.Address;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.header.AuthorizationHeader;
import javax.sip.header.CSeqHeader;
import javax.sip.header.CallIdHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.HeaderFactory;
import javax.sip.header.ToHeader;
import javax.sip.header.WWWAuthenticateHeader;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;

public class StubSip implements SipListener {

    private static final String REALM = "voippro";
    private static final AtomicInteger stacks = new AtomicInteger();

    /** A call this side makes to a registered user. */
    private static class Ring {
        final String to;
        final ClientTransaction invite;
        volatile int status;
        volatile boolean ended;

        Ring(String to, ClientTransaction invite) {
            this.to = to;
            this.invite = invite;
        }
    }

    private final String host;
    private final int port;
    private final Function<String, String> passwords;
    private final SecureRandom random = new SecureRandom();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private final Set<String> nonces = ConcurrentHashMap.newKeySet();
    private final Map<String, String> bindings = new ConcurrentHashMap<>();
    private final Map<String, Ring> rings = new ConcurrentHashMap<>();
    /** Outgoing calls still ringing here, by Call-ID: each sends its final answer once. */
    private final Map<String, IntConsumer> unanswered = new ConcurrentHashMap<>();
    private SipStack stack;
    private SipProvider provider;
    private AddressFactory addresses;
    private HeaderFactory headers;
    private MessageFactory messages;

    /** @param passwords an account's password by number, null for no such account */
    StubSip(String host, int port, Function<String, String> passwords) {
        this.host = host;
        this.port = port;
        this.passwords = passwords;
    }

    void start() throws Exception {
        SipFactory factory = SipFactory.getInstance();
        factory.setPathName("gov.nist");
        Properties properties = new Properties();
        properties.setProperty("javax.sip.STACK_NAME", "stubserver-" + stacks.incrementAndGet());
        properties.setProperty("gov.nist.javax.sip.TRACE_LEVEL", "0");
        stack = factory.createSipStack(properties);
        addresses = factory.createAddressFactory();
        headers = factory.createHeaderFactory();
        messages = factory.createMessageFactory();
        provider = stack.createSipProvider(stack.createListeningPoint(host, port, "udp"));
        provider.addSipListener(this);
        stack.start();
    }

    void stop() {
        timer.shutdownNow();
        if (stack == null)
            return;
        try {
            stack.stop();
        } catch (NullPointerException e) {
            // jain-sip makes its UDP channel list on the receive thread; stopped before that thread
            // has run, it closes the socket and fails, and a second stop ends the rest of the stack
            stack.stop();
        }
    }

    public boolean isRegistered(String user) {
        return bindings.containsKey(user);
    }

    /** The last status the user's phone answered the call with (0 before any). */
    public int ringStatus(String callId) {
        Ring ring = rings.get(callId);
        return ring == null ? 0 : ring.status;
    }

    /** Calls a registered user from the given number; null when the user is not registered. */
    String ring(String to, String from) throws Exception {
        String contact = bindings.get(to);
        if (contact == null)
            return null;
        ArrayList<javax.sip.header.ViaHeader> via = new ArrayList<>();
        via.add(headers.createViaHeader(host, port, "udp", null));
        Address caller = addresses.createAddress("sip:" + from + "@" + host + ":" + port);
        Request invite = messages.createRequest(addresses.createURI(contact), Request.INVITE, provider.getNewCallId(),
                headers.createCSeqHeader(1L, Request.INVITE), headers.createFromHeader(caller, tag()),
                headers.createToHeader(addresses.createAddress("sip:" + to + "@" + host + ":" + port), null), via,
                headers.createMaxForwardsHeader(70));
        invite.addHeader(headers.createContactHeader(caller));
        ClientTransaction ct = provider.getNewClientTransaction(invite);
        String callId = ((CallIdHeader) invite.getHeader(CallIdHeader.NAME)).getCallId();
        rings.put(callId, new Ring(to, ct));
        ct.sendRequest();
        return callId;
    }

    /** Ends this side's calls to the user: cancels one still ringing, sends BYE on an answered one. */
    void hangup(String to) throws Exception {
        for (Ring ring : rings.values()) {
            if (!ring.to.equals(to) || ring.ended)
                continue;
            ring.ended = true;
            if (ring.status < 200) {
                provider.getNewClientTransaction(ring.invite.createCancel()).sendRequest();
            } else if (ring.status < 300) {
                Dialog dialog = ring.invite.getDialog();
                dialog.sendRequest(provider.getNewClientTransaction(dialog.createRequest(Request.BYE)));
            }
        }
    }

    @Override
    public void processRequest(RequestEvent event) {
        Request request = event.getRequest();
        try {
            if (request.getMethod().equals(Request.ACK))
                return;
            ServerTransaction st = event.getServerTransaction() != null ? event.getServerTransaction()
                    : provider.getNewServerTransaction(request);
            switch (request.getMethod()) {
                case Request.REGISTER:
                    register(st, request);
                    break;
                case Request.INVITE:
                    answer(st, request);
                    break;
                case Request.CANCEL:
                    st.sendResponse(messages.createResponse(Response.OK, request));
                    finish(callId(request), Response.REQUEST_TERMINATED);
                    break;
                case Request.BYE:
                    st.sendResponse(messages.createResponse(Response.OK, request));
                    Ring ring = rings.get(callId(request));
                    if (ring != null)
                        ring.ended = true;
                    break;
                default:
                    st.sendResponse(messages.createResponse(Response.NOT_IMPLEMENTED, request));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void register(ServerTransaction st, Request request) throws Exception {
        String user = ((SipURI) ((ToHeader) request.getHeader(ToHeader.NAME)).getAddress().getURI()).getUser();
        AuthorizationHeader auth = (AuthorizationHeader) request.getHeader(AuthorizationHeader.NAME);
        String password = passwords.apply(user);
        if (auth == null) {
            Response challenge = messages.createResponse(Response.UNAUTHORIZED, request);
            WWWAuthenticateHeader www = headers.createWWWAuthenticateHeader("Digest");
            www.setRealm(REALM);
            String nonce = new BigInteger(64, random).toString(16);
            nonces.add(nonce);
            www.setNonce(nonce);
            challenge.addHeader(www);
            st.sendResponse(challenge);
            return;
        }
        String expected = password == null ? null : md5(md5(user + ":" + REALM + ":" + password) + ":" + auth.getNonce()
                + ":" + md5(Request.REGISTER + ":" + auth.getURI()));
        if (!user.equals(auth.getUsername()) || !nonces.contains(auth.getNonce()) || !auth.getResponse().equals(expected)) {
            st.sendResponse(messages.createResponse(Response.FORBIDDEN, request));
            return;
        }
        ContactHeader contact = (ContactHeader) request.getHeader(ContactHeader.NAME);
        int expires = request.getExpires() != null ? request.getExpires().getExpires() : 3600;
        Response ok = messages.createResponse(Response.OK, request);
        if (expires == 0) {
            bindings.remove(user);
        } else {
            bindings.put(user, contact.getAddress().getURI().toString());
            ok.addHeader(contact);
            ok.addHeader(headers.createExpiresHeader(expires));
        }
        st.sendResponse(ok);
    }

    /** The far end of an outgoing call: rings, then answers unless a CANCEL ended it first. */
    private void answer(ServerTransaction st, Request request) throws Exception {
        String tag = tag();
        Response ring = messages.createResponse(Response.RINGING, request);
        ((ToHeader) ring.getHeader(ToHeader.NAME)).setTag(tag);
        st.sendResponse(ring);
        String callId = callId(request);
        unanswered.put(callId, status -> {
            try {
                Response answer = messages.createResponse(status, request);
                ((ToHeader) answer.getHeader(ToHeader.NAME)).setTag(tag);
                if (status == Response.OK)
                    answer.addHeader(headers.createContactHeader(addresses.createAddress("sip:" + host + ":" + port)));
                st.sendResponse(answer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        timer.schedule(() -> finish(callId, Response.OK), Integer.getInteger("stub.answerMs", 500), TimeUnit.MILLISECONDS);
    }

    /** Sends a ringing call's final answer, unless it has had one. */
    private void finish(String callId, int status) {
        IntConsumer send = unanswered.remove(callId);
        if (send != null)
            send.accept(status);
    }

    @Override
    public void processResponse(ResponseEvent event) {
        Response response = event.getResponse();
        Ring ring = rings.get(callId(response));
        if (ring == null || !((CSeqHeader) response.getHeader(CSeqHeader.NAME)).getMethod().equals(Request.INVITE))
            return;
        // 100 and 180 may be handled in either order; a status only moves forward.
        ring.status = Math.max(ring.status, response.getStatusCode());
        try {
            if (response.getStatusCode() >= 200 && response.getStatusCode() < 300) {
                Dialog dialog = event.getDialog();
                dialog.sendAck(dialog.createAck(((CSeqHeader) response.getHeader(CSeqHeader.NAME)).getSeqNumber()));
            } else if (ring.status >= 300) {
                ring.ended = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void processTimeout(TimeoutEvent event) {
        Ring ring = event.isServerTransaction() ? null : rings.get(callId(event.getClientTransaction().getRequest()));
        if (ring != null && ring.status < 200) {
            ring.status = Response.REQUEST_TIMEOUT;
            ring.ended = true;
        }
    }

    @Override
    public void processIOException(IOExceptionEvent event) {
        System.err.println("SIP I/O error towards " + event.getHost() + ":" + event.getPort());
    }

    // Transactions and dialogs end on their own.
    @Override
    public void processTransactionTerminated(TransactionTerminatedEvent event) {
    }

    @Override
    public void processDialogTerminated(DialogTerminatedEvent event) {
    }

    private static String callId(javax.sip.message.Message message) {
        return ((CallIdHeader) message.getHeader(CallIdHeader.NAME)).getCallId();
    }

    private String tag() {
        return new BigInteger(48, random).toString(16);
    }

    private static String md5(String text) throws Exception {
        byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, hash));
    }
}
