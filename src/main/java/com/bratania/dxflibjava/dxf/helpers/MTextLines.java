package com.bratania.dxflibjava.dxf.helpers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The lines of an MTEXT value. Paragraph and column breaks (\P \N) start a new line;
 * formatting codes (\f...; \H...; \C..; braces) are dropped, escaped characters (\\ \{ \}) kept.
 */
public final class MTextLines {
	private final List<TextLine> mLines = new ArrayList<>();

	public MTextLines(final String raw) {
		final StringBuilder line = new StringBuilder();
		final String s = (raw != null) ? raw : "";
		int i = 0;
		while (i < s.length()) {
			final char c = s.charAt(i);
			if (c == '\\' && (i + 1 < s.length())) {
				final char k = s.charAt(i + 1);
				if ((k == 'P') || (k == 'N')) {
					mLines.add(new TextLine(line.toString()));
					line.setLength(0);
					i += 2;
				} else if ((k == '\\') || (k == '{') || (k == '}')) {
					line.append(k);
					i += 2;
				} else if ((k == '~')) {
					line.append(' ');
					i += 2;
				} else if ("LlOoKk".indexOf(k) >= 0) {
					i += 2;
				} else if ((k == 'U') && (i + 7 <= s.length()) && (s.charAt(i + 2) == '+')
						&& s.substring(i + 3, i + 7).matches("[0-9A-Fa-f]{4}")) {
					line.append((char) Integer.parseInt(s.substring(i + 3, i + 7), 16));
					i += 7;
				} else {
					// codes with an argument end with ';'
					final int end = s.indexOf(';', i);
					i = (end < 0) ? s.length() : end + 1;
				}
			} else if ((c == '{') || (c == '}')) {
				i++;
			} else {
				line.append(c);
				i++;
			}
		}
		mLines.add(new TextLine(line.toString()));
	}

	public final int getLineCount() {
		return mLines.size();
	}

	public final Iterator<TextLine> lineIterator() {
		return mLines.iterator();
	}
}
