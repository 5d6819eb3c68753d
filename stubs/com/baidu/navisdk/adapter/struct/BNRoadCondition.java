package com.baidu.navisdk.adapter.struct;

/**
 * Stand-in for the Baidu navigation SDK's BNRoadCondition (the SDK is not served): the condition of one stretch of the route sent while guiding.
 * The stand-in never guides, so it never makes one; the type exists for the listener methods
 * that receive it.
 */
public class BNRoadCondition {
}
