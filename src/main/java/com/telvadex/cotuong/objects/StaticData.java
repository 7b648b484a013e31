package com.telvadex.cotuong.objects;

public class StaticData {
	// extra: the asset file YourPdfViewer shows
	public static final String FILE_NAME = "file_name";
}
