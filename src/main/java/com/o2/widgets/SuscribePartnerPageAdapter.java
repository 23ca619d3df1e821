/*
 * Runs a subscription form inside a ViewPager and collects what the user enters into a
 * CreatePartnerRequest. The normal flow has five pages; an adapter built from a company update has
 * only the address page. instantiateItem inflates each page, stores its widgets in fields and
 * refills them from the request once mLasValidatedStep has passed that page's threshold. The host
 * calls ValidateCurrentPage with a position, then reads isValidPageChange and getFormData. Each
 * verify method reads the widget fields, sets mValidPageChange and, on success, copies the values
 * into the request and raises mLasValidatedStep. Spinner choices and picked dates are kept as ints
 * so that a rebuilt page can restore them.
 */
package com.o2.widgets;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.o2.R;
import com.o2.json.services.CreatePartnerRequest;
import com.o2.json.services.CreateSessionResponse;
import com.o2.json.services.UpdateCompanyRequest;
import com.o2.util.DatePickerFragment;
import com.o2.util.Parser;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * All form state lives in this adapter. Each widget field points at the copy of its page that was
 * inflated most recently, so a page must be inflated before it is validated.
 */
public class SuscribePartnerPageAdapter extends PagerAdapter {

	/**
	 * Session passed to the second constructor; its values are copied into request, which is what
	 * the pages read.
	 */
	CreateSessionResponse mSession;
	/**
	 * Holds the values of each page that has passed validation. It is null after the no-argument
	 * constructor until ValidateCurrentPage creates it.
	 */
	CreatePartnerRequest request;
	/**
	 * A weak reference does not stop the context from being collected, so get() can return null.
	 * instantiateItem refreshes it on every call, and the date pickers cast it to
	 * FragmentActivity.
	 */
	WeakReference<Context> mContext;

	/**
	 * Page count for the normal flow; positions 0 to 4 each map to one prepare method.
	 */
	private final int MAX_PAGES = 5;
    /**
     * Page count when built from UpdateCompanyRequest, where the address page is the only page.
     */
    private final int COMPANY_PAGES = 1;

	/**
	 * FISICA and MORAL are the values stored in mTributacion and passed to
	 * request.setCreationType. ADDRESS is a page position in the individual flow, not a taxation
	 * kind.
	 */
	private static final int FISICA = 0;
	private static final int MORAL = 1;
	private static final int ADDRESS = 2;

    /**
     * Returned by the code-to-position lookups when a code is not recognised. Wherever the
     * spinners check for it, they fall back to position 0, the hint entry.
     */
    private final int INVALID_RESULT_VALUE = -1;

	/**
	 * Set only by the company constructor. It makes getCount, instantiateItem and
	 * ValidateCurrentPage use the single address page.
	 */
	boolean mFromCompany;

	/**
	 * Page positions in the individual flow. Together with ADDRESS the order is: information 0,
	 * phone 1, address 2, license 3, emergency 4.
	 */
	private static final int PHONE = 1;
	private static final int LICENSE = 3;
	private static final int EMERGENCY = 4;
	private static final int INFORMATION = 0;

	/**
	 * Static, so every adapter instance shares it. It records the last position passed to
	 * ValidateCurrentPage.
	 */
	static int currentPage;


	/**
	 * Taxation kind, FISICA or MORAL. It decides the address header, whether the company name and
	 * RFC fields show, and which request fields verifyAddress fills.
	 */
	int mTributacion;
	/**
	 * Result of the last ValidateCurrentPage call, exposed through isValidPageChange.
	 */
	boolean mValidPageChange = false;

    /**
     * Highest step validated so far, from -1 (none) to 4 (address). Each prepare method refills
     * its widgets from request only once this passes its own threshold. Both seeding constructors
     * start it at 4, so every page is refilled.
     */
    int mLasValidatedStep = -1;

    /**
     * These are spinner positions, not codes. Position 0 is the hint entry and -1 means nothing is
     * known. The lookup methods and the verify methods keep these values in step with the spinner
     * lists.
     */
    int mUserTitle = -1;
    int mEmergencyTitle = -1;

    int mCelCompany = -1;
    int mLicenseType = -1;

    int mSelectedState = -1;
    int mPlanType = -1;

	/**
	 * Widgets bound by the prepare methods; each prepare method overwrites the fields for its own
	 * page.
	 */
	EditText editTextEmail;
	EditText editTextRazonSocial;
	EditText editTextRFC;
	EditText editTextTelefonoDomicilio;
	EditText editTextTelefonoOficina;
	EditText editTextTelefonoCelular;
	EditText editTextAddress;
	EditText editTextCiudad;
	EditText editTextCP;
	EditText editTextNumeroLicencia;
	EditText editTextCiudadExpedicion;
	EditText editTextNombre;
	EditText editTextApellidos;

	EditText editTextEmergenciaNombre;
	EditText editTextEmergenciaTelefono;

	Spinner spTelefonoCompany;
	Spinner spLicenciaConducir;
	Spinner spEstado;
	Spinner spPais;

	Spinner spEmergenciaTitulo;
	Spinner spSuscritorTitulo;
	Spinner spSuscritorPlanType;

	/**
	 * The date parts are TextViews that open a picker when tapped; they do not take typed input.
	 */
	TextView editTextBirthDay;
	TextView editTextBirthMonth;
	TextView editTextBirthYear;

	TextView editTextLicenciaDia;
	TextView editTextLicenciaMonth;
	TextView editTextLicenciaYear;


    /**
     * Set by the session constructor even when the session is null. It hides the plan-type spinner
     * and lets verifyInformation accept an empty plan type.
     */
    private boolean mFromSession = false;

	/**
	 * -1 means no date has been chosen. Months are zero-based as in Calendar, so January is 0.
	 */
	int mBirthYear = -1;
	int mBirthMonth = -1;
	int mBirthDay = -1;

	int mLicenseYear = -1;
	int mLicenseMonth = -1;
	int mLicenseDay = -1;

