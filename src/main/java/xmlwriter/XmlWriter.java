package xmlwriter;

import android.content.Context;

import com.bratania.base.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes an XML document whose parts are filled in any order: the document is a row of named
 * sections (the first, the header, opens it), each holding its own text and, in front of that
 * text, entries added later (a section "group:name" each, such as one survey per base station).
 * Text goes to the current section or entry; after each line the current indentation (four spaces
 * a level) is written, so a closer can step back by truncating the last four characters. The
 * file is opened by save and written by reset; the header goes out early (flushIfFull) once
 * writing has moved on to a later section.
 */
public class XmlWriter {

    /** Called by finish on a section or entry, to close what is still open in it. */
    public interface SectionCloser {
        void close(SectionBuffer sect);
    }

    /** The text of a section or entry. */
    public static final class SectionBuffer {
        final String key;
        final StringBuilder text = new StringBuilder();
        final List<SectionBuffer> entries = new ArrayList<>();
        int level;
        /** The number of lines (line ends) written to it. */
        public int strLinesCount;
        SectionCloser closer;

        SectionBuffer(String key) {
            this.key = key;
        }

        /** Drops the last -count characters (count below 0). */
        public void truncate(int count) {
            text.setLength(Math.max(0, text.length() + Math.min(0, count)));
        }

        public void append(String s) {
            text.append(s);
            for (int i = s.indexOf('\n'); i >= 0; i = s.indexOf('\n', i + 1))
                strLinesCount++;
        }

        boolean atLineStart() {
            int i = text.length();
            while (i > 0 && text.charAt(i - 1) == ' ')
                i--;
            return i == 0 || text.charAt(i - 1) == '\n';
        }

        void render(StringBuilder out) {
            for (SectionBuffer e : entries)
                e.render(out);
            out.append(text);
        }
    }

    private static final String INDENT = "    ";

    private final Charset mCharset;
    private final List<SectionBuffer> mSections = new ArrayList<>();
    private final Map<String, SectionBuffer> mByKey = new HashMap<>();
    private final Map<String, SectionCloser> mGroupClosers = new HashMap<>();
    private SectionCloser mPostProcessor;
    private SectionBuffer mCurrent;
    private File mFile;
    private Writer mOut;
    private boolean mHeaderWritten;

    /** sections: the keys of the document's sections in order; the first is the header. */
    public XmlWriter(String encoding, String[] sections) {
        mCharset = Charset.forName(encoding == null || encoding.isEmpty() ? "UTF-8" : encoding);
        for (String key : sections) {
            SectionBuffer s = new SectionBuffer(key);
            mSections.add(s);
            mByKey.put(key, s);
        }
        mCurrent = mSections.get(0);
    }

    /**
     * Makes the section or entry with the key the one written to; true when it exists, false
     * (nothing changed) when there is none of that key yet.
     */
    public boolean beginSection(String key) {
        SectionBuffer s = mByKey.get(key);
        if (s == null)
            return false;
        mCurrent = s;
        return true;
    }

    public String currentSection() {
        return mCurrent.key;
    }

    /** Adds the entry "group:name" in front of the section's own text and writes to it from now on. */
    public void addEntry(String section, String group, String name) {
        SectionBuffer parent = mByKey.get(section);
        SectionBuffer e = new SectionBuffer(group + ":" + name);
        (parent != null ? parent.entries : mSections.get(mSections.size() - 1).entries).add(e);
        mByKey.put(e.key, e);
        mCurrent = e;
    }

    /** Starts the current entry one level below the document's root element. */
    public void startEntry() {
        if (mCurrent.text.length() == 0) {
            mCurrent.level = 1;
            mCurrent.text.append(INDENT);
        }
    }

    /** closer runs (in finish) on every entry of the group. */
    public void openSection(String group, SectionCloser closer) {
        mGroupClosers.put(group, closer);
    }

    /** closer runs (in finish) on the first section after the header, which a closing tag ends. */
    public void setPostProcessor(SectionCloser closer) {
        mPostProcessor = closer;
    }

