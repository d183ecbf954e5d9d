/*
 * Adds nothing to WSResult; it only gives this answer its own type.
 */
package com.mibevik.entity;

import com.car.result.WSResult;

public class OrderBillPostInfoResult extends WSResult {
}