	/**
	 * Root of the page inflated last. ViewPager may inflate the pages next to the visible one
	 * ahead of time, so this is not always the page on screen.
	 */
	RelativeLayout mVisbleParent;
	
	/**
	 * Leaves request null and every selection at -1, so the pages open empty.
	 */
	public SuscribePartnerPageAdapter() {
		mTributacion = FISICA;
	}
	
	/**
	 * Seeds every page from an existing session: codes become spinner positions and dates become
	 * separate day, month and year ints.
	 */
	public SuscribePartnerPageAdapter(Context context, CreateSessionResponse session) {
		mTributacion = FISICA;

        if(null != session) {
            mSession = session;
            // Step 4 makes every prepare method refill its page from request.
            mLasValidatedStep = 4;
            mTributacion = FISICA;
            // Titles are matched against localized strings, so a title stored in another language
            // gives -1 and the hint stays selected.
            mUserTitle = getUserTitle(context, session.getUser().getTitle());
            mEmergencyTitle = getUserTitle(context, session.getUser().getEmergencyPTitle());
            mCelCompany = getCelCompany(session.getUser().getCelularCompany());
            mLicenseType = getLicenseType(session.getUser().getDriverLicense().getLicenseType());
            // getState calls equals on the code, so the session's address must carry a non-null
            // state.
            mSelectedState = getState(session.getUser().getAddress().getState());
            mPlanType = getPlanType(context, session.getUser().getPlanType());

            request = new CreatePartnerRequest();
            request.parseFromCreateSession(session);

            // If the string is parsed with this pattern, 1990-03-15T00:00 gives day 15, month 2
            // and year 1990, because Calendar.MONTH starts at 0.
            Date birthDate = Parser.fromDateString("yyyy-MM-dd'T'HH:mm", session.getUser().getBirthDate());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(birthDate);
            mBirthDay = calendar.get(Calendar.DATE);
            mBirthMonth = calendar.get(Calendar.MONTH);
            mBirthYear = calendar.get(Calendar.YEAR);

            Date licenseDate = Parser.fromDateString("yyyy-MM-dd'T'HH:mm", session.getUser().getDriverLicense().getExpirationDate());
            // The same Calendar is reused; setTime replaces all of its fields.
            calendar.setTime(licenseDate);
            mLicenseDay = calendar.get(Calendar.DATE);
            mLicenseMonth = calendar.get(Calendar.MONTH);
            mLicenseYear = calendar.get(Calendar.YEAR);

            mContext = new WeakReference<Context>(context);
        }
 		
        // This line is outside the null check, so even a null session marks the adapter as coming
        // from a session.
        mFromSession = true;
	}

	/**
	 * Builds the one-page company flow. With a null company, mFromCompany stays false and
	 * mTributacion keeps its default of 0 (FISICA), so the adapter acts like the no-argument one.
	 */
	public SuscribePartnerPageAdapter(Context context, UpdateCompanyRequest company) {
		if(null != company) {
			mLasValidatedStep = 4;

            mFromCompany = true;

            // MORAL makes prepareAddress show the tax-data header and the company name and RFC
            // fields.
            mTributacion = MORAL;
            request = new CreatePartnerRequest();
            request.parseFromUpdateCompany(company);

            // The state is read from the parsed request, so the company's state code must be
            // non-null.
            mSelectedState = getState(request.getCompanyState());
        }
	}

    /**
     * Compares against the same localized strings that AdapterTitle uses as option values, so the
     * result 1 to 3 is the spinner position. A null title or an unknown one gives -1.
     */
    private int getUserTitle(Context context, String title) {
        String verify = context.getString(R.string.Title_Sr);
        if(verify.equals(title))
            return 1;
        verify = context.getString(R.string.Title_Sra);
        if(verify.equals(title))
            return 2;
        verify = context.getString(R.string.Title_Srta);
        if(verify.equals(title))
            return 3;
        return INVALID_RESULT_VALUE;
    }

    /**
     * Positions match AdapterPlanType: T is 1 and U is 2. Null or any other value gives -1.
     */
    private int getPlanType(Context context, String plan) {
        if("T".equals(plan))
            return 1;
        if("U".equals(plan))
            return 2;
        return INVALID_RESULT_VALUE;
    }

    /**
     * Positions follow the carrier list in preparePhone, where T, M, I, U and N sit at positions 1
     * to 5. Null gives -1.
     */
    private int getCelCompany(String s) {
        if(null != s) {
            if (s.equals("T"))
                return 1;
            if (s.equals("M"))
                return 2;
            if (s.equals("I"))
                return 3;
            if (s.equals("U"))
                return 4;
            if (s.equals("N"))
                return 5;
        }
        return INVALID_RESULT_VALUE;
    }

    /**
     * Positions follow prepareLicense's list: A is 1 and C is 2. The method calls equals on s, so
     * a null s throws NullPointerException.
     */
    private int getLicenseType(String s) {
        if(s.equals("A"))
            return 1;
        if(s.equals("C"))
            return 2;
        return INVALID_RESULT_VALUE;
    }

    /**
     * Each return value is that code's index in getStates, where entry 0 is the hint. For example,
     * DF returns 9, the tenth entry. Adding or reordering states means changing both lists
     * together. s must not be null.
     */
    private int getState(String s) {
        if(s.equals("AGS"))
            return 1;
        if(s.equals("BCN"))
            return 2;
        if(s.equals("BCS"))
            return 3;
        if(s.equals("CAM"))
            return 4;
        if(s.equals("CHP"))
            return 5;
        if(s.equals("CHI"))
            return 6;
        if(s.equals("COA"))
            return 7;
        if(s.equals("COL"))
            return 8;
        if(s.equals("DF"))
            return 9;
        if(s.equals("DUR"))
            return 10;
        if(s.equals("GTO"))
            return 11;
        if(s.equals("GRO"))
            return 12;
        if(s.equals("HGO"))
            return 13;
        if(s.equals("JAL"))
            return 14;
        if(s.equals("MEX"))
            return 15;
        if(s.equals("MIC"))
            return 16;
        if(s.equals("MOR"))
            return 17;
        if(s.equals("NAY"))
            return 18;
        if(s.equals("NLE"))
            return 19;
        if(s.equals("OAX"))
            return 20;
        if(s.equals("PUE"))
            return 21;
        if(s.equals("QRO"))
            return 22;
        if(s.equals("ROO"))
            return 23;
        if(s.equals("SLP"))
            return 24;
        if(s.equals("SIN"))
            return 25;
        if(s.equals("SON"))
            return 26;
        if(s.equals("TAB"))
            return 27;
        if(s.equals("TAM"))
            return 28;
        if(s.equals("TLX"))
            return 29;
        if(s.equals("VER"))
            return 30;
        if(s.equals("YUC"))
            return 31;
        if(s.equals("ZAC"))
            return 32;
        return INVALID_RESULT_VALUE;
    }

