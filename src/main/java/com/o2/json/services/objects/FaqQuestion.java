package com.o2.json.services.objects;

/**
 * One FAQ entry: a Question with its "Question" and "Answer" texts.
 */
public class FaqQuestion extends Question {
}
