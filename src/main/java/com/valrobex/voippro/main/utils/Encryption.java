package com.valrobex.voippro.main.utils;

public class Encryption {

    /**
     * XORs each character with the key, repeated over the text; applying it twice with the same
     * key gives the text back. An empty key leaves the text unchanged.
     */
    public static String EncryptOrDecrypt(String text, String key) {
        if (key == null || key.isEmpty())
            return text;
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            out.append((char) (text.charAt(i) ^ key.charAt(i % key.length())));
        }
        return out.toString();
    }
}
