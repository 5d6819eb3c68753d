package com.ww.standin.server;

/**
 * Stand-in for the platform server: answers one path. It returns the reply body (a JsonElement, a
 * String, any object Gson can write, or a {@link Reply} for a status or headers of its own).
 */
public interface Handler {

    Object handle(Call call) throws Exception;
}
