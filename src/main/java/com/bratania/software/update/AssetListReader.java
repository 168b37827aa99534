package com.bratania.software.update;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads an asset manifest: an XML file in folder whose "file" elements name the files to fetch
 * (attributes url, target, srcFolder, tgtFolder). Only the elements whose "type" attribute is
 * empty or equals type are kept.
 */
public final class AssetListReader {

	/** One file of the manifest; empty strings for missing attributes. */
	public static final class AssetFile {
		public String url = "";
		public String target = "";
		public String srcFolder = "";
		public String tgtFolder = "";
	}

	private final File mFile;
	private final String mType;
	private final ArrayList<AssetFile> mFiles = new ArrayList<>();

	public AssetListReader(Context context, String folder, String manifestName, String type) {
		mFile = new File(folder, manifestName);
		mType = type != null ? type : "";
	}

	/**
	 * Reads the manifest. A missing or unreadable file leaves the list empty.
	 */
	public void load() {
		mFiles.clear();
		if (!mFile.isFile())
			return;
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(mFile);
			NodeList nodes = doc.getElementsByTagName("file");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				String type = e.getAttribute("type");
				if (!type.isEmpty() && !type.equalsIgnoreCase(mType))
					continue;
				AssetFile f = new AssetFile();
				f.url = e.getAttribute("url");
				f.target = e.getAttribute("target");
				f.srcFolder = e.getAttribute("srcFolder");
				f.tgtFolder = e.getAttribute("tgtFolder");
				mFiles.add(f);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			mFiles.clear();
		}
	}

	public List<AssetFile> getFiles() {
		return mFiles;
	}
}
