/*
 * Contract for items that report an int type, with codes 0 and 1 named here, and a long time.
 */
package com.lorlero.partnerhomework.bean;

public interface Course {

    int TYPE_TECH_BOOK = 0;

    int TYPE_KNOW_THINGS = 1;

    int getType();

    long getTime();
}
