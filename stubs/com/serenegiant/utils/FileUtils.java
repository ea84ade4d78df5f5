// Stand-in for the serenegiant utilities' FileUtils (no served package): the name of the recordings' sub-folder.
package com.serenegiant.utils;

public class FileUtils {
    public static String DIR_NAME = "Original";
}
