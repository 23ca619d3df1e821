/*
 * Builds option lists for the card, bank, month and year spinners, and binds a list to a Spinner
 * through SpinnerFullAdapter. Five of the six builders put a hint entry first, created with two
 * extra true flags. getCardMonths instead adds a plain hint entry last. Banks come from the stored
 * GetCurrentTextVersion data, and the user's cards come from the login JSON in the preferences,
 * parsed into CreateSessionResponse.
 */
package com.o2.util;

import android.content.Context;
import android.widget.Spinner;

import com.o2.R;
import com.o2.json.services.CreateSessionResponse;
import com.o2.json.services.GetCreditCardListItemResponse;
import com.o2.json.services.GetCurrentTextVersion;
import com.o2.json.services.objects.Bank;
import com.o2.widgets.ISpinnerBaseOption;
import com.o2.widgets.SpinnerFullAdapter;
import com.o2.widgets.SpinnerOptionObject;
import com.o2.widgets.SpinnerOptionString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SpinnerUtils {
    /**
     * The year loop runs through this value inclusively, so it lists the current year plus 5,
     * which is 6 years.
     */
    static final int YEARS_AFTER_CURRENT = 5;

    /**
     * Maps the same one-letter codes used as values in getCreditCards; any other code, including
     * null, gives "".
     */
    public static String getCreditCardName(String cardTypeCode) {
        if ("V".equals(cardTypeCode)) {
            return "Visa";
        } else if ("M".equals(cardTypeCode)) {
            return "MasterCard";
        } else if ("A".equals(cardTypeCode)) {
            return "American Express";
        }
        return "";

    }


    public static List<ISpinnerBaseOption> getCreditCards(String hintString) {
        List<ISpinnerBaseOption> list = new ArrayList<ISpinnerBaseOption>();

        // The hint entry's value is "", and the card entries use the codes accepted by
        // getCreditCardName.
        list.add(new SpinnerOptionString(hintString, "", true, true));
        list.add(new SpinnerOptionString("Visa", "V"));
        list.add(new SpinnerOptionString("MasterCard", "M"));
        list.add(new SpinnerOptionString("American Express", "A"));
        return list;
    }
    /**
     * @param context
     * @param hintString method to get List with banks and a title
     * @return
     */
    public static List<ISpinnerBaseOption> getBanks(Context context, String hintString){
        GetCurrentTextVersion getCurrentTextVersion = GetCurrentTextVersion.get(context);
        List<Bank> listBank = getCurrentTextVersion.getBankList();
        List<ISpinnerBaseOption> list = new ArrayList<ISpinnerBaseOption>();
        // The hint carries a null object, while each bank entry carries its Bank, labelled with
        // the bank's name.
        list.add(new SpinnerOptionObject(hintString, null, true, true));
        for(int i = 0; i<listBank.size(); i++){
            Bank bank = listBank.get(i);
            list.add(new SpinnerOptionObject(bank.getName(),bank));
        }
        return list;
    }

    /**
     * @param context
     * @param hintString method to get List with the user's credit cards and a title
     * @return
     */
    public static List<ISpinnerBaseOption> getCreditCardsId(Context context, String hintString){
        CreateSessionResponse createSessionResponse = new CreateSessionResponse();
        String userLoginJson= PreferencesManager.getLoginInfo(context);
        // Reads the login JSON that SessionManager.start stores through saveLoginInfo.
        createSessionResponse.parse(userLoginJson);
        List<GetCreditCardListItemResponse> listCreditCard = createSessionResponse.getCreditCardList();
        List<ISpinnerBaseOption> list = new ArrayList<ISpinnerBaseOption>();
        list.add(new SpinnerOptionObject(hintString, null, true, true));
        for(int i = 0; i<listCreditCard.size(); i++){
            GetCreditCardListItemResponse creditCard = listCreditCard.get(i);
            // Each entry is labelled with the card's alias and carries the whole card response
            // object.
            list.add(new SpinnerOptionObject(creditCard.getAlias(), creditCard));
        }
        return list;
    }

    public static List<ISpinnerBaseOption> getCardMonthsInt(String hintString){
		List<ISpinnerBaseOption> list =new ArrayList<ISpinnerBaseOption>();
		list.add(new SpinnerOptionString(hintString,"",true,true) );
        Calendar c = Calendar.getInstance();
        String monthString;
        for (int i=0; i < 12; i++) {
            c.set(Calendar.MONTH,i);//Easier than allocating memory
            // i runs from 0 to 11, giving zero-padded labels and values "01" to "12".
            monthString = String.format("%02d", i+1);
            list.add(new SpinnerOptionString(monthString, monthString));
        }
		return list;
	}

	public static List<ISpinnerBaseOption> getCardMonths(String hintString){
        List<ISpinnerBaseOption> list =new ArrayList<ISpinnerBaseOption>();
        Calendar c = Calendar.getInstance();
        String monthString;
        String monthName;
        for (int i=0; i < 12; i++) {
            c.set(Calendar.MONTH,i);//Easier than allocating memory
            // Month names are always the Spanish short forms, whatever the device locale.
            monthName = c.getDisplayName(Calendar.MONTH, Calendar.SHORT, new Locale("es", "ES"));
            // The value is the zero-padded month number, so "01" goes with the first name.
            monthString = String.format("%02d", i+1);
            list.add(new SpinnerOptionString(monthName, monthString));
        }
        // Here the hint is added last and without the extra flags the other builders pass.
        list.add(new SpinnerOptionString(hintString,""));

        return list;
    }


    /**
	 * Obtains the card years from the current one on, each shown in full
	 * with its last two digits as value
	 * @param hintString
	 * @return
	 */
	public static List<ISpinnerBaseOption> getCardYears(String hintString){
		List<ISpinnerBaseOption> list =new ArrayList<ISpinnerBaseOption>();
		list.add(new SpinnerOptionString(hintString,"",true,true) );
		Calendar c = Calendar.getInstance();
		int yearToAdd = c.get(Calendar.YEAR);

		String yearString;
		for (int i=0; i <= YEARS_AFTER_CURRENT; i++) {
			// The year is re-read on every pass, so each entry is the current year plus i, not a
			// running sum.
			yearToAdd=c.get(Calendar.YEAR);
			yearToAdd= yearToAdd+i;
			yearString = String.valueOf(yearToAdd);
			// Takes the last two characters as a string, so a year ending in 07 gives "07" with
			// its leading zero.
			yearString = yearString.substring(yearString.length() -2, yearString.length());
			list.add(new SpinnerOptionString(String.valueOf(yearToAdd), yearString));

		}
		return list;
	}
	
	public static void initializeSpinnerFull(Context context, Spinner spinner, List<ISpinnerBaseOption> list){
		// The first layout draws the closed spinner; the next line sets the layout for the open
		// dropdown rows.
		SpinnerFullAdapter adapter = new SpinnerFullAdapter(context,R.layout.simple_spinner_item,list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}
}