    /**
     * Returns the collected request. With the no-argument constructor it is null until
     * ValidateCurrentPage first runs, and it may hold data from only some pages.
     */
    public CreatePartnerRequest getFormData() {
		return request;
	}

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Refreshed on each call so that the date pickers use the pager's current context.
        mContext = new WeakReference<Context>(container.getContext());

        ViewPager pager = (ViewPager) container;

        Object page = null;

        // The company flow has a single page, so every position gets the address page.
        if(mFromCompany)
            page = prepareAddress(mContext.get(), pager);
        else if (mTributacion == MORAL) {
            // Company flow: the address page comes last
            switch(position) {
                case 1:
                    page = preparePhone(mContext.get(), pager);
                    break;
                case 2:
                    page = prepareLicense(mContext.get(), pager);
                    break;
                case 3:
                    page = prepareEmergency(mContext.get(), pager);
                    break;
                case 4:
                    page = prepareAddress(mContext.get(), pager);
                    break;
                default:
                    page = prepareInformation(mContext.get(), pager);
                    break;
            }
        } else {
            // Individual flow: the page constants put address at position 2, ahead of license and
            // emergency.
            switch(position) {
                case PHONE:
                    page = preparePhone(mContext.get(), pager);
                    break;
                case ADDRESS:
                    page = prepareAddress(mContext.get(), pager);
                    break;
                case LICENSE:
                    page = prepareLicense(mContext.get(), pager);
                    break;
                case EMERGENCY:
                    page = prepareEmergency(mContext.get(), pager);
                    break;
                default:
                    page = prepareInformation(mContext.get(), pager);
                    break;
            }
        }

