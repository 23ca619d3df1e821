/*
 * Drives a four-page contract-opening wizard in a ViewPager: a car damage review, two question
 * pages and a payment page with a card spinner and a CVC field. instantiateItem inflates each page
 * and keeps its list or input views in fields. loadCarDamage, loadQuestion1 and loadQuestion2
 * later fill those views, so the pages must be created first. validateCurrentPage checks the page
 * being left, stores the outcome for isValidPageChange and shows an error dialog when it fails.
 * getRequest combines the answers in the questions list, built from the saved session, with the
 * chosen card and CVC into the open-contract request.
 */
package com.o2.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.o2.R;
import com.o2.json.Connector.GenericConnector;
import com.o2.json.Connector.ResultType;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.CreateSessionResponse;
import com.o2.json.services.GetCarDamagesListRequest;
import com.o2.json.services.GetCarDamagesListResponse;
import com.o2.json.services.GetCreditCardListItemResponse;
import com.o2.json.services.OpenContractRequest;
import com.o2.json.services.objects.Question;
import com.o2.util.Dialog;
import com.o2.util.PreferencesManager;
import com.o2.util.SpinnerUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapter que despliega las pantallas del wizard de apertuda de contrato
 * y valida el contenido de los campos que se despliegan en cada pantalla.
 */
public class CarWizardPageAdapter extends PagerAdapter {
    /**
     * Page positions used by instantiateItem and validateCurrentPage; they run from 0 to 3,
     * matching the MAX_PAGES count that getCount returns.
     */
    public static final int STEP_REVISION=0;
    public static final int STEP_QUESTION_1=1;
    public static final int STEP_QUESTION_2=2;
    public static final int STEP_PAYMENT=3;
    private final int MAX_PAGES=4;
    /**
     * The position of the card spinner's hint row, the first of its list, which names no card.
     */
    private final int INVALID_RESULT_VALUE=0;

    /**
     * Last page passed to validateCurrentPage; it is static, so every instance of the adapter
     * shares it.
     */
    static int currentPage;
    /**
     * The page view that instantiateItem inflated most recently, whichever page that was.
     */
    ViewGroup mVisbleParent;
    WeakReference<Context> mContext;
    /**
     * Result of the last validateCurrentPage call, read through isValidPageChange; it is false
     * until the first check.
     */
    boolean mValidPageChange=false;

    /**
     * Spinner position of the chosen card; preparePayment sets it to -1, and verifyPayment and
     * getRequest refresh it.
     */
    private int mSelectedCreditCardId ;
    DialogWaiting mDialogWaiting;

    /**
     * Payment page inputs, assigned in preparePayment; only the spinner listener fills the card
     * type and number fields.
     */
    Spinner mSpinnerCreditCardId;
    EditText mEditTextCardType;
    EditText mEditTextCardNumber;
    EditText mEditTextCardCCV;

    /**
     * Adapters created by loadQuestion1 and loadQuestion2; validateCurrentPage reads their lists,
     * so they must be loaded before the question pages are checked.
     */
    ListQuestionAdapter adapterListQuestion1, adapterListQuestion2;
    ListView question1List, question2List;
    ListView damagesList;
    /**
     * Working copy of the session questionnaire, handed to both question adapters and read by
     * getRequest.
     */
    List<Question> questions;


    /**
     * Parses the questionnaire from the stored login info and keeps clones with their answers
     * cleared, so each wizard run starts with every question unanswered.
     */
    public CarWizardPageAdapter(Context context) {
        mContext=new WeakReference<Context>(context);
        //Carga las preguntas del json de create session
        String session=PreferencesManager.getLoginInfo(mContext.get());
        CreateSessionResponse csr=new CreateSessionResponse();
        csr.parse(session);

        List<Question> savedQuestions=csr.getQuestionary();

        //Limpia la respuesta guardada de las preguntas
        this.questions=new ArrayList<Question>();
        for(int i=0;i< savedQuestions.size() ;++i){
            Question q=savedQuestions.get(i).clone();
            q.setAnswer(null);
            questions.add(q);
        }
    }


