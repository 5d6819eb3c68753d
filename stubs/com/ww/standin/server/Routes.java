package com.ww.standin.server;

import com.google.gson.JsonObject;

/**
 * Stand-in for the platform server: one area of its paths (accounts, devices, alarms, ...).
 *
 * An area is a class named {@code <Something>Routes} in this package with a public no-argument
 * constructor; the server finds it by that name, so adding an area touches no other file. Its data
 * is {@code data/<area()>.json} beside it, loaded once per server and kept in memory, so what the
 * app posts changes it and a later read shows the change.
 */
public interface Routes {

    /** The area's name; its data file is data/&lt;name&gt;.json (none is needed). */
    String area();

    /** Adds the area's paths to the router; data is the area's own (mutable) data. */
    void register(Router router, JsonObject data);
}
