/*
 * Holds the names of the ad positions as constants. Each value is the field's name with the prefix
 * "pn_".
 */
package com.lorlero.partnerhomework;

/**
 * The ad unit ids of the maker's ad server (TataNative), one per place an ad shows.
 */
public class AdSlotConfig {
    public static final String splashSlot = "pn_splashSlot";
    public static final String interstitialSlot = "pn_interstitialSlot";
    public static final String interstitialSearchSlot = "pn_interstitialSearchSlot";
    public static final String searchSlot = "pn_searchSlot";
    public static final String detailAllSlot = "pn_detailAllSlot";
    public static final String detailBannerSlot = "pn_detailBannerSlot";
    public static final String detailUnfavoredSlot = "pn_detailUnfavoredSlot";
    public static final String relatedApiSlot = "pn_relatedApiSlot";
    public static final String spareSlotOne = "pn_spareSlotOne";
    public static final String spareSlotTwo = "pn_spareSlotTwo";
    public static final String spareSlotThree = "pn_spareSlotThree";
}
