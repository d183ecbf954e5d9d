package com.mibevik.entity;

/** Only passed to CircleService.addCarMaintenanceLog; the code reads no property of it. */
public class MaintenanceInfo {
}
