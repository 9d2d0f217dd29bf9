/*
 * Tests the Xtra tab's PDF report. Setup drops the shared SmbCore so the database is new, opens
 * the send panel, chooses Tom and turns on the Road toggle. With mounted storage the print button
 * writes a one-page report to the external storage root and starts a chooser wrapping an
 * ACTION_SEND of that file; with storage removed, or a folder standing at the report's path, it
 * only shows a toast. A third test calls MakePdf directly with a context whose assets hold none of
 * the report's images.
 */
package org.fennono.android.smb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.widget.ToggleButton;

import com.itextpdf.text.io.RandomAccessSourceFactory;
import com.itextpdf.text.pdf.PRTokeniser;
import com.itextpdf.text.pdf.PdfContentParser;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.RandomAccessFileOrArray;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.util.ArrayList;

import org.fennono.android.smb.model.RiderInfo;
import org.fennono.android.smb.model.bike.BikesCalculator;
import org.fennono.android.smb.model.pdf.MakePdf;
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
		// Dropping the singleton before the tab starts makes SmbCore.instance build a new core and
		// database, so riders saved by an earlier test don't show up.
		SmbCore.mSmbCore = null;
		xtra = SMBActivityTest.startTab(ActivityXtra.class, R.string.tab_extra);
		XtraTest.chooseTom(xtra);
		((ToggleButton) xtra.findViewById(R.id.toggleButtonRoad)).setChecked(true);
	}

	@Test
	public void printWritesTheRoadReportAndHandsItOn() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		xtra.findViewById(R.id.buttonSendYourResultPrint).performClick();

		// Robolectric records started intents instead of launching them, so the chooser is read
		// back here.
		Intent chooser = shadowOf(xtra).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(xtra.getString(R.string.ViewAndEmailPDFReport),
				chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/pdf", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream Uri's path is the written file, which is read back below.
		File pdf = new File(stream.getPath());
		assertEquals(Environment.getExternalStorageDirectory(), pdf.getParentFile());

		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(1, reader.getNumberOfPages());
		String text = PdfTextExtractor.getTextFromPage(reader, 1);
		// Text is shown only inside BT ... ET text objects.
		PdfContentParser parser = new PdfContentParser(new PRTokeniser(new RandomAccessFileOrArray(
				new RandomAccessSourceFactory().createSource(reader.getPageContent(1)))));
		// Refilled by each parse() call: the last element is the operator, the ones before it are
		// its operands.
		ArrayList<PdfObject> operands = new ArrayList<PdfObject>();
		boolean inText = false;
		// parse() reads one content-stream instruction per call and leaves the list empty at the
		// end of the stream.
		while (!parser.parse(operands).isEmpty()) {
			String operator = operands.get(operands.size() - 1).toString();
			// Tj, TJ, Td, TD, Tm and T* show or place text and are only valid inside a text
			// object; one outside fails with the operator as message.
			assertTrue(operator, inText || !operator.matches("T[jJdDm*]"));
			// && binds tighter than ||: BT opens a text object, ET closes it, and any other
			// operator keeps the current state.
			inText = operator.equals("BT") || inText && !operator.equals("ET");
		}
		reader.close();
		assertTrue(text, text.contains(xtra.getString(R.string.YourDimensions)));
		assertTrue(text, text.contains("Thomas"));
		assertTrue(text, text.contains("Performance"));
		assertTrue(text, text.contains("Comfort"));
		// 545 is the frame size both road bikes get for Tom, as the Riders tab also shows for
		// Comfort and Performance.
		assertTrue(text, text.contains("545"));
	}

	@Test
	public void aReportThatCannotBeWrittenIsNotHandedOn() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		xtra.findViewById(R.id.buttonSendYourResultPrint).performClick();

		assertEquals(xtra.getString(R.string.MailingProblem), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(xtra).getNextStartedActivity());
		// listFiles gives null when the directory does not exist; both null and an empty array
		// pass.
		File[] written = Environment.getExternalStorageDirectory().listFiles();
		assertFalse(written != null && written.length > 0);

		// Storage is there, but a folder stands where the report goes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A directory at the report's file name makes writing the file fail even though storage is
		// mounted.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "SMBResults.pdf").mkdirs());
		// Clears the first toast so the assertion below can only see one raised by the second
		// click.
		ShadowToast.reset();
		xtra.findViewById(R.id.buttonSendYourResultPrint).performClick();

		assertEquals(xtra.getString(R.string.MailingProblem), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(xtra).getNextStartedActivity());
	}

	@Test
	public void imagesThatCannotBeReadAreLeftOutOfTheReport() throws Exception {
		// Same context except for assets: the system AssetManager does not hold the app's asset
		// files, so every image read in the report fails.
		Context withoutImages = new ContextWrapper(xtra) {
			@Override
			public AssetManager getAssets() {
				return Resources.getSystem().getAssets();
			}
		};
		RiderInfo tom = SmbCore.instance(xtra).getRiderInfoList().get(0);
		BikesCalculator calculator = new BikesCalculator();
		calculator.calculateAllBikes(tom);
		File pdf = new File(xtra.getCacheDir(), "report.pdf");

		// writePDFFile must still return true, so unreadable images do not fail the whole report.
		assertTrue(new MakePdf().writePDFFile(withoutImages, pdf.getPath(), tom, calculator.bikesDict, true, true));
		PdfReader reader = new PdfReader(pdf.getPath());
		// Without images the report still has two pages, and XCountry's text is on the second.
		assertEquals(2, reader.getNumberOfPages());
		assertTrue(PdfTextExtractor.getTextFromPage(reader, 2).contains("XCountry"));
		reader.close();
	}
}
