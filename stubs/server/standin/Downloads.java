// Stand-in for the app's web services (see StandIn): the .action downloads, zips built from the data.
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Element;

class Downloads {
    static final String[] PATHS = {"portal.example/mobile/softCenter/downloadDiagSoftWs.action",
            "service.example/mobile/softCenter/downloadDocumentWs.action"};

    /**
     * A software version for one of the user's serial numbers, as the zip DownloadTask unpacks into
     * the serial number's folder. Only software bought for that serial number, or free, is served.
     */
    static byte[] downloadDiagSoftWs(StandIn.Call c) throws Exception {
        String[] a = c.args("serialNo", "versionDetailId");
        Element serial = c.serial(a[0]);
        Element version = StandIn.find("version", "detailId", a[1]);
        if (serial == null || version == null) {
            throw new StandIn.Refused(404);
        }
        Element soft = (Element) version.getParentNode();
        if (!X431PadDiagSoftService.mayDownload(serial, soft)) {
            throw new StandIn.Refused(403);
        }
        String dir = "DIAGNOSTIC/VEHICLES/" + soft.getAttribute("packageId") + "/" + version.getAttribute("no") + "/";
        return zip(dir + soft.getAttribute("packageId") + ".INI", "[" + soft.getAttribute("name") + "]\nversion="
                + version.getAttribute("no") + "\nlanId=" + version.getAttribute("lanId") + "\n");
    }

    /** The documents of a software version, as the zip SoftInfoActivity unpacks into its DOCUMENT folder. */
    static byte[] downloadDocumentWs(StandIn.Call c) throws Exception {
        c.user();
        String[] a = c.args("docId", "docType");
        Element version = StandIn.find("version", "docId", a[0]);
        if (version == null) {
            throw new StandIn.Refused(404);
        }
        Element soft = (Element) version.getParentNode();
        String dir = "DOCUMENT/" + soft.getAttribute("packageId").toUpperCase() + "/" + version.getAttribute("no") + "/";
        String about = soft.getAttribute("name") + " " + version.getAttribute("no") + ": ";
        return zip(dir + "UPDATE.PDF", about + "update notes\n", dir + "INTRODUCTION.PDF", about + "introduction\n",
                dir + "ATTENTION.PDF", about + "attention\n");
    }

    /** A zip of the given entry names and texts. */
    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }
}
