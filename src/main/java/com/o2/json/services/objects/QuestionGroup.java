package com.o2.json.services.objects;

/**
 * The group of a wizard question: the same Id and Name under the same "Group" key as Group.
 */
public class QuestionGroup extends Group {
}
