package com.example.guaguayunsdk.dialog;

/**
 * Receives the index of the line the user picked.
 */
public interface IchooseLineCallback {
    public void chooseLine(int position);
}
