package com.mibevik.util;

/** The bridge used by the diagnosis (Constant.bridge). */
public class CarDiagnoseBridge extends Bridge {
}
