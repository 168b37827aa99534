/*
 * Describes one attribute field: its name, prompt, type and interpretation, width and decimals
 * clamped to fixed limits, default value, display flags, an auto-increment counter and a lookup
 * list of short and long names. Setters trim or clamp their input and call notifyModified, which
 * passes the change to an optional listener. Lookup entries come from comma lists, CSV rows or
 * WikiText bullet rows, and loadFromFile picks between the row parsers from a header or falls back
 * to CSV with a detected delimiter. writeToParcel and the Parcel constructor must keep the same
 * field order, and a leading marker string checks it.
 */
package com.bratania.cubedata.gis.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class GISDataFeature implements Parcelable {

	/**
	 * notifyModified casts the stored listener to FeatureChangeTracker, so a listener of any other
	 * type makes every notification throw ClassCastException.
	 */
	public interface OnModifiedListener {}

	/**
	 * Written first by writeToParcel and checked first by the Parcel constructor, so reading from
	 * the wrong parcel position fails at once instead of filling fields with unrelated data.
	 */
	private static final String magicSync = "GISDataFeature";
	
	/**
	 * loadFromFile returns FileNotFound when the file is missing or cannot be opened, and
	 * UnknownFileFmt when a row parser signals an error or an exception occurs.
	 */
	public enum LoadResult { Success, FileNotFound, UnknownFileFmt }
	public enum FileFormat { ffUnknown, ffCSV, ffWikiText }
	
	/**
	 * hasSameStructure compares names only up to this many characters when the full names differ.
	 */
	public static final int MaxFieldNameLen = 10;
	/**
	 * setFormat writes its limits as literals (254, 20, 8) instead of reading these constants, so
	 * editing a constant here does not change how widths are clamped.
	 */
	public static final int MaxStringWidth = 254;
	public static final int MinStringWidth = 1;
	public static final int MaxNumberWidth = 20;
	public static final int MinNumberWidth = 1;
	public static final int MaxNDecs = 8;
	public static final int MinNDecs = 0;
	public static final int DefLogicWidth = 8;
	
	/**
	 * While null, notifyModified does nothing; it is null during construction, so the
	 * constructors' notifications reach no one.
	 */
	private OnModifiedListener mOnModified = null;
	
	private String mFieldName;
	private String mPrompt;
	private FieldType mType;
	private FieldInterpretation mInterpretation;
	private int mWidth;
	private int mNDecs;
	private String mDefValue;
	private LookupList mLookupList;
	private boolean mVisible;
	private boolean mMandatory;
	private boolean mEditable;
	private boolean mAllowCustomValue;
	private int mAutoIncrementValue;

	/**
	 * Defaults give a String field of width 50 with no decimals, visible and editable, not
	 * mandatory, and an empty lookup list.
	 */
	public GISDataFeature() {
		this.mFieldName = "";
		this.mPrompt = "";
		this.mType = FieldType.String;
		this.mInterpretation = FieldInterpretation.Generic;
		this.mWidth = 50;
		this.mNDecs = 0;
		this.mDefValue = "";
		this.mLookupList = new LookupList();
		this.mVisible = true;
		this.mMandatory = false;
		this.mEditable = true;
		this.mAllowCustomValue = false;
		this.mAutoIncrementValue = 0;
		notifyModified();
	}
	
	/**
	 * The listener is not copied, so the new object starts with no listener.
	 */
	public GISDataFeature(GISDataFeature feature) {
		copyFrom(feature);
	}

	public final void setOnModified(OnModifiedListener listener) {this.mOnModified = listener;}
	public final void notifyModified() {
		if (mOnModified != null)
			((FeatureChangeTracker)mOnModified).onFeatureModified();
	}
	
	/**
	 * Width and decimals are clamped per type; for example Decimal with 25 digits and 10 decimals
	 * gives width 20 and 8 decimals. notifyModified runs even when nothing changed.
	 */
	public final void setFormat(FieldType type, FieldInterpretation interpretation, int fieldLengthOrDigits, int decimalPlaces) {
		this.mType = type;
		this.mInterpretation = interpretation;
		switch (type) {
		case String:
			// String width is kept within 1 to 254; 300 becomes 254 and 0 becomes 1.
			if (fieldLengthOrDigits < 1)
				mWidth = 1;
			else if (fieldLengthOrDigits > 254)
				mWidth = 254;
			else
				mWidth = fieldLengthOrDigits;
			// No decimals in Text type
			mNDecs = 0;
			break;
		case Integer:
			if (fieldLengthOrDigits < 1)
				mWidth = 1;
			else if (fieldLengthOrDigits > 20)
				mWidth = 20;
			else
				mWidth = fieldLengthOrDigits;
			// No decimals in Integer type
			mNDecs = 0;
			break;
		case Decimal:
			if (fieldLengthOrDigits < 1)
				mWidth = 1;
			else if (fieldLengthOrDigits > 20)
				mWidth = 20;
			else
				mWidth = fieldLengthOrDigits;
			if (decimalPlaces < 0)
				mNDecs = 0;
			else if (decimalPlaces > 8)
				mNDecs = 8;
			else
				mNDecs = decimalPlaces;
			break;
		// Logic ignores both size arguments and always uses DefLogicWidth with no decimals.
		case Logic:
			// Set size to default, no decimals
			mWidth = DefLogicWidth;
			mNDecs = 0;
			break;
		// Any other type keeps its previous width and decimals and changes only the type and
		// interpretation.
		default:
			break;
		}
		notifyModified();
	}
	
	/**
	 * Null becomes empty and the text is trimmed before comparing, so setting "  ROAD " on a field
	 * named "ROAD" sends no notification.
	 */
	public final void setFieldName(String s) {
		if (s == null) s = "";
		String newName = s.trim();
		if (!newName.equals(this.mFieldName)) {
			this.mFieldName = newName;
			notifyModified();
		}
	}
	
	public final void setPrompt(String s) {
		if (s == null) s = "";
		String newPrompt = s.trim();
		if (!newPrompt.equals(this.mPrompt)) {
			this.mPrompt = newPrompt;
			notifyModified();
		}
	}
	
	public final void setDefValue(String s) {
		if (s == null) s = "";
		s = s.trim();
		if (!s.equals(this.mDefValue)) {
			this.mDefValue = s;
			notifyModified();
		}
	}
	
	/**
	 * Stores the given list object itself and, unlike the other setters, does not call
	 * notifyModified.
	 */
	public final void setLookupList(LookupList l) {
		this.mLookupList = l;
	}
	
	public final void setVisible(boolean value) {
		if (value != this.mVisible) {
			this.mVisible = value;
			notifyModified();
		}
	}
	
	public final void setMandatory(boolean value) {
		if (value != this.mMandatory) {
			this.mMandatory = value;
			notifyModified();
		}
	}
	
	public final void setEditable(boolean value) {
		if (value != this.mEditable) {
			this.mEditable = value;
			notifyModified();
		}
	}
	
	public final void setAllowCustomValue(boolean value) {
		if (value != this.mAllowCustomValue) {
			this.mAllowCustomValue = value;
			notifyModified();
		}
	}
	
	public final void setAutoIncrementValue(int value) {
		if (value != this.mAutoIncrementValue) {
			this.mAutoIncrementValue = value;
			notifyModified();
		}
	}
	
	/**
	 * Zero is the value hasAutoIncrement treats as no auto-increment.
	 */
	public final void resetAutoIncrement() {
		setAutoIncrementValue(0);
	}
	
	public final FieldType getType() {return this.mType;}
	public final FieldInterpretation getInterpretation() {return this.mInterpretation;}
	
	public final int getWidth() {return this.mWidth;}
	
	public final int getDecimals() {return this.mNDecs;}
	
	/**
	 * With raw set, the stored text is returned unchanged. Otherwise a Generic field with an empty
	 * default takes the first lookup item's value, but only when the list has no empty entry. Date
	 * and Time fields with an empty default or "now" get GISDataFeatureValue.formatDate(null) or
	 * formatTime(null). Every other case returns the stored text.
	 */
	public final String getDefaultValue(boolean raw) {
		String result;
		// The stored default can be null after a Parcel read, so it is normalised to empty in
		// place before use.
		if (this.mDefValue == null) this.mDefValue = "";
		result = this.mDefValue;
		if (raw) return result;
		switch (this.mInterpretation) {
		case Generic:
			if (result.isEmpty() && this.mLookupList.size() > 0) {
				if (this.mLookupList.indexOf("", false) < 0)
					result = this.mLookupList.getItems().get(0).getValue();
			}
			break;
		case Date:
			if (result.isEmpty() || result.equals("now"))
				result = GISDataFeatureValue.formatDate(null);
			break;
		case Time:
			if (result.isEmpty() || result.equals("now"))
				result = GISDataFeatureValue.formatTime(null);
			break;
		}
		return result;
	}
	
	/**
	 * Non-integer text such as "3.5" or an empty default yields 0.
	 */
	public final int getDefValueAsInt() {
		try {
			return Integer.parseInt(this.mDefValue);
		} catch (Exception ignored) {
			return 0;
		}
	}
	
	/**
	 * Text that is not an integer, such as "yes", counts as zero and gives false.
	 */
	public final boolean isDefValueNonZero() {
		try {
			return Integer.parseInt(this.mDefValue) != 0;
		} catch (Exception ignored) {
			return false;
		}
	}
	
	public final double getDefValueAsDouble() {
		return NumberParser.getInstance().parse(this.mDefValue);
	}
	
	/**
	 * Entries are paired by position, each full name passed as the first argument and the matching
	 * short name as the second, so "Alpha,Beta" with "A,B" adds ("Alpha","A") and ("Beta","B").
	 * Lists of different lengths add nothing.
	 */
	public final void matchCommaLists(String fullNamesString, String shortNamesString) {
		String[] names = fullNamesString.split(",");
		String[] snames = shortNamesString.split(",");
		if (snames.length > 0 && snames.length == names.length) {
			int added = 0;
			for (int q = 0; q < names.length; q++)
				if (this.findLookupIndex(names[q], snames[q], "", false) >= 0) added++;
			// findLookupIndex has already notified once per entry; this adds one more
			// notification.
			if (added > 0) notifyModified();
		}
	}
	
	/**
	 * Each comma-separated value is added with the same text as both of its names.
	 */
	public final void checkCommaValues(String v) {
		String[] names = v.split(",");
		if (names.length > 0) {
			int added = 0;
			for (String name : names)
				if (this.findLookupIndex(name, name, "", false) >= 0) added++;
			if (added > 0) notifyModified();
		}
	}
	
	/**
	 * Adds the entry through LookupList.add and returns that call's result; every call notifies,
	 * whatever add returns.
	 */
	public final int findLookupIndex(String shortName, String longName, String comment, boolean sync) {
		int res = this.mLookupList.add(shortName, longName, comment, sync);
		notifyModified();
		return res;
	}
	
	public final void clearLookupList() {
		if (this.mLookupList.size() > 0) {
			this.mLookupList.clear();
			notifyModified();
		}
	}
	
	/**
	 * True only for String fields whose interpretation has ordinal 2, 7, 8, 9, 10 or 11, so
	 * reordering the FieldInterpretation constants changes this result.
	 */
	public final boolean isTextual() {
		if (this.mType == FieldType.String)
			// textual interpretations, by ordinal
			switch (this.mInterpretation.ordinal()) {
			case 2: case 7: case 8: case 9: case 10: case 11:
				return true;
			default:
				return false;
			}
		else
			return false;
	}
	
	/**
	 * Names match when equal ignoring case, or when their first 10 characters match after
	 * trimming; "ELEVATION_M" and "elevation_x" both reduce to "elevation_" and match. Type, width
	 * and decimals must also be equal, while prompt, interpretation, default, flags and lookup
	 * list are not compared.
	 */
	public final boolean hasSameStructure(GISDataFeature other) {
		if (this == other)
			return true;
		if (!this.mFieldName.equalsIgnoreCase(other.mFieldName)) {
			// Compare field names truncated to the maximum field name length
			int len = Math.min(this.mFieldName.length(), MaxFieldNameLen);
			int otherLen = Math.min(other.mFieldName.length(), MaxFieldNameLen);
			if (!this.mFieldName.substring(0, len).trim().equalsIgnoreCase(other.mFieldName.substring(0, otherLen).trim()))
				return false;
		}
		if (this.mType != other.mType)
			return false;
		return this.mWidth == other.mWidth && this.mNDecs == other.mNDecs;
	}
	
	public final String getFieldName() {return this.mFieldName;}
	public final String getPrompt() {return this.mPrompt;}
	public final boolean isVisible() {return this.mVisible;}
	public final boolean isMandatory() {return this.mMandatory;}
	public final boolean isEditable() {return this.mEditable;}
	public final LookupList getLookupList() {return this.mLookupList;}
	public final boolean isAllowCustomValue() {return this.mAllowCustomValue;}
	public final int getAutoIncrementValue() {return this.mAutoIncrementValue;}
	public final boolean hasAutoIncrement() {return (this.mAutoIncrementValue != 0);}
	public final boolean hasLookupItems() {return this.mLookupList.size() != 0;}
	
	/**
	 * Copies every field except the listener; the lookup list goes through its copy() method, and
	 * the notification goes to this object's own listener.
	 */
	public final void copyFrom(GISDataFeature otherFeature) {
		this.mFieldName = otherFeature.mFieldName;
		this.mPrompt = otherFeature.mPrompt;
		this.mType = otherFeature.mType;
		this.mInterpretation = otherFeature.mInterpretation;
		this.mWidth = otherFeature.mWidth;
		this.mNDecs = otherFeature.mNDecs;
		this.mDefValue = otherFeature.mDefValue;
		this.mLookupList = otherFeature.mLookupList.copy();
		this.mVisible = otherFeature.mVisible;
		this.mMandatory = otherFeature.mMandatory;
		this.mEditable = otherFeature.mEditable;
		this.mAllowCustomValue = otherFeature.mAllowCustomValue;
		this.mAutoIncrementValue = otherFeature.mAutoIncrementValue;
		notifyModified();
	}
	
	@Override
	public final Object clone() {
		GISDataFeature newFeature = new GISDataFeature();
		newFeature.copyFrom(this);
		return newFeature;
	}
	
	/**
	 * Counts lines containing each character and returns the first of "|", ";" and "," that
	 * appears on more than half of them; with 10 lines, 6 holding ";" and 8 holding ",", the
	 * result is ";" because semicolons are checked first. Returns an empty string when none
	 * qualifies, when the file is missing, or on an error.
	 */
	public static String detectDelimiter(String fileName) {
		String res = "";
		int nLines, nCommas = 0, nSemicolons = 0, nVPipes = 0;
		BufferedReader reader = null;
		try {
			File csvLookupFile = new File(fileName);
			if (csvLookupFile.exists()) {
				reader = new BufferedReader(fileio.TextFileReader.open(fileName));
				String aLine;
				nLines = 0;
				boolean done = false;
				while (!done)
					if ((aLine = reader.readLine()) == null) {
						done = true;
						if (nVPipes > nLines / 2)
							res = "|";
						else if (nSemicolons > nLines / 2)
							res = ";";
						else if (nCommas > nLines / 2)
							res = ",";
					} else {
						if (aLine.contains(","))
							nCommas++;
						if (aLine.contains(";"))
							nSemicolons++;
						if (aLine.contains("|"))
							nVPipes++;
						nLines++;
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
		}
		return res;
	}
	
	/***
	 * Check a line from CSV and extract lookup data from it, if possible
	 * 
	 * @param line the text line to be processed
	 * @param delimiter the delimiter used for single values inside the line
	 * @return <b>0</b> no data | <b>1</b> shortname, longname added
	 */
	public final int matchesCsvRow(String line, String delimiter) {
		// Only 0 or 1 is ever returned.
		int res = 0;
		if (!line.isEmpty()) {
			String[] parts = null;
			// With no delimiter, the whole trimmed line serves as both names.
			if (delimiter.isEmpty()) {
				parts = new String[2];
				parts[0] = line.trim();
				parts[1] = parts[0];
			} else
				parts = line.split(java.util.regex.Pattern.quote(delimiter));
			if (parts.length >= 2) {
				if (this.findLookupIndex(parts[0], parts[1], "", false) >= 0)
					res = 1;
			}
		}
		return res;
	}

	/***
	 * Check a line from WikiText and extract lookup data from it, if possible
	 * 
	 * @param line the text line to be processed
	 * @return <b>0</b> no data | <b>1</b> shortname=longname added
	 */
	public final int matchesWikiRow(String line) {
		int res = 0;
		if (!line.isEmpty()
				&& !line.startsWith("==" /* also ignore titles and subtitles */)
				&& line.startsWith("*")) {
			// For "** [[Oak|Quercus]] (tree)" the bullet, link brackets and parenthesised tail are
			// removed, leaving "Oak|Quercus", which adds the names "Oak (Quercus)" and "Oak" with
			// the raw line as the comment.
			String entry;
			// Remove bullet (** or *)
			if (line.startsWith("**"))
				entry = line.substring(2).trim();
			else
				entry = line.substring(1).trim();
			
			// Remove link quotes, if any
			entry = entry.replace("[[", "");
			entry = entry.replace("]]", "");
			entry = entry.trim();
			
			// Drop everything from the first parenthesis on
			int pos = entry.indexOf('(');
			if (pos >= 0)
				entry = entry.substring(0, pos).trim();
			
			// Split into shortName|fullName
			String[] parts = entry.split("\\|");
			// An entry with more than one "|" splits into three or more parts and adds nothing.
			if (parts.length == 2) {
				parts[0] = parts[0].trim();
				parts[1] = parts[1].trim();
				if (findLookupIndex(parts[0] + " (" + parts[1] + ")", parts[0], line, false) >= 0) res = 1;
			} else if (parts.length == 1) {
				parts[0] = parts[0].trim();
				if (findLookupIndex(parts[0], parts[0], line, false) >= 0) res = 1;
			}
		}
		return res;
	}

	/**
	 * Entries are added to the existing lookup list without clearing it, and the list records the
	 * file name as its source even if parsing later fails.
	 */
	public final LoadResult loadFromFile(String lookupFileName) {
		LoadResult res = LoadResult.FileNotFound;
		FileFormat fmt = FileFormat.ffUnknown;
		// Comma is used when a "{Format:CSV}" header selects CSV; the fallback paths replace it
		// with detectDelimiter's result, which may be empty.
		String DLMX = ",";
		BufferedReader reader = null;
		try {
			File csvLookupFile = new File(lookupFileName);
			if (csvLookupFile.exists()) {
				this.mLookupList.setSourceFile(lookupFileName);

				InputStreamReader input = fileio.TextFileReader.open(lookupFileName);
				if (input != null) {
					reader = new BufferedReader(input);

					String aLine = null;
					int x = 0;
					boolean parseErr = false;
					while (!parseErr)
						if ((aLine = reader.readLine()) != null) {
							boolean doProcess = true;
							// Only the first three lines are checked for headers while the format
							// is unknown. A line wrapped in braces is skipped, and
							// "{Format:WikiText}" yields "WikiText" through substring(8, length-1)
							// and selects that parser, case-insensitively.
							if (fmt == FileFormat.ffUnknown && x <= 2) {
								// Recognize file format from header
								boolean isHeader = aLine.startsWith("{") && aLine.endsWith("}");
								doProcess = !isHeader;
								if (isHeader && !aLine.startsWith("{From:")) {
									if (aLine.startsWith("{Format:")) {
										String fmtName = aLine.substring(8, aLine.length() - 1);
										if (fmtName.equalsIgnoreCase("WikiText"))
											fmt = FileFormat.ffWikiText;
										else if (fmtName.equalsIgnoreCase("CSV"))
											fmt = FileFormat.ffCSV;
									}
								}
							}
							if (doProcess)
								switch (fmt) {
								case ffCSV:
									if (matchesCsvRow(aLine, DLMX) < 0)
										parseErr = true;
									break;
								case ffWikiText:
									if (matchesWikiRow(aLine) < 0)
										parseErr = true;
									break;
								// Lines before a format is known are skipped. At the fourth line
								// the file is reopened as CSV, and x is set to -1 so that after
								// x++ the first line is read again as row 0; header lines are then
								// passed to matchesCsvRow too.
								case ffUnknown:
									if (x > 2) parseErr = true;
									if (parseErr) {
										// No format header: restart reading as CSV
										reader.close();
										DLMX = detectDelimiter(lookupFileName);
										reader = new BufferedReader(fileio.TextFileReader.open(lookupFileName));
										fmt = FileFormat.ffCSV;
										parseErr = false;
										x = -1;
									}
									break;
								default:
									break;
								}
							x++;
						} else
							break;
					// If more than three lines were read yet no entries exist, the whole file is
					// read again as CSV with a detected delimiter. A two-line file without a
					// header ends with x at 2, skips this retry, and reports Success with no
					// entries.
					if (x > 2 && !hasLookupItems()) {
						// no values parsed: retry as CSV with a detected delimiter
						reader.close();
						DLMX = detectDelimiter(lookupFileName);
						reader = new BufferedReader(fileio.TextFileReader.open(lookupFileName));
						parseErr = false;
						while (!parseErr) {
							if ((aLine = reader.readLine()) == null)
								break;
							if (matchesCsvRow(aLine, DLMX) < 0) parseErr = true;
						}
					}
					// Success does not mean any entry was added.
					if (parseErr)
						res = LoadResult.UnknownFileFmt;
					else
						res = LoadResult.Success;
					// Notifies after every completed read, whether entries were added or not.
					notifyModified();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one from the reopen steps, reports UnknownFileFmt.
			res = LoadResult.UnknownFileFmt;
		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
		}
		return res;
	}
	
	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// Every write here must keep the order and type used by the Parcel constructor.
		dest.writeString(GISDataFeature.magicSync);
		dest.writeString(mFieldName);
		dest.writeString(mPrompt);
		// Enums are written as ints through asInt and read back through fromInt.
		dest.writeInt(mType.asInt());
		dest.writeInt(mInterpretation.asInt());
		dest.writeInt(mWidth);
		dest.writeInt(mNDecs);
		dest.writeString(mDefValue);
		// The item count comes first, then three strings per item, which the constructor reads in
		// the same loop shape.
		dest.writeInt(this.mLookupList.size());
		for (LookupItem entry : this.mLookupList.getItems()) {
			dest.writeString(entry.getName());
			dest.writeString(entry.getValue());
			dest.writeString(entry.getComment());
		}
		// Booleans are written as bytes 1 or 0; the reader treats any non-zero byte as true.
		dest.writeByte((byte) (mVisible ? 1 : 0));
		dest.writeByte((byte) (mMandatory ? 1 : 0));
		dest.writeByte((byte) (mEditable ? 1 : 0));
		dest.writeByte((byte) (mAllowCustomValue ? 1 : 0));
		dest.writeInt(mAutoIncrementValue);
	}

	@SuppressWarnings("WeakerAccess")
	public static final Creator<GISDataFeature> CREATOR = new Creator<GISDataFeature>() {
		// Returns null instead of throwing when the marker check or any read fails, so unparcelled
		// values can be null.
		public final GISDataFeature createFromParcel(Parcel in) {
			GISDataFeature newGISDataFeature = null;
			try {
				newGISDataFeature = new GISDataFeature(in);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return newGISDataFeature;
		}

		public final GISDataFeature[] newArray(int size) {
			return new GISDataFeature[size];
		}
	};

	@SuppressWarnings("WeakerAccess")
	public GISDataFeature(Parcel source) throws Exception {
		String sync = source.readString();
		if (!magicSync.equals(sync))
			throw new Exception(com.bratania.project.StringFormat.format("Parcel data is out of sync (%s)!", this.getClass().getSimpleName()));
		this.mFieldName = source.readString();
		this.mPrompt = source.readString();
		this.mType = FieldType.fromInt(source.readInt());
		this.mInterpretation = FieldInterpretation.fromInt(source.readInt());
		this.mWidth = source.readInt();
		this.mNDecs = source.readInt();
		this.mDefValue = source.readString();
		this.mLookupList = null;
		// The stored item count sizes the new list and bounds the read loop.
		int x, c = source.readInt();
		this.mLookupList = new LookupList(c);
		for (x = 0; x < c; x++) {
			String a = source.readString();
			String b = source.readString();
			String d = source.readString();
			this.mLookupList.add(a, b, d, true);
		}
		this.mVisible = source.readByte() != 0;
		this.mMandatory = source.readByte() != 0;
		this.mEditable = source.readByte() != 0;
		this.mAllowCustomValue = source.readByte() != 0;
		this.mAutoIncrementValue = source.readInt();
	}
}
