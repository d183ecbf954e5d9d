/*
 * A service result adding nothing to the base code and message.
 */
package com.car.result;

public class DiagSoftOrderResult extends WSResult {
}
