/*
 * Tests the document screens under Robolectric: the document list with each entry's status and
 * buttons, sending a gallery picture through ChoosePictureActivity, viewing a picture already
 * sent, and who may see company documents. Lists are opened from the account menu through
 * fromAccount and then loaded, which waits for either an adapter or a dialog. Rows are obtained by
 * measuring and laying out the ListView at a fixed size, with child 0 being the header. Pictures
 * are blank PNGs made with ImageIO, and results from child screens are fed back with
 * receiveResult.
 */
package com.o2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.o2.json.services.UploadDocumentRequest;
import com.o2.json.services.objects.DocumentType;
import com.o2.util.Image;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.widgets.DocumentListAdapter;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 15-17: the document list, sending a picture of a document, viewing the one sent. */
public class DocumentsTest extends ServiceTest {

	/** Opens the list with a documentation button of the account menu (online, as checked at start). */
	private DocumentActivity openList(int button) throws Exception {
		NetworkStatus.isOnlineCM(RuntimeEnvironment.getApplication());
		// fromAccount opens the screen from the account menu; loaded then waits for its content.
		return loaded(fromAccount(button));
	}

	/** Waits for the list or the fault. */
	private static DocumentActivity loaded(DocumentActivity activity) {
		ListView list = activity.findViewById(R.id.content_list);
		// Either an adapter or a fault dialog ends the wait, so a refused list does not hang.
		waitFor(() -> list.getAdapter() != null || dialogText().length() > 0);
		return activity;
	}

	/** The list's i-th child (0 is the header) once laid out. */
	private static View row(Activity activity, int i) {
		ListView list = activity.findViewById(R.id.content_list);
		// Measures at exactly 1080 by 1920 and lays out so the ListView creates its visible rows;
		// without a layout pass it has no children and getChildAt returns null.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		return list.getChildAt(i);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int shown(View v, int id) {
		// Returns the raw visibility as the tests compare it: 0 for VISIBLE, 4 for INVISIBLE, 8
		// for GONE.
		return v.findViewById(id).getVisibility();
	}

