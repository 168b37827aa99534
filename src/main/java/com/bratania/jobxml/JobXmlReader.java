/*
 * The constructor binds five handlers to one shared Job, and each handler fills its own part of
 * it. read(String) checks the file and hands the stream to read(InputStream). That method pulls
 * XML events and keeps a stack of lower-cased element names. It passes each start tag, end tag and
 * non-blank text, with the joined path, to dispatch. Dispatch calls the matching handlers in
 * registration order, and the first result other than Success ends the whole read.
 */
package com.bratania.jobxml;

import android.util.Xml;

import com.bratania.cubebasedefs.xml.ElementHandler;
import com.bratania.cubebasedefs.xml.IXMLElementHandler;
import com.bratania.cubebasedefs.xml.XmlHandling;
import com.bratania.jobxml.handlers.CalibrationPointPairHandler;
import com.bratania.jobxml.handlers.CoordinateSystemHandler;
import com.bratania.jobxml.handlers.DisplaySettingsHandler;
import com.bratania.jobxml.handlers.JobFileHandler;
import com.bratania.jobxml.handlers.PointHandler;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads a JobXML file (.jxl) into a {@link Job}: the job name, the coordinate system with its
 * calibration pairs, the reduced points and the display settings. Each element event goes to the handlers whose path
 * is the element's path or one of its parents; paths are lower-case ("jobfile/reductions/point").
 */
public class JobXmlReader {

    /**
     * The order here is the call order in dispatch, so when several handlers match one event, the
     * earlier ones see it first.
     */
    private final List<IXMLElementHandler> mHandlers = new ArrayList<>();

    public JobXmlReader(Job job) {
        mHandlers.add(new JobFileHandler(job));
        mHandlers.add(new CoordinateSystemHandler(job));
        mHandlers.add(new CalibrationPointPairHandler(job));
        mHandlers.add(new PointHandler(job));
        mHandlers.add(new DisplaySettingsHandler(job));
    }

    /**
     * Gives FileNotFound for a null path or one that is not a regular file, and AccessDenied when
     * the file is unreadable or opening it throws SecurityException. An IOException while opening
     * or closing gives Failed, even after a successful parse.
     */
    public XmlHandling.HandlingResult read(String filePath) {
        if (filePath == null) return XmlHandling.HandlingResult.FileNotFound;
        File file = new File(filePath);
        if (!file.isFile()) return XmlHandling.HandlingResult.FileNotFound;
        if (!file.canRead()) return XmlHandling.HandlingResult.AccessDenied;
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        } catch (SecurityException e) {
            return XmlHandling.HandlingResult.AccessDenied;
        } catch (IOException e) {
            return XmlHandling.HandlingResult.Failed;
        }
    }

    /** Reads the stream (left open). */
    public XmlHandling.HandlingResult read(InputStream in) {
        try {
            XmlPullParser xpp = Xml.newPullParser();
            // With namespaces off, getName gives the tag as written, prefix included, and that is
            // what goes into the path.
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect it from the document itself.
            xpp.setInput(in, null);
            List<String> path = new ArrayList<>();
            // The loop starts on START_DOCUMENT, which falls to the default branch and is skipped.
            for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
                // A new params object for each event keeps text from an earlier event out of later
                // ones.
                ElementHandler.ElementHandlerParams params = new ElementHandler.ElementHandlerParams();
                params.xpp = xpp;
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // Pushed before dispatch, so a start tag's path includes the element
                        // itself; <JobFile><Reductions><Point> gives "jobfile/reductions/point".
                        path.add(xpp.getName().toLowerCase(Locale.ENGLISH));
                        params.reason = IXMLElementHandler.IXMLElementHandlerParams.Reason.StartTag;
                        break;
                    case XmlPullParser.END_TAG:
                        // The end tag is dispatched with its own element still on the path, and it
                        // is popped only after dispatch.
                        params.reason = IXMLElementHandler.IXMLElementHandlerParams.Reason.EndTag;
                        break;
                    case XmlPullParser.TEXT:
                        // Blank text and text outside the root element are dropped; this continue
                        // moves to the next parser event.
                        if (path.isEmpty() || xpp.isWhitespace()) continue;
                        params.reason = IXMLElementHandler.IXMLElementHandlerParams.Reason.Text;
                        // Trimmed, so " 12.5\n" reaches the handlers as "12.5".
                        params.text = xpp.getText().trim();
                        break;
                    default:
                        continue;
                }
                params.strFullPath = String.join("/", path);
                XmlHandling.HandlingResult r = dispatch(params);
                // The first result other than Success is returned unchanged, and the rest of the
                // document is not read.
                if (r != XmlHandling.HandlingResult.Success) return r;
                // The isEmpty guard keeps remove from failing on an empty stack.
                if (event == XmlPullParser.END_TAG && !path.isEmpty()) path.remove(path.size() - 1);
            }
            return XmlHandling.HandlingResult.Success;
        } catch (XmlPullParserException e) {
            return XmlHandling.HandlingResult.InvalidFormat;
        } catch (IOException e) {
            return XmlHandling.HandlingResult.Failed;
        }
    }

    private XmlHandling.HandlingResult dispatch(IXMLElementHandler.IXMLElementHandlerParams params) {
        for (IXMLElementHandler h : mHandlers) {
            String p = h.getPath();
            // Matches the handler's own path or any path below it. The added "/" stops a handler
            // for "jobfile/point" from matching "jobfile/pointlist". The comparison is
            // case-sensitive, so handler paths must be lower-case.
            if (params.strFullPath.equals(p) || params.strFullPath.startsWith(p + "/")) {
                XmlHandling.HandlingResult r = h.handle(params);
                // A failing handler also skips the handlers after it for this event.
                if (r != XmlHandling.HandlingResult.Success) return r;
            }
        }
        return XmlHandling.HandlingResult.Success;
    }
}
