package com.ww.appcore.bean;

/**
 * One row of the trip statistics list. The screen only shows placeholder rows, so it carries no
 * data yet.
 */
public class TravelBean {
}
