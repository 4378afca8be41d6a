package com.lorlero.partnerhomework.util;

import java.util.regex.Pattern;

public class PhoneValidator {
    public static boolean isValidPhone(String phoneNumber) {
        // The whole string must match: an optional 0, then 1, a digit from 3 to 9, and nine more
        // digits, e.g. "13800000000".
        return Pattern.matches("0?(13|14|15|16|18|17|19)[0-9]{9}", phoneNumber);
    }
}
