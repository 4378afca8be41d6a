/*
 * Holds the single plural-string resource identifier that app code can reference.
 */
package com.lorlero.partnerhomework;

public final class R$plurals {
  public static final int mtrl_badge_content_description = 2131623937;
  
  private R$plurals() {}
}