		// Each prepare method has already attached the page to the pager; its root view is
		// returned as the page key.
		return page;
    }

	@Override
	public int getCount() {
		// The count must match the positions instantiateItem can map: 1 for the company flow, 5
		// otherwise.
		return mFromCompany ? COMPANY_PAGES : MAX_PAGES;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Every prepare method returns a RelativeLayout root, so this cast holds for the objects
		// instantiateItem produced.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is keyed by its own root view.
		return view == object;
	}
	
	/**
	 * Reflects only the most recent ValidateCurrentPage call; it is false before any call.
	 */
	public boolean isValidPageChange() {
		return mValidPageChange;
	}
	
	/**
	 * The position must use the same page mapping as instantiateItem, and that page must already
	 * be inflated, because the verify methods read the widget fields it bound. On failure a verify
	 * method only clears mValidPageChange and leaves request unchanged.
	 */
	public void ValidateCurrentPage(int position) {
		// Created here for the no-argument flow so that the verify methods always have a request
		// to write to.
		if (null == request)
			request = new CreatePartnerRequest();

		currentPage = position;
		if (mFromCompany)
			verifyAddress(mVisbleParent);
		else if (mTributacion == MORAL) {
			switch(position) {
				case 1:
		 			verifyPhone(mVisbleParent);
					break;
				case 2:
					verifyLicense(mVisbleParent);
					break;
				case 3:
					verifyEmergency(mVisbleParent);
					break;
				case 4:
                    verifyAddress(mVisbleParent);
                    break;
                default:
                    verifyInformation(mVisbleParent);
                    break;
			}
		} else {
			switch(position) {
				case PHONE:
		 			verifyPhone(mVisbleParent);
					break;
                case ADDRESS:
                    verifyAddress(mVisbleParent);
                    break;
				case LICENSE:
					verifyLicense(mVisbleParent);
					break;
				case EMERGENCY:
					verifyEmergency(mVisbleParent);
					break;
                default:
                    verifyInformation(mVisbleParent);
				    break;
			}
		}
	}

	/**
	 * Builds a country list after the hint entry, skipping locales whose ISO3 code, country code
	 * or display name is empty. getDisplayCountry() with no argument names the country in the
	 * default display locale's language; the es language passed to the Locale constructor does not
	 * change that.
	 */
	private List<SpinnerOptionString> getCountries(String defaultOption) {
		List<SpinnerOptionString> countriesList = new ArrayList<SpinnerOptionString>();
		countriesList.add(new SpinnerOptionString(defaultOption, "", true, true));

		for (String countryCode : Locale.getISOCountries()) {

			Locale locale = new Locale("es" , countryCode);

			String iso = locale.getISO3Country();
			String code = locale.getCountry();
			String name = locale.getDisplayCountry();

			if (!iso.equals("") && !code.equals("") && !name.equals((""))) {
				countriesList.add(new SpinnerOptionString(name, code));
			}
		}
		return countriesList;
	}

	/**
	 * Entry order defines the positions that getState returns. Entry 0 is the hint with an empty
	 * value, which verifyAddress treats as no state chosen.
	 */
	private List<ISpinnerBaseOption> getStates(String defaultOption) {
		List<ISpinnerBaseOption> stateList = new ArrayList<ISpinnerBaseOption>();

		stateList.add(new SpinnerOptionString(defaultOption, "", true, true));
		stateList.add(new SpinnerOptionString("Aguascalientes", "AGS"));
		stateList.add(new SpinnerOptionString("Baja California", "BCN"));
		stateList.add(new SpinnerOptionString("Baja California Sur", "BCS"));
		stateList.add(new SpinnerOptionString("Campeche", "CAM"));
		stateList.add(new SpinnerOptionString("Chiapas", "CHP"));
		stateList.add(new SpinnerOptionString("Chihuahua", "CHI"));
		stateList.add(new SpinnerOptionString("Coahuila", "COA"));
		stateList.add(new SpinnerOptionString("Colima", "COL"));
		stateList.add(new SpinnerOptionString("Distrito Federal", "DF"));
		stateList.add(new SpinnerOptionString("Durango", "DUR"));
		stateList.add(new SpinnerOptionString("Guanajuato", "GTO"));
		stateList.add(new SpinnerOptionString("Guerrero", "GRO"));
		stateList.add(new SpinnerOptionString("Hidalgo", "HGO"));
		stateList.add(new SpinnerOptionString("Jalisco", "JAL"));
		stateList.add(new SpinnerOptionString("México", "MEX"));
		stateList.add(new SpinnerOptionString("Michoacán", "MIC"));
		stateList.add(new SpinnerOptionString("Morelos", "MOR"));
		stateList.add(new SpinnerOptionString("Nayarit", "NAY"));
		stateList.add(new SpinnerOptionString("Nuevo León", "NLE"));
		stateList.add(new SpinnerOptionString("Oaxaca", "OAX"));
		stateList.add(new SpinnerOptionString("Puebla", "PUE"));
		stateList.add(new SpinnerOptionString("Querétaro", "QRO"));
		stateList.add(new SpinnerOptionString("Quintana Roo", "ROO"));
		stateList.add(new SpinnerOptionString("San Luis Potosí", "SLP"));
		stateList.add(new SpinnerOptionString("Sinaloa", "SIN"));
		stateList.add(new SpinnerOptionString("Sonora", "SON"));
		stateList.add(new SpinnerOptionString("Tabasco", "TAB"));
		stateList.add(new SpinnerOptionString("Tamaulipas", "TAM"));
		stateList.add(new SpinnerOptionString("Tlaxcala", "TLX"));
		stateList.add(new SpinnerOptionString("Veracruz", "VER"));
		stateList.add(new SpinnerOptionString("Yucatán", "YUC"));
		stateList.add(new SpinnerOptionString("Zacatecas", "ZAC"));

		return stateList;
	}

    /**
     * Fills a title spinner; a null spinner is skipped. Each option's value is the localized title
     * itself, which is what getUserTitle compares against. A selection of -1 selects the hint at
     * position 0.
     */
    private void AdapterTitle(Context context, Spinner parent, int currentSelection) {
        if(null != parent) {
            List<ISpinnerBaseOption> title = new ArrayList<>();
            title.add(new SpinnerOptionString(context.getString(R.string.hint_titulo), "", true, true));
            title.add(new SpinnerOptionString(context.getString(R.string.Title_Sr), context.getString(R.string.Title_Sr)));
            title.add(new SpinnerOptionString(context.getString(R.string.Title_Sra), context.getString(R.string.Title_Sra)));
            title.add(new SpinnerOptionString(context.getString(R.string.Title_Srta), context.getString(R.string.Title_Srta)));

            SpinnerFullAdapter titleAdapter = new SpinnerFullAdapter(context, R.layout.simple_spinner_item, title);
            titleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            parent.setAdapter(titleAdapter);

            if(currentSelection == INVALID_RESULT_VALUE)
                parent.setSelection(0);
            else
                parent.setSelection(currentSelection);
        }
    }

    /**
     * Same pattern for the plan type, with codes T and U at positions 1 and 2.
     */
    private void AdapterPlanType(Context context, Spinner parent, int currentSelection) {
        if(null != parent) {
            List<ISpinnerBaseOption> planType = new ArrayList<>();

            planType.add(new SpinnerOptionString(context.getString(R.string.hint_plan_type), "", true, true));
            planType.add(new SpinnerOptionString(context.getString(R.string.PlanType_T), "T"));
            planType.add(new SpinnerOptionString(context.getString(R.string.PlanType_U), "U"));

            SpinnerFullAdapter planTypeAdapter = new SpinnerFullAdapter(context, R.layout.simple_spinner_item, planType);
            planTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            parent.setAdapter(planTypeAdapter);

            if(currentSelection == INVALID_RESULT_VALUE)
                parent.setSelection(0);
            else
                parent.setSelection(currentSelection);
        }
    }

	/**
	 * Builds page 0 (title, name, surname, email, birth date and plan type) and binds its widgets
	 * to the fields that verifyInformation reads.
	 */
	private Object prepareInformation(Context context, ViewPager pager) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.layout_suscribe_partner_1, pager, false);
		mVisbleParent = parent;

		List<ISpinnerBaseOption> tributacionOptions = new ArrayList<ISpinnerBaseOption>();
		tributacionOptions.add(new SpinnerOptionInt(context.getString(R.string.hint_tributacion), -1, true, true));
		tributacionOptions.add(new SpinnerOptionInt(context.getString(R.string.CreationType_Fisica), FISICA));
		tributacionOptions.add(new SpinnerOptionInt(context.getString(R.string.CreationType_Moral), MORAL));

        // Every rebuild of this page resets the taxation kind to FISICA.
        mTributacion = FISICA;

		SpinnerFullAdapter tributacionAdapter = new SpinnerFullAdapter(context, R.layout.simple_spinner_item, tributacionOptions);
		tributacionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spSuscritorTitulo = (Spinner) parent.findViewById(R.id.titulo);

        AdapterTitle(context, spSuscritorTitulo, mUserTitle);

		editTextBirthDay = (TextView) parent.findViewById(R.id.dia);
		editTextBirthMonth = (TextView) parent.findViewById(R.id.mes);
		editTextBirthYear = (TextView) parent.findViewById(R.id.year);

		// Text starts empty so the hints show until a date is picked or restored below.
		editTextBirthDay.setText("");
		editTextBirthDay.setHint(context.getResources().getString(R.string.hint_dia));

		editTextBirthMonth.setText("");
		editTextBirthMonth.setHint(context.getResources().getString(R.string.hint_mes));
        editTextBirthMonth.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		editTextBirthYear.setText("");
		editTextBirthYear.setHint(context.getResources().getString(R.string.hint_year));

		editTextNombre = (EditText) parent.findViewById(R.id.nombre);
		editTextApellidos = (EditText) parent.findViewById(R.id.apellidos);
		editTextEmail = (EditText) parent.findViewById(R.id.email);

		spSuscritorPlanType = (Spinner) parent.findViewById(R.id.planType);
        AdapterPlanType(context, spSuscritorPlanType, mPlanType);

		// All three date parts open the same birth-date picker.
		editTextBirthDay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BirthDatePicker();
			}
		});

		editTextBirthMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BirthDatePicker();
			}
		});

		editTextBirthYear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BirthDatePicker();
			}
		});

		// Refilled only when mLasValidatedStep is above 0. The seeding constructors set it to 4,
		// and verifyPhone raises it to 1.
		if (mLasValidatedStep > 0) {
            editTextBirthDay.setText(String.valueOf(mBirthDay));
            // getMonthName receives the zero-based month stored in mBirthMonth.
            editTextBirthMonth.setText(DatePickerFragment.getMonthName(mBirthMonth));
            editTextBirthYear.setText(String.valueOf(mBirthYear));

            editTextNombre.setText(request.getUserName());
            editTextApellidos.setText(request.getUserSurname());
            editTextEmail.setText(request.getUserEmail());

            spSuscritorPlanType.setSelection(mPlanType);
            spSuscritorTitulo.setSelection(mUserTitle);
        }

		// Attached here because instantiateItem must add the page to the container itself.
		pager.addView(parent);

        // Session users don't choose a plan type. INVISIBLE keeps the spinner's space in the
        // layout.
        spSuscritorPlanType.setVisibility(mFromSession ? View.INVISIBLE : View.VISIBLE);
		return parent;
	}

	/**
	 * Builds the phone page. Its carrier list order must match the positions getCelCompany
	 * returns.
	 */
	private Object preparePhone(Context context, ViewPager pager) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.layout_suscribe_partner_2, pager, false);
		mVisbleParent = parent;

		spTelefonoCompany = (Spinner) parent.findViewById(R.id.company);

		editTextTelefonoDomicilio = (EditText) parent.findViewById(R.id.telefono_domicilio);
		editTextTelefonoOficina = (EditText) parent.findViewById(R.id.telefono_oficina);
		editTextTelefonoCelular = (EditText) parent.findViewById(R.id.telefono_celular);

		List<ISpinnerBaseOption> company = new ArrayList<ISpinnerBaseOption>();
		company.add(new SpinnerOptionString(context.getString(R.string.hint_telefono_company), "", true, true));
		company.add(new SpinnerOptionString(context.getString(R.string.Cel_Company_T), "T"));
		company.add(new SpinnerOptionString(context.getString(R.string.Cel_Company_M), "M"));
		company.add(new SpinnerOptionString(context.getString(R.string.Cel_Company_I), "I"));
		company.add(new SpinnerOptionString(context.getString(R.string.Cel_Company_U), "U"));
		company.add(new SpinnerOptionString(context.getString(R.string.Cel_Company_N), "N"));

		SpinnerFullAdapter companyAdapter = new SpinnerFullAdapter(context, R.layout.simple_spinner_item, company);
		companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spTelefonoCompany.setAdapter(companyAdapter);

        // The hint at position 0 is selected when no carrier is known.
        if(mCelCompany == INVALID_RESULT_VALUE)
            spTelefonoCompany.setSelection(0);
        else
            spTelefonoCompany.setSelection(mCelCompany);

		// Refilled once the recorded step is above 1.
		if (mLasValidatedStep > 1) {
			editTextTelefonoDomicilio.setText(request.getUserHomePhone());
			editTextTelefonoOficina.setText(request.getUserOfficePhone());
			editTextTelefonoCelular.setText(request.getUserCelPhone());

			spTelefonoCompany.setSelection(mCelCompany);
		}

		pager.addView(parent);
		return parent;
	}

    /**
     * Builds the license page: license type, number, place of issue and expiration date.
     */
    private Object prepareLicense(Context context, ViewPager pager) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.layout_suscribe_partner_3, pager, false);
		mVisbleParent = parent;

		spLicenciaConducir = (Spinner) parent.findViewById(R.id.tipo_licencia);

		editTextNumeroLicencia = (EditText) parent.findViewById(R.id.numero_licencia);
		editTextCiudadExpedicion = (EditText) parent.findViewById(R.id.ciudad_de_expedicion);

		editTextLicenciaDia = (TextView) parent.findViewById(R.id.dia);
		editTextLicenciaMonth = (TextView) parent.findViewById(R.id.mes);
		editTextLicenciaYear = (TextView) parent.findViewById(R.id.year);

        List<ISpinnerBaseOption> licenseType = new ArrayList<ISpinnerBaseOption>();
        licenseType.add(new SpinnerOptionString(context.getString(R.string.hint_tipo_licencia_conducir), "", true, true));
		licenseType.add(new SpinnerOptionString(context.getString(R.string.License_A), "A"));
		licenseType.add(new SpinnerOptionString(context.getString(R.string.License_C), "C"));

        SpinnerFullAdapter dataAdapter = new SpinnerFullAdapter(context, R.layout.simple_spinner_item, licenseType);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The list order must match getLicenseType: A at position 1 and C at position 2.
        spLicenciaConducir.setAdapter(dataAdapter);

        if(mLicenseType == INVALID_RESULT_VALUE)
            spLicenciaConducir.setSelection(0);
        else
            spLicenciaConducir.setSelection(mLicenseType);

		editTextLicenciaDia.setText("");
		editTextLicenciaDia.setHint(context.getResources().getString(R.string.hint_dia));

		editTextLicenciaMonth.setText("");
		editTextLicenciaMonth.setHint(context.getResources().getString(R.string.hint_mes));
        editTextLicenciaMonth.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

		editTextLicenciaYear.setText("");
		editTextLicenciaYear.setHint(context.getResources().getString(R.string.hint_year));

        // When no license date is known, today's date is stored. As a result, verifyLicense's date
        // check passes even if the picker is never opened, and LicenseDatePicker opens at today's
        // date instead of its 1980 fallback. The text views stay empty unless they are refilled
        // below.
        Calendar currentDate = Calendar.getInstance();
        if(mLicenseDay < 0 && mLicenseMonth < 0 && mLicenseYear < 0) {
            mLicenseDay = currentDate.get(Calendar.DATE);
            mLicenseMonth = currentDate.get(Calendar.MONTH);
            mLicenseYear = currentDate.get(Calendar.YEAR);
        }

		editTextLicenciaDia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LicenseDatePicker();
			}
		});

		editTextLicenciaMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LicenseDatePicker();
			}
		});

		editTextLicenciaYear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LicenseDatePicker();
			}
		});

		// Refilled once the recorded step is above 2.
		if (mLasValidatedStep > 2) {
            spLicenciaConducir.setSelection(mLicenseType);

		    editTextNumeroLicencia.setText(request.getUserLicenseNumber());
		    editTextCiudadExpedicion.setText(request.getUserLicenseIssuedPlace());

			editTextLicenciaDia.setText(String.valueOf(mLicenseDay));
			editTextLicenciaMonth.setText(DatePickerFragment.getMonthName(mLicenseMonth));
			editTextLicenciaYear.setText(String.valueOf(mLicenseYear));
        }

        pager.addView(parent);
        return parent;
    }

	/**
	 * Builds the emergency-contact page: title, name and phone.
	 */
	private Object prepareEmergency(Context context, ViewPager pager) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.layout_suscribe_partner_4, pager, false);
		mVisbleParent = parent;

		spEmergenciaTitulo = (Spinner) parent.findViewById(R.id.titulo);
		editTextEmergenciaNombre = (EditText) parent.findViewById(R.id.nombre_apellidos);
		editTextEmergenciaTelefono = (EditText) parent.findViewById(R.id.telefono);

        AdapterTitle(context, spEmergenciaTitulo, mEmergencyTitle);

		// Refilled once the recorded step is 3 or more. A -1 title falls back to the hint entry.
		if ( mLasValidatedStep >= 3) {
            if (mEmergencyTitle == INVALID_RESULT_VALUE)
                spEmergenciaTitulo.setSelection(0);
            else
                spEmergenciaTitulo.setSelection(mEmergencyTitle);
            editTextEmergenciaNombre.setText(request.getEmergencyPName());
            editTextEmergenciaTelefono.setText(request.getEmergencyPPhone());
		}

	    pager.addView(parent);
	    return parent;
    }

	/**
	 * Builds the address page, which serves both kinds. For MORAL it also asks for company name
	 * and RFC under a tax-data header.
	 */
	private Object prepareAddress(Context context, ViewPager pager) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.layout_suscribe_partner_5, pager, false);
		mVisbleParent = parent;
		

		TextView header = (TextView) parent.findViewById(R.id.header);
		if (mTributacion == FISICA)
			header.setText(parent.getResources().getString(R.string.header_address));
		else
			header.setText(parent.getResources().getString(R.string.header_datos_fiscales));
		
		editTextRazonSocial = (EditText) parent.findViewById(R.id.razon_social);
		editTextRFC = (EditText) parent.findViewById(R.id.rfc);
		editTextAddress = (EditText) parent.findViewById(R.id.direccion);
		editTextCiudad = (EditText) parent.findViewById(R.id.ciudad);
		editTextCP = (EditText) parent.findViewById(R.id.codigo_postal);

		spEstado = (Spinner) parent.findViewById(R.id.spestado);
		// The state list order must match the positions getState returns.
		SpinnerFullAdapter estateDataAdapter = new SpinnerFullAdapter(context, R.layout.simple_spinner_item, getStates(context.getResources().getString(R.string.hint_estado)));
        estateDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spEstado.setAdapter(estateDataAdapter);

        if(mSelectedState == INVALID_RESULT_VALUE)
            spEstado.setSelection(0);
        else
            spEstado.setSelection(mSelectedState);

        // Company name and RFC apply only to the MORAL kind. GONE also removes their space from
        // the layout.
        if (mTributacion == FISICA) {
            editTextRazonSocial.setVisibility(View.GONE);
            editTextRFC.setVisibility(View.GONE);
        } else {
            editTextRazonSocial.setVisibility(View.VISIBLE);
            editTextRFC.setVisibility(View.VISIBLE);
        }

        // Step 4 is reached only through verifyAddress or the two seeding constructors. The
        // request fields read here depend on the kind, matching where verifyAddress wrote them.
        if (mLasValidatedStep >= 4) {
            if (mTributacion == FISICA) {
                editTextAddress.setText(request.getUserAddress());
                editTextCiudad.setText(request.getUserCity());
                editTextCP.setText(request.getUserPostalCode());

                spEstado.setSelection(mSelectedState);
            }

            if (mTributacion == MORAL) {
                editTextRazonSocial.setText(request.getCompanyName());
                editTextRFC.setText(request.getCompanyRFC());
                editTextAddress.setText(request.getCompanyAddress());
                editTextCiudad.setText(request.getCompanyCity());
                editTextCP.setText(request.getCompanyPostalCode());

                spEstado.setSelection(mSelectedState);
            }
        }

		pager.addView(parent);
		
		return parent;
	}

	/**
	 * Validates page 0 from the bound widgets and the stored birth-date ints. The date text views
	 * are not read.
	 */
	private void verifyInformation(ViewGroup parent) {
		// The kind is fixed to FISICA on this page, so a successful validation always switches the
		// flow to the individual kind.
		int tributacion = FISICA;
		String title = ((SpinnerOptionString) spSuscritorTitulo.getSelectedItem()).getValue();
		String nombre = editTextNombre.getText().toString();
		String apellidos = editTextApellidos.getText().toString();
		String email = editTextEmail.getText().toString();
		String planType = ((SpinnerOptionString) spSuscritorPlanType.getSelectedItem()).getValue();
		// The positions are kept so that prepareInformation can restore the selections if the
		// page is rebuilt.
		mUserTitle = spSuscritorTitulo.getSelectedItemPosition();
		mPlanType = spSuscritorPlanType.getSelectedItemPosition();

		boolean mailVerify = false;
		boolean dateVerify = false;
		boolean nameVerify = false;
		boolean planTypeVerify = false;
		boolean titleVerify = false;
		
		// Months are zero-based, so 0 (January) is valid; day and year must be positive. Unset
		// values are -1 and fail the check.
		dateVerify = mBirthDay > 0 && mBirthMonth >= 0 && mBirthYear > 0;
		nameVerify = !nombre.isEmpty() && !apellidos.isEmpty();

		// validate email.
		String mailPattern = "[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?\\.)+[A-Za-z0-9](?:[A-Za-z0-9-]*[A-Za-z0-9])?";
		mailVerify = email.matches(mailPattern);

		// The session flow hides the plan spinner, so an empty plan type is accepted there.
		planTypeVerify = !planType.isEmpty() || mFromSession;
		titleVerify = !title.isEmpty();

		mValidPageChange = (mailVerify && dateVerify && nameVerify && planTypeVerify && titleVerify);

        if (mValidPageChange) {
            // A step already reached is never lowered.
            if(mLasValidatedStep <= 0)
                mLasValidatedStep = 0;

            mTributacion = tributacion;
            request.setCreationType(tributacion);
            request.setUserTitle(title);
            request.setUserName(nombre);
            request.setUserSurname(apellidos);

            // Starts from the current time and replaces the date fields. The output uses the
            // default locale and time zone. Month 2, day 15 and year 1990 give a string starting
            // 1990-03-15T, because MM counts from 1.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.MONTH, mBirthMonth);
            c.set(Calendar.DATE, mBirthDay);
            c.set(Calendar.YEAR, mBirthYear);
            c.set(Calendar.HOUR, 0);
            c.set(Calendar.MILLISECOND, 0);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");

            request.setUserBirthDate(format.format(c.getTime()));
            request.setUserEmail(email);
            request.setPlanType(planType);
        }
		

    }

    /**
     * Validates the phone page and stores the carrier's spinner position for when the page is
     * rebuilt.
     */
    private void verifyPhone(ViewGroup parent) {
	    String homePhone = editTextTelefonoDomicilio.getText().toString();
	    String officePhone = editTextTelefonoOficina.getText().toString();
	    String celPhone = editTextTelefonoCelular.getText().toString();
	    String celCompany = ((SpinnerOptionString)spTelefonoCompany.getSelectedItem()).getValue();

        mCelCompany = spTelefonoCompany.getSelectedItemPosition();

	    // All three numbers and a carrier are required. The hint entry's empty value counts as no
	    // carrier.
	    mValidPageChange = !homePhone.isEmpty() && !officePhone.isEmpty() && !celPhone.isEmpty() && !celCompany.isEmpty();

	    // Step 1 is recorded only if no higher step has been reached.
	    if (mValidPageChange) {
            if(mLasValidatedStep < 1)
                mLasValidatedStep = 1;

            request.setUserHomePhone(homePhone);
            request.setUserOfficePhone(officePhone);
            request.setUserCelPhone(celPhone);
            request.setUserCelularCompany(celCompany);
        }
    }

    /**
     * Validates the license page from its widgets and the stored expiration-date ints.
     */
    private void verifyLicense(ViewGroup parent) {
	    String numerLicencia = editTextNumeroLicencia.getText().toString();
        String lugarLicencia = editTextCiudadExpedicion.getText().toString();
        String licenceType = ((SpinnerOptionString) spLicenciaConducir.getSelectedItem()).getValue();
        mLicenseType = spLicenciaConducir.getSelectedItemPosition();

		boolean dateVerify = false;
		// The same rule as the birth date: day and year above 0, month 0 or more.
		dateVerify = mLicenseDay > 0 && mLicenseMonth >= 0 && mLicenseYear > 0;

	    mValidPageChange = dateVerify && !numerLicencia.isEmpty() && !lugarLicencia.isEmpty() && !licenceType.isEmpty();

		if (mValidPageChange) {
            if(mLasValidatedStep < 2)
                mLasValidatedStep = 2;

            request.setUserLicenseType(licenceType);
            request.setUserLicenseNumber(numerLicencia);
            request.setUserLicenseIssuedPlace(lugarLicencia);

			// Formatted the same way as the birth date. For example, month 11, day 31 and year
			// 2030 give a string starting 2030-12-31T.
			Calendar c = Calendar.getInstance();
			c.set(Calendar.MONTH, mLicenseMonth);
			c.set(Calendar.DATE, mLicenseDay);
			c.set(Calendar.YEAR, mLicenseYear);
            c.set(Calendar.HOUR, 0);
            c.set(Calendar.MILLISECOND, 0);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");

			request.setUserLicenseExpirationDate(format.format(c.getTime()));
		}
    }

    /**
     * Validates the emergency contact. The hint title's empty value counts as no title.
     */
    private void verifyEmergency(ViewGroup parent) {
        String title = ((SpinnerOptionString) spEmergenciaTitulo.getSelectedItem()).getValue();
        mEmergencyTitle = spEmergenciaTitulo.getSelectedItemPosition();
        String name = editTextEmergenciaNombre.getText().toString();
	    String phone = editTextEmergenciaTelefono.getText().toString();

	    mValidPageChange = !title.isEmpty() && !name.isEmpty() && !phone.isEmpty();

        if (mValidPageChange) {
            // Step 3 is recorded only if no higher step has been reached.
            if(mLasValidatedStep < 3)
                mLasValidatedStep = 3;

            request.setEmergencyPTitle(title);
            request.setEmergencyPName(name);
            request.setEmergencyPPhone(phone);
        }
	}

    /**
     * Validates the address page for the current kind and writes either the company fields or the
     * personal address fields, blanking the other set.
     */
    private void verifyAddress(ViewGroup parent) {
        boolean addressVerify = false;

	    // Company name and RFC are read for both kinds, but only the MORAL branch checks them.
	    String razonSocial = editTextRazonSocial.getText().toString();
	    String rfc = editTextRFC.getText().toString();
	    String address = editTextAddress.getText().toString();
	    String city = editTextCiudad.getText().toString();
	    String state = ((SpinnerOptionString) spEstado.getSelectedItem()).getValue();
        mSelectedState = spEstado.getSelectedItemPosition();

	    String cp = editTextCP.getText().toString();

	    // mTributacion does not change inside this method, so exactly one of the two branches
	    // runs.
	    if (mTributacion == MORAL) {
			addressVerify = !razonSocial.isEmpty() && !rfc.isEmpty() && !address.isEmpty() && !city.isEmpty() && !state.isEmpty() && !cp.isEmpty();

			mValidPageChange = addressVerify;

            if (mValidPageChange) {
                // Blanks the personal address so the request carries only the company address.
                clearUser();
                
                // Set directly rather than raised, because this page completes the form in either
                // flow.
                mLasValidatedStep = 4;
	    		request.setCompanyName(razonSocial);
                request.setCompanyRFC(rfc);
                request.setCompanyAddress(address);
                request.setCompanyCity(city);
                request.setCompanyState(state);
                request.setCompanyPostalCode(cp);
	    		// The country is fixed to MX, matching the states offered in getStates.
	    		request.setCompanyCountry("MX");
            }
	    }

	    if (mTributacion == FISICA) {
            addressVerify = !address.isEmpty() && !city.isEmpty() && !state.isEmpty() && !cp.isEmpty();
            mValidPageChange = addressVerify;

            if (mValidPageChange) {
                // Blanks the company fields so the request carries only the personal address.
                clearCompany();
                
                mLasValidatedStep = 4;
                request.setUserAddress(address);
                request.setUserCity(city);
                request.setUserState(state);
                request.setUserPostalCode(cp);
                request.setUserCountry("MX");
            }
	    }
    }

	/**
	 * Sets every company field to an empty string. Called when an individual address validates.
	 */
	private void clearCompany() {
		request.setCompanyName("");
		request.setCompanyRFC("");
		request.setCompanyAddress("");
		request.setCompanyCity("");
		request.setCompanyState("");
		request.setCompanyPostalCode("");
		request.setCompanyCountry("");
	}
	
	/**
	 * Sets every personal address field to an empty string. Called when a company address
	 * validates.
	 */
	private void clearUser() {
		request.setUserAddress("");
		request.setUserCity("");
		request.setUserState("");
		request.setUserPostalCode("");
		request.setUserCountry("");
	}

	/**
	 * The adapter's context must be a FragmentActivity that is still reachable through the weak
	 * reference; the picker is shown with its support fragment manager. A year of -1 opens the
	 * picker at 1 January 1980.
	 */
	private void LicenseDatePicker() {
		FragmentActivity fragmentActivity = (FragmentActivity) mContext.get();
		DatePickerFragment newFragment = new DatePickerFragment();

		int y = mLicenseYear;
		int m = mLicenseMonth;
		int d = mLicenseDay;

		if (y == -1) {
			y = 1980;
			m = Calendar.JANUARY;
			d = 1;
		}
		
		newFragment.setYear(y);
		newFragment.setMonth(m);
		newFragment.setDay(d);

		// The picked date comes back through this callback, which stores it and updates the text
		// views.
		newFragment.setUpdateListener(new DatePickerFragment.UpdateDate() {

			public void Update(int year, int month, int day) {
				updateLicenseDate(year, month, day);
			}
		});
		
		newFragment.show(fragmentActivity.getSupportFragmentManager(), "datePicker");
	}

	/**
	 * Same as LicenseDatePicker, but reads and writes the birth-date fields. Unlike the license
	 * date, the birth date has no automatic default, so the 1980 fallback applies until a date is
	 * picked.
	 */
	private void BirthDatePicker() {
		FragmentActivity fragmentActivity = (FragmentActivity) mContext.get();
		DatePickerFragment newFragment = new DatePickerFragment();

		int y = mBirthYear;
		int m = mBirthMonth;
		int d = mBirthDay;

		if (y == -1) {
			y = 1980;
			m = Calendar.JANUARY;
			d = 1;
		}
		
		newFragment.setYear(y);
		newFragment.setMonth(m);
		newFragment.setDay(d);
		newFragment.setUpdateListener(new DatePickerFragment.UpdateDate() {

			public void Update(int year, int month, int day) {
				updateBirthDate(year, month, day);
			}
		});
		
		newFragment.show(fragmentActivity.getSupportFragmentManager(), "datePicker");
	}
	
	/**
	 * Stores the date as the picker gives it, with a zero-based month, and shows the month by
	 * name. verifyInformation checks these ints, not the text.
	 */
	private void updateBirthDate(int year, int month, int day) {
		mBirthDay = day;
		mBirthMonth = month;
		mBirthYear = year;

		editTextBirthDay.setText(String.valueOf(day));
		editTextBirthMonth.setText(DatePickerFragment.getMonthName(month));
		editTextBirthYear.setText(String.valueOf(year));
	}
	
	/**
	 * Same as updateBirthDate for the license expiration date that verifyLicense checks.
	 */
	private void updateLicenseDate(int year, int month, int day) {
		mLicenseDay = day;
		mLicenseMonth = month;
		mLicenseYear = year;

		editTextLicenciaDia.setText(String.valueOf(day));
		editTextLicenciaMonth.setText(DatePickerFragment.getMonthName(month));
		editTextLicenciaYear.setText(String.valueOf(year));
	}
}
