package com.mibevik.entity;

/** Only used as a list element type; the code reads no property of it. */
public class SecurityQuestionDTO {
}
