package com.o2.json.services;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body for the ModifyUser call: session, user id, version, and the user's profile,
 * contact, licence, emergency contact and address fields.
 */
public class ModifyUserRequest extends Request {
    /**
     * Sent as the Function value of every request.
     */
    private static final String METODO = "ModifyUser";

    /**
     * The string values are the wire keys the body is built with. The constant names are only
     * local, so a key's text must change only together with what the server reads.
     */
    public final String FUNCTION = "Function";
    public final String SESSIONID = "SessionId";
    public final String USERID = "UserId";
    public final String USER_TITLE = "UserTitle";
    public final String USER_NAME = "UserName";
    public final String USER_SURNAME = "UserSurname";
    public final String USER_BIRTHDATE = "UserBirthDate";
    public final String USER_EMAIL = "UserEmail";
    public final String USER_HOME_PHONE = "UserHomePhone";
    public final String USER_OFFICE_PHONE = "UserOfficePhone";
    public final String USER_CEL_PHONE = "UserCelPhone";
    public final String USER_CEL_COMPANY = "UserCelularCompany";
    /**
     * These constant names spell LICENCE while the key text spells License. Search by the key text
     * when matching server fields.
     */
    public final String USER_LICENCE_EXPIRATION = "UserLicenseExpirationDate";
    public final String USER_LICENCE_TYPE = "UserLicenseType";
    public final String USER_LICENCE_NUMBER = "UserLicenseNumber";
    public final String USER_LICENCE_PLACE = "UserLicenseIssuedPlace";
    /**
     * EMERGENCY_PTILE holds the EmergencyPTitle key.
     */
    public final String EMERGENCY_PTILE = "EmergencyPTitle";
    public final String EMERGENCY_PNAME = "EmergencyPName";
    public final String EMERGENCY_PPHONE = "EmergencyPPhone";
    public final String USER_ADDRESS = "UserAddress";
    public final String USER_POSTAL_CODE = "UserPostalCode";
    public final String USER_CITY = "UserCity";
    public final String USER_STATE = "UserState";
    public final String USER_COUNTRY = "UserCountry";
    public final String VERSION = "Version";

    /**
     * Every field left null is omitted from the body, while version is always sent.
     */
    private int version;
    private String SessionId;
    private String UserId;
    private String UserTitle;
    private String UserName;
    private String UserSurname;
    private String UserBirthDate;
    private String UserEmail;
    private String UserHomePhone;
    private String UserOfficePhone;
    private String UserCelPhone;
    private String UserCelularCompany;
    private String UserLicenseExpirationDate;
    private String UserLicenseType;
    private String UserLicenseNumber;
    private String UserLicenseIssuedPlace;
    private String EmergencyPTitle;
    private String EmergencyPName;
    private String EmergencyPPhone;
    private String UserAddress;
    private String UserPostalCode;
    private String UserCity;
    private String UserState;
    private String UserCountry;

    /**
     * Default constructor
     */
    public ModifyUserRequest() {
        // useHttps is set here, so every instance asks for HTTPS from construction.
        useHttps = true;
    }

    /**
     * Método que obtiene el valor version.
     *
     * @return El valor version
     */
    public int getVersion() {
        return version;
    }

    /**
     * Método que establece el valor version.
     *
     * @param version valor version
     */
    public void setVersion(int version) {
        // Must be set by the caller, because fromCreateParterRequest does not copy it.
        this.version = version;
    }

    /**
     * Método que obtiene el valor SessionId.
     *
     * @return El valor SessionId
     */
    public String getSessionId() {
        return SessionId;
    }

    /**
     * Método que establece el valor SessionId.
     *
     * @param sessionId valor SessionId
     */
    public void setSessionId(String sessionId) {
        // Must be set by the caller, because fromCreateParterRequest does not copy it.
        SessionId = sessionId;
    }

    /**
     * Método que obtiene el valor UserId.
     *
     * @return El valor UserId
     */
    public String getUserId() {
        return UserId;
    }

    /**
     * Método que establece el valor UserId.
     *
     * @param userId valor UserId
     */
    public void setUserId(String userId) {
        // Must be set by the caller, because fromCreateParterRequest does not copy it.
        UserId = userId;
    }

