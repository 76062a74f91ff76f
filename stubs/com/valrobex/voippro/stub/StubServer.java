/*
 * Stand-in for the VoIP provider's servers, which cannot be had here: a small program on the
 * JDK's HTTP server that keeps accounts, balances, vouchers, invite codes, payments and a rate
 * table (seeded from stub-data.json) and computes every answer from that state.
 *   GET  /config?opcode=&type=   the operator's configuration (JSON)
 *   POST /api  data=Base64(Encryption.EncryptOrDecrypt(json, api key))   an operation (JSON answer)
 *   GET  /balance?user=          the account's balance as text, like "$4.25"
 *   GET  /ring?to=&from=         calls a registered user (answers the call's id), see StubSip
 *   GET  /hangup?to=             ends this side's calls to that user
 * and, through StubSip, a SIP registrar and far end on UDP.
 * Settings (system properties): stub.host (127.0.0.1), stub.httpPort (8091), stub.sipPort (5062),
 * stub.answerMs (500, how long the far end rings before it answers).
 */
package com.valrobex.voippro.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.valrobex.voippro.main.utils.Encryption;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    public static class Account {
        public String password;
        public double balance;
        public String plan = "";
        public String invite_code;
        public String push_token;
        public boolean invited;
    }

    static class Voucher {
        double amount;
        String plan;
        boolean used;
    }

    static class RateEntry {
        String prefix;
        String description;
        String voice_rate;
    }

    static class PaymentEntry {
        String login;
        String date;
        String method;
        String amount;
        String currency;
    }

    static class Data {
        String api_key;
        String default_operator;
        List<String> operators;
        String turn_credentials;
        double invite_bonus;
        String currency;
        Map<String, Account> accounts;
        Map<String, Voucher> vouchers;
        List<RateEntry> rates;
        List<PaymentEntry> payments;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final String host;
    private final int httpPort;
    private final int sipPort;
    private final StubSip sip;
    private HttpServer http;
    private Data data;

    public StubServer(String host, int httpPort, int sipPort) {
        this.host = host;
        this.httpPort = httpPort;
        this.sipPort = sipPort;
        sip = new StubSip(host, sipPort, number -> {
            Account account = account(number);
            return account == null ? null : account.password;
        });
        reset();
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(System.getProperty("stub.host", "127.0.0.1"),
                Integer.getInteger("stub.httpPort", 8091), Integer.getInteger("stub.sipPort", 5062));
        server.start();
        System.out.println("StubServer on http://" + server.host + ":" + server.httpPort + "/");
    }

    /** Puts every account, voucher, rate and payment back as the data file has them. */
    public synchronized void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("stub-data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Data.class);
        } catch (IOException e) {
            throw new IllegalStateException("stub-data.json", e);
        }
    }

    public synchronized Account account(String number) {
        return data.accounts.get(number);
    }

    public StubSip sip() {
        return sip;
    }

    public void start() throws Exception {
        sip.start();
        http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/config", exchange -> reply(exchange, 200, config(query(exchange))));
        http.createContext("/api", exchange -> reply(exchange, 200, api(exchange)));
        http.createContext("/balance", exchange -> {
            Account account = account(query(exchange).getOrDefault("user", ""));
            if (account == null)
                reply(exchange, 404, "Unknown user");
            else
                reply(exchange, 200, String.format(Locale.US, "$%.2f", account.balance));
        });
        http.createContext("/ring", exchange -> {
            Map<String, String> query = query(exchange);
            try {
                String callId = sip.ring(query.getOrDefault("to", ""), query.getOrDefault("from", ""));
                reply(exchange, callId == null ? 404 : 200, callId == null ? "Not registered" : callId);
            } catch (Exception e) {
                reply(exchange, 500, e.toString());
            }
        });
        http.createContext("/hangup", exchange -> {
            try {
                sip.hangup(query(exchange).getOrDefault("to", ""));
                reply(exchange, 200, "OK");
            } catch (Exception e) {
                reply(exchange, 500, e.toString());
            }
        });
        http.start();
    }

    public void stop() {
        if (http != null)
            http.stop(0);
        sip.stop();
    }

    String sipAddress() {
        return host + ":" + sipPort;
    }

    private synchronized String config(Map<String, String> query) {
        String opcode = query.getOrDefault("opcode", "");
        if (opcode.isEmpty())
            opcode = data.default_operator;
        if (!data.operators.contains(opcode))
            return failure("Invalid operator code");
        JsonObject answer = success();
        answer.addProperty("sip_ip", sipAddress());
        answer.addProperty("api_ip", "http://" + host + ":" + httpPort + "/");
        answer.addProperty("api_enc_key", data.api_key);
        answer.addProperty("balance_link", "http://" + host + ":" + httpPort + "/balance?user=##user##");
        answer.addProperty("udp_proxy", "0");
        answer.addProperty("turn", sipAddress() + "~" + data.turn_credentials);
        return answer.toString();
    }

    private String api(HttpExchange exchange) throws IOException {
        String field = form(read(exchange.getRequestBody())).get("data");
        if (field == null)
            return failure("No data");
        String plain = new String(Base64.getMimeDecoder().decode(field), StandardCharsets.UTF_8);
        JsonObject request = gson.fromJson(Encryption.EncryptOrDecrypt(plain, data.api_key), JsonObject.class);
        JsonObject in = request.getAsJsonObject("data");
        synchronized (this) {
            switch (request.get("OperationName").getAsString()) {
                case "signup":
                    return signup(text(in, "phone"));
                case "set_phone":
                    return setPhone(text(in, "phone"), text(in, "reg_id"));
                case "rate_chart":
                    return rateChart(text(in, "prefix"));
                case "rate_chart_country_code_wise":
                    return countryRates(text(in, "country_code"));
                case "pin_recharge":
                    return pinRecharge(text(in, "pin"), text(in, "login"), false);
                case "pin_move":
                    return pinRecharge(text(in, "pin"), text(in, "login"), true);
                case "invite":
                    return invite(text(in, "invite_code"), text(in, "phone"));
                case "recharge_history":
                    return rechargeHistory(text(in, "login"));
                case "payment_via_device":
                    return paymentViaDevice(text(in, "login"), text(in, "amount"));
                case "balance_transfer":
                    return balanceTransfer(text(in, "login"), text(in, "to"), text(in, "amount"));
                default:
                    return failure("Unknown operation");
            }
        }
    }

    private String signup(String phone) {
        if (!phone.matches("\\d{6,15}"))
            return failure("Invalid phone number");
        Account account = data.accounts.get(phone);
        if (account == null) {
            account = new Account();
            account.password = token("abcdefghijkmnpqrstuvwxyz23456789", 10);
            do {
                account.invite_code = "VP" + token("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
            } while (ownerOfCode(account.invite_code) != null);
            data.accounts.put(phone, account);
        }
        JsonObject answer = success();
        answer.addProperty("password", account.password);
        answer.addProperty("invite_code", account.invite_code);
        return answer.toString();
    }

    private String setPhone(String phone, String regId) {
        Account account = data.accounts.get(phone);
        if (account == null)
            return failure("Unknown account");
        account.push_token = regId;
        return success().toString();
    }

    private String rateChart(String number) {
        if (number.startsWith("+"))
            number = number.substring(1);
        RateEntry best = null;
        for (RateEntry rate : data.rates) {
            if (number.startsWith(rate.prefix) && (best == null || rate.prefix.length() > best.prefix.length()))
                best = rate;
        }
        if (best == null)
            return failure("No rate for this number");
        JsonObject answer = success();
        answer.addProperty("voice_rate", best.voice_rate);
        return answer.toString();
    }

    private String countryRates(String countryCode) {
        List<RateEntry> rates = new ArrayList<>();
        for (RateEntry rate : data.rates) {
            if (!countryCode.isEmpty() && rate.prefix.startsWith(countryCode))
                rates.add(rate);
        }
        if (rates.isEmpty())
            return failure("No rates found");
        JsonObject answer = success();
        answer.add("rates", gson.toJsonTree(rates));
        return answer.toString();
    }

    private String pinRecharge(String pin, String login, boolean move) {
        Account account = data.accounts.get(login);
        Voucher voucher = data.vouchers.get(pin);
        if (account == null)
            return failure("Unknown account");
        if (voucher == null)
            return failure("Invalid PIN");
        if (voucher.used)
            return failure("This PIN is already used");
        if (!move && account.balance > 0 && !account.plan.equals(voucher.plan))
            return failure("pin_move");
        voucher.used = true;
        account.balance = (move ? 0 : account.balance) + voucher.amount;
        account.plan = voucher.plan;
        return credited(login, "Voucher", voucher.amount);
    }

    private String invite(String code, String phone) {
        Account account = data.accounts.get(phone);
        String owner = ownerOfCode(code);
        if (account == null)
            return failure("Unknown account");
        if (owner == null || owner.equals(phone))
            return failure("This invitation code is not valid");
        if (account.invited)
            return failure("An invitation code was already used for this account");
        account.invited = true;
        account.balance += data.invite_bonus;
        data.accounts.get(owner).balance += data.invite_bonus;
        JsonObject answer = success();
        answer.addProperty("amount", money(data.invite_bonus) + data.currency);
        return answer.toString();
    }

    private String rechargeHistory(String login) {
        if (!data.accounts.containsKey(login))
            return failure("Unknown account");
        List<PaymentEntry> payments = new ArrayList<>();
        for (PaymentEntry payment : data.payments) {
            if (payment.login.equals(login))
                payments.add(payment);
        }
        JsonObject answer = success();
        answer.add("recharge_history", gson.toJsonTree(payments));
        return answer.toString();
    }

    private String paymentViaDevice(String login, String amount) {
        Account account = data.accounts.get(login);
        if (account == null)
            return failure("Unknown account");
        double value = amount(amount);
        if (value <= 0)
            return failure("Invalid amount");
        account.balance += value;
        return credited(login, "In-app purchase", value);
    }

    private String balanceTransfer(String login, String to, String amount) {
        Account from = data.accounts.get(login);
        Account receiver = data.accounts.get(to);
        double value = amount(amount);
        if (from == null || receiver == null || login.equals(to))
            return failure("Unknown receiver");
        if (value <= 0)
            return failure("Invalid amount");
        if (value > from.balance)
            return failure("Insufficient balance");
        from.balance -= value;
        receiver.balance += value;
        JsonObject answer = success();
        answer.addProperty("amount", money(value));
        answer.addProperty("currency", data.currency);
        return answer.toString();
    }

    private String credited(String login, String method, double amount) {
        PaymentEntry payment = new PaymentEntry();
        payment.login = login;
        payment.date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        payment.method = method;
        payment.amount = money(amount);
        payment.currency = data.currency;
        data.payments.add(payment);
        JsonObject answer = success();
        answer.addProperty("amount", payment.amount);
        answer.addProperty("currency", data.currency);
        return answer.toString();
    }

    private String ownerOfCode(String code) {
        for (Map.Entry<String, Account> entry : data.accounts.entrySet()) {
            if (entry.getValue().invite_code.equalsIgnoreCase(code))
                return entry.getKey();
        }
        return null;
    }

    private String token(String alphabet, int length) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++)
            out.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return out.toString();
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String text(JsonObject object, String name) {
        return object != null && object.has(name) ? object.get(name).getAsString().trim() : "";
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("response_code", "3");
        return answer;
    }

    private static String failure(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("response_code", "1");
        answer.addProperty("message", message);
        return answer.toString();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        return form(query == null ? "" : query);
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
        return fields;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
