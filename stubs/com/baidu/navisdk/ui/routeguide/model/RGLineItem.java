package com.baidu.navisdk.ui.routeguide.model;

/**
 * Stand-in for the Baidu navigation SDK's RGLineItem (the SDK is not served): one lane in a lane
 * information update. The stand-in never guides, so it never makes one; the type exists for
 * IBNaviListener.onLaneInfoUpdate.
 */
public class RGLineItem {
}