    @Override
    public int getCount() {
        return MAX_PAGES;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page object is the inflated root (a LinearLayout, RelativeLayout or ScrollView), so
        // the cast to ViewGroup holds for all four pages.
        container.removeView((ViewGroup) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    public boolean isValidPageChange(){
        return mValidPageChange;
    }

    /**
     * Valida que los datos en la página actual sean correctos
     * @param page del wizard
     */
    public void validateCurrentPage(int page){

        this.currentPage=page;
        // A page number outside 0 to 3 matches no case and leaves mValidPageChange as the previous
        // call set it.
        switch (page){
            case STEP_REVISION:
                mValidPageChange=true;
                break;
            case STEP_QUESTION_1:
                mValidPageChange=validateQuestion(this.adapterListQuestion1.getListQuestion());
                break;
            case STEP_QUESTION_2:
                mValidPageChange=validateQuestion(this.adapterListQuestion2.getListQuestion());
                break;
            case STEP_PAYMENT:
                mValidPageChange = verifyPayment(this.mVisbleParent);
                break;
        }
        // Every failing page shows the same required-fields dialog; the caller still reads
        // isValidPageChange to decide whether to move on.
        if(!mValidPageChange)
            showRequiredFields();
    }

    private boolean validateQuestion(List<Question> questions){

        // Valid only when every question in the list has a non-null answer, and an empty list
        // passes. For example, answers [set, null, set] fail at the second item.
        for(int i=0;i<  questions.size();++i) {
            Question q = questions.get(i);
            if (q.getAnswer() == null)
                return false;
        }
        return true;



    }

    /**
     * Valid only when a card is selected and the CVC field has at least one character.
     * The chosen position is kept in mSelectedCreditCardId.
     */
    private boolean verifyPayment(ViewGroup parent){

        boolean valid=true;

        // Example: position 0, the hint row, fails at once; position 2 with CVC text "123" passes,
        // and position 2 with an empty CVC fails.
        this.mSelectedCreditCardId = mSpinnerCreditCardId.getSelectedItemPosition();
        valid = ( mSelectedCreditCardId != INVALID_RESULT_VALUE);

        valid = valid && (mEditTextCardCCV.getText().length() > 0);

        return valid;
    }



    private void showRequiredFields(){
        // Needs the context behind the weak reference to still exist, since each string is read
        // through it.
        Dialog.showErrorMessage(mContext.get(),
                mContext.get().getString(R.string.TITLE_ERROR),
                mContext.get().getString(R.string.dialog_error_required_all_fields),
                mContext.get().getString(R.string.dialog_ok_button));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object retView=null;
        ViewPager viewPager = (ViewPager) container;
        // Positions outside the four steps return null; getCount limits the pager to 0 to 3, so it
        // does not ask for others.
        switch(position) {
            case STEP_REVISION:
                retView= prepareStepRevision(mContext.get(), viewPager);
                break;
            case STEP_QUESTION_1:
                retView= prepareStepQuestion1(mContext.get(), viewPager);
                break;
            case STEP_QUESTION_2:
                retView= prepareStepQuestion2(mContext.get(), viewPager);
                break;
            case STEP_PAYMENT:
                retView= preparePayment(mContext.get(), viewPager);
                break;
        }
        return retView;
    }

    private Object prepareStepRevision(Context context,ViewPager viewPager){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and then added by hand, because instantiateItem must
        // both add the page to the pager and return it.
        LinearLayout parent = (LinearLayout) inflater.inflate(R.layout.activity_car_damages, viewPager,false);
        this.mVisbleParent=parent;
        // Kept so loadCarDamage can set the damages adapter once the service answers.
        this.damagesList=(ListView)parent.findViewById(R.id.damages_list);
        viewPager.addView(parent);
        return parent;

    }

    private Object prepareStepQuestion1(Context context,ViewPager viewPager){

        //Muestra sólo las preguntas del grupo 1 en la primera página
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.layout_car_wizard_step_2, viewPager,false);
        this.mVisbleParent=parent;
        // Both question pages inflate the same layout; loadQuestion1 later gives this list the
        // group 1 questions.
        this.question1List=(ListView)parent.findViewById(R.id.question_list);


        viewPager.addView(parent);
        return parent;
    }
    private Object prepareStepQuestion2(Context context,ViewPager viewPager){
        //Muestra sólo las preguntas del grupo 2 en la segunda página
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout parent = (RelativeLayout) inflater.inflate(R.layout.layout_car_wizard_step_2, viewPager,false);
        this.mVisbleParent=parent;
        // Same layout as the first question page, but its two option labels are replaced with the
        // R.string.bien and R.string.mal texts.
        this.question2List=(ListView)parent.findViewById(R.id.question_list);


        TextView textOptionSi=(TextView) parent.findViewById(R.id.option_true);
        TextView textOptionNo=(TextView)parent.findViewById(R.id.option_false);
        textOptionSi.setText(context.getString(R.string.bien));
        textOptionNo.setText(context.getString(R.string.mal));

        viewPager.addView(parent);
        return parent;
    }

    private Object preparePayment(Context context,ViewPager viewPager){

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ScrollView parent = (ScrollView) inflater.inflate(R.layout.layout_car_wizard_step_4, viewPager,false);
        this.mVisbleParent=parent;
        // Reset because the spinner is being rebuilt; only verifyPayment or getRequest refresh the
        // stored position.
        mSelectedCreditCardId= -1;

        //Asigna el valor al mensaje de amount on hold
        String session= PreferencesManager.getLoginInfo(context);
        CreateSessionResponse csr=new CreateSessionResponse();
        csr.parse(session);

        TextView editTextDescription= (TextView) parent.findViewById(R.id.header_explanation);
        String message=editTextDescription.getText().toString();
        String amount=Integer.toString(csr.getAmountOnHold());
        // replaceAll treats its first argument as a regular expression, but % has no special
        // meaning there, so each % in the layout text becomes the amount. For an amount of 500,
        // "hold %" reads "hold 500".
        message=message.replaceAll("%", amount);
        editTextDescription.setText(message);



        this.mSpinnerCreditCardId= (Spinner) parent.findViewById(R.id.spinner_credit_card_id);
        this.mEditTextCardType= (EditText) parent.findViewById(R.id.credit_card_type);
        this.mEditTextCardNumber= (EditText) parent.findViewById(R.id.credit_card_number);
        this.mEditTextCardCCV= (EditText) parent.findViewById(R.id.credit_card_cvc);

        // Type and number are for display only; MyOnItemSelectedListener writes them from the
        // chosen card.
        mEditTextCardType.setEnabled(false);
        mEditTextCardNumber.setEnabled(false);

        // The hint string goes to the card list builder; verifyPayment treats spinner position 0
        // as that hint row.
        SpinnerUtils.initializeSpinnerFull(context, mSpinnerCreditCardId, SpinnerUtils.getCreditCardsId(context, context.getString(R.string.hint_card_alias)));

        // Each selection change refills the card fields and clears the CVC.
        mSpinnerCreditCardId.setOnItemSelectedListener(new MyOnItemSelectedListener());

        viewPager.addView(parent);
        return parent;

    }

    /**
     * Carga los daños del automóvil desde el servicio de daños
     * @param context
     */
    public void loadCarDamage( final O2FragmentActivity context) {

        // The listener keeps an error flag per connector. beforeParse clears it and shows the
        // waiting dialog, onException sets it, and afterParse branches on it, so an exception must
        // be reported before afterParse to be seen.
        final GenericConnector conn = new GenericConnector(context, new GenericJsonDownloadListener() {
            boolean error=false;

            @Override
            public void beforeParse() {
                error=false;
                //Despliega el dialogo
                mDialogWaiting = new DialogWaiting(context);
                mDialogWaiting.show();

            }

            @Override
            public void afterParse(GenericConnectorResult result) {
                //Recibe el json del servicio de daños
                Object json = result.getResult();
                // Every failure branch dismisses the waiting dialog and shows a message whose OK
                // button finishes the activity, so the user leaves the wizard after a failed load.
                if (error) {
                    mDialogWaiting.dismiss();
                    Dialog.showErrorMessage(context,
                            context.getResources().getString(R.string.TITLE_INFORMACION),
                            context.getResources().getString(R.string.MSG_NO_SERVER_RESPONSE),
                            context.getResources().getString(R.string.dialog_ok_button),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    context.finish();
                                }
                            });
                } else if (json == null) {
                    mDialogWaiting.dismiss();
                    Dialog.showErrorMessage(context,
                            context.getResources().getString(R.string.TITLE_INFORMACION),
                            context.getResources().getString(R.string.MSG_NO_SERVER_RESPONSE),
                            context.getResources().getString(R.string.dialog_ok_button),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    context.finish();
                                }
                            });

                } else {
                    //Objeto de respuesta del listado de daños
                    GetCarDamagesListResponse responseParser = new GetCarDamagesListResponse();

                    //Checa si se recibió una respuesta exitosa o con errores
                    if (result.getResultType() == ResultType.JSON_ARRAY) {
                        JSONArray response = (JSONArray) json;
                        responseParser.parse(response);
                        ListDamageAdapter adapter = new ListDamageAdapter(context);
                        adapter.addElements(responseParser.getCarDamagesList());
                        adapter.notifyDataSetChanged();
                        // damagesList is set in prepareStepRevision, so the revision page must be
                        // instantiated before this response arrives.
                        damagesList.setAdapter(adapter);
                        mDialogWaiting.dismiss();
                    }else{//Respuesta de error

                        responseParser.parseError((JSONObject) json);
                        mDialogWaiting.dismiss();

                        //Despliega un mensaje genérico en caso de un error no controlado
                        if(responseParser.getFaultString().isEmpty())
                            Dialog.showErrorMessage(context,
                                    context.getResources().getString(R.string.TITLE_INFORMACION),
                                    context.getResources().getString(R.string.MSG_NO_SERVER_RESPONSE),
                                    context.getResources().getString(R.string.dialog_ok_button),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            context.finish();
                                        }
                                    });

                        else{
                            Dialog.showErrorMessage(context,
                                    context.getResources().getString(R.string.TITLE_ERROR),
                                    responseParser.getFaultString(),
                                    context.getResources().getString(R.string.dialog_ok_button),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            context.finish();
                                        }
                                    });


                        }

                    }

                }
            }

            @Override
            public void onException(Exception e) {
                error=true;
            }
        });


        String sessionId = PreferencesManager.getSessionId(context);

        GetCarDamagesListRequest request = new GetCarDamagesListRequest();
        request.setSessionId(sessionId);

        // If encoding the request fails, the stack trace is printed and the request is still
        // executed.
        try {
            conn.setRequest(request);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        conn.setMethod(GenericConnector.POST_METHOD);
        conn.execute();

    }

    /**
     * Fills the first question page with group 1; question1List must already exist from
     * instantiateItem, and validating step 1 needs the adapter stored here.
     */
    public void loadQuestion1(O2FragmentActivity activity){
        adapterListQuestion1=loadQuestion(activity,1, this.question1List);
    }

    public void loadQuestion2(O2FragmentActivity activity){
        adapterListQuestion2=loadQuestion(activity,2, this.question2List);
    }

    /**
     * Regresa el request para abrir un contrato
     * @return OpenContractRequest
     */
    public OpenContractRequest getRequest(){
        OpenContractRequest request= new OpenContractRequest();
        // The position is read again here rather than taken from verifyPayment's last value; it is
        // then used to fetch the card object from the spinner adapter.
        mSelectedCreditCardId = mSpinnerCreditCardId.getSelectedItemPosition();

        String sessionId = PreferencesManager.getSessionId(mContext.get());

        SpinnerOptionObject option=(SpinnerOptionObject)mSpinnerCreditCardId.getAdapter().getItem( mSelectedCreditCardId  );
        GetCreditCardListItemResponse creditCard=(GetCreditCardListItemResponse)option.getValue();
        String creditCardId=Integer.toString( creditCard.getId() );

        //Parsea la respuesta de las preguntas
        List<Boolean> answer=new ArrayList<Boolean>();
        // Entry 0 is a null placeholder, so the answer to questions.get(i) sits at index i + 1.
        // With three questions the list reads [null, a0, a1, a2].
        answer.add(null);
        for(int i=0; i < questions.size(); ++i){
            Question q=questions.get(i);
            Boolean parsedAnswer=null;
            try{
                // parseBoolean does not throw: "true" in any letter case gives true and anything
                // else, including a null answer, gives false, so every entry after the first is
                // non-null.
                parsedAnswer=Boolean.parseBoolean(q.getAnswer());
            }catch(Exception exc){
                exc.printStackTrace();
            }
            answer.add(parsedAnswer);
        }


        request.setSessionId(sessionId);
        request.setCreditCardId(creditCardId);
        request.setCreditCardCvc(mEditTextCardCCV.getText().toString());
        request.setQuestion(answer);
        return request;

    }




    /**
     * Passes the shared questions list and a group number to the adapter, which decides which
     * questions the page shows. The list view must be non-null, so the matching page has to be
     * instantiated first.
     */
    private ListQuestionAdapter loadQuestion(O2FragmentActivity activity,int showGroup, ListView list){
        ListQuestionAdapter adapterListQuestion=new ListQuestionAdapter(activity);
        adapterListQuestion.setElements(this.questions,showGroup);
        adapterListQuestion.notifyDataSetChanged();
        list.setAdapter(adapterListQuestion);
        return adapterListQuestion;
    }

    /**
     * Copies the chosen card into the read-only type and number fields.
     */
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {


            SpinnerOptionObject option=(SpinnerOptionObject) mSpinnerCreditCardId.getItemAtPosition(pos);
            GetCreditCardListItemResponse creditCard=(GetCreditCardListItemResponse)option.getValue();
            // A null card value, as on the hint row, clears both fields.
            if (creditCard != null){

                mEditTextCardType.setText( SpinnerUtils.getCreditCardName(creditCard.getCardType()));
                mEditTextCardNumber.setText(creditCard.getNumber());
            }else{
                mEditTextCardType.setText("");
                mEditTextCardNumber.setText("");
            }

            // Cleared on every selection, so a CVC typed for one card isn't carried over to
            // another.
            mEditTextCardCCV.setText("");

        }

        public void onNothingSelected(AdapterView parent) {
            // Do nothing.
        }
    }



}
