package org.fennono.android.smb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ToggleButton;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;

import org.fennono.android.smb.ui.ActivityXtra;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Xtra's print button: the PDF report written with MakePdf and handed on by a chooser. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

	ActivityXtra xtra;

	@Before
	public void startXtra() {
		SmbCore.mSmbCore = null;
		xtra = SMBActivityTest.startTab(ActivityXtra.class, R.string.tab_extra);
		XtraTest.chooseTom(xtra);
		((ToggleButton) xtra.findViewById(R.id.toggleButtonRoad)).setChecked(true);
	}

	@Test
	public void printWritesTheRoadReportAndHandsItOn() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		xtra.findViewById(R.id.buttonSendYourResultPrint).performClick();

		Intent chooser = shadowOf(xtra).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(xtra.getString(R.string.ViewAndEmailPDFReport),
				chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/pdf", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		File pdf = new File(stream.getPath());
		assertEquals(Environment.getExternalStorageDirectory(), pdf.getParentFile());

		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(1, reader.getNumberOfPages());
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		reader.close();
		assertTrue(text, text.contains("Thomas"));
		assertTrue(text, text.contains("Performance"));
		assertTrue(text, text.contains("Comfort"));
		assertTrue(text, text.contains("545"));
	}

	@Test
	public void withoutWritableStorageNothingIsWritten() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		xtra.findViewById(R.id.buttonSendYourResultPrint).performClick();

		assertEquals(xtra.getString(R.string.MailingProblem), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(xtra).getNextStartedActivity());
		File[] written = Environment.getExternalStorageDirectory().listFiles();
		assertFalse(written != null && written.length > 0);
	}
}
