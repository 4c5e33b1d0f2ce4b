/*
 * Stand-in for the server utilities com.obmenix.isxc, which cannot be had here.
 * Written from the project's callers: only the members they call.
 */
package com.obmenix.isxc.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Keeps a stored password out of plain sight: the Tiny Encryption Algorithm over the UTF-8 text
 * (zero-padded to 8-byte blocks), written as hex. showMe(hideMe(p)) gives p back.
 */
public final class TEA {
    private static final int DELTA = 0x9E3779B9;
    private static final int[] KEY = {0x7661726C, 0x69622D73, 0x7475622D, 0x6B657921};

    private TEA() {
    }

    public static String hideMe(String text) {
        if (text == null) {
            return null;
        }
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.wrap(Arrays.copyOf(plain, (plain.length / 8 + 1) * 8));
        StringBuilder hex = new StringBuilder();
        while (buffer.hasRemaining()) {
            int v0 = buffer.getInt();
            int v1 = buffer.getInt();
            int sum = 0;
            for (int i = 0; i < 32; i++) {
                sum += DELTA;
                v0 += ((v1 << 4) + KEY[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + KEY[1]);
                v1 += ((v0 << 4) + KEY[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + KEY[3]);
            }
            hex.append(String.format("%08X%08X", v0, v1));
        }
        return hex.toString();
    }

    public static String showMe(String hidden) {
        if (hidden == null) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.allocate(hidden.length() / 2);
        for (int i = 0; i + 16 <= hidden.length(); i += 16) {
            int v0 = Integer.parseUnsignedInt(hidden.substring(i, i + 8), 16);
            int v1 = Integer.parseUnsignedInt(hidden.substring(i + 8, i + 16), 16);
            int sum = DELTA * 32;
            for (int j = 0; j < 32; j++) {
                v1 -= ((v0 << 4) + KEY[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + KEY[3]);
                v0 -= ((v1 << 4) + KEY[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + KEY[1]);
                sum -= DELTA;
            }
            buffer.putInt(v0).putInt(v1);
        }
        byte[] plain = buffer.array();
        int length = plain.length;
        while (length > 0 && plain[length - 1] == 0) {
            length--;
        }
        return new String(plain, 0, length, StandardCharsets.UTF_8);
    }
}
