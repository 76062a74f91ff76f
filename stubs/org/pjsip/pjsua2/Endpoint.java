/*
 * Stand-in for pjsua2's Endpoint (the native pjsip library is not served): the SIP library
 * itself, written over jain-sip. It does the signalling for real over UDP on the loopback
 * address (REGISTER with digest auth, INVITE, CANCEL, BYE, ACK) and carries no media. As with
 * pjsua, there is one endpoint per process; accounts and calls find it through `instance`, and
 * their callbacks run on the SIP stack's thread.
 */
package org.pjsip.pjsua2;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sip.ClientTransaction;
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
import javax.sip.header.CallIdHeader;
import javax.sip.header.HeaderFactory;
import javax.sip.header.ToHeader;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;

public class Endpoint implements SipListener {

    static volatile Endpoint instance;
    private static final AtomicInteger stacks = new AtomicInteger();

    SipStack stack;
    SipProvider provider;
    AddressFactory addresses;
    HeaderFactory headers;
    MessageFactory messages;
    String host;
    int port;
    final List<Account> accounts = new CopyOnWriteArrayList<>();
    final Map<Integer, Call> calls = new ConcurrentHashMap<>();
    final Map<Integer, ServerTransaction> unclaimed = new ConcurrentHashMap<>();
    private final AtomicInteger callIds = new AtomicInteger();

    public void libCreate() {
        try {
            SipFactory factory = SipFactory.getInstance();
            factory.setPathName("gov.nist");
            Properties properties = new Properties();
            properties.setProperty("javax.sip.STACK_NAME", "pjsua2-" + stacks.incrementAndGet());
            properties.setProperty("gov.nist.javax.sip.TRACE_LEVEL", "0");
            stack = factory.createSipStack(properties);
            addresses = factory.createAddressFactory();
            headers = factory.createHeaderFactory();
            messages = factory.createMessageFactory();
            instance = this;
        } catch (Exception e) {
            throw new IllegalStateException("libCreate", e);
        }
    }

    public void transportCreate(pjsip_transport_type_e type, TransportConfig config) {
        try (DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            host = InetAddress.getLoopbackAddress().getHostAddress();
            port = probe.getLocalPort();
            probe.close();
            provider = stack.createSipProvider(stack.createListeningPoint(host, port, "udp"));
            provider.addSipListener(this);
        } catch (Exception e) {
            throw new IllegalStateException("transportCreate", e);
        }
    }

    public void libStart() {
        try {
            stack.start();
        } catch (Exception e) {
            throw new IllegalStateException("libStart", e);
        }
    }

    public void libDestroy() {
        for (Account account : accounts)
            account.delete();
        calls.clear();
        stack.stop();
        if (instance == this)
            instance = null;
    }

    int newCallId() {
        return callIds.incrementAndGet();
    }

    Address contact(String user) throws Exception {
        return addresses.createAddress("sip:" + user + "@" + host + ":" + port + ";transport=udp");
    }

    /** A new out-of-dialog request from the account, routed through its outbound proxy. */
    Request request(String method, String requestUri, AccountConfig config, Address to, long cseq, String callId)
            throws Exception {
        Address from = addresses.createAddress(config.getIdUri());
        List<javax.sip.header.ViaHeader> via = new ArrayList<>();
        via.add(headers.createViaHeader(host, port, "udp", null));
        Request request = messages.createRequest(addresses.createURI(requestUri), method,
                callId == null ? provider.getNewCallId() : headers.createCallIdHeader(callId),
                headers.createCSeqHeader(cseq, method),
                headers.createFromHeader(from, Long.toHexString(Double.doubleToLongBits(Math.random()))),
                headers.createToHeader(to, null), via, headers.createMaxForwardsHeader(70));
        String user = ((javax.sip.address.SipURI) from.getURI()).getUser();
        request.addHeader(headers.createContactHeader(contact(user)));
        for (String proxy : config.getSipConfig().getProxies())
            request.addHeader(headers.createRouteHeader(addresses.createAddress(proxy)));
        return request;
    }

    @Override
    public void processRequest(RequestEvent event) {
        Request request = event.getRequest();
        try {
            Call call = event.getDialog() == null ? null : (Call) event.getDialog().getApplicationData();
            String callId = ((CallIdHeader) request.getHeader(CallIdHeader.NAME)).getCallId();
            for (Call known : calls.values()) {
                if (call == null && known.sipCallId().equals(callId))
                    call = known;
            }
            if (call != null && !request.getMethod().equals(Request.INVITE)) {
                call.onRequest(event);
            } else if (request.getMethod().equals(Request.INVITE)) {
                incomingCall(event);
            } else if (!request.getMethod().equals(Request.ACK)) {
                serverTransaction(event).sendResponse(messages.createResponse(Response.CALL_OR_TRANSACTION_DOES_NOT_EXIST, request));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ServerTransaction serverTransaction(RequestEvent event) throws Exception {
        return event.getServerTransaction() != null ? event.getServerTransaction()
                : provider.getNewServerTransaction(event.getRequest());
    }

    private void incomingCall(RequestEvent event) throws Exception {
        Request request = event.getRequest();
        ServerTransaction st = serverTransaction(event);
        st.sendResponse(messages.createResponse(Response.TRYING, request));
        String user = ((javax.sip.address.SipURI) ((ToHeader) request.getHeader(ToHeader.NAME)).getAddress().getURI()).getUser();
        Account target = null;
        for (Account account : accounts) {
            if (target == null || account.user().equals(user))
                target = account;
        }
        int id = newCallId();
        unclaimed.put(id, st);
        if (target != null)
            target.onIncomingCall(new OnIncomingCallParam(id));
        if (unclaimed.remove(id) != null)
            st.sendResponse(messages.createResponse(Response.TEMPORARILY_UNAVAILABLE, request));
    }

    @Override
    public void processResponse(ResponseEvent event) {
        ClientTransaction ct = event.getClientTransaction();
        Object owner = ct == null ? null : ct.getApplicationData();
        try {
            if (owner instanceof Account)
                ((Account) owner).onResponse(event.getResponse(), ct);
            else if (owner instanceof Call)
                ((Call) owner).onResponse(event.getResponse(), ct);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void processTimeout(TimeoutEvent event) {
        if (event.isServerTransaction())
            return;
        Object owner = event.getClientTransaction().getApplicationData();
        if (owner instanceof Account)
            ((Account) owner).onTimeout();
        else if (owner instanceof Call)
            ((Call) owner).onTimeout(event.getClientTransaction());
    }

    @Override
    public void processIOException(IOExceptionEvent event) {
        System.err.println("SIP I/O error towards " + event.getHost() + ":" + event.getPort());
    }

    // Transactions and dialogs end on their own; calls keep their final state until deleted.
    @Override
    public void processTransactionTerminated(TransactionTerminatedEvent event) {
    }

    @Override
    public void processDialogTerminated(DialogTerminatedEvent event) {
    }
}
