// Stand-in for ksoap2, written for this project (not the real library): an envelope whose body
// goes out as a SoapObject and comes back as a tree of SoapObjects (text leaves as Strings).
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The single property of the response element (or all of them as a Vector), null if none. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body == null || body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        Vector<Object> all = new Vector<Object>();
        for (int i = 0; i < body.getPropertyCount(); i++) {
            all.add(body.getProperty(i));
        }
        return all;
    }

    @Override
    public void writeBody(XmlSerializer writer) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        writer.startTag(request.getNamespace(), request.getName());
        writeProperties(writer, request);
        writer.endTag(request.getNamespace(), request.getName());
    }

    private void writeProperties(XmlSerializer writer, SoapObject so) throws IOException {
        for (int i = 0; i < so.values.size(); i++) {
            String name = so.names.get(i);
            Object value = so.values.get(i);
            writer.startTag("", name);
            if (value == null) {
                writer.attribute(XSI, "nil", "true");
            } else if (value instanceof SoapObject) {
                writeProperties(writer, (SoapObject) value);
            } else {
                // No xsi:type attribute is written, unlike ksoap2, which by default (implicitTypes
                // false) marks each value with its type.
                writer.text(value.toString());
            }
            writer.endTag("", name);
        }
    }

    @Override
    protected Object readBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        Object body = read(parser);
        return body instanceof SoapObject ? body : new SoapObject(null, "");
    }

    /** An element with child elements, or with no text, is a SoapObject; one with text a String. */
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        boolean nil = "true".equals(parser.getAttributeValue(XSI, "nil"));
        SoapObject so = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        boolean children = false;
        int type;
        while ((type = parser.next()) != XmlPullParser.END_TAG) {
            if (type == XmlPullParser.START_TAG) {
                children = true;
                String name = parser.getName();
                so.addProperty(name, read(parser));
            } else if (type == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (nil) {
            return null;
        }
        if (children || text.toString().trim().length() == 0) {
            return so;
        }
        // Text comes back as a String here; ksoap2 gives a SoapPrimitive, so a cast to
        // SoapPrimitive fails with this stub.
        return text.toString();
    }
}
