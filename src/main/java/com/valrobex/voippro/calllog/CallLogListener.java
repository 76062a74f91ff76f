/*
 * Callbacks a call-log list uses to ask its owner to reload logs or delete one entry.
 */
package com.valrobex.voippro.calllog;

public interface CallLogListener {
    void updateCallLogs();
    void deleteSingleCallLog(Object singleCallLog);
}
