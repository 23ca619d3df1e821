/*
 * Holds a session-creation reply and converts it in both directions between JSON and fields.
 * parse(String) turns the text into a JSONObject and hands it to parse(JSONObject). That method
 * first runs the inherited parse, then reads the scalar values, merges the nested user,
 * static-text and terms objects into the instances made by the constructor, and appends each array
 * entry to one of the three lists. getJSON walks the same fields back into a new object, writing
 * each list as an array built from its items' getJSON. The lists are appended to and never
 * cleared, so parsing one instance twice duplicates their entries.
 */
package com.o2.json.services;

import com.o2.json.Parser;
import com.o2.json.services.objects.Question;
import com.o2.json.services.objects.StaticText;
import com.o2.json.services.objects.Tariff;
import com.o2.json.services.objects.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateSessionResponse extends ServerResponse implements Parser, JSONBuilder {

	private String id;
	private User user;
	private String creationDate;
	private boolean askQuestionary;
	private List<Question> questionary;
	private int amountOnHold;
	private boolean membershipPending;
	private boolean isCompany;
	private boolean admin;
	private List<Tariff> tariffList;
	private List<GetCreditCardListItemResponse> creditCardList;
	private StaticText staticText;
	private TermsAndConditions termsAndConditions;
	
	private final String ID = "Id";
	private final String USER = "User";
	private final String CREATION_DATE="CreationDate";
	private final String ASKQUESTIONARY="AskQuestionary";
	private final String QUESTIONARY="Questionary";
	private final String AMOUNTONHOLD="AmountOnHold";
	private final String MEMBERSHIPPENDING="MembershipPending";
	private final String ISCOMPANY = "IsCompany";
	private final String ADMIN="Admin";
	private final String TARIFFLIST="TariffList";
	/**
	 * staticText is read from and written under the "Version" key, not a "StaticText" key.
	 */
	private final String STATICTEXT="Version";
	private final String TERMSANDCONDITIONS="TermsAndConditions";
	private final String CREDITCARDLIST="CreditCardList";
	
	/**
	 * Creates every list and nested object up front. parse fills them in place, and getJSON
	 * iterates them and calls their getJSON without null checks, so none may be set to null
	 * through the setters before serializing.
	 */
	public CreateSessionResponse() {
		super();
		user = new User();
		questionary = new ArrayList<Question>();
		tariffList = new ArrayList<Tariff>();
		creditCardList = new ArrayList<GetCreditCardListItemResponse>();
		staticText = new StaticText();
		termsAndConditions = new TermsAndConditions();
	}

	/**
	 * A null string is ignored; malformed text prints a stack trace and leaves the fields as they
	 * were.
	 */
	@Override
	public void parse(String element) {
		if (element != null) {
			try {
				JSONObject object = new JSONObject(element);
				parse(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public String toString() {
		return getJSON().toString();
	}
	
	/**
	 * Empty lists come out as empty arrays, and a null id or creationDate is left out because put
	 * removes a key whose value is null.
	 */
	public JSONObject getJSON() {
		JSONObject obj = new JSONObject();
		
		try {
			obj.put(ID, id);
			obj.put(USER, user.getJSON());
			obj.put(CREATION_DATE, creationDate);
			obj.put(ASKQUESTIONARY, askQuestionary);
			
			JSONArray questionary = new JSONArray();
			for (Question question : this.questionary) {
				questionary.put(question.getJSON());
			}
			obj.put(QUESTIONARY, questionary);
			obj.put(AMOUNTONHOLD, amountOnHold);
			obj.put(MEMBERSHIPPENDING, membershipPending);
			obj.put(ISCOMPANY, isCompany);
			obj.put(ADMIN, admin);
			
			JSONArray tariffList = new JSONArray();
			for (Tariff tariff : this.tariffList) {
				tariffList.put(tariff.getJSON());
			}
			obj.put(TARIFFLIST, tariffList);
			
			JSONArray creditCardList = new JSONArray();
			for (GetCreditCardListItemResponse item : this.creditCardList) {
				creditCardList.put(item.getJSON());
			}
			obj.put(CREDITCARDLIST,creditCardList);
			
			obj.put(STATICTEXT, staticText.getJSON());
			obj.put(TERMSANDCONDITIONS, termsAndConditions.getJSON());
			
		} catch (JSONException e) {
			// A JSONException throws away the partial object and returns an empty one.
			obj = new JSONObject();
			e.printStackTrace();
		}
		return obj;
	}
	
	/**
	 * Missing keys fall back to the opt defaults: "" for id and creationDate, false for the flags
	 * and 0 for amountOnHold.
	 */
	@Override
	public void parse(JSONObject element) {
		super.parse(element);
		
		if (element != null) {
			this.id = element.optString(ID);
			// A missing or non-object "User" keeps the current User instead of clearing it.
			JSONObject user = element.optJSONObject(USER);
			if (user != null) {
				this.user.parse(user);
			}
			this.creationDate = element.optString(CREATION_DATE);
			this.askQuestionary = element.optBoolean(ASKQUESTIONARY);
			
			// Entries are added to the existing list: a reply with two questions, parsed twice,
			// leaves four.
			JSONArray questionary = element.optJSONArray(QUESTIONARY);
			if (questionary != null) {
				int size  = questionary.length();
				for(int i=0;i<size;i++) {
					Question question = new Question();
					// optJSONObject returns null for an entry that is not an object; that null is
					// passed to Question.parse, and the Question is still added.
					question.parse(questionary.optJSONObject(i));
					this.questionary.add(question);
				}
			}
			
			// optInt truncates a fractional amount, e.g. 12.7 becomes 12, and yields 0 when the
			// key is missing.
			this.amountOnHold = element.optInt(AMOUNTONHOLD);
			this.membershipPending = element.optBoolean(MEMBERSHIPPENDING);
			this.isCompany = element.optBoolean(ISCOMPANY);
			this.admin = element.optBoolean(ADMIN);
			
			JSONArray tariffList = element.optJSONArray(TARIFFLIST);
			if (tariffList != null) {
				int size  = tariffList.length();
				for(int i=0;i<size;i++) {
					Tariff tariff = new Tariff();
					tariff.parse(tariffList.optJSONObject(i));
					this.tariffList.add(tariff);
				}
			}
			
			JSONArray creditCardList = element.optJSONArray(CREDITCARDLIST);
			if (creditCardList != null) {
				int size  = creditCardList.length();
				for(int i=0;i<size;i++) {
					// Each card entry is parsed by its own GetCreditCardListItemResponse, the same
					// type that getJSON serializes back.
					GetCreditCardListItemResponse item = new GetCreditCardListItemResponse();
					item.parse(creditCardList.optJSONObject(i));
					this.creditCardList.add(item);
				}
			}
			
			// Merged into the constructor's instance only when present, so a missing key keeps the
			// previous values.
			JSONObject staticText = element.optJSONObject(STATICTEXT);
			if (staticText != null) {
				this.staticText.parse(staticText);
			}
			
			JSONObject termsAndConditions = element.optJSONObject(TERMSANDCONDITIONS);
			if (termsAndConditions != null) {
				this.termsAndConditions.parse(termsAndConditions);
			}
			
		}
		
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public boolean isAskQuestionary() {
		return askQuestionary;
	}

	public void setAskQuestionary(boolean askQuestionary) {
		this.askQuestionary = askQuestionary;
	}

	public List<Question> getQuestionary() {
		return questionary;
	}

	public void setQuestionary(List<Question> questionary) {
		this.questionary = questionary;
	}

	public int getAmountOnHold() {
		return amountOnHold;
	}

	public void setAmountOnHold(int amountOnHold) {
		this.amountOnHold = amountOnHold;
	}

	public boolean isMembershipPending() {
		return membershipPending;
	}

	public void setMembershipPending(boolean membershipPending) {
		this.membershipPending = membershipPending;
	}

	public boolean isCompany() {
		return isCompany;
	}

	public void setCompany(boolean isCompany) {
		this.isCompany = isCompany;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public List<Tariff> getTariffList() {
		return tariffList;
	}

	public void setTariffList(List<Tariff> tariffList) {
		this.tariffList = tariffList;
	}

	public List<GetCreditCardListItemResponse> getCreditCardList() {
		return creditCardList;
	}

	public void setCreditCardList(
			List<GetCreditCardListItemResponse> creditCardList) {
		this.creditCardList = creditCardList;
	}

	public StaticText getStaticText() {
		return staticText;
	}

	public void setStaticText(StaticText staticText) {
		this.staticText = staticText;
	}

	public TermsAndConditions getTermsAndConditions() {
		return termsAndConditions;
	}

	public void setTermsAndConditions(TermsAndConditions termsAndConditions) {
		this.termsAndConditions = termsAndConditions;
	}
	
	

	
	
	
}
