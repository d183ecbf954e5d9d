// Stand-in for the app's web services (see StandIn): the firmware update service.
package standin;

import org.w3c.dom.Element;

class UpdateSoftwareService {
    static final String[] PATHS = {"portal.example/services/updateSoftwareService"};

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
}
