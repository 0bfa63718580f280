package it.mivonix.coremed.app.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PDFTools {

	/**
	 * Hands the PDF at url to the app that the user picks for PDF files.
	 */
	public static void showPDFUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "application/pdf");
		context.startActivity(intent);
	}
}
