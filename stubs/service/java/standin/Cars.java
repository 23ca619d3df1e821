package standin;

import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the car itself (a device) and its rental contract. Every function acts on the car of
 * the session's current booking (Bookings.next) and keeps that car's state: open or closed, the
 * times its horn sounded, the parking level it was closed at, its recorded damages and the
 * contract. OpenContract holds the deposit through the billing charge. Stations 11, 21 and 31
 * park on levels, some without the coverage the car needs to report from.
 */
final class Cars {

	/** Parking levels by station: level id, level, coverage (%), description. */
	private static final Object[][] LEVELS = {
			{ 11, 111, -1, 90, "Sótano 1" }, { 11, 112, -2, 60, "Sótano 2" }, { 11, 113, -3, 10, "Sótano 3" },
			{ 21, 211, -1, 80, "Sótano 1" }, { 21, 212, -2, 20, "Sótano 2" },
			{ 31, 311, 1, 95, "Planta baja" }, { 31, 312, 2, 70, "Nivel 2" } };
	/** The least coverage a level needs to be allowed. */
	private static final int COVERAGE = 50;
	/** Damages found on the fleet: car, piece number, damage. */
	private static final Object[][] DAMAGES = {
			{ 1, 3, "Rayón en la puerta delantera izquierda" }, { 1, 9, "Golpe en la defensa trasera" },
			{ 2, 1, "Estrella en el parabrisas" },
			{ 3, 5, "Rayón en la salpicadera derecha" }, { 3, 12, "Tapón de rin faltante" }, { 3, 9, "Golpe en la defensa trasera" },
			{ 4, 7, "Espejo lateral derecho despostillado" },
			{ 6, 2, "Faro delantero izquierdo estrellado" } };

	private final CarSharingService s;
	/** State of each car by its id. */
	private final Map<Integer, JSONObject> cars = new HashMap<Integer, JSONObject>();

	static void register(CarSharingService s) {
		Cars c = new Cars(s);
		s.forPartner("OpenCar", c::open);
		s.forPartner("BeepCar", c::beep);
		s.forPartner("GetCheckInStationLevels", c::levels);
		s.forPartner("CloseCar", c::close);
		s.forPartner("CheckDamageList", c::checkDamages);
		s.forPartner("GetCarDamagesList", c::damages);
		s.forPartner("IDontAgreeDamage", c::disagree);
		s.forPartner("OpenContract", c::openContract);
	}

	private Cars(CarSharingService s) {
		this.s = s;
	}

	private Object open(JSONObject request, JSONObject partner) throws Exception {
		JSONObject booking = booking(partner);
		if (booking.has("faultcode"))
			return booking;
		car(booking).put("Open", true);
		return new JSONObject().put("Result", "El auto de tu reservación " + booking.getString("BookingNumber") + " está abierto.");
	}

	private Object beep(JSONObject request, JSONObject partner) throws Exception {
		JSONObject booking = booking(partner);
		if (booking.has("faultcode"))
			return booking;
		JSONObject car = car(booking);
		car.put("Horn", car.optInt("Horn") + 1);
		String place = car.has("Place") ? car.getString("Place") : booking.getJSONObject("CheckOutStation").getString("Name");
		return new JSONObject().put("Result", "El auto de tu reservación " + booking.getString("BookingNumber") + " tocó el claxon en " + place + ".");
	}

	private Object levels(JSONObject request, JSONObject partner) throws Exception {
		JSONObject booking = booking(partner);
		if (booking.has("faultcode"))
			return booking;
		JSONArray list = new JSONArray();
		for (Object[] level : LEVELS)
			if ((int) level[0] == booking.getJSONObject("CheckInStation").getInt("Id"))
				list.put(new JSONObject().put("Id", level[1]).put("Level", level[2]).put("Coverage", level[3])
						.put("Allowed", (int) level[3] >= COVERAGE).put("Description", level[4]));
		return new JSONObject().put("Message", message("", "").put("ShowMessage", false)).put("ResObject", list);
	}

