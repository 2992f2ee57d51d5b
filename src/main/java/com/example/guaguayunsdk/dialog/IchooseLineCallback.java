package com.example.guaguayunsdk.dialog;

/**
 * Receives the id of the line the user picked.
 */
public interface IchooseLineCallback {
    public void chooseLine(int lineId);
}
