// Stands in for the SMS gateway behind the shop API server: "sends" a verification code by printing it,
// and keeps it so the server can check it and a test (or a person) can read it.
package com.lantarex.stub;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SmsGateway {
    private final Map<String, String> codes = new HashMap<>();  // "phone#type" -> code
    private final Map<String, String> last = new HashMap<>();   // phone -> last code sent
    private final Random random = new Random();

    /** Makes a random 6-digit code for (phone, type), prints it and keeps it. */
    public synchronized String send(String phone, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "#" + type, code);
        last.put(phone, code);
        System.out.println("SMS to " + phone + " (type " + type + "): " + code);
        return code;
    }

    /** True when code is the one sent to phone for type; a used code is gone. */
    public synchronized boolean use(String phone, String type, String code) {
        if (code == null || !code.equals(codes.get(phone + "#" + type))) return false;
        codes.remove(phone + "#" + type);
        return true;
    }

    public synchronized String lastCode(String phone) {
        return last.get(phone);
    }
}
