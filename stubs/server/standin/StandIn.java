// Stand-in for the app's web services, written for this project (not the real services): one HTTP
// server on loopback that answers the SOAP operations of com.mibevik.webservice and the .action
// downloads, keeping its state in the DOM of stubs/standin-data.xml (read once at start, changed
// by the operations, never written back). The app reaches it through http.proxyHost/http.proxyPort,
// so requests come with absolute URIs; they are routed by host and path. Every class of this
// package with a PATHS field answers those paths ("host/path"; several classes may share one): a
// SOAP operation goes to the static method of the same name taking a Call and returning a Reply, a
// download to the method named by the path's last segment (less ".action") returning the bytes.
// New operations, even on an existing path, are one more class.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StandIn {
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    /** The seed data and every change since: users, serial numbers, software, packages, orders. */
    static Document data;
    private static final Map<String, List<Class<?>>> routes = new HashMap<String, List<Class<?>>>();

    /** Starts the server on a free loopback port with the state read from dataFile; returns the port. */
    public static int start(File dataFile) throws Exception {
        data = parse(new FileInputStream(dataFile));
        for (String f : new File(StandIn.class.getResource("").toURI()).list()) {
            if (f.endsWith(".class") && !f.contains("$")) {
                Class<?> k = Class.forName("standin." + f.substring(0, f.length() - 6));
                try {
                    for (String path : (String[]) k.getDeclaredField("PATHS").get(null)) {
                        routes.computeIfAbsent(path, p -> new ArrayList<Class<?>>()).add(k);
                    }
                } catch (NoSuchFieldException e) {
                    // not a service
                }
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", StandIn::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    private static Document parse(InputStream in) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setIgnoringComments(true);
        return f.newDocumentBuilder().parse(in);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
        String path = uri.getPath();
        List<Class<?>> classes = routes.get(host + path);
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] out = null;
        int status = 200;
        try {
            if (classes == null) {
                status = 404;
            } else if (path.endsWith(".action")) {
                String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 7);
                Call c = form(ex.getRequestHeaders().getFirst("cc"), ex.getRequestHeaders().getFirst("sign"),
                        new String(body, StandardCharsets.UTF_8));
                out = (byte[]) run(classes, name, c);
                ex.getResponseHeaders().set("Content-Type", "application/zip");
            } else {
                out = soap(classes, body);
                ex.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
            }
        } catch (Refused e) {
            if (path.endsWith(".action")) {
                status = e.code > 0 ? e.code : 403;
            } else {
                out = envelope("<soap:Header><auth><code>" + e.code + "</code></auth></soap:Header><soap:Body/>");
            }
        } catch (Exception e) {
            status = 500;
            out = envelope("<soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + esc(String.valueOf(e)) + "</faultstring></soap:Fault></soap:Body>");
        }
        // One request per connection: the JDK client would otherwise keep a connection this server
        // has closed and send the next request on it (a SOAP call then fails with a reset).
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(status, out == null ? -1 : out.length);
        if (out != null) {
            ex.getResponseBody().write(out);
        }
        ex.close();
    }

    private static byte[] soap(List<Class<?>> classes, byte[] body) throws Exception {
        Element env = parse(new ByteArrayInputStream(body)).getDocumentElement();
        Element auth = first(first(env, "Header"), "authenticate");
        Element request = first(first(env, "Body"), null);
        Call c = new Call(text(first(auth, "cc")), text(first(auth, "sign")), kids(request, null));
        Reply r = (Reply) run(classes, request.getLocalName(), c);
        StringBuilder sb = new StringBuilder("<soap:Body><ns:" + request.getLocalName() + "Response xmlns:ns=\""
                + request.getNamespaceURI() + "\">");
        r.write(sb);
        return envelope(sb.append("</ns:").append(request.getLocalName()).append("Response></soap:Body>").toString());
    }

    /** Runs the operation op of the first of the classes that has it. */
    private static Object run(List<Class<?>> classes, String op, Call c) throws Exception {
        Method m = null;
        for (Class<?> k : classes) {
            try {
                m = k.getDeclaredMethod(op, Call.class);
                break;
            } catch (NoSuchMethodException e) {
                // another class of the path may have it
            }
        }
        if (m == null) {
            throw new NoSuchMethodException(op);
        }
        try {
            return m.invoke(null, c);
        } catch (InvocationTargetException e) {
            throw (Exception) e.getCause();
        }
    }

    /** An .action request: its cc and sign headers and its form fields as parameters. */
    private static Call form(String cc, String sign, String content) throws Exception {
        Element request = data.createElement("form");
        for (String pair : content.split("&")) {
            int eq = pair.indexOf('=');
            Element p = data.createElement(URLDecoder.decode(pair.substring(0, eq), "UTF-8"));
            p.setTextContent(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            request.appendChild(p);
        }
        return new Call(cc, sign, kids(request, null));
    }

    private static byte[] envelope(String inner) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\" xmlns:i=\""
                + XSI + "\">" + inner + "</soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** The child elements of e named tag (any name if tag is null). */
    static List<Element> kids(Element e, String tag) {
        List<Element> list = new ArrayList<Element>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (tag == null || tag.equals(name((Element) n)))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    private static String name(Element e) {
        return e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
    }

    static Element first(Element e, String tag) {
        List<Element> list = kids(e, tag);
        if (list.isEmpty()) {
            throw new IllegalArgumentException("no " + tag + " in " + e.getNodeName());
        }
        return list.get(0);
    }

    /** The element's text, null when it is i:nil. */
    static String text(Element e) {
        return "true".equals(e.getAttributeNS(XSI, "nil")) ? null : e.getTextContent();
    }

    /** Every element of the data named tag whose attr is value (whatever it is, if value is null). */
    static List<Element> all(String tag, String attr, String value) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = data.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            if (value == null || value.equals(e.getAttribute(attr))) {
                list.add(e);
            }
        }
        return list;
    }

    /** The first element of the data named tag whose attr is value; null if none or value is null. */
    static Element find(String tag, String attr, String value) {
        List<Element> list = value == null ? new ArrayList<Element>() : all(tag, attr, value);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The id after the largest id of the data's elements named tag (1 if there is none). */
    static int nextId(String tag) {
        int id = 0;
        for (Element e : all(tag, null, null)) {
            id = Math.max(id, Integer.parseInt(e.getAttribute("id")));
        }
        return id + 1;
    }

    /** The time now, as the data writes times. */
    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * The header's code, sent instead of an answer when the cc or sign is refused; for a download,
     * its HTTP status (403 for a refused cc or sign).
     */
    static class Refused extends Exception {
        final int code;

        Refused(int code) {
            super("refused " + code);
            this.code = code;
        }
    }

    /**
     * One request: the header's cc and sign and the parameters in order. The sign must be the MD5 of
     * the parameters' texts ("null" for nil; a nested parameter gives its own text children) and the
     * token of the user whose cc is given; with an empty cc, of the parameters alone (no user).
     */
    static class Call {
        final List<Element> params;
        private final Element user;

        Call(String cc, String sign, List<Element> params) throws Exception {
            this.params = params;
            StringBuilder signed = new StringBuilder();
            for (Element p : params) {
                List<Element> fields = kids(p, null);
                if (fields.isEmpty()) {
                    signed.append(text(p));
                }
                for (Element f : fields) {
                    if (kids(f, null).isEmpty()) {
                        signed.append(text(f));
                    }
                }
            }
            user = cc == null || cc.isEmpty() ? null : find("user", "cc", cc);
            if (cc != null && !cc.isEmpty() && user == null) {
                throw new Refused(-1);
            }
            if (!md5(signed + (user == null ? "" : user.getAttribute("token"))).equals(sign)) {
                throw new Refused(-1);
            }
        }

        /** The logged-in user of the request; refused (-1) when the request carries none. */
        Element user() throws Refused {
            if (user == null) {
                throw new Refused(-1);
            }
            return user;
        }

        /** The parameters' texts, which must be exactly these names in this order. */
        String[] args(String... names) {
            if (params.size() != names.length) {
                throw new IllegalArgumentException("expected " + String.join(",", names));
            }
            String[] values = new String[names.length];
            for (int i = 0; i < names.length; i++) {
                Element p = params.get(i);
                if (!names[i].equals(name(p))) {
                    throw new IllegalArgumentException("expected " + names[i] + ", got " + p.getNodeName());
                }
                values[i] = text(p);
            }
            return values;
        }

        /** The serial number no of the user, null when it is not one of theirs. */
        Element serial(String no) throws Refused {
            for (Element s : kids(user(), "serial")) {
                if (s.getAttribute("no").equals(no)) {
                    return s;
                }
            }
            return null;
        }
    }

    /** An answer element: text leaves (null is i:nil) and lists, written in the order added. */
    static class Reply {
        private final String name;
        private final String text;
        private final boolean leaf;
        private final List<Reply> kids = new ArrayList<Reply>();

        private Reply(String name, String text, boolean leaf) {
            this.name = name;
            this.text = text;
            this.leaf = leaf;
        }

        /** The answer holding only this code. */
        static Reply code(int code) {
            return new Reply("return", null, false).put("code", code);
        }

        Reply put(String name, Object value) {
            kids.add(new Reply(name, value == null ? null : String.valueOf(value), true));
            return this;
        }

        /** A new list (or nested element) under this one; items are added to what it returns. */
        Reply list(String name) {
            Reply r = new Reply(name, null, false);
            kids.add(r);
            return r;
        }

        void write(StringBuilder sb) {
            if (leaf && text == null) {
                sb.append('<').append(name).append(" i:nil=\"true\"/>");
                return;
            }
            sb.append('<').append(name).append('>');
            if (leaf) {
                sb.append(esc(text));
            }
            for (Reply r : kids) {
                r.write(sb);
            }
            sb.append("</").append(name).append('>');
        }
    }
}
