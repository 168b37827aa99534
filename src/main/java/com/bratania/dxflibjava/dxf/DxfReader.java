/*
 * Walks the file with a one-pair lookahead. next fills mCode and mValue, and pushBack makes the
 * following next return that same pair again. This lets each inner loop stop at a code 0 pair and
 * leave it for its caller. read sends each SECTION to a reader chosen by name. Each of these
 * readers returns at ENDSEC, and readEntities also returns at ENDBLK. Every layer, block, entity
 * and image definition goes into the one DxfDocument this reader creates and returns.
 */
package com.bratania.dxflibjava.dxf;

import com.bratania.dxflibjava.dxf.objects.DxfImageDef;
import com.bratania.dxflibjava.parser.DxfHandler;
import com.bratania.dxflibjava.parser.DxfParser;
import com.bratania.dxflibjava.parser.DxfSectionHandler;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Reads an ASCII DXF file: pairs of lines, a group code and its value. Uses the LAYER table,
 * the BLOCKS and ENTITIES sections and the IMAGEDEF objects, as far as the parser has handlers
 * for them: a section without a section handler, and an object type without a handler in its
 * section, is skipped. Everything else is skipped.
 */
final class DxfReader {

	private final BufferedReader mIn;
	private final DxfHandler mHandler;
	private final DxfParser mParser;
	private final DxfDocument mDoc = new DxfDocument();
	/**
	 * The current pair; mPushedBack marks it as not yet consumed, and only one pair can be held
	 * back at a time.
	 */
	private int mCode;
	private String mValue;
	private boolean mPushedBack;

	DxfReader(final BufferedReader in, final DxfHandler handler, final DxfParser parser) {
		mIn = in;
		mHandler = handler;
		mParser = parser;
	}

	/** Reads the next pair; false at the end of the file. */
	private boolean next() throws IOException {
		// Replays the held pair without reading, so mCode and mValue stay as they were.
		if (mPushedBack) {
			mPushedBack = false;
			return true;
		}
		final String code = mIn.readLine();
		final String value = mIn.readLine();
		// A code line with no value line after it counts as the end of the file.
		if ((code == null) || (value == null)) {
			return false;
		}
		try {
			mCode = Integer.parseInt(code.trim());
		} catch (NumberFormatException e) {
			// A code line that is not a number stops the whole read instead of being skipped.
			throw new IOException("Bad DXF group code: " + code);
		}
		mValue = value;
		return true;
	}

	private void pushBack() {
		mPushedBack = true;
	}

	private boolean is(final int code, final String value) {
		// Values are trimmed but compared case-sensitively.
		return (mCode == code) && mValue.trim().equals(value);
	}

	DxfDocument read() throws IOException {
		while (next()) {
			// If the pair after SECTION is not code 2, that pair is consumed and the section start
			// is ignored.
			if (is(0, "SECTION") && next() && (mCode == 2)) {
				final String name = mValue.trim();
				final DxfSectionHandler section = mParser.getHandler(name);
				// A section without a registered handler maps to the empty name and is skipped.
				switch ((section != null) ? name : "") {
					case "TABLES":
						readTables(section);
						break;
					case "BLOCKS":
						readBlocks(section);
						break;
					case "ENTITIES":
						readEntities(null, section);
						break;
					case "OBJECTS":
						readObjects(section);
						break;
					default:
						skipSection();
						break;
				}
			} else if (is(0, "EOF")) {
				break;
			}
		}
		return mDoc;
	}

	private void skipSection() throws IOException {
		while (next() && !is(0, "ENDSEC")) {
			// skipped
		}
	}

	private void readTables(final DxfSectionHandler section) throws IOException {
		while (next() && !is(0, "ENDSEC")) {
			// Only LAYER entries are read, and only when the section handles them; every other
			// pair is passed over.
			if (is(0, "LAYER") && section.handles("LAYER")) {
				String name = null;
				int color = 7;
				// Collects codes 2 and 62 until the code 0 of the next entry; without a 62 the
				// colour stays 7.
				while (next() && (mCode != 0)) {
					if (mCode == 2) {
						name = mValue.trim();
					} else if (mCode == 62) {
						color = DxfEntity.parseInt(mValue);
					}
				}
				// Returns the ending code 0 to the outer loop, which may be the next LAYER.
				pushBack();
				// An entry without a name is dropped.
				if (name != null) {
					mDoc.defineLayer(name, color);
				}
			}
		}
	}

