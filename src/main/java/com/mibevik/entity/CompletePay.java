package com.mibevik.entity;

import com.car.result.WSResult;

/** Answer of ProductService.completePay: its code and message. */
public class CompletePay extends WSResult {
}
