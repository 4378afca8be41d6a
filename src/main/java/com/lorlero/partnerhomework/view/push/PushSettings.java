package com.lorlero.partnerhomework.view.push;

/**
 * Holds a push token and alias as mutable static strings, both empty until assigned.
 */
public class PushSettings {

    public static String pushToken = "";
    public static String pushAlias = "";

}
