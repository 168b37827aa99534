/*
 * Saves one coordinate system, obtained through a CoordSystemFileReader, as an XML configuration
 * file with a HEAD root. writeXml builds the whole file from scratch with an Android XmlSerializer
 * wrapped in an XmlWriter. It writes a LimitDate block, then a CoordinateSystem block of datum and
 * projection parameters, then a CoordinateSystemEx block of identifiers and optional localization
 * data. appendExtraInfo instead parses an existing file into a DOM tree, appends a
 * CoordinateSystemEx element under the first HEAD, and writes the tree back over the same path.
 * Both call AppContext.onFileSaved only after writing finishes, and both print and swallow any
 * exception.
 */
package com.bratania.cube;

import android.util.Xml;

import com.pellatec.coordconvert.CoordinateSystem_CorrectParameter;
import com.pellatec.coordconvert.CoordinateSystem_FourParameter;
import com.pellatec.coordconvert.CoordinateSystem_HeightFittingParameter;
import com.pellatec.coordconvert.CoordinateSystem_ITRFParameter;
import com.pellatec.coordconvert.CoordinateSystem_ProjectParameter;
import com.pellatec.coordconvert.CoordinateSystem_VerticalBalancingParameter;

import com.bratania.base.AppContext;
import com.bratania.base.BaseUtils;
import com.bratania.cube.config.ConfigFiles;
import com.bratania.cubebasedefs.xml.XmlWriter;
import com.bratania.stxrefsys.gridtoground.GridToGroundParams;
import com.bratania.stxrefsys.refframe.RefFrameConvParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlSerializer;

/**
 * Holds only static members. The three arrays below are read-only and are used by writeXml when it
 * writes value attributes.
 */
public final class CoordinateSystemXmlIO
{        
		/**
		 * Single attribute name. XmlWriter.writeAttributes takes names and values as parallel
		 * arrays, so this pairs with _True, _False or a one-element value array.
		 */
		private static final String[] _ValueAttr = new String[] {"value"};
		/**
		 * Attribute values for a boolean flag: "1" for true and "0" for false, the same text
		 * appendExtraInfo writes for its flags.
		 */
		private static final String[] _True = new String[] {"1"};
		private static final String[] _False = new String[] {"0"};		

