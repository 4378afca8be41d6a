/*
 * Holds identifiers for raw resource files as constants; the eight values run consecutively from
 * 2131689472 to 2131689479 in name order.
 */
package com.lorlero.partnerhomework;

public final class R$raw {
  public static final int blur = 2131689472;
  
  public static final int of = 2131689473;
  
  public static final int office = 2131689474;
  
  public static final int picture_music = 2131689475;
  
  public static final int pull_event = 2131689476;
  
  public static final int refreshing_sound = 2131689477;
  
  public static final int reset_sound = 2131689478;
  
  public static final int zeus_keep_res_live=  2131689479;
  
  private R$raw() {}
}
