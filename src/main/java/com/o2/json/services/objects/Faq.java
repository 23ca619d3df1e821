/*
 * Reads a FAQ section, a title plus a FAQList array, turning each array element into a FaqQuestion
 * appended to faqList. It only parses and offers no JSON output.
 */
package com.o2.json.services.objects;

import com.o2.json.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Faq implements Parser {
	private final String TITLE = "Title";
	private final String FAQLIST = "FAQList";

	private String title;
	private List<FaqQuestion> faqList = new ArrayList<FaqQuestion>();

	public Faq() {

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<FaqQuestion> getFaqList() {
		return faqList;
	}

	public void setFaqList(List<FaqQuestion> faqList) {
		this.faqList = faqList;
	}

	public void parse(JSONObject json) {
		if (json != null) {
			title = json.optString(TITLE);

			JSONArray jsonArray = json.optJSONArray(FAQLIST);
			if (jsonArray != null) {
				int lenght = jsonArray.length();
				for (int i = 0; i < lenght; i++) {
					FaqQuestion question = new FaqQuestion();
					// A non-object element is passed on as null, and the question is still added.
					// Parsing again appends to the questions already held.
					question.parse(jsonArray.optJSONObject(i));
					faqList.add(question);
				}
			}
		}

	}
}
