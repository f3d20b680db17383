/*
 * Mutable static app settings: a default prefix string and a debug switch that starts off.
 */
package com.melritix.benchengsite.util;

/**
 * 关于App控制的一些参数.
 */
public class AppFlags {

    public static String defaultPrefix = "sampleuser";

    public static boolean debugEnabled = false;

}
