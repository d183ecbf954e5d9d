/*
 * One static switch shared by all screens. It starts false, so notifications open nothing until it
 * is set.
 */
package com.mibevik.expedition.client;

/**
 * Stand-in for the push-notification service (not the real one): no push server is reached.
 * Only the flag the login and logout set remains: whether a notification may open a screen.
 */
public class NotificationService {
	public static boolean startActivity = false;
}
