/*
 * Renders a rider's body measurements and up to two bike fitting results onto landscape PDF pages
 * with iText, one page for road bikes and one for MTB. writePDFFile stores the Android context and
 * opens the document. For each requested discipline it calls myGenerateReport, which draws
 * branding, the rider column, two bike columns side by side, then a units notice. Layout constants
 * give positions from the page's top-left corner, and myComputeYPosition flips them to PDF's
 * bottom-left origin. Each block method saves graphics state, translates the origin to its block,
 * draws and restores, so one block's translations never reach the next.
 */
package org.fennono.android.smb.model.pdf;

import android.content.Context;

import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.codec.PngImage;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.fennono.android.smb.R;
import org.fennono.android.smb.model.RiderInfo;
import org.fennono.android.smb.model.bike.BikeResult;

/**
 * An instance holds layout constants plus the context set by writePDFFile; the drawing methods
 * read that context for localized strings and assets.
 */
public class MakePdf {

	/**
	 * Assigned at the start of writePDFFile; getImage and the string lookups dereference it, so
	 * drawing cannot start before that assignment.
	 */
	private Context mContext;

	// = = DEFINITION DE PREPRESSE = =
	// ===============================
	boolean DEVELOPPEMENT = false;
	/**
	 * Page size in PDF points: 842 wide by 595 high is A4 in landscape; every block offset below
	 * is measured from the top-left corner.
	 */
	int DOC_WIDTH = 842;
	int DOC_HEIGHT = 595;
	int MARGE_GAUCHE = 14;
	int MARGE_DROITE = MARGE_GAUCHE;
	int MARGE_HAUT = MARGE_GAUCHE;
	int MARGE_BAS = MARGE_GAUCHE;
	int MARGE_INTERIEURE = 0;
	/**
	 * Three columns (rider, two bikes) of 262 each fill the width exactly with 14-point gaps and
	 * margins: 14 + 3 × 262 + 2 × 14 + 14 = 842.
	 */
	int BLOC_LARGEUR = 262;
	int BLOC_HAUTEUR = 247;
	int BLOC_ESPACE_HOR = 14;

	// = Branding =
	int BRANDING_HAUTEUR = 45;
	int BRANDING_LARGEUR = BLOC_LARGEUR;
	int BRANDING_X = MARGE_GAUCHE;
	int BRANDING_Y = MARGE_HAUT;
	int BRANDING_MARGE_BAS = 15;
	String BRANDING_IMAGE_NOM_FICHIER = "pdf_logo";

	// = Titre =
	String TITRE_FONTE_NOM = "Helvetica-Bold";
	int TITRE_FONTE_TAILLE = 17;
	/**
	 * ceil(17 × 1.3) = ceil(22.1) = 23 points for the title band.
	 */
	int TITRE_HAUTEUR = (int) Math.ceil(TITRE_FONTE_TAILLE * 1.3);
	int TITRE_LARGEUR = BLOC_LARGEUR;
	int TITRE_MARGE_BAS = 10;

	// = Informations utilisateurs =
	int INFOS_X = 0;
	/**
	 * Infos start below the title band: 23 + 10 = 33 from block top.
	 */
	int INFOS_Y = TITRE_HAUTEUR + TITRE_MARGE_BAS;
	String INFOS_FONTE_NOM = "Helvetica";
	int INFOS_FONTE_TAILLE = 14;
	int INFOS_INTERLIGNE = INFOS_FONTE_TAILLE / 2;
	/**
	 * Two lines of 14 points plus 7 points of leading: (14 + 7) × 2 = 42.
	 */
	int INFOS_HAUTEUR = (INFOS_FONTE_TAILLE + INFOS_INTERLIGNE) * 2;
	int INFOS_LIGNE_1_Y = INFOS_Y;
	/**
	 * Second line top at 33 + 14 + 7 − 4 = 50, pulled 4 points up from full line spacing.
	 */
	int INFOS_LIGNE_2_Y = INFOS_LIGNE_1_Y + INFOS_FONTE_TAILLE + INFOS_INTERLIGNE - 4;
	int INFOS_LARGEUR = BLOC_LARGEUR;
	int INFOS_MARGE_BAS = 14;
	
	String INFOS_PROFIL_LABEL_FONTE_NOM = "Helvetica-Bold";
	int INFOS_PROFIL_LABEL_FONTE_TAILLE = 14;
	String INFOS_PROFIL_DONNEE_FONTE_NOM = "Helvetica";
	int INFOS_PROFIL_DONNEE_FONTE_TAILLE = INFOS_PROFIL_LABEL_FONTE_TAILLE;
	int INFOS_PROFIL_DECALAGE_LABEL_DONNEE = 10;
	
	String INFOS_MODELE_FONTE_NOM = "Helvetica-BoldOblique";
	int INFOS_MODELE_FONTE_TAILLE = 14;	
	
	// = Body =
	int PROFIL_IMAGE_HAUTEUR = 352;
	int PROFIL_IMAGE_LARGEUR = 147;
	int PROFIL_IMAGE_X = 0;
	/**
	 * Body image top at 33 + 42 + 14 = 89 from block top; with its 352 height it ends at 441, the
	 * block bottom.
	 */
	int PROFIL_IMAGE_Y = INFOS_Y + INFOS_HAUTEUR + INFOS_MARGE_BAS;
	String PROFIL_IMAGE_NOM_FICHIER = "pdf_body";
	int PROFIL_IMAGE_MARGE_DROITE = 5;

