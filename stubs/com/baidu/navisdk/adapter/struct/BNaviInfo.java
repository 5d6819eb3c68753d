package com.baidu.navisdk.adapter.struct;

/**
 * Stand-in for the Baidu navigation SDK's BNaviInfo (the SDK is not served): the turn-by-turn guidance information sent while guiding.
 * The stand-in never guides, so it never makes one; the type exists for the listener methods
 * that receive it.
 */
public class BNaviInfo {
}
