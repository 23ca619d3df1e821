package com.o2.json.services;

import com.o2.json.services.objects.Company;
import com.o2.json.services.objects.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One membership record. parse fills the nested User and Company objects in place, so a missing
 * key keeps the instance already held.
 */
public class MembershipHistoryResponse extends ServerResponse {
	
	private static final String ID = "Id";
	private static final String USER = "User";
	private static final String COMPANY = "Company";
	private static final String BEGINDATE = "BeginDate";
	private static final String ENDDATE = "EndDate";
	private static final String IMPORT = "Import";
	private static final String PAYMENTUSER = "PaymentUser";
	private static final String PAYMENTDATE = "PaymentDate";
	private static final String PAID = "Paid";
	private static final String READONLY = "ReadOnly";

	int id;
	User user = new User();
	Company company = new Company();
	String beginDate;
	String endDate;
	double importQuantity;
	User paymentUser = new User();
	String paymentDate;
	boolean paid;
	boolean readOnly;
	
	
	/**
	 * Método que obtiene el valor id.
	 *
	 * @return El valor id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Método que establece el valor id.
	 *
	 * @param id valor id 
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Método que obtiene el valor user.
	 *
	 * @return El valor user
	 */
	public User getUser() {
		return user;
	}

	/**
	 * Método que establece el valor user.
	 *
	 * @param user valor user 
	 */
	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Método que obtiene el valor company.
	 *
	 * @return El valor company
	 */
	public Company getCompany() {
		return company;
	}

	/**
	 * Método que establece el valor company.
	 *
	 * @param company valor company 
	 */
	public void setCompany(Company company) {
		this.company = company;
	}

	/**
	 * Método que obtiene el valor beginDate.
	 *
	 * @return El valor beginDate
	 */
	public String getBeginDate() {
		return beginDate;
	}

	/**
	 * Método que establece el valor beginDate.
	 *
	 * @param beginDate valor beginDate 
	 */
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	/**
	 * Método que obtiene el valor endDate.
	 *
	 * @return El valor endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * Método que establece el valor endDate.
	 *
	 * @param endDate valor endDate 
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Método que obtiene el valor importQuantity.
	 *
	 * @return El valor importQuantity
	 */
	public double getImportQuantity() {
		return importQuantity;
	}

	/**
	 * Método que establece el valor importQuantity.
	 *
	 * @param importQuantity valor importQuantity 
	 */
	public void setImportQuantity(double importQuantity) {
		this.importQuantity = importQuantity;
	}

	/**
	 * Método que obtiene el valor paymentUser.
	 *
	 * @return El valor paymentUser
	 */
	public User getPaymentUser() {
		return paymentUser;
	}

	/**
	 * Método que establece el valor paymentUser.
	 *
	 * @param paymentUser valor paymentUser 
	 */
	public void setPaymentUser(User paymentUser) {
		this.paymentUser = paymentUser;
	}

	/**
	 * Método que obtiene el valor paymentDate.
	 *
	 * @return El valor paymentDate
	 */
	public String getPaymentDate() {
		return paymentDate;
	}

	/**
	 * Método que establece el valor paymentDate.
	 *
	 * @param paymentDate valor paymentDate 
	 */
	public void setPaymentDate(String paymentDate) {
		this.paymentDate = paymentDate;
	}

	/**
	 * Método que obtiene el valor paid.
	 *
	 * @return El valor paid
	 */
	public boolean isPaid() {
		return paid;
	}

	/**
	 * Método que establece el valor paid.
	 *
	 * @param paid valor paid 
	 */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/**
	 * Método que obtiene el valor readOnly.
	 *
	 * @return El valor readOnly
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Método que establece el valor readOnly.
	 *
	 * @param readOnly valor readOnly 
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	@Override
	public void parse(JSONObject element) {
		// super.parse runs before the null check, so it also receives a null element.
		super.parse(element);
		if(element != null ) {
			id = element.optInt(ID);
			
			JSONObject user = element.optJSONObject(USER);
			if(user!=null){
				this.user.parse(user);
			}
			
			JSONObject company = element.optJSONObject(COMPANY);
			if(company != null){
				this.company.parse(company);
			}
			
			// Absent date keys become empty strings, not null.
			beginDate = element.optString(BEGINDATE);
			endDate = element.optString(ENDDATE);
			// A missing or non-numeric Import reads as 0.
			importQuantity = element.optDouble(IMPORT, 0);
			
			JSONObject paymentUser = element.optJSONObject(PAYMENTUSER);
			if(paymentUser != null){
				this.paymentUser.parse(paymentUser);
			}
			
			paymentDate = element.optString(PAYMENTDATE);
			// Missing flags read as false, and a missing Id reads as 0.
			paid = element.optBoolean(PAID);
			readOnly = element.optBoolean(READONLY);
		}
	}
	
	/**
	 * Date strings still null, as before any parse, are left out, since put drops
	 * a key whose value is null.
	 */
	public JSONObject getJSON() {

		JSONObject object = new JSONObject();

		try {
			object.put(ID, id);
			object.put(USER, user.getJSON());
			object.put(COMPANY, company.getJSON());
			object.put(BEGINDATE, beginDate);
			object.put(ENDDATE, endDate);
			object.put(IMPORT, importQuantity);
			object.put(PAYMENTUSER, paymentUser.getJSON());
			object.put(PAYMENTDATE, paymentDate);
			object.put(PAID, paid);
			object.put(READONLY, readOnly);
			
		} catch (JSONException e) {
			e.printStackTrace();
			object = new JSONObject();
		}

		return object;
	}
	
	@Override
	public String toString() {
		return this.getJSON().toString();
	}


}