	/**
	 * Value column at 147 + 5 + 74 = 226 from the block's left edge; with the −76 label shift,
	 * labels start at 150, just right of the 147-wide body image.
	 */
	int PROFIL_MESURES_X = PROFIL_IMAGE_LARGEUR + PROFIL_IMAGE_MARGE_DROITE + 74;
	/**
	 * Counted from block top; together with PROFIL_MESURES_HAUTEUR it puts the measures origin at
	 * 441 − (150 + 88) = 203 inside the block.
	 */
	int PROFIL_MESURES_Y = 150;

	String PROFIL_MESURES_LABEL_FONTE_NOM = "Helvetica-Bold";
	int PROFIL_MESURES_LABEL_FONTE_TAILLE = 11;
	String PROFIL_MESURES_DONNEE_FONTE_NOM = "Helvetica-Oblique";
	int PROFIL_MESURES_DONNEE_FONTE_TAILLE = 12;
	int PROFIL_MESURES_DECALAGE_LABEL_X = -76;

	int PROFIL_MESURE_LARGEUR = BLOC_LARGEUR - PROFIL_IMAGE_LARGEUR - PROFIL_IMAGE_MARGE_DROITE;
	int PROFIL_MESURES_ECART = 22;
	int PROFIL_MESURES_HAUTEUR = PROFIL_MESURES_ECART * 4;

	/**
	 * 23 + 10 + 352 + 42 + 14 = 441; bike blocks reuse this as MODELE_HAUTEUR, so titles and
	 * images line up across columns.
	 */
	int PROFIL_HAUTEUR = TITRE_HAUTEUR + TITRE_MARGE_BAS + PROFIL_IMAGE_HAUTEUR
			+ INFOS_HAUTEUR + INFOS_MARGE_BAS;
	int PROFIL_LARGEUR = BLOC_LARGEUR;
	int PROFIL_X = MARGE_GAUCHE;
	/**
	 * 14 + 45 + 15 = 74 from page top, so in PDF coordinates the block spans y 80 to 521.
	 */
	int PROFIL_Y = BRANDING_Y + BRANDING_HAUTEUR + BRANDING_MARGE_BAS;
	int PROFIL_MARGE_BAS = 9;

	// = Modèle =
	int MODELE_HAUTEUR = PROFIL_HAUTEUR;
	int MODELE_LARGEUR = BLOC_LARGEUR;
	/**
	 * 290 and 566: each bike column follows the previous one after a 14-point gap, and 566 + 262 =
	 * 828 reaches the right margin.
	 */
	int MODELE_X_1 = PROFIL_X + PROFIL_LARGEUR + BLOC_ESPACE_HOR;
	int MODELE_X_2 = MODELE_X_1 + PROFIL_LARGEUR + BLOC_ESPACE_HOR;
	int MODELE_Y = PROFIL_Y;
	int MODELE_RESULTATS_Y_LABEL_DECALAGE = 3;
	String MODELE_RESULTATS_LABEL_FONTE_NOM = "Helvetica-Bold";
	int MODELE_RESULTATS_LABEL_FONTE_TAILLE = 9;
	String MODELE_RESULTATS_DONNEE_FONTE_NOM = "Helvetica-Oblique";
	int MODELE_RESULTATS_DONNEE_FONTE_TAILLE = 14;
	int MODELE_RESULTATS_DONNEE_ECART = 26;

	/**
	 * Used with a zero height, so the results origin lands 441 − 349 = 92 above the bike block's
	 * bottom.
	 */
	int MODELE_RESULTATS_Y = 349;
	int MODELE_RESULTATS_X = 82;
	int MODELE_RESULTATS_VALEUR_HAUTEUR = 20;
	int MODELE_RESULTATS_VALEUR_LARGEUR = 42;
	
	int MODELE_RESULTATS_ECART_VERTICAL = 6;
	int MODELE_RESULTATS_ECART_HORIZONTAL = 135;

	int MODELE_RESULTATS_DECALAGE_LABEL_X = -54;
	int MODELE_RESULTATS_DECALAGE_LABEL_Y = 0;
	int MODELE_RESULTATS_DECALAGE_LABEL_TAILLE_CADRE_X = -9;
	/**
	 * The frame-size label sits one value height (20) above its value rather than beside it.
	 */
	int MODELE_RESULTATS_DECALAGE_LABEL_TAILLE_CADRE_Y = MODELE_RESULTATS_VALEUR_HAUTEUR;
	
	int MODELE_RESULTATS_TAILLE_CADRE_X = 0;
	/**
	 * Frame size value is drawn 86 above the results origin, in the second column.
	 */
	int MODELE_RESULTATS_TAILLE_CADRE_Y = 86;
	

	String MODELE_RESULTATS_IMAGE_NOM_FICHIER_MTB_AM = "pdf_mtb_am";
	String MODELE_RESULTATS_IMAGE_NOM_FICHIER_MTB_XC = "pdf_mtb_xc";
	String MODELE_RESULTATS_IMAGE_NOM_FICHIER_ROAD_CM = "pdf_road_cm";
	String MODELE_RESULTATS_IMAGE_NOM_FICHIER_ROAD_PF = "pdf_road_pf";

