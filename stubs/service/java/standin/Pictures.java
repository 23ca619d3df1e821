package standin;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the service's picture files: serves on GET every picture the text bundle's
 * information tabs name ("Image" of a DescriptionList entry, a path on the service such as
 * "/images/x.png"), each as the same plain placeholder PNG.
 */
public class Pictures {

	static final String PICTURE = "stubs/service/pictures/picture.png";

	public static void register(CarSharingService s) throws Exception {
		byte[] picture = Files.readAllBytes(Paths.get(PICTURE));
		serveImages(s, new JSONObject(CarSharingService.read(CarSharingService.BUNDLE)).optJSONArray("TabList"), picture);
	}

	private static void serveImages(CarSharingService s, JSONArray tabs, byte[] picture) {
		for (int i = 0; tabs != null && i < tabs.length(); i++) {
			JSONObject tab = tabs.optJSONObject(i);
			JSONArray descriptions = tab.optJSONArray("DescriptionList");
			for (int j = 0; descriptions != null && j < descriptions.length(); j++) {
				String image = descriptions.optJSONObject(j).optString("Image", "");
				if (!image.isEmpty())
					s.serve(image, "image/png", picture);
			}
			serveImages(s, tab.optJSONArray("TabList"), picture);
		}
	}
}