	private void readBlocks(final DxfSectionHandler section) throws IOException {
		while (next() && !is(0, "ENDSEC")) {
			// BLOCK headers are read whether or not the section handles BLOCK; only the entities
			// inside depend on the handlers.
			if (is(0, "BLOCK")) {
				String name = "";
				while (next() && (mCode != 0)) {
					if (mCode == 2) {
						name = mValue.trim();
					}
				}
				// Leaves the code 0 of the first entity for readEntities.
				pushBack();
				final DxfBlock block = new DxfBlock(name);
				readEntities(block, section);
				// A later block with the same name replaces the earlier one.
				mDoc.addBlock(block);
			}
		}
	}

	/** Entities up to ENDSEC (model space) or ENDBLK (a block). */
	private void readEntities(final DxfBlock block, final DxfSectionHandler section) throws IOException {
		// The POLYLINE that later VERTEX entities are appended to, until SEQEND.
		DxfPolyline openPolyline = null;
		while (next()) {
			// Pairs that do not start an entity are skipped.
			if (mCode != 0) {
				continue;
			}
			final String type = mValue.trim();
			if (type.equals("ENDSEC") || type.equals("ENDBLK")) {
				if (type.equals("ENDBLK")) {
					// ENDBLK's own pairs are consumed, so the block reader resumes at the next
					// code 0.
					while (next() && (mCode != 0)) {
						// ENDBLK's own codes
					}
					pushBack();
				}
				return;
			}
			// A VERTEX with no open polyline goes on to create, which has no VERTEX case, so its
			// body is skipped.
			if (type.equals("VERTEX") && (openPolyline != null) && section.handles(type)) {
				final DxfVertex vertex = new DxfVertex();
				readBody(vertex);
				openPolyline.addVertex(vertex);
				continue;
			}
			if (type.equals("SEQEND")) {
				openPolyline = null;
				readBody(null);
				continue;
			}
			// Types the section does not handle, or that create does not know, are read with a
			// null entity, so their pairs are discarded.
			final DxfEntity entity = section.handles(type) ? create(type) : null;
			readBody(entity);
			if (entity == null) {
				continue;
			}
			// The polyline is added to the document now, and the VERTEX entities read afterwards
			// are appended to this same object.
			if (entity instanceof DxfPolyline && !(entity instanceof DxfLwPolyline)) {
				openPolyline = (DxfPolyline) entity;
			}
			if (block != null) {
				mDoc.addBlockEntity(block, entity);
			} else {
				mDoc.addEntity(entity);
			}
		}
	}

	/** Reads the pairs of one entity (up to the next code 0) into it; null skips them. */
	private void readBody(final DxfEntity entity) throws IOException {
		while (next()) {
			// Pushes back so the caller sees the code 0 that starts the next entity or ends the
			// section.
			if (mCode == 0) {
				pushBack();
				return;
			}
			if (entity != null) {
				entity.read(mCode, mValue, mHandler);
			}
		}
	}

	/**
	 * Returns null for any type not listed, and readEntities then skips that entity.
	 */
	private static DxfEntity create(final String type) {
		switch (type) {
			case "LINE":
				return new DxfLine();
			case "POINT":
				return new DxfPoint();
			case "CIRCLE":
				return new DxfCircle();
			case "ARC":
				return new DxfArc();
			case "TEXT":
				return new DxfText();
			case "MTEXT":
				return new DxfMText();
			case "POLYLINE":
				return new DxfPolyline();
			case "LWPOLYLINE":
				return new DxfLwPolyline();
			case "INSERT":
				return new DxfInsert();
			case "3DFACE":
				return new Dxf3DFace();
			case "IMAGE":
				return new DxfImage();
			default:
				return null;
		}
	}

	private void readObjects(final DxfSectionHandler section) throws IOException {
		while (next() && !is(0, "ENDSEC")) {
			if (is(0, "IMAGEDEF") && section.handles("IMAGEDEF")) {
				String handle = "";
				String file = "";
				// Code 5 gives the handle that getObject looks up, and code 1 gives the file path;
				// other pairs are ignored.
				while (next() && (mCode != 0)) {
					if (mCode == 5) {
						handle = mValue.trim();
					} else if (mCode == 1) {
						file = mValue.trim();
					}
				}
				pushBack();
				// Definitions with the same handle replace each other.
				mDoc.addImageDef(new DxfImageDef(handle, file));
			}
		}
	}
}
