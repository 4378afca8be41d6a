package com.lorlero.partnerhomework.view.anchor;

/**
 * What a tap on an anchor does: CLICK selects its line, MARK toggles a mark on it.
 */
public enum AnchorMode {
    CLICK, MARK
}
