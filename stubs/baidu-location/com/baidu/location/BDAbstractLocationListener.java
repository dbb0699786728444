// Stand-in for the Baidu location SDK (com.baidu.location) written for this app.
package com.baidu.location;

/** Receives fixes and failure diagnostics from a LocationClient. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    /** Called instead of onReceiveLocation when no fix can be taken. */
    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
