/*
 * Represents a question with its answer, display order and optional group, parsed from JSON and
 * written back to it. Instances sort by the Order value, and clone copies every field into a new
 * Question. Parsing goes through the setters and getJSON reads through the getters, so overriding
 * those accessors changes both paths.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class Question implements Parser, Cloneable, Comparable<Question>{
	private final String ID = "Id";
	private final String QUESTION = "Question";
	private final String ORDER = "Order";
	private final String ANSWER = "Answer";
	private final String GROUP = "Group";
	
	private int id; //Id
	private String question; //Question
	private int order; //Order
	private String answer; //Answer
	private QuestionGroup group; //Group
	
	public Question(){
		
	}

	@Override
	public Question clone() {
		Question q = new Question();
		q.id = this.id;
		q.question = this.question;
		q.order = this.order;
		q.answer = this.answer;
		// The copy shares the same QuestionGroup instance, so parsing into one question's group
		// also changes the clone's group.
		q.group = this.group;
		return q;
	}
	
	@Override
	public int compareTo(Question another) {
	    // Integer.compare avoids the overflow that subtracting two large order values could cause;
	    // questions with equal order compare as 0.
	    return Integer.compare(this.order, another.order);
	}
	
	@Override
	public void parse(JSONObject element) {
		if( element!=null ) {
			this.setId(element.optInt(this.ID));
			this.setQuestion(element.optString(this.QUESTION));
			// A missing Order becomes 0, so such questions sort ahead of any question with a
			// positive order.
			this.setOrder(element.optInt(this.ORDER));
			this.setAnswer(element.optString(this.ANSWER));
			JSONObject objGroup = element.optJSONObject(this.GROUP);
			if( objGroup!=null ) {
				// An existing group is reused and parsed into rather than replaced; a new one is
				// created only when none is set yet.
				if( this.getGroup()==null ) {
					this.setGroup(new QuestionGroup());
				}
				this.getGroup().parse(objGroup);
			}
		}
		
	}

	@Override
	public String toString(){
		return this.getJSON().toString();
	}
	
	public JSONObject getJSON() {
		JSONObject json = new JSONObject();
		try {
			json.put(this.ID,this.getId());
			json.put(this.QUESTION,this.getQuestion());
			json.put(this.ORDER,this.getOrder());
			json.put(this.ANSWER,this.getAnswer());
			// the group is optional in parse(), so it may still be null here
			json.put(this.GROUP,this.getGroup()!=null ? this.getGroup().getJSON() : null);
		} catch (JSONException e) {
			e.printStackTrace();
			json = new JSONObject();
		}
		return json;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public QuestionGroup getGroup() {
		return group;
	}

	public void setGroup(QuestionGroup group) {
		this.group = group;
	}

}
