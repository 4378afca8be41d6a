package com.bumptech.glide.l;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset b_2 reads lines in: US-ASCII, whose '\r' and '\n' are single bytes.
 */
final class c_2 {
    static final Charset a = StandardCharsets.US_ASCII;

    private c_2() {
    }
}
