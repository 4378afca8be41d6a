/*
 * Checks an ISBN-13 string. Hyphens are removed, the length must then be exactly 13, and the last
 * character must equal the check digit computed from the first twelve; isbn must not be null.
 */
package com.lorlero.partnerhomework.util;

/**
 * 校验 ISBN
 *
 */
public class IsbnValidator {
  // 验证ISBN有效性的函数
  public static boolean isValidIsbn(String isbn) {
    String original = isbn;
    if (isbn.contains("-")) {
      String[] s = isbn.split("-");
      String a = "";
      for (int i = 0; i < s.length; i++) {
        a = a + s[i];
      }
      isbn = a;
    }
    // 如果ISBN长度不是13，则不是有效的ISBN
    if (isbn.length() != 13) {
      return false;
    }
    // 计算校验和
    int checksum = 0;
    // Weights alternate 1, 3, 1, 3 from the first digit. For 978-0-306-40615-7 the sum is 93, and
    // 93 % 10 is 3, so the expected check digit is 10 - 3 = 7.
    for (int i = 0; i < isbn.length() - 1; i++) {
      int digit = Character.getNumericValue(isbn.charAt(i));
      if (i % 2 == 0) {
        checksum += digit * 1;
      } else {
        checksum += digit * 3;
      }
    }
    // 如果校验和能够被10整除，则校验位应该是0，否则应该是10减去校验和取模10的结果
    if (checksum % 10 == 0) {
      checksum = 0;
    } else {
      checksum = 10 - (checksum % 10);
    }
    // 检查校验位是否正确（取原始输入的最后一个字符，X 按 0 计）
    char lastCharacter = original.charAt(original.length() - 1);
    boolean isValid = checksum == ((lastCharacter == 'X' | lastCharacter == 'x') ? 0 : Character.getNumericValue(lastCharacter));
    return isValid;
  }
}
