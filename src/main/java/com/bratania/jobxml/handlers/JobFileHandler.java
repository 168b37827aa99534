/*
 * Reads the job name from the attributes of the root jobfile start tag into the destination Job,
 * and ignores everything else. Only the root element's own path gives an empty local path, so only
 * its start tag does any work. Children and end tags fall through, and every call returns Success.
 */
package com.bratania.jobxml.handlers;

import com.bratania.cubebasedefs.xml.ElementHandler;
import com.bratania.cubebasedefs.xml.XmlHandling;
import com.bratania.jobxml.Job;

import java.util.Locale;

public final class JobFileHandler implements ElementHandler
{
    public JobFileHandler(Job dstJob) { mDstJob = dstJob; }

    @Override
    public final String getPath()
    {
        return MyPath;
    }

    @Override
    public final XmlHandling.HandlingResult handle(ElementHandlerParams params)
    {
        // Path relative to this element, without the separating slash
        String localPath = params.strFullPath.substring(Math.min(params.strFullPath.length(), MyPath.length() + 1));
        // For the 7-character path, "jobfile" gives substring(7) = "", while a child such as
        // jobfile/reductions gives "reductions", which no case handles.
        switch(localPath)
        {
            case "":
                switch(params.reason)
                {
                    case StartTag:
                        for(int i = 0; i < params.xpp.getAttributeCount(); i++)
                        {
                            // Names are lowercased in the English locale, so JobName and jobname
                            // both match. Attributes listed as ignored and attributes not listed
                            // at all are skipped alike.
                            switch(params.xpp.getAttributeName(i).toLowerCase(Locale.ENGLISH))
                            {
                                case "schemalocation":
                                    // ignore
                                    break;

                                case "timestamp":
                                    // ignore
                                    break;

                                case "jobname":
                                    // The job name is set once per jobfile start tag, so a later
                                    // start tag would replace it.
                                    mDstJob.setJobName(params.xpp.getAttributeValue(i));
                                    break;

                                case "product":
                                    // ignore
                                    break;

                                case "productdbversion":
                                    // ignore
                                    break;

                                case "productversion":
                                    // ignore
                                    break;

                                case "version":
                                    // ignore
                                    break;
                            }
                        }
                        break;

                    case EndTag:
                        break;
                }
                break;
        }

        return XmlHandling.HandlingResult.Success;
    }

    private final String MyPath = "jobfile";
    private final Job mDstJob;
}
