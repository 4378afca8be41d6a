/*
 * Mutable record of a name and a selection flag, shared by the grid view and adapter; after
 * construction only the flag changes, through setSelected.
 */
package com.lorlero.partnerhomework.view.betterDoubleGrid.model;

public class GridItem {
    private String name;
    private boolean selected;

    public GridItem(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }
}