    /**
     * Método que obtiene el valor UserTitle.
     *
     * @return El valor UserTitle
     */
    public String getUserTitle() {
        return UserTitle;
    }

    /**
     * Método que establece el valor UserTitle.
     *
     * @param userTitle valor UserTitle
     */
    public void setUserTitle(String userTitle) {
        UserTitle = userTitle;
    }

    /**
     * Método que obtiene el valor UserName.
     *
     * @return El valor UserName
     */
    public String getUserName() {
        return UserName;
    }

    /**
     * Método que establece el valor UserName.
     *
     * @param userName valor UserName
     */
    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Método que obtiene el valor UserSurname.
     *
     * @return El valor UserSurname
     */
    public String getUserSurname() {
        return UserSurname;
    }

    /**
     * Método que establece el valor UserSurname.
     *
     * @param userSurname valor UserSurname
     */
    public void setUserSurname(String userSurname) {
        UserSurname = userSurname;
    }

    /**
     * Método que obtiene el valor UserBirthDate.
     *
     * @return El valor UserBirthDate
     */
    public String getUserBirthDate() {
        return UserBirthDate;
    }

    /**
     * Método que establece el valor UserBirthDate.
     *
     * @param userBirthDate valor UserBirthDate
     */
    public void setUserBirthDate(String userBirthDate) {
        UserBirthDate = userBirthDate;
    }

    /**
     * Método que obtiene el valor UserEmail.
     *
     * @return El valor UserEmail
     */
    public String getUserEmail() {
        return UserEmail;
    }

