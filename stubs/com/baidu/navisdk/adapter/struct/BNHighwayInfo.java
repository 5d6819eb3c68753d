package com.baidu.navisdk.adapter.struct;

/**
 * Stand-in for the Baidu navigation SDK's BNHighwayInfo (the SDK is not served): the highway information (exits, service areas) sent while guiding.
 * The stand-in never guides, so it never makes one; the type exists for the listener methods
 * that receive it.
 */
public class BNHighwayInfo {
}