	private static String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Answers an empty string when no dialog has been shown, so polling can start before one
		// exists.
		return dialog == null ? "" : shadowOf(dialog).getMessage().toString();
	}

	private static void pressOk() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ChoosePictureActivity start(Activity list, int row, int button) {
		row(list, row).findViewById(button).performClick();
		// Peeks first to read the intent, then takes the same started activity to check its
		// request code is 3.
		Intent intent = shadowOf(list).peekNextStartedActivityForResult().intent;
		assertEquals(3, shadowOf(list).getNextStartedActivityForResult().requestCode);
		return Robolectric.buildActivity(ChoosePictureActivity.class, intent).setup().get();
	}

	/** Picks a picture in the gallery the activity opens: the gallery answers its content Uri. */
	private static String pickPicture(ChoosePictureActivity activity) throws Exception {
		activity.findViewById(R.id.button_image_choose).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// This content Uri is registered with a 40 by 30 PNG so the activity can open a stream for
		// it.
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png(40, 30)));
		// The gallery's answer comes back as RESULT_OK with the Uri as its data.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		// Returns the pick intent's action so callers can check that ACTION_PICK was used.
		return pick.getAction();
	}

	private static byte[] png(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Encodes a blank RGB image of the given size as PNG bytes.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	@Test
	public void listShowsEachDocumentWithItsStatus() throws Exception {
		logIn("ana.lopez@example.com", "Ana12345");
		DocumentActivity activity = openList(R.id.account_documentation);
		// Shown on a device: performCreate resets this flag after onCreate's setVisible(false).
		assertTrue(ReflectionHelpers.<Boolean>getField(activity, "mVisibleFromClient"));
		// Child 0 is the header carrying the list title.
		assertEquals("Mis documentos", text(row(activity, 0), R.id.text_header));
		View first = row(activity, 1);
		assertEquals("1.- Identificación oficial (INE o pasaporte)", text(first, R.id.document_description));
		assertEquals("Pendiente", text(first, R.id.document_status));
		// A pending document offers upload and hides the view button.
		assertEquals("Subir", text(first, R.id.button_modify));
		assertEquals(View.GONE, shown(first, R.id.button_view));
		assertEquals("3.- Comprobante de domicilio", text(row(activity, 3), R.id.document_description));
	}

	@Test
	public void pickedPictureIsSentAndTheRowShowsItSent() throws Exception {
		logIn("ana.lopez@example.com", "Ana12345");
		DocumentActivity list = openList(R.id.account_documentation);
		ChoosePictureActivity choose = start(list, 2, R.id.button_modify);
		// The picture screen's title bar repeats the list's title.
		assertEquals("Mis documentos", text(choose.getWindow().getDecorView(), R.id.title_text));

		choose.findViewById(R.id.button_ok).performClick();
		// OK before any picture is chosen is refused with a prompt to select one.
		assertEquals("Selecciona una imagen.", dialogText());

		assertEquals(Intent.ACTION_PICK, pickPicture(choose));
		// The chosen picture is shown in the preview.
		assertNotNull(((ImageView) choose.findViewById(R.id.document_image)).getDrawable());

		choose.findViewById(R.id.button_ok).performClick();
		waitFor(() -> "Los datos se guardaron correctamente.".equals(dialogText()));
		pressOk();
		assertTrue(choose.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		// The list is given the picture screen's result, after which row 2 shows the sent state.
		shadowOf(list).receiveResult(choose.getIntent(), Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		View sent = row(list, 2);
		assertEquals("Enviado", text(sent, R.id.document_status));
		// Once a document is sent, its row offers modify and view.
		assertEquals("Modificar", text(sent, R.id.button_modify));
		assertEquals(View.VISIBLE, shown(sent, R.id.button_view));
	}

	@Test
	public void viewingShowsTheKeptPicture() throws Exception {
		logIn("ana.lopez@example.com", "Ana12345");
		byte[] picture = png(64, 48);
		UploadDocumentRequest upload = new UploadDocumentRequest();
		upload.setSessionId(PreferencesManager.getSessionId(RuntimeEnvironment.getApplication()));
		// The upload goes straight through the service, so a kept picture exists before the list
		// is opened.
		upload.setDocumentType(2);
		upload.setFile(Image.encodeBase64(picture));
		assertEquals("E", ((JSONObject) service.call(upload.getJSON())).getString("Status"));

		ChoosePictureActivity view = start(openList(R.id.account_documentation), 2, R.id.button_view);
		TextView info = view.findViewById(R.id.resolution_info);
		// The resolution text is filled only once the picture has loaded, so the test polls for
		// it.
		waitFor(() -> info.length() > 0);
		// The text gives width x height, then the byte size as the activity's own sizeToText
		// formats it.
		assertEquals("64x48 = " + view.sizeToText(picture.length), info.getText().toString());
		// In view mode the choose button is gone.
		assertEquals(View.GONE, shown(view.getWindow().getDecorView(), R.id.button_image_choose));
		// In view mode, OK just finishes the screen.
		view.findViewById(R.id.button_ok).performClick();
		assertTrue(view.isFinishing());
	}

	@Test
	public void companyDocumentsAreOnlyForAnAdmin() throws Exception {
		logIn("carlos.mendoza@example.com", "Carlos2024");
		// 0 0: both business buttons are VISIBLE for this account.
		assertEquals("0 0", businessButtons());
		DocumentActivity company = openList(R.id.bussines_documentation);
		assertEquals("1.- Acta constitutiva", text(row(company, 1), R.id.document_description));

		// The menu hides the business buttons from a plain partner; the service refuses her the list anyway.
		logIn("ana.lopez@example.com", "Ana12345");
		// 8 8: both buttons are GONE after switching accounts.
		assertEquals("8 8", businessButtons());
		// The company list's intent is replayed under the new login; the service refuses it, and
		// the screen shows the no-answer text.
		DocumentActivity refused = loaded(Robolectric.buildActivity(DocumentActivity.class, company.getIntent()).setup().get());
		assertEquals("No se recibió respuesta del servidor. Inténtalo más tarde.", dialogText());
		pressOk();
		// OK on that fault closes the list.
		assertTrue(refused.isFinishing());

		// Offline the documentation button tells so and opens nothing.
		Context app = RuntimeEnvironment.getApplication();
		// Removes the active network; the next isOnlineCM call records the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		NetworkStatus.isOnlineCM(app);
		AccountActivity menu = Robolectric.buildActivity(AccountActivity.class).setup().get();
		menu.findViewById(R.id.account_documentation).performClick();
		assertEquals(app.getString(R.string.ERROR_NO_INTERNET_MESSAGE_VERIFY), dialogText());
		// Nothing is started while offline.
		assertNull(shadowOf(menu).getNextStartedActivity());
	}

	/** The visibility of the account menu's two business buttons. */
	private static String businessButtons() {
		// A fresh account menu reflects whichever account is logged in at that moment.
		View v = Robolectric.buildActivity(AccountActivity.class).setup().get().getWindow().getDecorView();
		return shown(v, R.id.bussines_information) + " " + shown(v, R.id.bussines_documentation);
	}

	@Test
	public void eachStatusGetsItsButtonsAndANamelessRowIsHidden() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ListView parent = new ListView(activity);
		DocumentListAdapter adapter = new DocumentListAdapter(activity);
		// The statuses are fed in this order; the fifth type gets an empty name.
		String[] statuses = { "U", "V", "R", "C", "P" };
		for (int i = 0; i < statuses.length; i++) {
			DocumentType type = new DocumentType();
			type.setName(i < 4 ? "Documento " + i : "");
			adapter.addItem(type, statuses[i], i);
		}
		// Each expected string is the status text, modify label, modify visibility and view
		// visibility; V leaves the label empty and the modify button INVISIBLE (4).
		String[] expected = { "Enviado Modificar 0 0", "Validado  4 0", "Rechazado Subir 0 0", "Vencido Subir 0 0" };
		for (int i = 0; i < expected.length; i++) {
			View row = adapter.getView(i, null, parent);
			assertEquals(expected[i], text(row, R.id.document_status) + " " + text(row, R.id.button_modify) + " "
					+ shown(row, R.id.button_modify) + " " + shown(row, R.id.button_view));
		}
		// A row whose type has no name hides its whole content view.
		assertEquals(View.GONE, shown(adapter.getView(4, null, parent), R.id.content_main));
	}

	@Test
	public void refusedUploadAndMissingPictureShowTheServiceText() throws Exception {
		logIn("ana.lopez@example.com", "Ana12345");
		NetworkStatus.isOnlineCM(RuntimeEnvironment.getApplication());
		// The service refuses document type 4 for this account.
		Intent company = new Intent(RuntimeEnvironment.getApplication(), ChoosePictureActivity.class)
				.putExtra("com.o2.DOCUMENT_TYPE", 4);
		ChoosePictureActivity upload = Robolectric.buildActivity(ChoosePictureActivity.class, company).setup().get();
		pickPicture(upload);
		upload.findViewById(R.id.button_ok).performClick();
		waitFor(() -> "Ese tipo de documento no le corresponde.".equals(dialogText()));
		pressOk();
		assertTrue(upload.isFinishing());
		// A refused upload finishes with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(upload).getResultCode());

		Intent unknown = new Intent(RuntimeEnvironment.getApplication(), ChoosePictureActivity.class)
				.putExtra("com.o2.IMAGE_ID", 77);
		ChoosePictureActivity view = Robolectric.buildActivity(ChoosePictureActivity.class, unknown).setup().get();
		waitFor(() -> "No se encontró la imagen del documento.".equals(dialogText()));
		pressOk();
		// The screen stays open after that fault.
		assertFalse(view.isFinishing());
	}
}
