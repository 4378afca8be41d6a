package com.lorlero.partnerhomework.filter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** A screen that closes leaves no pick behind for the next one. */
public class FilterStateTest {

    private static FilterState picked() {
        FilterState state = FilterState.getInstance();
        state.selectedPosition = 2;
        state.selectedValue = "六年级";
        state.selectedTitle = "六年级";
        state.filterType = 1;
        state.value = "易";
        state.displayValue = "易";
        state.filterPosition = 3;
        state.filterTitle = "数学";
        state.publisher = "上册";
        state.version = "人教版";
        return state;
    }

    private static void assertNothingPicked(FilterState state) {
        assertEquals(0, state.selectedPosition + state.filterType + state.filterPosition);
        assertEquals("", state.selectedValue + state.selectedTitle + state.value + state.displayValue
                + state.filterTitle + state.publisher + state.version);
    }

    @Test
    public void resetAndClearForgetEveryPick() {
        FilterState state = picked();
        state.reset();
        assertNothingPicked(state);

        picked().clear();
        assertNothingPicked(state);
    }
}