    /** Runs the closers of the sections and entries. */
    public void finish() {
        if (mPostProcessor != null && mSections.size() > 1) {
            mPostProcessor.close(mSections.get(1));
            mPostProcessor = null;
        }
        for (SectionBuffer s : mSections) {
            for (SectionBuffer e : s.entries) {
                String group = e.key.substring(0, e.key.indexOf(':'));
                SectionCloser c = mGroupClosers.get(group);
                if (c != null)
                    c.close(e);
            }
        }
        mGroupClosers.clear();
    }

    /** Writes the text to the current section; the number of characters written. */
    public int writeText(String str) {
        if (str == null || str.isEmpty())
            return 0;
        mCurrent.append(str);
        if (str.endsWith("\n")) {
            for (int i = 0; i < mCurrent.level; i++)
                mCurrent.text.append(INDENT);
        }
        return str.length();
    }

    public void increaseIndent() {
        mCurrent.level++;
        if (mCurrent.atLineStart())
            mCurrent.text.append(INDENT);
    }

    public void decreaseIndent() {
        if (mCurrent.level == 0)
            return;
        mCurrent.level--;
        int n = mCurrent.text.length();
        if (mCurrent.atLineStart() && n >= INDENT.length() && mCurrent.text.substring(n - INDENT.length()).equals(INDENT))
            mCurrent.text.setLength(n - INDENT.length());
    }

    /** True while the current section holds text that is not in the file yet. */
    public boolean isDirty() {
        return mCurrent.text.length() > 0 || !mCurrent.entries.isEmpty();
    }

    /**
     * Once writing has moved past the header and it holds more than maxLines lines, the header is
     * written to the file (nothing can be added in front of it any more).
     */
    public void flushIfFull(int maxLines) {
        SectionBuffer header = mSections.get(0);
        if (mOut != null && mCurrent != header && header.strLinesCount > maxLines)
            writeOut(header);
    }

    private void writeOut(SectionBuffer s) {
        StringBuilder sb = new StringBuilder();
        s.render(sb);
        try {
            mOut.write(sb.toString());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        s.text.setLength(0);
        s.entries.clear();
        if (s == mSections.get(0))
            mHeaderWritten = true;
    }

    /** Opens (creates or empties) the file the document goes to; false when it cannot be written. */
    public boolean save(Context context, String fileName) {
        try {
            mFile = new File(fileName);
            mOut = new OutputStreamWriter(new FileOutputStream(mFile), mCharset);
            return true;
        } catch (IOException e) {
            mFile = null;
            mOut = null;
            return false;
        }
    }

    /** Appends the whole document of the other writer (its file and what it holds) to this writer's last section. */
    public void appendFrom(XmlWriter other) {
        SectionBuffer last = mSections.get(mSections.size() - 1);
        StringBuilder sb = new StringBuilder();
        if (other.mOut != null && other.mHeaderWritten) {
            try {
                other.mOut.flush();
                try (InputStream in = new FileInputStream(other.mFile)) {
                    byte[] buf = new byte[8192];
                    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                    for (int n; (n = in.read(buf)) > 0; )
                        bytes.write(buf, 0, n);
                    sb.append(new String(bytes.toByteArray(), other.mCharset));
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        for (SectionBuffer s : other.mSections)
            s.render(sb);
        last.append(sb.toString());
    }

    /** Writes what the writer holds to the file, closes it (the media index learns of it) and empties the writer; throws when the file can't be written. */
    public void reset(Context context) {
        if (mOut != null) {
            try (Writer out = mOut) {
                for (SectionBuffer s : mSections)
                    writeOut(s);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                mOut = null;
            }
            if (mFile.exists())
                AppContext.refreshFile(mFile.getAbsolutePath());
        }
        mOut = null;
        mFile = null;
        mHeaderWritten = false;
        mByKey.clear();
        mGroupClosers.clear();
        mPostProcessor = null;
        for (SectionBuffer s : mSections) {
            s.text.setLength(0);
            s.entries.clear();
            s.level = 0;
            s.strLinesCount = 0;
            mByKey.put(s.key, s);
        }
        mCurrent = mSections.get(0);
    }
}
