/*
 * Accepts only non-empty strings made of ASCII letters, digits, hyphens and CJK ideographs.
 */
package com.lorlero.partnerhomework.util;

/**
 * 校验 无效文字
 *
 */
public class TextValidator {

  public static boolean isValidText(String str) {
    String regex = "^[a-z0-9A-Z\u4e00-\u9fa5-]+$";
    boolean ismatch = str.matches(regex);
    return ismatch;
  }

}