	int MODELE_RESULTATS_IMAGE_HAUTEUR = 352;
	int MODELE_RESULTATS_IMAGE_LARGEUR = 262;
	int MODELE_RESULTATS_IMAGE_X = 0;
	int MODELE_RESULTATS_IMAGE_Y = PROFIL_IMAGE_Y;

	// = Unité de mesure =
	int UNITE_HAUTEUR = 12;
	int UNITE_LARGEUR = 150;
	int UNITE_X = MARGE_GAUCHE;
	/**
	 * 74 + 441 + 9 = 524 from page top, which gives a PDF origin of 595 − (524 + 12) = 59.
	 */
	int UNITE_Y = PROFIL_Y + PROFIL_HAUTEUR + PROFIL_MARGE_BAS;
	String UNITE_FONTE_NOM = "Helvetica";
	int UNITE_FONTE_TAILLE = 8;

	int UNITE_MARGE_BAS = 20;

	// = Notes d'information =
	int NOTES_HAUTEUR = 25;
	int NOTES_LARGEUR = 250;
	int NOTES_X = MARGE_GAUCHE;
	int NOTES_Y = UNITE_Y + UNITE_HAUTEUR + UNITE_MARGE_BAS;
	String NOTES_FONTE_NOM = "Helvetica-Oblique";
	int NOTES_FONTE_TAILLE = 14;

	String NOTES_UTM_SOURCE = "SMB";
	String NOTES_UTM_MEDIUM = "PDF";
	String NOTES_UTM_CAMPAIGN = "SMBPDF2p0";

	/**
	 * Turns a top-down offset into the bottom-up y of a box's lower-left corner: for branding, 595
	 * − (45 + 14) = 536. With a block height as myGlobalHeight, it gives positions inside a block
	 * already translated to its lower-left corner.
	 */
	private int myComputeYPosition(int myGlobalHeight, int myBlocYPosition,
			int myBlocHeight) {
		return myGlobalHeight - (myBlocHeight + myBlocYPosition);
	}

	/**
	 * With MARGE_INTERIEURE at 0 the white work area is the same rectangle as the black one and
	 * paints over it; a positive inset would leave a black frame of that width.
	 * rectangle(Rectangle) paints each one with its background colour.
	 */
	private void myDrawBorder(PdfContentByte cb) {
		// draw the border
		Rectangle bordure = new Rectangle(MARGE_GAUCHE, MARGE_BAS, DOC_WIDTH
				- (MARGE_GAUCHE + MARGE_DROITE), DOC_HEIGHT
				- (MARGE_HAUT + MARGE_BAS));
		bordure.setBackgroundColor(new BaseColor(0f, 0f, 0f, 1f));
		cb.rectangle(bordure);

		// Draw the main zone
		Rectangle zoneDeTavail = new Rectangle(MARGE_GAUCHE + MARGE_INTERIEURE,
				MARGE_BAS + MARGE_INTERIEURE, DOC_WIDTH
						- (MARGE_GAUCHE + MARGE_DROITE + MARGE_INTERIEURE * 2),
				DOC_HEIGHT
						- (MARGE_HAUT + MARGE_BAS + MARGE_INTERIEURE * 2));
		zoneDeTavail.setBackgroundColor(new BaseColor(1f, 1f, 1f, 1f));
		cb.rectangle(zoneDeTavail);
	}

	/**
	 * Fill colour from 8-bit components 13, 194, 252 scaled to 0–1 floats, used to shade block
	 * areas when DEVELOPPEMENT is on.
	 */
	private void myActivateDevelopmentDisplaySettings(PdfContentByte cb) {
		float rouge = 13f / 255f;
		float vert = 194f / 255f;
		float bleu = 252f / 255f;
		cb.setColorFill(new BaseColor(rouge, vert, bleu, 1));
		cb.setColorStroke(new BaseColor(0f, 0f, 0f, 1f));
	}

	/**
	 * Black fill and stroke, reapplied after each development overlay so later text and shapes are
	 * not tinted.
	 */
	private void myActivateProductionDisplaySettings(PdfContentByte cb) {
		cb.setColorStroke(new BaseColor(0f, 0f, 0f, 1f));
		cb.setColorFill(new BaseColor(0f, 0f, 0f, 1f));
	}
	
