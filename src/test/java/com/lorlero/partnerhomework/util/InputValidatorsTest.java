/*
 * Checks three static validators against accepted and rejected samples: ISBN search input, phone
 * numbers for sign-in and search keywords.
 */
package com.lorlero.partnerhomework.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input checks behind the ISBN search, phone sign-in and keyword searches. */
public class InputValidatorsTest {

    @Test
    public void isbnNeedsThirteenDigitsAndTheRightCheckDigit() {
        // Under the ISBN-13 rule, weights 1 and 3 on the first twelve digits sum to 73, so the
        // check digit is (10 - 3) % 10 = 7 and a final 8 fails. Hyphens are dropped but a space is
        // rejected.
        assertTrue(IsbnValidator.isValidIsbn("9787020002207"));
        assertTrue(IsbnValidator.isValidIsbn("978-7-02-000220-7"));
        assertFalse(IsbnValidator.isValidIsbn("9787020002208"));
        assertFalse(IsbnValidator.isValidIsbn("978702000220"));
        assertFalse(IsbnValidator.isValidIsbn("978 7020002207"));
    }

    @Test
    public void phoneIsAMainlandMobileNumber() {
        assertTrue(PhoneValidator.isValidPhone("13800000000"));
        // A leading 0 before the 11 digits is accepted, while "128" fails because its second digit
        // is 2.
        assertTrue(PhoneValidator.isValidPhone("013800000000"));
        assertFalse(PhoneValidator.isValidPhone("12800000000"));
        assertFalse(PhoneValidator.isValidPhone("1380000000"));
    }

    @Test
    public void keywordAllowsLettersDigitsHyphenAndHanziOnly() {
        assertTrue(TextValidator.isValidText("abc"));
        assertTrue(TextValidator.isValidText("数学-7"));
        assertFalse(TextValidator.isValidText("abc!"));
        assertFalse(TextValidator.isValidText("作文!"));
        assertFalse(TextValidator.isValidText(""));
    }
}
