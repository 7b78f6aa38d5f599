/*
 * Static helpers over a named SharedPreferences file opened in private mode. Every write goes
 * through ApplyHelper, which prefers the asynchronous apply() and falls back to the synchronous
 * commit(). get picks the typed getter from the runtime type of defaultValue, so the default must
 * have the same type as the stored value. put writes a key only once.
 */
package sdk.device.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class PrefsUtil {

	public static Object get(Context context, String fName, String key, Object defaultValue) {
		SharedPreferences settings = context.getSharedPreferences(fName, Context.MODE_PRIVATE);
		if (defaultValue instanceof String) {
			return settings.getString(key, (String) defaultValue);
		} else if (defaultValue instanceof Integer) {
			return settings.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return settings.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return settings.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Long) {
			return settings.getLong(key, (Long) defaultValue);
		}
		// A null default or an unsupported type such as Double returns null without reading the
		// file.
		return null;
	}

	public static void remove(Context context, String fName, String key) {
		SharedPreferences settings = context.getSharedPreferences(fName, Context.MODE_PRIVATE);
		if (settings.contains(key)) {
			SharedPreferences.Editor editor = settings.edit();
			editor.remove(key);
			ApplyHelper.applyEditor(editor);
		}
	}

	// Stores the value only if the key is not present yet.
	public static void put(Context context, String fName, String key, Object value) {

		SharedPreferences sharedPre = context.getSharedPreferences(fName, Context.MODE_PRIVATE);
		// An existing key is never overwritten, so changing a stored value needs remove() first.
		if (sharedPre.contains(key))
			return;

		SharedPreferences.Editor editor = context.getSharedPreferences(fName, Context.MODE_PRIVATE).edit();
		if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Other types are stored as their toString() text and can only be read back with a
			// String default.
			editor.putString(key, value.toString());
		}
		ApplyHelper.applyEditor(editor);
	}

	public static void clear(Context context, String fName) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fName, Context.MODE_PRIVATE).edit();
		editor.clear();
		ApplyHelper.applyEditor(editor);
	}

	public static boolean contains(Context context, String fName, String key) {
		SharedPreferences sharedPre = context.getSharedPreferences(fName, Context.MODE_PRIVATE);
		return sharedPre.contains(key);
	}

	public static Map<String, ?> getAll(Context context, String fName) {
		SharedPreferences sharedPre = context.getSharedPreferences(fName, Context.MODE_PRIVATE);
		return sharedPre.getAll();
	}

	// Uses Editor.apply() through reflection when available, otherwise commit().
	private static class ApplyHelper {
		/**
		 * Resolved once when the class loads; it is null if Editor has no apply().
		 */
		public static final Method applyMethod = lookupApplyMethod();

		public static Method lookupApplyMethod() {
			try {
				return SharedPreferences.Editor.class.getMethod("apply");
			} catch (NoSuchMethodException e) {
			}

			return null;
		}

		public static void applyEditor(SharedPreferences.Editor editor) {
			try {
				if (applyMethod != null) {
					applyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
			// Reached when apply() is missing or invoking it failed, so the edit is still written
			// with commit().
			editor.commit();
		}
	}
}