    /**
     * Método que establece el valor UserEmail.
     *
     * @param userEmail valor UserEmail
     */
    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }

    /**
     * Método que obtiene el valor UserHomePhone.
     *
     * @return El valor UserHomePhone
     */
    public String getUserHomePhone() {
        return UserHomePhone;
    }

    /**
     * Método que establece el valor UserHomePhone.
     *
     * @param userHomePhone valor UserHomePhone
     */
    public void setUserHomePhone(String userHomePhone) {
        UserHomePhone = userHomePhone;
    }

    /**
     * Método que obtiene el valor UserOfficePhone.
     *
     * @return El valor UserOfficePhone
     */
    public String getUserOfficePhone() {
        return UserOfficePhone;
    }

    /**
     * Método que establece el valor UserOfficePhone.
     *
     * @param userOfficePhone valor UserOfficePhone
     */
    public void setUserOfficePhone(String userOfficePhone) {
        UserOfficePhone = userOfficePhone;
    }

    /**
     * Método que obtiene el valor UserCelPhone.
     *
     * @return El valor UserCelPhone
     */
    public String getUserCelPhone() {
        return UserCelPhone;
    }

    /**
     * Método que establece el valor UserCelPhone.
     *
     * @param userCelPhone valor UserCelPhone
     */
    public void setUserCelPhone(String userCelPhone) {
        UserCelPhone = userCelPhone;
    }

    /**
     * Método que obtiene el valor UserCelularCompany.
     *
     * @return El valor UserCelularCompany
     */
    public String getUserCelularCompany() {
        return UserCelularCompany;
    }

    /**
     * Método que establece el valor UserCelularCompany.
     *
     * @param userCelularCompany valor UserCelularCompany
     */
    public void setUserCelularCompany(String userCelularCompany) {
        UserCelularCompany = userCelularCompany;
    }

    /**
     * Método que obtiene el valor UserLicenseExpirationDate.
     *
     * @return El valor UserLicenseExpirationDate
     */
    public String getUserLicenseExpirationDate() {
        return UserLicenseExpirationDate;
    }

    /**
     * Método que establece el valor UserLicenseExpirationDate.
     *
     * @param userLicenseExpirationDate valor UserLicenseExpirationDate
     */
    public void setUserLicenseExpirationDate(String userLicenseExpirationDate) {
        UserLicenseExpirationDate = userLicenseExpirationDate;
    }

    /**
     * Método que obtiene el valor UserLicenseType.
     *
     * @return El valor UserLicenseType
     */
    public String getUserLicenseType() {
        return UserLicenseType;
    }

    /**
     * Método que establece el valor UserLicenseType.
     *
     * @param userLicenseType valor UserLicenseType
     */
    public void setUserLicenseType(String userLicenseType) {
        UserLicenseType = userLicenseType;
    }

    /**
     * Método que obtiene el valor UserLicenseNumber.
     *
     * @return El valor UserLicenseNumber
     */
    public String getUserLicenseNumber() {
        return UserLicenseNumber;
    }

    /**
     * Método que establece el valor UserLicenseNumber.
     *
     * @param userLicenseNumber valor UserLicenseNumber
     */
    public void setUserLicenseNumber(String userLicenseNumber) {
        UserLicenseNumber = userLicenseNumber;
    }

    /**
     * Método que obtiene el valor UserLicenseIssuedPlace.
     *
     * @return El valor UserLicenseIssuedPlace
     */
    public String getUserLicenseIssuedPlace() {
        return UserLicenseIssuedPlace;
    }

    /**
     * Método que establece el valor UserLicenseIssuedPlace.
     *
     * @param userLicenseIssuedPlace valor UserLicenseIssuedPlace
     */
    public void setUserLicenseIssuedPlace(String userLicenseIssuedPlace) {
        UserLicenseIssuedPlace = userLicenseIssuedPlace;
    }

    /**
     * Método que obtiene el valor EmergencyPTitle.
     *
     * @return El valor EmergencyPTitle
     */
    public String getEmergencyPTitle() {
        return EmergencyPTitle;
    }

    /**
     * Método que establece el valor EmergencyPTitle.
     *
     * @param emergencyPTitle valor EmergencyPTitle
     */
    public void setEmergencyPTitle(String emergencyPTitle) {
        EmergencyPTitle = emergencyPTitle;
    }

    /**
     * Método que obtiene el valor EmergencyPName.
     *
     * @return El valor EmergencyPName
     */
    public String getEmergencyPName() {
        return EmergencyPName;
    }

    /**
     * Método que establece el valor EmergencyPName.
     *
     * @param emergencyPName valor EmergencyPName
     */
    public void setEmergencyPName(String emergencyPName) {
        EmergencyPName = emergencyPName;
    }

    /**
     * Método que obtiene el valor EmergencyPPhone.
     *
     * @return El valor EmergencyPPhone
     */
    public String getEmergencyPPhone() {
        return EmergencyPPhone;
    }

    /**
     * Método que establece el valor EmergencyPPhone.
     *
     * @param emergencyPPhone valor EmergencyPPhone
     */
    public void setEmergencyPPhone(String emergencyPPhone) {
        EmergencyPPhone = emergencyPPhone;
    }

    /**
     * Método que obtiene el valor UserAddress.
     *
     * @return El valor UserAddress
     */
    public String getUserAddress() {
        return UserAddress;
    }

    /**
     * Método que establece el valor UserAddress.
     *
     * @param userAddress valor UserAddress
     */
    public void setUserAddress(String userAddress) {
        UserAddress = userAddress;
    }

    /**
     * Método que obtiene el valor UserPostalCode.
     *
     * @return El valor UserPostalCode
     */
    public String getUserPostalCode() {
        return UserPostalCode;
    }

    /**
     * Método que establece el valor UserPostalCode.
     *
     * @param userPostalCode valor UserPostalCode
     */
    public void setUserPostalCode(String userPostalCode) {
        UserPostalCode = userPostalCode;
    }

    /**
     * Método que obtiene el valor UserCity.
     *
     * @return El valor UserCity
     */
    public String getUserCity() {
        return UserCity;
    }

    /**
     * Método que establece el valor UserCity.
     *
     * @param userCity valor UserCity
     */
    public void setUserCity(String userCity) {
        UserCity = userCity;
    }

    /**
     * Método que obtiene el valor UserState.
     *
     * @return El valor UserState
     */
    public String getUserState() {
        return UserState;
    }

    /**
     * Método que establece el valor UserState.
     *
     * @param userState valor UserState
     */
    public void setUserState(String userState) {
        UserState = userState;
    }

    /**
     * Método que obtiene el valor UserCountry.
     *
     * @return El valor UserCountry
     */
    public String getUserCountry() {
        return UserCountry;
    }

    /**
     * Método que establece el valor UserCountry.
     *
     * @param userCountry valor UserCountry
     */
    public void setUserCountry(String userCountry) {
        UserCountry = userCountry;
    }

    /**
     * Método que permite rellenar el objeto actual con los datos de la solicitud de regitro.
     *
     * @param createPartner Datos de la solicitud de registro.
     */
    public void fromCreateParterRequest(CreatePartnerRequest createPartner) {
        // A null argument leaves every field unchanged. Otherwise all 21 profile fields are
        // overwritten, even with null, while SessionId, UserId and version keep their values.
        if (createPartner != null) {
            UserTitle = createPartner.getUserTitle();
            UserName = createPartner.getUserName();
            UserSurname = createPartner.getUserSurname();
            UserBirthDate = createPartner.getUserBirthDate();
            UserEmail = createPartner.getUserEmail();
            UserHomePhone = createPartner.getUserHomePhone();
            UserOfficePhone = createPartner.getUserOfficePhone();
            UserCelPhone = createPartner.getUserCelPhone();
            UserCelularCompany = createPartner.getUserCelularCompany();
            UserLicenseExpirationDate = createPartner.getUserLicenseExpirationDate();
            UserLicenseType = createPartner.getUserLicenseType();
            UserLicenseNumber = createPartner.getUserLicenseNumber();
            UserLicenseIssuedPlace = createPartner.getUserLicenseIssuedPlace();
            EmergencyPTitle = createPartner.getEmergencyPTitle();
            EmergencyPName = createPartner.getEmergencyPName();
            EmergencyPPhone = createPartner.getEmergencyPPhone();
            UserAddress = createPartner.getUserAddress();
            UserPostalCode = createPartner.getUserPostalCode();
            UserCity = createPartner.getUserCity();
            UserState = createPartner.getUserState();
            UserCountry = createPartner.getUserCountry();
        }
    }

    /**
     * Builds a new object on every call, so changing the result does not change this request.
     */
    @Override
    public JSONObject getJSON() {
        JSONObject request = new JSONObject();

        try {
            // Function is always METODO, whatever else is set.
            request.put(FUNCTION, METODO);
            // org.json drops a key whose value is null, so unset fields are absent from the body
            // instead of sent as null.
            request.put(SESSIONID, SessionId);
            request.put(USERID, UserId);
            request.put(USER_TITLE, UserTitle);
            request.put(USER_NAME, UserName);
            request.put(USER_SURNAME, UserSurname);
            request.put(USER_BIRTHDATE, UserBirthDate);
            request.put(USER_EMAIL, UserEmail);
            request.put(USER_HOME_PHONE, UserHomePhone);
            request.put(USER_OFFICE_PHONE, UserOfficePhone);
            request.put(USER_CEL_PHONE, UserCelPhone);
            request.put(USER_CEL_COMPANY, UserCelularCompany);
            request.put(USER_LICENCE_EXPIRATION, UserLicenseExpirationDate);
            request.put(USER_LICENCE_TYPE, UserLicenseType);
            request.put(USER_LICENCE_NUMBER, UserLicenseNumber);
            request.put(USER_LICENCE_PLACE, UserLicenseIssuedPlace);
            request.put(EMERGENCY_PTILE, EmergencyPTitle);
            request.put(EMERGENCY_PNAME, EmergencyPName);
            request.put(EMERGENCY_PPHONE, EmergencyPPhone);
            request.put(USER_ADDRESS, UserAddress);
            request.put(USER_POSTAL_CODE, UserPostalCode);
            request.put(USER_CITY, UserCity);
            request.put(USER_STATE, UserState);
            request.put(USER_COUNTRY, UserCountry);
            // version is a primitive, so it is always present, as 0 when never set.
            request.put(VERSION, version);
        } catch (JSONException e) {
            // Any failure yields an empty object rather than a partial one.
            request = new JSONObject();
            e.printStackTrace();
        }

        return request;
    }

    @Override
    public String toString() {
        return getJSON().toString();
    }

}
