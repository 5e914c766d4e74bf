/*
 * Callback interface: an implementer receives one int result through processFinish.
 */
package com.example.msohaibfarooqi.jochahoapp;

public interface AsyncResponseQuantity {
    void processFinish(int output);
}
