/*
 * Booking handlers read and write the partner JSON objects that the service holds. The constructor
 * indexes stations, car models and the rates pages from the bundle, then seeds cars and existing
 * bookings into each partner's "Bookings" array. GetAvailability stores the session's valued cars.
 * ConfirmBooking and ModifyBooking accept only a car id from that stored search and drop the
 * search once booked, so each booking needs a fresh search first. The overlap check scans every
 * partner's bookings, so any partner's booking blocks the car for all.
 */
package standin;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in's bookings. GetAvailability values the cars of a city (or of one station) over a period
 * from the tariff's hour and day prices (taxes included) and marks those already booked for it;
 * ConfirmBooking and ModifyBooking book the valued car picked from the session's last search;
 * GetBookingList, GetNextBooking and CancelBooking list and remove the user's bookings. The fleet
 * and the bookings already made are seeded from bookings.json (Ana's current one in hours from the
 * stand-in's start); stations and car models come from the text bundle; tariffs from Sessions. Each partner keeps its bookings under "Bookings"; next(partner) gives the
 * current or next one (the car the key acts on).
 */
final class Bookings {

	static final String SEED = "stubs/service/bookings.json";
	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");

	private final CarSharingService s;
	private final Map<Integer, JSONObject> stations = new HashMap<Integer, JSONObject>();
	private final Map<Integer, JSONObject> models = new HashMap<Integer, JSONObject>();
	private final Map<Integer, JSONObject> cars = new LinkedHashMap<Integer, JSONObject>();
	private final JSONArray rates;
	/** The last search of each session: its valued cars by id, and the booking it modifies. */
	private final Map<String, JSONObject> searches = new HashMap<String, JSONObject>();

	static void register(CarSharingService s) throws Exception {
		Bookings b = new Bookings(s);
		s.forPartner("GetAvailability", b::availability);
		s.forPartner("ConfirmBooking", (request, partner) -> b.book(request, partner, false));
		s.forPartner("ModifyBooking", (request, partner) -> b.book(request, partner, true));
		s.forPartner("GetBookingList", b::list);
		s.forPartner("GetNextBooking", b::nextBooking);
		s.forPartner("CancelBooking", b::cancel);
	}

	private Bookings(CarSharingService s) throws Exception {
		this.s = s;
		JSONObject bundle = new JSONObject(CarSharingService.read(CarSharingService.BUNDLE));
		rates = bundle.getJSONArray("TabList").getJSONObject(2).getJSONArray("TabList");
		for (JSONObject station : objects(bundle.getJSONArray("StationList")))
			stations.put(station.getInt("Id"), station);
		for (JSONObject model : objects(bundle.getJSONArray("CarList")))
			models.put(model.getInt("id"), model);
		JSONObject seed = new JSONObject(CarSharingService.read(SEED));
		for (JSONObject car : objects(seed.getJSONArray("Cars")))
			cars.put(car.getInt("Id"), car);
		// A booking seeded with hours from the stand-in's start instead of dates is current whenever it is loaded.
		LocalDateTime now = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
		for (JSONObject made : objects(seed.getJSONArray("Bookings"))) {
			JSONObject partner = s.partners.get(made.getString("Email"));
			JSONObject station = stations.get(cars.get(made.getInt("Car")).getInt("Station"));
			boolean current = made.has("CheckOutHours");
			JSONObject item = valued(partner, made.getInt("Car"), station, station, made.getInt("Tariff"),
					current ? now.plusHours(made.getInt("CheckOutHours")) : parse(made.getString("CheckOutDate")),
					current ? now.plusHours(made.getInt("CheckInHours")) : parse(made.getString("CheckInDate")), null);
			fill(newBooking(partner, current ? format(now.minusDays(1)) : made.getString("CreationDate")), item);
		}
	}

	private Object availability(JSONObject request, JSONObject partner) throws Exception {
		LocalDateTime start = parse(request.optString("CheckOutDate"));
		LocalDateTime end = parse(request.optString("CheckInDate"));
		if (start == null || end == null || !end.isAfter(start))
			return CarSharingService.fault("InvalidPeriod", "La entrega debe ser posterior a la salida.");
		int tariff = request.optInt("TariffId");
		if (tariff(tariff) == null)
			return CarSharingService.fault("InvalidTariff", "La tarifa elegida no existe.");
		JSONObject modified = "1".equals(request.optString("Modify")) ? find(partner, request.optInt("ModifyId")) : null;
		int out = request.optInt("CheckOutStation");
		JSONObject returnStation = stations.get(request.optInt("CheckInStation"));
		JSONArray list = new JSONArray();
		JSONObject valued = new JSONObject();
		for (JSONObject car : cars.values()) {
			JSONObject station = stations.get(car.getInt("Station"));
			if (station.getJSONObject("City").getInt("Id") != request.optInt("City") || out != 0 && out != station.getInt("Id"))
				continue;
			JSONObject item = valued(partner, car.getInt("Id"), station, returnStation == null ? station : returnStation, tariff, start, end, modified);
			list.put(item.put("Tariff", tariff(tariff)));
			valued.put(item.getString("Id"), item);
		}
		searches.put(request.optString("SessionId"), new JSONObject().put("Cars", valued)
				.put("Modify", modified == null ? 0 : modified.getInt("Id")));
		return new JSONObject().put("CheckOutDate", format(start)).put("CheckInDate", format(end)).put("Tariff", tariff(tariff))
				.put("OldTotal", modified == null ? 0 : total(modified)).put("CarValuationList", list);
	}

	/**
	 * A car valued for the period, by whole hours and days at the rates of the bundle for the
	 * partner's plan and the start's day of the week (taxes included): bookable when no other
	 * booking holds it then.
	 */
	private JSONObject valued(JSONObject partner, int carId, JSONObject out, JSONObject in, int tariff, LocalDateTime start,
			LocalDateTime end, JSONObject modified) throws Exception {
		JSONObject rate = rate(partner, start);
		JSONObject prices = rate.getJSONObject("Price");
		int hours = (int) ((Duration.between(start, end).toMinutes() + 59) / 60);
		int total = hours / 24 * prices.getInt("Day") + hours % 24 * prices.getInt("Hour");
		int iva = out.getJSONObject("Address").getInt("Iva");
		int subTotal = Math.round(total * 100f / (100 + iva));
		JSONObject valuation = new JSONObject().put("Days", hours / 24).put("Hours", hours % 24)
				.put("PricePerDay", prices.getInt("Day")).put("PricePerHour", prices.getInt("Hour"))
				.put("SubTotal", subTotal).put("Discount", 0).put("Tax", total - subTotal).put("TaxPercentage", iva)
				.put("Total", total).put("TotalToPay", total - (modified == null ? 0 : total(modified)))
				.put("Currency", rate.getString("Moneda"));
		return new JSONObject().put("Id", String.valueOf(s.nextId())).put("Bookeable", free(carId, start, end, modified))
				.put("Car", car(carId)).put("CheckOutStation", out).put("CheckInStation", in).put("TariffId", tariff)
				.put("Valuation", valuation).put("CheckOutDate", format(start)).put("CheckInDate", format(end));
	}

	private Object book(JSONObject request, JSONObject partner, boolean modify) throws Exception {
		JSONObject search = searches.get(request.optString("SessionId"));
		JSONObject item = search == null ? null : search.getJSONObject("Cars").optJSONObject(request.optString("CarId"));
		if (item == null)
			return CarSharingService.fault("InvalidCar", "Ese auto no está en tu última búsqueda; busca de nuevo.");
		// A modification rebooks the booking its search names; a confirmation makes a new one.
		JSONObject booking = modify ? find(partner, search.getInt("Modify")) : null;
		int car = item.getJSONObject("Car").getInt("Id");
		if (!free(car, parse(item.getString("CheckOutDate")), parse(item.getString("CheckInDate")), booking))
			return CarSharingService.fault("CarTaken", "El auto ya no está disponible en esas fechas.");
		if (item.getJSONObject("Valuation").getInt("TotalToPay") > 0) {
			if (Payments.cardIndex(partner, request.optString("CreditCardId")) < 0)
				return CarSharingService.fault("InvalidCard", "Elige una de tus tarjetas.");
			JSONObject declined = s.charge();
			if (declined != null)
				return declined;
		}
		if (booking == null)
			booking = newBooking(partner, format(LocalDateTime.now()));
		fill(booking, item);
		searches.remove(request.optString("SessionId"));
		JSONObject message = new JSONObject().put("Code", 0).put("Title", modify ? "Reservación modificada" : "Reservación confirmada")
				.put("Description", "Tu número de reservación es " + booking.getString("BookingNumber") + ".");
		return new JSONObject().put("Message", message).put("ResObject", confirmation(partner, booking));
	}

	private Object list(JSONObject request, JSONObject partner) throws Exception {
		LocalDateTime from = parse(request.optString("BeginDate"));
		LocalDateTime to = parse(request.optString("EndDate"));
		if (from == null || to == null)
			return CarSharingService.fault("InvalidPeriod", "Indica las fechas de la búsqueda.");
		String type = request.optString("DateType");
		String key = "C".equals(type) ? "CreationDate" : "E".equals(type) ? "CheckInDate" : "CheckOutDate";
		JSONArray list = new JSONArray();
		for (JSONObject booking : sorted(partner)) {
			LocalDate day = parse(booking.getString(key)).toLocalDate();
			boolean wanted = !"C".equals(request.optString("Status")) || completed(booking);
			if (wanted && !day.isBefore(from.toLocalDate()) && !day.isAfter(to.toLocalDate()))
				list.put(item(booking));
		}
		return list;
	}

	private Object nextBooking(JSONObject request, JSONObject partner) throws Exception {
		JSONObject next = next(partner);
		if (next == null)
			return CarSharingService.fault("NoBooking", "No tienes reservaciones próximas.");
		return new JSONArray().put(item(next));
	}

	private Object cancel(JSONObject request, JSONObject partner) throws Exception {
		JSONObject booking = find(partner, request.optInt("BookingId"));
		if (booking == null)
			return CarSharingService.fault("InvalidBooking", "La reservación no existe.");
		if (completed(booking))
			return CarSharingService.fault("BookingCompleted", "La reservación ya terminó; no se puede cancelar.");
		JSONArray bookings = partner.getJSONArray("Bookings");
		for (int i = 0; i < bookings.length(); i++)
			if (bookings.getJSONObject(i) == booking)
				bookings.remove(i);
		return new JSONObject().put("Result", 1);
	}

	/** The partner's current booking, or else its next one; null when it has none to come. */
	static JSONObject next(JSONObject partner) throws Exception {
		JSONObject next = null;
		for (JSONObject booking : sorted(partner))
			if (next == null && !completed(booking))
				next = booking;
		return next;
	}

	/** Whether no booking but the one excepted holds the car over any part of the period. */
	private boolean free(int car, LocalDateTime start, LocalDateTime end, JSONObject except) throws Exception {
		for (JSONObject partner : s.partners.values())
			for (JSONObject booking : objects(partner.optJSONArray("Bookings")))
				if (booking != except && booking.getInt("Car") == car && parse(booking.getString("CheckOutDate")).isBefore(end)
						&& parse(booking.getString("CheckInDate")).isAfter(start))
					return false;
		return true;
	}

	private JSONObject newBooking(JSONObject partner, String creationDate) throws Exception {
		int id = s.nextId();
		JSONObject booking = new JSONObject().put("Id", id).put("BookingNumber", "R" + id).put("CreationDate", creationDate);
		if (!partner.has("Bookings"))
			partner.put("Bookings", new JSONArray());
		partner.getJSONArray("Bookings").put(booking);
		return booking;
	}

	/** Makes the booking hold the valued car: its car, stations, period, tariff and valuation. */
	private static void fill(JSONObject booking, JSONObject item) throws Exception {
		for (String key : new String[] { "CheckOutStation", "CheckInStation", "TariffId", "Valuation", "CheckOutDate", "CheckInDate" })
			booking.put(key, item.get(key));
		booking.put("Car", item.getJSONObject("Car").getInt("Id"));
	}

	/** The booking as BookingConfirmation reads it. */
	private JSONObject confirmation(JSONObject partner, JSONObject booking) throws Exception {
		JSONObject tariff = tariff(booking.getInt("TariffId"));
		JSONObject carValuation = new JSONObject().put("Id", booking.getInt("Id"))
				.put("Car", car(booking.getInt("Car"))).put("Tariff", tariff).put("Valuation", booking.get("Valuation"));
		JSONObject bookedCar = new JSONObject().put("CheckOutStation", booking.get("CheckOutStation"))
				.put("CheckInStation", booking.get("CheckInStation")).put("CheckOutDate", booking.get("CheckOutDate"))
				.put("CheckInDate", booking.get("CheckInDate")).put("Tariff", tariff).put("CarValuation", carValuation);
		return new JSONObject().put("Id", String.valueOf(booking.getInt("Id"))).put("BookingNumber", booking.get("BookingNumber"))
				.put("DateBegin", booking.get("CheckOutDate")).put("DateEnd", booking.get("CheckInDate"))
				.put("CreationDate", booking.get("CreationDate")).put("Tariff", tariff)
				.put("User", partner.getJSONObject("User")).put("BookedCar", bookedCar);
	}

	/** The booking as a row of GetBookingList. */
	private JSONObject item(JSONObject booking) throws Exception {
		JSONObject car = car(booking.getInt("Car"));
		JSONObject out = booking.getJSONObject("CheckOutStation");
		JSONObject in = booking.getJSONObject("CheckInStation");
		return new JSONObject().put("Id", booking.getInt("Id")).put("Tariff", tariff(booking.getInt("TariffId")))
				.put("BookingNumber", booking.get("BookingNumber")).put("CreationDate", booking.get("CreationDate"))
				.put("CheckOutDate", booking.get("CheckOutDate")).put("CheckInDate", booking.get("CheckInDate"))
				.put("CheckOutStationCode", String.valueOf(out.getInt("Id"))).put("CheckOutStationName", out.get("Name"))
				.put("CheckInStationCode", String.valueOf(in.getInt("Id"))).put("CheckInStationName", in.get("Name"))
				.put("BookingTotal", booking.getJSONObject("Valuation").getInt("Total")).put("CarId", car.getInt("Id"))
				.put("CarName", car.getJSONObject("Model").get("Name")).put("CarPlates", car.get("LicencePlates"))
				.put("CarImage", car.getJSONObject("Model").get("Image"));
	}

	/** The car as Car reads it, its model from the bundle and its features from the seed. */
	private JSONObject car(int id) throws Exception {
		JSONObject seed = cars.get(id);
		JSONObject bundleModel = models.get(seed.getInt("Model"));
		JSONArray features = new JSONArray();
		JSONArray names = seed.getJSONArray("Features");
		for (int i = 0; i < names.length(); i++)
			features.put(new JSONObject().put("AValue", "S").put("Feature", new JSONObject().put("Id", i + 1).put("Name", names.get(i))));
		JSONObject model = new JSONObject().put("Id", bundleModel.getInt("id")).put("Name", bundleModel.get("Name"))
				.put("ModelVersion", bundleModel.get("ModelVersion")).put("Image", bundleModel.get("Image"))
				.put("Brand", new JSONObject().put("Name", bundleModel.get("Brand"))).put("ModelFeatureList", features);
		return new JSONObject().put("Id", id).put("Year", seed.getInt("Year")).put("LicencePlates", seed.get("LicencePlates"))
				.put("Station", stations.get(seed.getInt("Station"))).put("Model", model);
	}

	/** The tariff of the id as CreateSession answers it; null when there is none. */
	private static JSONObject tariff(int id) throws Exception {
		for (JSONObject tariff : objects(Sessions.tariffs()))
			if (tariff.getInt("Id") == id)
				return tariff;
		return null;
	}

	/** The partner's plan on the rates page for weekdays or for weekends: its prices and currency. */
	private JSONObject rate(JSONObject partner, LocalDateTime start) throws Exception {
		String page = start.getDayOfWeek().getValue() > 5 ? "Fin de semana" : "Entre semana";
		String plan = "Plan " + partner.getJSONObject("User").getString("PlanType");
		for (JSONObject rate : objects(rates))
			for (JSONObject price : objects(rate.optJSONArray("PlanTypeList")))
				if (rate.getString("TabName").equals(page) && price.getString("PlanType").equals(plan))
					return new JSONObject().put("Price", price.getJSONObject("Price")).put("Moneda", rate.getString("Moneda"));
		return null;
	}

	private static JSONObject find(JSONObject partner, int id) throws Exception {
		for (JSONObject booking : sorted(partner))
			if (booking.getInt("Id") == id)
				return booking;
		return null;
	}

	private static boolean completed(JSONObject booking) throws Exception {
		return !parse(booking.getString("CheckInDate")).isAfter(LocalDateTime.now());
	}

	private static int total(JSONObject booking) throws Exception {
		return booking.getJSONObject("Valuation").getInt("Total");
	}

	/** The partner's bookings by their start. */
	private static List<JSONObject> sorted(JSONObject partner) throws Exception {
		List<JSONObject> list = objects(partner.optJSONArray("Bookings"));
		list.sort((a, b) -> a.optString("CheckOutDate").compareTo(b.optString("CheckOutDate")));
		return list;
	}

	private static List<JSONObject> objects(JSONArray array) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}

	private static LocalDateTime parse(String date) {
		try {
			return LocalDateTime.parse(date, DATE);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String format(LocalDateTime date) {
		return date.format(DATE);
	}
}
