package com.lorlero.partnerhomework.filter;

/**
 * The drop-down filter menus' last pick, shared between a menu and the screen that reads it.
 * A screen clears it when it closes, so the next screen starts with nothing picked.
 */
public class FilterState {
    private static final FilterState instance = new FilterState();

    public static FilterState getInstance() {
        return instance;
    }

    // Menu panel picked (CompositionActivity's menus) and its item's text.
    public int selectedPosition;
    public String selectedValue = "";
    public String selectedTitle = "";
    // Panel picked and its item's text (wrong-question and search menus).
    public int filterType;
    public String value = "";
    public String displayValue = "";
    // The practice grade grid's pick.
    public int filterPosition;
    public String filterTitle = "";
    // The two groups of the edition panel: volume and textbook version.
    public String publisher = "";
    public String version = "";

    /**
     * Forgets every pick.
     */
    public void reset() {
        selectedPosition = filterType = filterPosition = 0;
        selectedValue = selectedTitle = value = displayValue = filterTitle = publisher = version = "";
    }

    public void clear() {
        reset();
    }
}
