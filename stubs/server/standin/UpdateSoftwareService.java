// Stand-in for the app's web services (see StandIn): the firmware update service and its firmware download.
package standin;

import java.nio.charset.StandardCharsets;

import org.w3c.dom.Element;

class UpdateSoftwareService {
    static final String[] PATHS = {"portal.example/services/updateSoftwareService",
            "portal.example/services/downloadBinFileWs.action"};

    /** The latest firmware of one of the user's serial numbers: 653 not theirs, 405 base is the latest. */
    static StandIn.Reply getBinFileMaxVersion(StandIn.Call c) throws StandIn.Refused {
        String[] a = c.args("serialNo", "baseVersion", "lan");
        Element serial = c.serial(a[0]);
        if (serial == null) {
            return StandIn.Reply.code(653);
        }
        String latest = serial.getAttribute("firmware");
        if (latest.equalsIgnoreCase(a[1])) {
            return StandIn.Reply.code(405);
        }
        StandIn.Reply r = StandIn.Reply.code(0);
        r.list("versioninfo").put("versionNo", latest);
        return r;
    }

    /** The firmware file of one of the user's serial numbers, only in the version the data gives it. */
    static byte[] downloadBinFileWs(StandIn.Call c) throws StandIn.Refused {
        String[] a = c.args("serialNo", "versionNo");
        Element serial = c.serial(a[0]);
        if (serial == null || !serial.getAttribute("firmware").equals(a[1])) {
            throw new StandIn.Refused(404);
        }
        return ("firmware " + a[1] + " of " + serial.getAttribute("productType") + " " + a[0] + "\n")
                .getBytes(StandardCharsets.UTF_8);
    }
}