    /**
     * Writes the full file for fileReader's coordinate system to the file that ConfigFiles
     * resolves for path. Returns true only when that file was resolved and every write succeeded.
     * A null file returns false with nothing written, and any exception also yields false after
     * the writer is closed if it was opened. Existing content is replaced, because FileWriter
     * truncates the file.
     */
    public static boolean writeXml(String path, CoordSystemFileReader fileReader)
    {
		boolean res = false;
    	Writer fos = null;
        try
        {
			File file = ConfigFiles.getFile(path);
			res = (file != null); 
			if(res)
			{
				// All parameter objects are fetched before the file is opened. If one is null, the
				// exception comes during writing, so the catch returns false after a partly
				// written file.
				CoordinateSystemParameterEx cs = fileReader.getCoordSystem();
 				EllipsoidParamHolder ellpar = cs.mEllParEx;
				CoordinateSystemSevenParameterEx sevenPar = cs.mSevenParEx;
				CoordinateSystem_ProjectParameter projectPar = cs.getProjectPar();
				CoordinateSystem_FourParameter fourPar = cs.getFourPar();
				CoordinateSystem_HeightFittingParameter heightFittingPar = cs.getHeightFittingPar();
				CoordinateSystem_CorrectParameter correctPar = cs.getCorrectPar();
				CoordinateSystem_VerticalBalancingParameter verPar = cs.getVerPar();
				GeoidParamHolder geoipar = cs.mGeoidParEx;
				CoordinateSystem_ITRFParameter itrfPar = cs.getITRFPar();
				GridToGroundParams onePtLocCalib = cs.mOnePtGPSLocCalc;
				RefFrameConvParams refFrameConvParams = cs.mRefFrameConvParams;
				
				// XmlWriter writes through xs, so xs must have its output set before the first xl
				// call. At the end, xs itself ends and flushes the document.
				XmlSerializer xs = Xml.newSerializer();
				XmlWriter xl = new XmlWriter(xs);
				fos = new FileWriter(file);
			    xs.setOutput(fos);
			    // In XmlWriter's numeric writers the value comes first and the tag name second.
			    // writeString and writeBoolean take the name first. Keep that order when adding
			    // fields.
			    xl.startDocument();
			    xl.startTag("HEAD");
			    {
				    xl.startTag("LimitDate");
				    {
						xl.writeInt(fileReader.getLimitYear(), "Limit_Year");
						xl.writeInt(fileReader.getLimitMonth(), "Limit_Month");
						xl.writeInt(fileReader.getLimitDay(), "Limit_Day");
				    }    	
				    xl.endTag("LimitDate");
				    
				    xl.startTag("CoordinateSystem");
				    {
						// Format version written unchanged into every file; it is not taken from
						// the coordinate system.
						final String ver = "1.0.1.1";
						xl.writeString("Ver", ver);
						xl.writeString("Name", cs.getStrName());
						xl.startTag("CoordinateSystem_EllipsoidParameter");
					    {
			    			xl.writeString("Name", ellpar.getName());
			    			xl.writeDouble(ellpar.getDa(), "Axis");
			    			xl.writeDouble(ellpar.getDf(), "ReciprocalofFlatRate");
					    }	
						xl.endTag("CoordinateSystem_EllipsoidParameter");
						
						xl.startTag("CoordinateSystem_ProjectParameter");
					    { 
					    	xl.writeInt(projectPar.getNTypeCubeA(), "Type");
				            // Angles are held in degrees and stored in radians. For example, a
				            // central meridian of 120 is written as about 2.0944. Linear values
				            // such as Tx, Ty and ProjectionHeight are written as held.
				            xl.writeDouble(Math.toRadians(projectPar.getDCentralMeridian()), "CentralMeridian");
				            xl.writeDouble(projectPar.getDTx(), "Tx");
				            xl.writeDouble(projectPar.getDTy(), "Ty");
				            xl.writeDouble(projectPar.getDTK(), "TK");
				            xl.writeDouble(projectPar.getDProjectionHeight(), "ProjectionHeight");
				            xl.writeDouble(Math.toRadians(projectPar.getDReferenceLatitude()), "ReferenceLatitude");
				            xl.writeDouble(Math.toRadians(projectPar.getDParallel1()), "Parallel1");
				            xl.writeDouble(Math.toRadians(projectPar.getDParallel2()), "Parallel2");
				            xl.writeDouble(Math.toRadians(projectPar.getDAzimuth()), "Azimuth");
				            xl.writeDouble(Math.toRadians(projectPar.getDGridAngle()), "GridAngle");
				            xl.writeBoolean("South", projectPar.getBSouth());
					    }	
						xl.endTag("CoordinateSystem_ProjectParameter");	
						
						xl.startTag("CoordinateSystem_SevenParameter");
					    {
	    					xl.writeBoolean("Use", sevenPar.getBUse());
	                        // The mode is an object and is stored through its integer form.
	                        xl.writeInt(sevenPar.getNMode().asInt(), "Mode");
	                        xl.writeDouble(sevenPar.getDdX(), "DX");
	                        xl.writeDouble(sevenPar.getDdY(), "DY");
	                        xl.writeDouble(sevenPar.getDdZ(), "DZ");
	                        // Rotations are converted to radians like the projection angles. The
	                        // shifts DX, DY, DZ and the scale K are written unconverted.
	                        xl.writeDouble(Math.toRadians(sevenPar.getDRX()), "RX");
	                        xl.writeDouble(Math.toRadians(sevenPar.getDRY()), "RY");
	                        xl.writeDouble(Math.toRadians(sevenPar.getDRZ()), "RZ");
	                        xl.writeDouble(sevenPar.getDK(), "K");
					    }	
						xl.endTag("CoordinateSystem_SevenParameter");
						
						xl.startTag("CoordinateSystem_FourParameter");
					    {
	    					xl.writeBoolean("Use", fourPar.getBUse());
	                        xl.writeDouble(fourPar.getDCx(), "Cx");
	                        xl.writeDouble(fourPar.getDCy(), "Cy");
	                        // Only the rotation Ca is converted to radians. The other
	                        // four-parameter values are stored as held.
	                        xl.writeDouble(Math.toRadians(fourPar.getDCa()), "Ca");
	                        xl.writeDouble(fourPar.getDCk(), "Ck");
	                        xl.writeDouble(fourPar.getDOrgx(), "Orgx");
	                        xl.writeDouble(fourPar.getDOrgy(), "Orgy");
					    }	
						xl.endTag("CoordinateSystem_FourParameter");
						
						xl.startTag("CoordinateSystem_HeightFittingParameter");
					    {
	    					xl.writeBoolean("Use", heightFittingPar.getBUse());
	                        xl.writeDouble(heightFittingPar.getA0(), "a0");
	                        xl.writeDouble(heightFittingPar.getA1(), "a1");
	                        xl.writeDouble(heightFittingPar.getA2(), "a2");
	                        xl.writeDouble(heightFittingPar.getA3(), "a3");
	                        xl.writeDouble(heightFittingPar.getA4(), "a4");
	                        xl.writeDouble(heightFittingPar.getA5(), "a5");
	                        xl.writeDouble(heightFittingPar.getX0(), "x0");
	                        xl.writeDouble(heightFittingPar.getY0(), "y0");
					    }	
						xl.endTag("CoordinateSystem_HeightFittingParameter");
						
						xl.startTag("CoordinateSystem_CorrectParameter");
					    {
	    					xl.writeBoolean("Use", correctPar.getBUse());
	                        xl.writeDouble(correctPar.getDdx(), "Dx");
	                        xl.writeDouble(correctPar.getDdy(), "Dy");
	                        xl.writeDouble(correctPar.getDdh(), "Dh");
					    }	
						xl.endTag("CoordinateSystem_CorrectParameter");
						
						// This tag and the GeoidPar and ITRF tags have no CoordinateSystem_
						// prefix. Tag names are written exactly as given here.
						xl.startTag("VerticalParameter");
					    {
	    					xl.writeBoolean("Use", verPar.getBUse());
	                        xl.writeInt(verPar.getNMode(), "Mode");
	                        xl.writeDouble(verPar.getDOrgx(), "Orgx");
	                        xl.writeDouble(verPar.getDOrgy(), "Orgy");
	                        xl.writeDouble(verPar.getDdH(), "DH");
	                        xl.writeDouble(verPar.getDNorthSlope(), "NorthSlope");
	                        xl.writeDouble(verPar.getDEastSlope(), "EastSlope");
					    }	
						xl.endTag("VerticalParameter");
	
						//GEOID model parameters here
						xl.startTag("GeoidPar");
					    {
	    					xl.writeBoolean("Use", geoipar.getBUse());
	    					xl.writeInt(geoipar.getNGeoidMode(), "Mode");
	    					// Written as whatever string the geoid holder returns; nothing here
	    					// checks that it names an existing file.
	    					xl.writeString("GeoidFile", geoipar.getGeoidFile());
					    }	
						xl.endTag("GeoidPar");
						
						xl.startTag("ITRF");
					    {
	                        xl.writeBoolean("Use", itrfPar.getBUse());
	                        xl.writeInt(itrfPar.getNType(), "Type");
	                        xl.writeDouble(itrfPar.getDSrcEph(), "SrcEph");
	                        xl.writeBoolean("InputVelocity", itrfPar.getBInputVelocity());
	                        xl.writeDouble(itrfPar.getDVelocityX(), "VelocityX");
	                        xl.writeDouble(itrfPar.getDVelocityY(), "VelocityY");
	                        xl.writeDouble(itrfPar.getDVelocityZ(), "VelocityZ");
					    }	
						xl.endTag("ITRF");
				    }	
				    xl.endTag("CoordinateSystem");
				    
				    // Identifiers and localization data. appendExtraInfo appends an element of the
				    // same name to an existing file, but it writes an IsLocalization flag instead
				    // of this LocalizationType integer.
				    xl.startTag("CoordinateSystemEx");
				    {
				    	xl.writeString("UUID", cs.mRefSysUUID);
				    	xl.writeString("Country", cs.mCountry);
				    	xl.writeString("OriginalRSUUID", cs.mOriginalRSUUID);
				    	xl.writeString("ExtraDataUUID", cs.mExtraDataUUID);
				    	xl.writeInt(cs.getLocalizationType().asInt(), "LocalizationType");
				    	// Written only while the global AppContext.bUseNewFrameConv is set, so a
				    	// file saved with it off has no RefFrameConv entries. Both entries go out
				    	// as a value attribute rather than as element text.
				    	if (AppContext.bUseNewFrameConv) {
				    		xl.writeAttributes("RefFrameConv", _ValueAttr, refFrameConvParams.flgUse ? _True : _False);
				    		xl.writeAttributes("RefFrameConvGUID", _ValueAttr, new String[] {refFrameConvParams.guid});
				    	}
						// The one-point localization block is written only when one of the two
						// BaseUtils checks passes; otherwise onePtLocCalib is never read.
						if(BaseUtils.isOnePtAllowed() || (BaseUtils.isFeatureAvailable(5))) {
							xl.startTag("OnePtLocalization");
							{
								xl.writeString("Version", "1.0.0");
						    	xl.writeBoolean("Use", onePtLocCalib.flgUse);
						    	xl.writeBoolean("AdjustHeightsToLocal", onePtLocCalib.flgAdjustHeightsToLocal);
						    	xl.writeBoolean("MakeAvgOfScaleFactors", onePtLocCalib.flgMakeAvgOfScaleFactors);
						    	// Already in degrees, so it is written without conversion.
						    	xl.writeDouble(onePtLocCalib.zoneRadiusForScaleFactorAveragingDeg, "ZoneRadiusForScaleFactorAveragingDeg");
						    	xl.writeBoolean("Computed", onePtLocCalib.flgComputed);
						    	
						    	xl.writeString("gblRefPointName", onePtLocCalib.gblRefPointName);
						    	xl.writeDouble(onePtLocCalib.gblRefPointLLH.lat, "gblRefPointLat");
						    	xl.writeDouble(onePtLocCalib.gblRefPointLLH.lon, "gblRefPointLon");
						    	xl.writeDouble(onePtLocCalib.gblRefPointLLH.height, "gblRefPointHEll");
						    	xl.writeDouble(onePtLocCalib.gblRefPointENZ.getX(), "gblRefPointE");
						    	xl.writeDouble(onePtLocCalib.gblRefPointENZ.getY(), "gblRefPointN");
						    	xl.writeDouble(onePtLocCalib.gblRefPointENZ.getZ(), "gblRefPointZ");
						    	
						    	xl.writeDouble(onePtLocCalib.lclRefPointENZ.getX(), "lclRefPointE");
						    	xl.writeDouble(onePtLocCalib.lclRefPointENZ.getY(), "lclRefPointN");
						    	xl.writeDouble(onePtLocCalib.lclRefPointENZ.getZ(), "lclRefPointZ");
								
						    	xl.writeString("gblDirPointName", onePtLocCalib.gblDirPointName);
						    	xl.writeDouble(onePtLocCalib.gblDirPointLLH.lat, "gblDirPointLat");
						    	xl.writeDouble(onePtLocCalib.gblDirPointLLH.lon, "gblDirPointLon");
						    	xl.writeDouble(onePtLocCalib.gblDirPointLLH.height, "gblDirPointHEll");
						    	xl.writeDouble(onePtLocCalib.gblDirPointENZ.getX(), "gblDirPointE");
						    	xl.writeDouble(onePtLocCalib.gblDirPointENZ.getY(), "gblDirPointN");
						    	xl.writeDouble(onePtLocCalib.gblDirPointENZ.getZ(), "gblDirPointZ");
								
						    	xl.writeDouble(onePtLocCalib.lclDirPointENZ.getX(), "lclDirPointE");
						    	xl.writeDouble(onePtLocCalib.lclDirPointENZ.getY(), "lclDirPointN");
						    	xl.writeDouble(onePtLocCalib.lclDirPointENZ.getZ(), "lclDirPointZ");
								
						    	xl.writeDouble(onePtLocCalib.earthRadius, "earthRadius");
						    	
						    	xl.writeDouble(onePtLocCalib.gridScaleFactor, "gridScaleFactor");
						    	xl.writeDouble(onePtLocCalib.heightScaleFactor, "heightScaleFactor");
						    	xl.writeDouble(onePtLocCalib.combinedScaleFactor, "combinedScaleFactor");
						    	
						    	// The rotation is held in radians and stored in degrees, the
						    	// reverse of the angle blocks above. For example, 0.5 rad is
						    	// written as about 28.648.
						    	xl.writeDouble(Math.toDegrees(onePtLocCalib.rotAngleCWRad), "rotAngleCW");
							}	
							xl.endTag("OnePtLocalization");
						}	    				    	
					}
					xl.endTag("CoordinateSystemEx");					
				}	
				xl.endTag("HEAD");
				// endDocument finishes the document and flush pushes the buffered text into fos.
				// Closing fos before notifying AppContext means the reported file is complete on
				// disk.
				xs.endDocument();
				xs.flush();
				fos.close();
				AppContext.onFileSaved(file.getAbsolutePath());
			}
    	}
    	catch(Exception e)
    	{
    		// A failure after some writes leaves a partial file at the path; only the return value
    		// reports it.
    		res = false;
    		e.printStackTrace();
	     	if(fos != null)
	     	{
	     		try
	     		{
	     			fos.close();
	     		}
	     		catch(Exception e1){}
			}
    	}
    	return res;
    }    
	