	/**
	 * Draws a dark-grey band with white text across the top of the current block. The caller must
	 * already have translated the origin to the block's lower-left corner. Bike blocks use it too,
	 * which works because the MODELE sizes equal the PROFIL sizes.
	 */
	private void myDrawTitle(PdfContentByte cb, String title) {
		try {
			cb.saveState();
			
			// Move position
			AffineTransform af = AffineTransform.getTranslateInstance(0, PROFIL_HAUTEUR - TITRE_HAUTEUR);
			cb.transform(af);
			
			// Title background
			cb.setRGBColorStrokeF(1f, 0f, 1f);
			float c = (64f/255f);
			cb.setRGBColorFillF(c, c, c);
			cb.rectangle(0, 0, PROFIL_LARGEUR, TITRE_HAUTEUR);
			cb.fill();
			
			// Title text
			BaseFont bf = BaseFont.createFont(TITRE_FONTE_NOM, "Cp1252", false);
			cb.setFontAndSize(bf, TITRE_FONTE_TAILLE);
			
			cb.beginText();
			
			float x = 5f;
			// (23 − 17) is integer 6; divided by 1.5 it gives a baseline 4 points above the band
			// bottom, with text 5 points in from the left.
			float y = (float) ((TITRE_HAUTEUR - TITRE_FONTE_TAILLE) / 1.5);
			
			cb.moveText(x, y);
			cb.setColorFill(BaseColor.WHITE);
			cb.showTextKerned(title);
			
			cb.endText();
			cb.restoreState();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (DocumentException e1) {
			e1.printStackTrace();
		} 
		
	}
	
	/**
	 * Places the logo scaled to 262 × 45 with its lower-left corner at page coordinates (14, 536),
	 * above the rider column. No translation is applied, so these are absolute positions.
	 */
	private void myDrawBranding(PdfContentByte cb) throws MalformedURLException, IOException {
		cb.saveState();
		int YPosition = myComputeYPosition(DOC_HEIGHT, BRANDING_Y, BRANDING_HAUTEUR);
		cb.moveTo(BRANDING_X, YPosition);
		if (DEVELOPPEMENT) {
			int red = 13;
			int green = 194;
			int blue = 252;
			cb.setColorFill(new BaseColor(red, green, blue));
			cb.setColorStroke(new BaseColor(0f, 0f, 0f));
			cb.moveTo(0, 0);
			Rectangle r = new Rectangle(0, 0, BRANDING_LARGEUR * 10,
					BRANDING_HAUTEUR * 10);
			cb.rectangle(r);
			cb.fill();
			myActivateProductionDisplaySettings(cb);
		}
		
		
		
		Image image;
		try {
			// A missing or unreadable asset arrives as BadElementException, and the page is drawn
			// without the logo.
			image = getImage(BRANDING_IMAGE_NOM_FICHIER);
			image.setAbsolutePosition(BRANDING_X, YPosition);
			image.setBackgroundColor(BaseColor.WHITE);
			image.scaleAbsolute(BRANDING_LARGEUR, BRANDING_HAUTEUR);
			cb.addImage(image);
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}

		cb.restoreState();
	}
	
	/**
	 * Loads "<name>.png" from the app assets. When the asset cannot be opened or read it throws
	 * BadElementException, which each caller catches to leave the image out.
	 */
	private Image getImage(String fileName) throws BadElementException {
			Image image = null;
			try {
				InputStream is = mContext.getAssets().open(fileName + ".png");
				image = PngImage.getImage(is);
				is.close();
			} catch (FileNotFoundException e) {
				throw new BadElementException(e);
			} catch (IOException e) {
				throw new BadElementException(e);
			}

			return image;
	}
	
	/**
	 * Prints the localized units string in 8-point Helvetica at (14, 59), below the rider column;
	 * beginText starts the text matrix at the translated origin, so no moveText is needed.
	 */
	private void myDrawUnitNotice(PdfContentByte cb) {
		String myUnites = mContext.getString(R.string.UnitMm);
		cb.saveState();

		int YPosition = myComputeYPosition(DOC_HEIGHT, UNITE_Y, UNITE_HAUTEUR);
		AffineTransform af = AffineTransform.getTranslateInstance(UNITE_X,
				YPosition);
		cb.concatCTM(af);
		
		myActivateProductionDisplaySettings(cb);
		try {

			BaseFont bf = BaseFont.createFont(UNITE_FONTE_NOM,
					"Cp1252", false);
			
			cb.setFontAndSize(bf, UNITE_FONTE_TAILLE);
			cb.beginText();
			cb.setColorFill(BaseColor.BLACK);
			cb.showText(myUnites);

			cb.endText();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		cb.restoreState();
	}

	private void myDrawDocumentNotice(PdfContentByte cb) {}

	/**
	 * Draw measure for bike results
	 * 
	 * @param abscisse
	 *            : Position in X axis inside block
	 * @param ordonnee
	 *            : Position in Y axis inside block, first value is at the
	 *            bottom of the block
	 */
	private void myDrawMeasureBike(final PdfContentByte cb, final String label,
			final double mesure, final int abscisse, final int ordonnee) {
		// Label shift −9 − 41 = −50 puts the label left of the value; the Y shift of 0 keeps it on
		// the value's row.
		myDrawMeasure(cb, label, mesure, abscisse, ordonnee,
				MODELE_RESULTATS_DECALAGE_LABEL_TAILLE_CADRE_X - 41,
				MODELE_RESULTATS_DECALAGE_LABEL_Y,
				MODELE_RESULTATS_LABEL_FONTE_NOM,
				MODELE_RESULTATS_LABEL_FONTE_TAILLE,
				MODELE_RESULTATS_DONNEE_FONTE_NOM,
				MODELE_RESULTATS_DONNEE_FONTE_TAILLE);
	}

	/**
	 * Body measures all share x 0 inside the measures area, so only the row changes; the label
	 * sits 76 points left of the value.
	 */
	private void myDrawMeasureBody(PdfContentByte cb, String label,
			double mesure, int ordonnee) {
		myDrawMeasure(cb, label, mesure, 0, ordonnee,
				PROFIL_MESURES_DECALAGE_LABEL_X, 0,
				PROFIL_MESURES_LABEL_FONTE_NOM,
				PROFIL_MESURES_LABEL_FONTE_TAILLE,
				PROFIL_MESURES_DONNEE_FONTE_NOM,
				PROFIL_MESURES_DONNEE_FONTE_TAILLE);
	}
	
	
	/**
	 * Draw a mesure: a label (possibly on several lines) and its value
	 */
	private void myDrawMeasure(PdfContentByte cb, String myLabel,
			double myValue, int myX, int myY, int myLabelShiftOnX,
			int myLabelShiftOnY, String myLabelFontName, int myLabelFontSize,
			String myDataFontName, int myDataFontSize) {
		
		// The cast truncates toward zero, so 812.7 prints as "812".
		String drawData = String.valueOf((int) myValue);

		// Draw Label
		try {
			BaseFont bf = BaseFont.createFont(myLabelFontName, "Cp1252", false);
			cb.setFontAndSize(bf, myLabelFontSize);
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Each \n in the localized label starts a new line; a label without one gives a single
		// line.
		String[] items = myLabel.split("\n");
		
		int decalage = myLabelShiftOnY;
		
		int nbLignes = items.length;
		int hauteurLabel = myLabelFontSize * nbLignes;
		
		// Centres the label lines on the 20-point value row, starting from the top line. One
		// 11-point line gives myY + (20 − 11)/2 = myY + 4. Two 9-point lines give myY + 1 + 9 =
		// myY + 10 for the first line and myY + 1 for the second. The integer division drops
		// halves.
		int y = myY + (MODELE_RESULTATS_VALEUR_HAUTEUR - hauteurLabel) / 2 + (nbLignes - 1) * myLabelFontSize;

		cb.saveState();
		// Labels in opaque dark grey; BaseColor reads int components, alpha included, as 0-255.
		cb.setColorFill(new BaseColor(64, 64, 64));
		cb.beginText();
		int i;
		for( i = 0; i < nbLignes; i++) {
			String drawLabel = items[i];
			
			cb.showTextAligned(Element.ALIGN_LEFT, drawLabel, myX + myLabelShiftOnX, y + decalage, 0);
			
			// Each following line is one font size lower, counted from the caller's Y shift.
			decalage -= myLabelFontSize;
		}
		cb.endText();
		
		cb.restoreState();

		// Draw Data
		y = myY + (MODELE_RESULTATS_VALEUR_HAUTEUR - myDataFontSize) / 2;

		// The value baseline is centred the same way: 14-point data gives myY + (20 − 14)/2 = myY
		// + 3, and 12-point data gives myY + 4.
		try {
			BaseFont bf = BaseFont.createFont(myDataFontName, "Cp1252", false);
			cb.setFontAndSize(bf, myDataFontSize);

			cb.beginText();

			cb.moveText(myX, y);
			int alignement = Element.ALIGN_RIGHT;
			// Right alignment ends the number at myX + 30, so values with different digit counts
			// line up on their right edge.
			cb.showTextAligned(alignement, drawData, myX + 30, y, 0);
			
			cb.endText();
		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		
	}

	/**
	 * 
	 * @param cb: Direct recipient
	 * @param rider: Information about rider that must be displayed
	 */
	private void myDrawUserData(PdfContentByte cb, RiderInfo rider) {
		
		String firstnameLocalized = mContext
				.getString(R.string.RiderFirstname);
		String lastnameLocalized = mContext
				.getString(R.string.RiderLastname);
		
		String epauleLocalized = mContext.getString(R.string.Shoulders);
		String brasLocalized = mContext.getString(R.string.Arms);
		String entrejambeLocalized = mContext.getString(R.string.Inseam);
		String tailleLocalized = mContext.getString(R.string.Height);
		String torseLocalized = mContext.getString(R.string.Sternum);
		String piedLocalized = mContext.getString(R.string.Foot);

		
		// Everything below is relative to the rider block, whose lower-left corner is (14, 595 −
		// (441 + 74)) = (14, 80); the final restoreState undoes this and the later measures
		// translation together.
		cb.saveState();
		int YPosition = myComputeYPosition(DOC_HEIGHT, PROFIL_Y, PROFIL_HAUTEUR);
		AffineTransform af = AffineTransform.getTranslateInstance(PROFIL_X,
				YPosition);
		cb.transform(af);

		if (DEVELOPPEMENT) {
			myActivateDevelopmentDisplaySettings(cb);
			cb.rectangle(0, 0, PROFIL_LARGEUR, PROFIL_HAUTEUR);
			cb.fill();
			myActivateProductionDisplaySettings(cb);
		}

		// TItre du bloc utilisateur
		String titre = mContext.getString(R.string.YourDimensions);
		
		myDrawTitle(cb, titre);
		
		// 441 − (89 + 352) = 0: the body image fills the block from its bottom edge.
		YPosition = myComputeYPosition(PROFIL_HAUTEUR, PROFIL_IMAGE_Y, PROFIL_IMAGE_HAUTEUR);
		
		if (DEVELOPPEMENT) {
			cb.rectangle(new Rectangle(PROFIL_IMAGE_X, YPosition,
					PROFIL_IMAGE_LARGEUR, PROFIL_IMAGE_HAUTEUR));
			cb.fill();
		}
		Image image;
		try {
			image = getImage(PROFIL_IMAGE_NOM_FICHIER);
			image.setAbsolutePosition(PROFIL_IMAGE_X, YPosition);
			image.setBackgroundColor(BaseColor.WHITE);
			image.scaleAbsolute(PROFIL_IMAGE_LARGEUR, PROFIL_IMAGE_HAUTEUR);
			cb.addImage(image);
		} catch (BadElementException e) {
			e.printStackTrace();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		String firstnameData = rider.getFirstName();
		String lastnameData = rider.getLastName();

		// Display First Name line
		 
        YPosition = myComputeYPosition(PROFIL_HAUTEUR, INFOS_LIGNE_1_Y, INFOS_FONTE_TAILLE);
			// First-name baseline at 441 − (33 + 14) = 394 in block coordinates. Label and value
			// share one text object, opened here and closed in the next try, so showText continues
			// right after the label on the same line.
			try {
				BaseFont bf = BaseFont.createFont(INFOS_PROFIL_LABEL_FONTE_NOM, "Cp1252", false);
				cb.setFontAndSize(bf, INFOS_PROFIL_LABEL_FONTE_TAILLE);

				cb.beginText();
				cb.moveText(0, YPosition);
				cb.setColorFill(BaseColor.BLACK);
				cb.showText(firstnameLocalized + " ");
			} catch (DocumentException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				BaseFont bf = BaseFont.createFont(INFOS_PROFIL_DONNEE_FONTE_NOM, "Cp1252", false);
				cb.setFontAndSize(bf, INFOS_PROFIL_DONNEE_FONTE_TAILLE);

				cb.setColorFill(BaseColor.BLACK);
				cb.showText(" : " + firstnameData);
				
				cb.endText();
			} catch (DocumentException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Display Last name
			YPosition = myComputeYPosition(PROFIL_HAUTEUR, INFOS_LIGNE_2_Y, INFOS_FONTE_TAILLE);

			// Second line at 441 − (50 + 14) = 377, 17 points below the first.
			try {
				BaseFont bf = BaseFont.createFont(INFOS_PROFIL_LABEL_FONTE_NOM, "Cp1252", false);
				cb.setFontAndSize(bf, INFOS_PROFIL_LABEL_FONTE_TAILLE);

				cb.beginText();
				cb.moveText(0, YPosition);
				cb.setColorFill(BaseColor.BLACK);
				cb.showText(lastnameLocalized);
			} catch (DocumentException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				BaseFont bf = BaseFont.createFont(INFOS_PROFIL_DONNEE_FONTE_NOM, "Cp1252", false);
				cb.setFontAndSize(bf, INFOS_PROFIL_DONNEE_FONTE_TAILLE);

				cb.setColorFill(BaseColor.BLACK);
				cb.showTextKerned(" : " + lastnameData);
				
				cb.endText();
			} catch (DocumentException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// Measures origin at 441 − (150 + 88) = 203, moved 226 to the right; this transform
			// adds to the block translation still in effect.
			YPosition = myComputeYPosition(PROFIL_HAUTEUR, PROFIL_MESURES_Y,PROFIL_MESURES_HAUTEUR);
			
			AffineTransform afMesures = AffineTransform.getTranslateInstance(PROFIL_MESURES_X, YPosition);
			
			cb.transform(afMesures);
			
			// Rows run downward in 22-point steps from 22 below that origin: height at 181 in
			// block terms, then shoulders, arms, sternum, inseam and foot, ending at 203 − 132 =
			// 71.
			int ordonnee = -PROFIL_MESURES_ECART;
			myDrawMeasureBody(cb, tailleLocalized, rider.getHeight(), ordonnee);
			
			ordonnee -= PROFIL_MESURES_ECART;
			myDrawMeasureBody(cb, epauleLocalized, rider.getShoulders(), ordonnee);
			
			ordonnee -= PROFIL_MESURES_ECART;
			myDrawMeasureBody(cb, brasLocalized, rider.getArms(), ordonnee);

			ordonnee -= PROFIL_MESURES_ECART;
			myDrawMeasureBody(cb, torseLocalized, rider.getSternum(), ordonnee);
			
			ordonnee -= PROFIL_MESURES_ECART;
			myDrawMeasureBody(cb, entrejambeLocalized, rider.getInseam(), ordonnee);
			
			ordonnee -= PROFIL_MESURES_ECART;
			myDrawMeasureBody(cb, piedLocalized, rider.getFeet(), ordonnee);
			
			cb.restoreState();
		
	}

	/**
	 * Draws one bike column with its left edge at page x abscisse; a null result draws nothing.
	 */
	private void myDrawBikeData(PdfContentByte cb, BikeResult bike, int abscisse) {
		if (bike != null) {
			// The joined key, such as "MTB-XCountry", is checked against three known pairs. Any
			// other pair falls to the road CM illustration with the title "Road".
			String typeAndCategory = bike.getType() + "-"
					+ bike.getCategory();
			String nomFichier;
			String typeLocalized;
			
			cb.saveState();
			// Same vertical placement as the rider block, lower-left corner at y 80, so all three
			// columns align.
			int YPosition = myComputeYPosition(DOC_HEIGHT, MODELE_Y,
					MODELE_HAUTEUR);
			AffineTransform af = AffineTransform.getTranslateInstance(
					abscisse, YPosition);
			cb.transform(af);

			if (DEVELOPPEMENT) {
				myActivateDevelopmentDisplaySettings(cb);
				cb.setColorFill(BaseColor.GREEN);
				cb.rectangle(0, 0, MODELE_LARGEUR, MODELE_HAUTEUR);
				cb.fill();
				myActivateProductionDisplaySettings(cb);
			}


			if (typeAndCategory.equals("MTB-XCountry")) {
				nomFichier = MODELE_RESULTATS_IMAGE_NOM_FICHIER_MTB_XC;
				typeLocalized = "MTB";
			} else if (typeAndCategory.equals("MTB-All Mountain")) {
				nomFichier = MODELE_RESULTATS_IMAGE_NOM_FICHIER_MTB_AM;
				typeLocalized = "MTB";
			} else if (typeAndCategory.equals("Roadster-Performance")) {
				nomFichier = MODELE_RESULTATS_IMAGE_NOM_FICHIER_ROAD_PF;
				typeLocalized = "Road";
			} else {
				nomFichier = MODELE_RESULTATS_IMAGE_NOM_FICHIER_ROAD_CM;
				typeLocalized = "Road";
			}
			
			myDrawTitle(cb, typeLocalized);

			// 441 − (89 + 352) = 0, matching the body image on the rider side.
			YPosition = myComputeYPosition(MODELE_HAUTEUR,
					MODELE_RESULTATS_IMAGE_Y, MODELE_RESULTATS_IMAGE_HAUTEUR);

			if (DEVELOPPEMENT) {
				cb.rectangle(MODELE_RESULTATS_IMAGE_X, YPosition,
						MODELE_RESULTATS_IMAGE_LARGEUR,
						MODELE_RESULTATS_IMAGE_HAUTEUR);
				cb.fill();
				myActivateProductionDisplaySettings(cb);
			}
			
			Image image;
			try {
				image = getImage(nomFichier);
				image.setAbsolutePosition(MODELE_RESULTATS_IMAGE_X, YPosition);
				image.setBackgroundColor(BaseColor.WHITE);
				image.scaleAbsolute(MODELE_RESULTATS_IMAGE_LARGEUR,
						MODELE_RESULTATS_IMAGE_HAUTEUR);
				cb.addImage(image);
			} catch (BadElementException e) {
				e.printStackTrace();
			} catch (DocumentException e) {
				e.printStackTrace();
			}

			// Dessin du texte
			YPosition = myComputeYPosition(MODELE_HAUTEUR, INFOS_LIGNE_1_Y, INFOS_FONTE_TAILLE);
			
			// Category name on the first info line, baseline 394, in the same bold face as the
			// rider labels.
			try {
				BaseFont bf = BaseFont.createFont(INFOS_PROFIL_LABEL_FONTE_NOM, "Cp1252", false);
				cb.setFontAndSize(bf, INFOS_PROFIL_LABEL_FONTE_TAILLE);

				cb.beginText();
				cb.moveText(0, YPosition);
				cb.setColorFill(BaseColor.BLACK);
				cb.showTextKerned(bike.getCategory());

				cb.endText();
			} catch (DocumentException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// 441 − (349 + 0) = 92 gives the results origin, then shifted 82 to the right; each x
			// and y passed to the measures below is relative to this point.
			YPosition = myComputeYPosition(MODELE_HAUTEUR, MODELE_RESULTATS_Y, 0);
			
			String tailleCadreLabel = mContext.getString(R.string.PdfFrameSize);
			String hauteurSelleLabel = mContext.getString(R.string.PdfSaddleHeight);
			String reculSelleLabel = mContext.getString(R.string.PdfSaddleSetback);
			String topTubeLabel = mContext.getString(R.string.PdfTopTube);
			String longueurManivelleLabel = mContext.getString(R.string.PdfCrankLength);
			String longueurPotenceLabel = mContext.getString(R.string.PdfStemLength);
			String hauteurPotenceLabel = mContext.getString(R.string.PdfStemHeight);
			
			
			AffineTransform afModele = AffineTransform.getTranslateInstance(
					MODELE_RESULTATS_X, YPosition);
			cb.concatCTM(afModele);
						
			// Frame size sits above the second column at (135, 86), its label raised 20 points and
			// shifted 9 left.
			int abscisseCadre = MODELE_RESULTATS_ECART_HORIZONTAL;
			int ordonnee = MODELE_RESULTATS_TAILLE_CADRE_Y;
			myDrawMeasure(cb, tailleCadreLabel, bike.getTailleCadre(),
					abscisseCadre, ordonnee,
					MODELE_RESULTATS_DECALAGE_LABEL_TAILLE_CADRE_X,
					MODELE_RESULTATS_DECALAGE_LABEL_TAILLE_CADRE_Y,
					MODELE_RESULTATS_LABEL_FONTE_NOM,
					MODELE_RESULTATS_LABEL_FONTE_TAILLE,
					MODELE_RESULTATS_DONNEE_FONTE_NOM,
					MODELE_RESULTATS_DONNEE_FONTE_TAILLE);			
			
			
			// Column 1, at x 0, holds saddle height, setback and top tube at y 0, −26 and −52.
			ordonnee = 0;
			
			int abscisseColonne1 = 0;
			myDrawMeasureBike(cb, hauteurSelleLabel,
					bike.getHauteurSelle(), abscisseColonne1, ordonnee);

			ordonnee -= MODELE_RESULTATS_DONNEE_ECART;
			myDrawMeasureBike(cb, reculSelleLabel,
					bike.getReculSelle(), abscisseColonne1, ordonnee);

			ordonnee -= MODELE_RESULTATS_DONNEE_ECART;
			myDrawMeasureBike(cb, topTubeLabel,
					bike.getTopTube(), abscisseColonne1, ordonnee);

			// Column 2 starts again at y 0, 135 to the right: crank and stem length, plus stem
			// height only when the type is "Roadster", so MTB columns show two values there.
			ordonnee = 0;
			
			int abscisseColonne2 = abscisseColonne1 + MODELE_RESULTATS_ECART_HORIZONTAL;
			myDrawMeasureBike(cb, longueurManivelleLabel,
					bike.getManivelle(), abscisseColonne2, ordonnee);

			ordonnee -= MODELE_RESULTATS_DONNEE_ECART;
			myDrawMeasureBike(cb, longueurPotenceLabel,
					bike.getPotence(), abscisseColonne2, ordonnee);

			if (bike.getType().equals("Roadster")) {
				ordonnee -= MODELE_RESULTATS_DONNEE_ECART;
				myDrawMeasureBike(cb, hauteurPotenceLabel,
						bike.getHauteurPotence(), abscisseColonne2, ordonnee);
			}

			// Undoes both the block translation and the results translation.
			cb.restoreState();
		}
	}

	/**
	 * Draws one full page. Only entries 0 and 1 of bikes are used, as the left and right columns,
	 * and null entries are skipped. The rider block is drawn each time, so every page repeats the
	 * rider data.
	 */
	private void myGenerateReport(PdfContentByte cb, RiderInfo rider,
			BikeResult[] bikes) {
		if (DEVELOPPEMENT) {
			myDrawBorder(cb);
		}
		try {
			myDrawBranding(cb);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		myDrawUserData(cb, rider);
		
		if (bikes.length > 0) {
			myDrawBikeData(cb, bikes[0], MODELE_X_1);
		}
		if (bikes.length > 1) {
			myDrawBikeData(cb, bikes[1], MODELE_X_2);
		}		
		// Its position depends only on constants, not on what was drawn before it.
		myDrawUnitNotice(cb);
		myDrawDocumentNotice(cb);
	}

	private void myCreateOnePDFPage(PdfContentByte cb) {
		AffineTransform.getTranslateInstance(0, DOC_HEIGHT);
		cb.moveTo(0, DOC_HEIGHT);
	}

	/**
	 * Writes up to two pages: road results, then MTB results. newPage is always called between
	 * them. When no content was added, iText skips the empty page. Errors are printed, the
	 * document is closed, and the method returns false.
	 */
	public boolean writePDFFile(Context mContext, String pdfFileName, RiderInfo rider, HashMap<String, BikeResult> bikes, boolean roadResults, boolean mtbResults) {
		Document document = new Document();
		try {
			// Set before any drawing, since assets and localized strings are read through it.
			this.mContext = mContext;
			// 842 × 595 points is the landscape orientation of A4.
			Rectangle a4Page = new Rectangle(0, 0, DOC_WIDTH, DOC_HEIGHT);
			document.setPageSize(a4Page);
			// A path that cannot be opened throws FileNotFoundException here, and the method
			// returns false.
			PdfWriter writer = PdfWriter.getInstance(document,
					new FileOutputStream(pdfFileName));
			document.open();
			PdfContentByte cb = writer.getDirectContent();

			myActivateProductionDisplaySettings(cb);

			

			if (roadResults) {
				myCreateOnePDFPage(cb);
			
				// Performance goes in the left column and comfort in the right; a missing key
				// yields null and leaves that column empty.
				BikeResult[] bikeTab = new BikeResult[2];
				bikeTab[0] = bikes.get("roadsterPerformance");
				bikeTab[1] = bikes.get("roadsterConfort");
	
				if (bikes != null) {
					myGenerateReport(cb, rider, bikeTab);
				}
			}

			document.newPage();

			if (mtbResults) {
				myCreateOnePDFPage(cb);

				// All-mountain goes in the left column and cross-country in the right.
				BikeResult[] bikeTab = new BikeResult[2];
				bikeTab[0] = bikes.get("mtbAllMountain");
				bikeTab[1] = bikes.get("mtbXCountry");
				if (bikes != null) {
					myGenerateReport(cb, rider, bikeTab);
				}
			}

			document.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (DocumentException e1) {
			e1.printStackTrace();
			return false;
		} finally {
			// Closes the document when an exception left it open; after the normal close in the
			// try, isOpen is false and this does nothing.
			if (document.isOpen()) {
				document.close();
			}
		}

		// Reached only when neither caught exception occurred; runtime exceptions propagate to the
		// caller after the finally block.
		return true;
	}

}
