/*
 * Saves and loads Java-serialized objects as files in the app's private storage, keyed by
 * filename. Every write ends in writeObjectToFile and every read in readObjectFromFile. Both log
 * and swallow exceptions, so writes report nothing and reads signal failure only by returning
 * null. Home screen and user profile writes start a new thread per call and return at once, while
 * the other writers block the caller. Widget cache filenames are built from a pinpoint model and
 * display options.
 */
package com.solvivik.wettertv.de.common;

import android.content.Context;
import android.support.annotation.Nullable;

import com.solvivik.morecast.network.model.PoiPinpointModel;
import com.solvivik.morecast.network.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.wettertv.de.WetterTvApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class FilePersistenceManager {

	/**
	 * Pieces joined by generateWidgetCacheFileName. Changing any of them changes the names of
	 * cached widget files, so files written under the old names are no longer looked up.
	 */
	public static final String WIDGET_FILENAME_PREFIX = "widget";
	public static final String WIDGET_FILENAME_SEPARATOR = "-";
	public static final String WIDGET_FILENAME_BASIC_NOW = "basic_now";
	public static final String WIDGET_FILENAME_ADVANCED_NOW = "advanced_now";
	public static final String WIDGET_FILENAME_WEEK = "week";
	private static final String WIDGET_FILENAME_48H = "48h";
	private static final String WIDGET_FILENAME_CURRENT_LOCATION = "current_location";

	/**
	 * Fixed filenames for the home screen list, the user profile and settings, inside the app's
	 * private files directory.
	 */
	private static final String FILENAME_HOME_SCREEN_DATA = "home_screen_data";
	private static final String FILENAME_USER_PROFILE_DATA = "user_profile_data";
	private static final String FILENAME_APP_SETTINGS_DATA = "app_settings_data";
	
	public static void writeHomeScreenDataToFile(final List<LocationModel> data) {
		// Fire-and-forget: the caller is not told when or whether the write finished, and a read
		// straight after may still see the old file.
		new Thread(new Runnable() {
			@Override
			public void run() {
				writeSerializableListToFile(data, FILENAME_HOME_SCREEN_DATA);
			}
		}).start();
	}

	public static void writeUserProfileDataToFile(final UserProfileModel data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				writeObjectToFile(data, FILENAME_USER_PROFILE_DATA);
			}
		}).start();
	}

	public static void writeSerializableToFile(Serializable data, String filename) {
		writeObjectToFile(data, filename);
	}
	
	public static void writeSerializableListToFile(List<? extends Serializable> data, String filename) {
		writeObjectToFile(data, filename);
	}
	
	private static void writeObjectToFile(Object data, String filename) {
		FileOutputStream fileOutputStream = null;
		ObjectOutputStream objectOutputStream;
		try {
			// MODE_PRIVATE truncates any existing file, so each write replaces the previous
			// contents entirely.
			fileOutputStream = WetterTvApp.get().getApplicationContext().openFileOutput(filename, Context.MODE_PRIVATE);
			objectOutputStream = new ObjectOutputStream(fileOutputStream);
			objectOutputStream.writeObject(data);
			objectOutputStream.close();
			objectOutputStream.close();
		} catch (Exception e) {
			Utils.logException(e);
		} finally {
			// Runs even when opening or serializing failed, so the file handle is closed on every
			// path.
			closeSafe(fileOutputStream);
		}
	}

	/**
	 * A null argument is a no-op, so finally blocks can call this when the open itself failed;
	 * close errors are logged, not thrown.
	 */
	private static void closeSafe(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			Utils.logException(e);
		}
	}
	
	@Nullable
	public static List<LocationModel> readHomeScreenDataFromFile() {
		// Unchecked cast: only the List type is checked at runtime, so an element of another class
		// surfaces later where it is used.
		return (List<LocationModel>) readObjectFromFile(FILENAME_HOME_SCREEN_DATA);
	}

	@Nullable
	public static UserProfileModel readUserProfileDataFromFile() {
		return (UserProfileModel) readObjectFromFile(FILENAME_USER_PROFILE_DATA);
	}

	@Nullable
	public static List<Serializable> readSerializableListFromFile(String filename) {
		return (List<Serializable>) readObjectFromFile(filename);
	}
	
	@Nullable
	public static Object readObjectFromFile(String filename) {
		FileInputStream fileInputStream = null;
		ObjectInputStream objectInputStream;
		try {
			fileInputStream = WetterTvApp.get().getApplicationContext().openFileInput(filename);
			objectInputStream = new ObjectInputStream(fileInputStream);
			Object readData = objectInputStream.readObject();
			objectInputStream.close();
			fileInputStream.close();
			return readData;
		} catch (InvalidClassException e) {
			// Caught before IOException because it is a subclass of it. A class mismatch means the
			// file cannot be deserialized, so it is deleted.
			Utils.logException(e);
			deleteFileSafe(filename);
		} catch (IOException e) {
			// Plain I/O errors, including a missing file, leave the file in place, so a later read
			// can retry.
			Utils.logException(e);
		} catch (ClassNotFoundException e) {
			Utils.logException(e);
			deleteFileSafe(filename);
		} catch (Exception e) {
			Utils.logException(e);
			deleteFileSafe(filename);
		} finally {
			closeSafe(fileInputStream);
		}
		return null;
	}

	/**
	 * Returns true only if the file existed and was removed; any exception gives false after
	 * logging.
	 */
	private static boolean deleteFileSafe(String filename) {
		boolean success = false;
		try {
			// files are stored in the app's private files directory
			File file = new File(WetterTvApp.get().getApplicationContext().getFilesDir(), filename);
			success = file.delete();
		} catch (Exception e) {
			Utils.logException(e);
		}
		return success;
	}
	
	/**
	 * Builds prefix-id-variant[-week][-48h]. For example, id "123" with advanced and week48H gives
	 * "widget-123-advanced_now-week". A pinpoint without an id uses its coordinates, and one with
	 * neither uses "current_location". A null model
	 * gives null.
	 */
	public static String generateWidgetCacheFileName(PoiPinpointModel model, boolean week48H, boolean advanced, boolean weather48H) {
		if (model == null) {
			return null;
		}
		
		StringBuilder filenameBuilder = new StringBuilder();
		
		filenameBuilder.append(FilePersistenceManager.WIDGET_FILENAME_PREFIX).append(FilePersistenceManager.WIDGET_FILENAME_SEPARATOR);
		
		// An empty id-or-coordinates string falls back to current_location, so all such models
		// share one cache file for each set of options.
		if (!model.getIdOrPinpointCoordinates().equals("")) {
			filenameBuilder.append(model.getIdOrPinpointCoordinates()).append(FilePersistenceManager.WIDGET_FILENAME_SEPARATOR);
		} else {
			filenameBuilder.append(FilePersistenceManager.WIDGET_FILENAME_CURRENT_LOCATION).append(FilePersistenceManager.WIDGET_FILENAME_SEPARATOR);
		}
		
		if (advanced) {
			filenameBuilder.append(FilePersistenceManager.WIDGET_FILENAME_ADVANCED_NOW);
		} else {
			filenameBuilder.append(FilePersistenceManager.WIDGET_FILENAME_BASIC_NOW);
		}
		
		// The week suffix comes before 48h, so id 123 with basic, week48H and weather48H gives
		// widget-123-basic_now-week-48h.
		if (week48H) {
			filenameBuilder.append(FilePersistenceManager.WIDGET_FILENAME_SEPARATOR).append(FilePersistenceManager.WIDGET_FILENAME_WEEK);
		}
		
		if (weather48H) {
			filenameBuilder.append(FilePersistenceManager.WIDGET_FILENAME_SEPARATOR).append(FilePersistenceManager.WIDGET_FILENAME_48H);
		}
		
		return filenameBuilder.toString();
	}
}
