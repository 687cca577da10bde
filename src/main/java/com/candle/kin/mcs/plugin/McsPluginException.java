package com.candle.kin.mcs.plugin;

/**
 * A plug-in failure. The configuration program only declares it.
 */
public class McsPluginException extends Exception {
}
