/*
 * A service result wrapping one circle message, which stays null until set.
 */
package com.car.result;

import com.mibevik.entity.CircleMessageDTO;

public class CircleMessageResult extends WSResult {
	private CircleMessageDTO circleMessage;

	public CircleMessageDTO getCircleMessage() {
		return circleMessage;
	}

	public void setCircleMessage(CircleMessageDTO circleMessage) {
		this.circleMessage = circleMessage;
	}
}
