package com.ww.databaselibrary.interfaces;

import com.ww.databaselibrary.entity.JourBean;

/**
 * Receives the journal read from the local database (user, crash logs, pushes, requests).
 */
public interface CrashBeanResultInterface {

    void result(JourBean journal);
}
