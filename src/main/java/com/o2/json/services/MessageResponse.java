package com.o2.json.services;

import android.content.Context;

import com.o2.R;
import com.o2.json.Parser;
import com.o2.util.Dialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server message that can be shown to the user as an error dialog.
 */
public class MessageResponse extends ServerResponse implements Parser {

	private static String CODE = "Code";
	private static String SHOW_MESSAGE = "ShowMessage";
	private static String TITLE = "Title";
	private static String DESCRIPTION = "Description";
	private static String TYPE_MESSAGE = "TypeMessage";

	private int id;
	private boolean showMessage;
	private String description;
	private String title;
	private String typeMessage;

	/**
	 * Método que muestra el mensaje de error en caso de que deba mostrarse.
	 * 
	 * @param context
	 *            Actividad del contexto actual
	 */
	public void show(Context context) {
		// Nothing is shown when ShowMessage was false. The context must give access to resources,
		// for the button label.
		if (this.showMessage) {
			Dialog.showErrorMessage(context, this.title, this.description,
					context.getResources().getString(R.string.dialog_ok_button));
		}
	}

	/**
	 * A null element keeps all earlier values.
	 */
	@Override
	public void parse(JSONObject element) {
		if (element != null) {
			// The Code key is stored in id.
			this.id = element.optInt(CODE);
			// ShowMessage defaults to true, so a message is shown unless the server turns it off.
			this.showMessage = element.optBoolean(SHOW_MESSAGE, true);
			// Missing text keys become empty strings, so title and description are never null
			// after a non-null element is parsed.
			this.description = element.optString(DESCRIPTION);
			this.title = element.optString(TITLE);
			this.typeMessage = element.optString(TYPE_MESSAGE);
		}
	}

	@Override
	public String toString() {
		return this.getJSON().toString();
	}

	public JSONObject getJSON() {
		JSONObject object = new JSONObject();
		try {
			object.put(CODE, id);
			object.put(SHOW_MESSAGE, showMessage);
			object.put(DESCRIPTION, description);
			object.put(TITLE, title);
			object.put(TYPE_MESSAGE, typeMessage);

		} catch (JSONException e) {
			e.printStackTrace();
			object = new JSONObject();
		}

		return object;
	}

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
	 * @param id
	 *            valor id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Método que obtiene el valor showMessage.
	 *
	 * @return El valor showMessage
	 */
	public boolean getShowMessage() {
		return showMessage;
	}

	/**
	 * Método que establece el valor showMessage.
	 *
	 * @param showMessage
	 *            valor showMessage
	 */
	public void setShowMessage(boolean showMessage) {
		this.showMessage = showMessage;
	}

	/**
	 * Método que obtiene el valor description.
	 *
	 * @return El valor description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Método que establece el valor description.
	 *
	 * @param description
	 *            valor description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Método que obtiene el valor title.
	 *
	 * @return El valor title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Método que establece el valor title.
	 *
	 * @param title
	 *            valor title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Método que obtiene el valor typeMessage.
	 *
	 * @return El valor typeMessage
	 */
	public String getTypeMessage() {
		return typeMessage;
	}

	/**
	 * Método que establece el valor typeMessage.
	 *
	 * @param typeMessage
	 *            valor typeMessage
	 */
	public void setTypeMessage(String typeMessage) {
		this.typeMessage = typeMessage;
	}

}
