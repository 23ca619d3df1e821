package com.o2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNativeBitmapFactory;

/**
 * Robolectric's legacy graphics (the mode where its native runtime is missing, as on Linux Arm) decodes a
 * resource into a bitmap with no density, where a device gives it the resource's density; Home scales its
 * map marker by that density. This shadow adds the density. Native graphics is left as it is.
 */
@Implements(value = BitmapFactory.class, shadowPicker = ResourceDensityShadow.Picker.class, isInAndroidSdk = false)
public class ResourceDensityShadow extends ShadowBitmapFactory {

	@Implementation
	protected static Bitmap decodeResource(Resources res, int id, BitmapFactory.Options options) {
		Bitmap bitmap = ShadowBitmapFactory.decodeResource(res, id, options);
		if (bitmap != null && bitmap.getDensity() == 0) {
			TypedValue value = new TypedValue();
			res.getValue(id, value, true);
			bitmap.setDensity(value.density == TypedValue.DENSITY_DEFAULT ? DisplayMetrics.DENSITY_DEFAULT : value.density);
		}
		return bitmap;
	}

	public static class Picker extends GraphicsShadowPicker<Object> {
		public Picker() {
			super(ResourceDensityShadow.class, ShadowNativeBitmapFactory.class);
		}
	}
}
