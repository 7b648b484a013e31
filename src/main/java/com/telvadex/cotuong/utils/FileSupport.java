package com.telvadex.cotuong.utils;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

// Objects kept in the app's private files with Java serialization
public class FileSupport {

	public static boolean writeToFile(Object object, Context context, String fileName) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(fileName, Context.MODE_PRIVATE));
			out.writeObject(object);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	// null when the file is missing or unreadable
	public static Object readFromFile(Context context, String fileName) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(fileName));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static void deleteFile(Context context, String fileName) {
		context.deleteFile(fileName);
	}
}