	/** Closes the car at the return station, on the level asked (-1 where the station has none). */
	private Object close(JSONObject request, JSONObject partner) throws Exception {
		JSONObject booking = booking(partner);
		if (booking.has("faultcode"))
			return booking;
		JSONObject station = booking.getJSONObject("CheckInStation");
		JSONArray levels = ((JSONObject) levels(request, partner)).getJSONArray("ResObject");
		String place = station.getString("Name");
		boolean found = levels.length() == 0 && "-1".equals(request.optString("Level"));
		for (int i = 0; i < levels.length(); i++) {
			JSONObject level = levels.getJSONObject(i);
			if (level.getBoolean("Allowed") && String.valueOf(level.getInt("Id")).equals(request.optString("Level"))) {
				found = true;
				place = level.getString("Description") + ", " + place;
			}
		}
		if (!found)
			return CarSharingService.fault("InvalidLevel", "Elige un nivel del estacionamiento en el que el auto tenga cobertura.");
		car(booking).put("Open", false).put("Level", request.optString("Level")).put("Place", place);
		return new JSONObject().put("Result", new JSONObject().put("Message", message("Auto cerrado",
				"El auto de tu reservación " + booking.getString("BookingNumber") + " quedó cerrado en " + place + ".")));
	}

	private Object checkDamages(JSONObject request, JSONObject partner) throws Exception {
		JSONObject booking = booking(partner);
		if (booking.has("faultcode"))
			return booking;
		return new JSONObject().put("Message", message("", "").put("ShowMessage", false)).put("ResObject", car(booking).getJSONArray("Damages"));
	}

	/** The same damages as a bare array (a fault object otherwise). */
	private Object damages(JSONObject request, JSONObject partner) throws Exception {
		JSONObject booking = booking(partner);
		return booking.has("faultcode") ? booking : car(booking).getJSONArray("Damages");
	}

	/** Records the partner's disagreement with the damages, unless the contract already accepted them. */
	private Object disagree(JSONObject request, JSONObject partner) throws Exception {
		JSONObject booking = booking(partner);
		if (booking.has("faultcode"))
			return booking;
		JSONObject car = car(booking);
		if (car.has("Contract"))
			return new JSONObject().put("Result", false);
		JSONArray damages = car.getJSONArray("Damages");
		for (int i = 0; i < damages.length(); i++)
			damages.getJSONObject(i).put("Status", "Inconformidad");
		return new JSONObject().put("Result", true);
	}

	/** Opens the contract: the answers to the checklists and the deposit held on one of the partner's cards. */
	private Object openContract(JSONObject request, JSONObject partner) throws Exception {
		JSONObject booking = booking(partner);
		if (booking.has("faultcode"))
			return booking;
		JSONObject car = car(booking);
		if (car.has("Contract"))
			return CarSharingService.fault("ContractOpen", "El contrato de esta reservación ya está abierto.");
		if (Payments.cardIndex(partner, request.optString("CreditCardId")) < 0)
			return CarSharingService.fault("InvalidCard", "Elige una de tus tarjetas.");
		if (!request.optString("Cvc").matches("[0-9]{3,4}"))
			return CarSharingService.fault("InvalidCvc", "El código de seguridad (CVC) debe tener 3 o 4 dígitos.");
		JSONObject declined = s.charge();
		if (declined != null)
			return declined;
		car.put("Contract", new JSONObject().put("CreditCardId", request.getString("CreditCardId")).put("Question", request.getJSONArray("Question")));
		return new JSONObject().put("Result", "Contrato abierto para la reservación " + booking.getString("BookingNumber") + ".");
	}

	/** The partner's current booking, or the fault to answer. */
	private JSONObject booking(JSONObject partner) throws Exception {
		JSONObject booking = Bookings.next(partner);
		return booking == null ? CarSharingService.fault("NoBooking", "No tienes una reservación en curso.") : booking;
	}

	/** The state of the booking's car, closed and with its recorded damages at first. */
	private JSONObject car(JSONObject booking) throws Exception {
		int id = booking.getInt("Car");
		if (!cars.containsKey(id)) {
			JSONArray damages = new JSONArray();
			for (Object[] damage : DAMAGES)
				if ((int) damage[0] == id) {
					JSONObject piece = new JSONObject().put("Id", damage[1]).put("Number", damage[1]);
					damages.put(new JSONObject().put("Id", s.nextId()).put("CarId", id).put("Status", "Registrado")
							.put("PieceDamage", new JSONObject().put("Id", s.nextId()).put("Name", damage[2]).put("Piece", piece)));
				}
			cars.put(id, new JSONObject().put("Open", false).put("Horn", 0).put("Damages", damages));
		}
		return cars.get(id);
	}

	private static JSONObject message(String title, String description) throws Exception {
		return new JSONObject().put("Code", 0).put("ShowMessage", true).put("Title", title).put("Description", description).put("TypeMessage", "I");
	}
}
