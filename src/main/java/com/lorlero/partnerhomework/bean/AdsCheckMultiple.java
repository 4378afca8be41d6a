/*
 * Base class with no members, extended by both AdCheckInWhiteBean and AdCheckNewBean to give them
 * one shared type.
 */
package com.lorlero.partnerhomework.bean;

public class AdsCheckMultiple {
}