	/**
	 * Opens the existing XML file at path, appends a CoordinateSystemEx element to its first HEAD
	 * element and rewrites the file in place. Unlike writeXml, it uses the path as given rather
	 * than resolving it through ConfigFiles, and it returns nothing. A failure before the final
	 * transform leaves the file untouched and is only printed.
	 */
	public static void appendExtraInfo(String path, CoordSystemFileReader fileReader)
	{
		CoordinateSystemParameterEx coordSystem = fileReader.getCoordSystem();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Plain, non-validating parse; the tree is only searched by tag name.
		dbf.setNamespaceAware(false);
		dbf.setValidating(false);
		FileInputStream fis = null;
		try
		{
			DocumentBuilder db = dbf.newDocumentBuilder();
			fis = new FileInputStream(path);
			Document doc = db.parse(new InputSource(fis));

			// If the file has no HEAD element, item(0) is null and the appendChild below throws.
			// Control then goes to the catch before anything is written back.
			NodeList nl = doc.getElementsByTagName("HEAD");
			if (nl != null) 
			{
				Element rootElem = (Element) nl.item(0);
				// Nothing checks for an existing CoordinateSystemEx, so calling this twice on one
				// file appends a second one.
				Element RSEx = doc.createElement("CoordinateSystemEx");
				rootElem.appendChild(RSEx);
				Element ElemUuid = doc.createElement("UUID");
				ElemUuid.setTextContent(coordSystem.mRefSysUUID);
				RSEx.appendChild(ElemUuid);
				Element ElemOrigUuid = doc.createElement("OriginalRSUUID");
				ElemOrigUuid.setTextContent(coordSystem.mOriginalRSUUID);
				RSEx.appendChild(ElemOrigUuid);
				Element ElemCountry = doc.createElement("Country");
				ElemCountry.setTextContent(coordSystem.mCountry);
				RSEx.appendChild(ElemCountry);
				Element isLocalizationElem = doc.createElement("IsLocalization");
				RSEx.appendChild(isLocalizationElem);
				// The flag is "1" only for GpsParameterMode.GPSStandard and "0" for every other
				// localization type. writeXml stores the type's integer instead.
				isLocalizationElem.setAttribute("value", coordSystem.getLocalizationType() == GpsParameterMode.GPSStandard ? "1" : "0");
				
				// Uses the same global switch and the same value-attribute form that writeXml uses
				// for these two entries.
				if (AppContext.bUseNewFrameConv) {
					RefFrameConvParams refFrameConvParams = coordSystem.mRefFrameConvParams;
					Element refFrameConvElem = doc.createElement("RefFrameConv");
					RSEx.appendChild(refFrameConvElem);
					refFrameConvElem.setAttribute("value", refFrameConvParams.flgUse ? "1" : "0");
					Element refFrameConvGUIDElem = doc.createElement("RefFrameConvGUID");
					RSEx.appendChild(refFrameConvGUIDElem);
					refFrameConvGUIDElem.setAttribute("value", refFrameConvParams.guid);
				}

				if(BaseUtils.isOnePtAllowed() || (BaseUtils.isFeatureAvailable(5))) {
					// Here the localization data comes from the reader's own mOnePtGPSLocCalc.
					// writeXml instead reads the one held by the coordinate system.
					GridToGroundParams onePtLocCalib = fileReader.mOnePtGPSLocCalc;
					Element ElemOnePtLocalization = doc.createElement("OnePtLocalization");
					RSEx.appendChild(ElemOnePtLocalization);
					{
						// Each value becomes a child element with text content, using the same
						// names and order as writeXml. Booleans are written as "1" or "0", and
						// doubles go through Double.toString, so 0.9996 becomes "0.9996".
						Element elem = doc.createElement("Version");
						elem.setTextContent("1.0.0");
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("Use");
						elem.setTextContent(onePtLocCalib.flgUse ? "1" : "0");
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("AdjustHeightsToLocal");
						elem.setTextContent(onePtLocCalib.flgAdjustHeightsToLocal ? "1" : "0");
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("MakeAvgOfScaleFactors");
						elem.setTextContent(onePtLocCalib.flgMakeAvgOfScaleFactors ? "1" : "0");
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("ZoneRadiusForScaleFactorAveragingDeg");
						elem.setTextContent(Double.toString(onePtLocCalib.zoneRadiusForScaleFactorAveragingDeg));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("Computed");
						elem.setTextContent(onePtLocCalib.flgComputed ? "1" : "0");
						ElemOnePtLocalization.appendChild(elem);
						
						elem = doc.createElement("gblRefPointName");
						elem.setTextContent(onePtLocCalib.gblRefPointName);
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("gblRefPointLat");
						elem.setTextContent(Double.toString(onePtLocCalib.gblRefPointLLH.lat));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("gblRefPointLon");
						elem.setTextContent(Double.toString(onePtLocCalib.gblRefPointLLH.lon));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("gblRefPointHEll");
						elem.setTextContent(Double.toString(onePtLocCalib.gblRefPointLLH.height));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("gblRefPointE");
						elem.setTextContent(Double.toString(onePtLocCalib.gblRefPointENZ.getX()));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("gblRefPointN");
						elem.setTextContent(Double.toString(onePtLocCalib.gblRefPointENZ.getY()));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("gblRefPointZ");
						elem.setTextContent(Double.toString(onePtLocCalib.gblRefPointENZ.getZ()));
						ElemOnePtLocalization.appendChild(elem);

						elem = doc.createElement("lclRefPointE");
						elem.setTextContent(Double.toString(onePtLocCalib.lclRefPointENZ.getX()));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("lclRefPointN");
						elem.setTextContent(Double.toString(onePtLocCalib.lclRefPointENZ.getY()));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("lclRefPointZ");
						elem.setTextContent(Double.toString(onePtLocCalib.lclRefPointENZ.getZ()));
						ElemOnePtLocalization.appendChild(elem);

						elem = doc.createElement("gblDirPointName");
						elem.setTextContent(onePtLocCalib.gblDirPointName);
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("gblDirPointLat");
						elem.setTextContent(Double.toString(onePtLocCalib.gblDirPointLLH.lat));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("gblDirPointLon");
						elem.setTextContent(Double.toString(onePtLocCalib.gblDirPointLLH.lon));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("gblDirPointHEll");
						elem.setTextContent(Double.toString(onePtLocCalib.gblDirPointLLH.height));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("gblDirPointE");
						elem.setTextContent(Double.toString(onePtLocCalib.gblDirPointENZ.getX()));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("gblDirPointN");
						elem.setTextContent(Double.toString(onePtLocCalib.gblDirPointENZ.getY()));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("gblDirPointZ");
						elem.setTextContent(Double.toString(onePtLocCalib.gblDirPointENZ.getZ()));
						ElemOnePtLocalization.appendChild(elem);

						elem = doc.createElement("lclDirPointE");
						elem.setTextContent(Double.toString(onePtLocCalib.lclDirPointENZ.getX()));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("lclDirPointN");
						elem.setTextContent(Double.toString(onePtLocCalib.lclDirPointENZ.getY()));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("lclDirPointZ");
						elem.setTextContent(Double.toString(onePtLocCalib.lclDirPointENZ.getZ()));
						ElemOnePtLocalization.appendChild(elem);
							
						elem = doc.createElement("earthRadius");
						elem.setTextContent(Double.toString(onePtLocCalib.earthRadius));
						ElemOnePtLocalization.appendChild(elem);

						elem = doc.createElement("gridScaleFactor");
						elem.setTextContent(Double.toString(onePtLocCalib.gridScaleFactor));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("heightScaleFactor");
						elem.setTextContent(Double.toString(onePtLocCalib.heightScaleFactor));
						ElemOnePtLocalization.appendChild(elem);
						elem = doc.createElement("combinedScaleFactor");
						elem.setTextContent(Double.toString(onePtLocCalib.combinedScaleFactor));
						ElemOnePtLocalization.appendChild(elem);
							
						elem = doc.createElement("rotAngleCW");
						// As in writeXml, the rotation held in radians is stored in degrees.
						elem.setTextContent(Double.toString(Math.toDegrees(onePtLocCalib.rotAngleCWRad)));
						ElemOnePtLocalization.appendChild(elem);
						
					}
				}
			}
			
			// The input stream is closed before the tree is written back, because the output goes
			// to the same file the parse read from.
			fis.close();
			
			// A default Transformer copies the tree as it is, with no indentation settings, and
			// replaces the file's whole content.
			Transformer tf = TransformerFactory.newInstance().newTransformer();
			File rsFile = new File(path);
			StreamResult sr = new StreamResult(rsFile);
			tf.transform(new DOMSource(doc), sr);
			
			// Reached only after the transform finished writing the file.
			AppContext.onFileSaved(path);
		}
		catch (Exception e)
		{
			// A failure is only printed, and the caller gets no signal because the method returns
			// nothing.
			e.printStackTrace();
			if(fis != null)
			{
				try
				{
					fis.close();
				}
				catch(Exception e1){}
			}
		} 
	}

}
