package standin;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in's documents: the document types a partner (and an admin's company) must send, each with
 * its review status; UploadDocument keeps the picture sent for a type and marks it sent ("E"),
 * GetDocumentImage answers a kept picture. Every list starts pending ("P").
 */
final class Documents {

	/** Document types: Id, Kind ("U" the partner's own, "C" the company's) and Name. */
	static final Object[][] TYPES = {
			{ 1, "U", "Identificación oficial (INE o pasaporte)" },
			{ 2, "U", "Licencia de conducir" },
			{ 3, "U", "Comprobante de domicilio" },
			{ 4, "C", "Acta constitutiva" },
			{ 5, "C", "Cédula de identificación fiscal" },
			{ 6, "C", "Comprobante de domicilio fiscal" } };

	/** Each owner's documents (owner: the partner's e-mail, or "company:" and the company's Id). */
	final Map<String, List<JSONObject>> lists = new HashMap<String, List<JSONObject>>();
	/** Kept pictures by image Id: the owner and the picture's bytes. */
	final Map<Integer, Object[]> pictures = new HashMap<Integer, Object[]>();

	static void register(CarSharingService s) {
		Documents kept = new Documents();
		s.forPartner("GetUserDocumentList", (request, partner) -> new JSONArray(kept.list(partner, "U")));
		s.forPartner("GetCompanyDocumentList", (request, partner) -> {
			if (company(partner) == null)
				return CarSharingService.fault("NotAdmin", "Solo el administrador de una empresa ve sus documentos.");
			return new JSONArray(kept.list(partner, "C"));
		});
		s.forPartner("UploadDocument", (request, partner) -> {
			JSONObject document = null;
			for (Object[] type : TYPES)
				if (type[0].equals(request.optInt("DocumentType")) && owner(partner, (String) type[1]) != null)
					for (JSONObject d : kept.list(partner, (String) type[1]))
						if (type[0].equals(d.getJSONObject("DocumentType").getInt("Id")))
							document = d;
			if (document == null)
				return CarSharingService.fault("UnknownDocument", "Ese tipo de documento no le corresponde.");
			byte[] picture = Base64.getMimeDecoder().decode(request.optString("File"));
			if (picture.length == 0)
				return CarSharingService.fault("NoFile", "No se recibió la imagen del documento.");
			int id = s.nextId();
			kept.pictures.remove(document.getInt("Id"));
			kept.pictures.put(id, new Object[] { owner(partner, document.getJSONObject("DocumentType").getString("Kind")), picture });
			document.put("Id", id).put("Status", "E");
			return document;
		});
		s.forPartner("GetDocumentImage", (request, partner) -> {
			Object[] picture = kept.pictures.get(request.optInt("Id"));
			if (picture == null || !(picture[0].equals(owner(partner, "U")) || picture[0].equals(owner(partner, "C"))))
				return CarSharingService.fault("NoImage", "No se encontró la imagen del documento.");
			return new JSONObject().put("Image", Base64.getEncoder().encodeToString((byte[]) picture[1]));
		});
	}

	/** The owner's documents of that kind, made pending on first use. */
	List<JSONObject> list(JSONObject partner, String kind) throws Exception {
		List<JSONObject> list = lists.get(owner(partner, kind));
		if (list == null) {
			list = new ArrayList<JSONObject>();
			for (Object[] type : TYPES)
				if (type[1].equals(kind))
					list.add(new JSONObject().put("Id", 0).put("Status", "P").put("DocumentType",
							new JSONObject().put("Id", type[0]).put("Kind", type[1]).put("Name", type[2])));
			lists.put(owner(partner, kind), list);
		}
		return list;
	}

	static String owner(JSONObject partner, String kind) throws Exception {
		JSONObject company = company(partner);
		return kind.equals("U") ? partner.getJSONObject("User").getString("Email")
				: company == null ? null : "company:" + company.getInt("Id");
	}

	/** The company of an admin partner; null for everyone else. */
	static JSONObject company(JSONObject partner) throws Exception {
		return partner.optBoolean("Admin") ? partner.getJSONObject("User").optJSONObject("Company") : null;
	}
}
