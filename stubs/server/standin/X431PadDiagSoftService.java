// Stand-in for the app's web services (see StandIn): the diagnostic software service.
package standin;

import java.util.List;

import org.w3c.dom.Element;

class X431PadDiagSoftService {
    static final String[] PATHS = {"portal.example/services/x431PadDiagSoftService"};

    /** The soft's latest version in lanId, else in defaultLanId; null if neither has one. */
    static Element latest(Element soft, String lanId, String defaultLanId) {
        Element found = null;
        for (String lan : new String[] {defaultLanId, lanId}) {
            for (Element v : StandIn.kids(soft, "version")) {
                if (v.getAttribute("lanId").equals(lan)) {
                    found = v;
                }
            }
        }
        return found;
    }

    private static void item(StandIn.Reply list, Element soft, Element v) {
        list.list("item").put("softId", soft.getAttribute("id")).put("softPackageID", soft.getAttribute("packageId"))
                .put("softName", soft.getAttribute("name")).put("versionNo", v.getAttribute("no"))
                .put("versionDetailId", v.getAttribute("detailId")).put("lanId", v.getAttribute("lanId"))
                .put("fileSize", v.getAttribute("fileSize")).put("softUpdateTime", v.getAttribute("time"))
                .put("funType", soft.getAttribute("funType"));
    }

    /** The one version of soft as a list, 401 when it has none in the language. */
    private static StandIn.Reply one(Element soft, String lanId, String defaultLanId) {
        Element v = latest(soft, lanId, defaultLanId);
        if (v == null) {
            return StandIn.Reply.code(401);
        }
        StandIn.Reply r = StandIn.Reply.code(0);
        item(r.list("dtoList"), soft, v);
        return r;
    }

    /** The latest versions of the software bought for one of the user's serial numbers (653 if not theirs). */
    static StandIn.Reply queryLatestDiagSofts(StandIn.Call c) throws StandIn.Refused {
        String[] a = c.args("serialNo", "lanId", "softPackageStatus");
        Element serial = c.serial(a[0]);
        if (serial == null) {
            return StandIn.Reply.code(653);
        }
        StandIn.Reply r = StandIn.Reply.code(0);
        StandIn.Reply list = r.list("dtoList");
        for (String id : serial.getAttribute("softs").split(" ")) {
            Element soft = StandIn.find("soft", "id", id);
            Element v = soft == null ? null : latest(soft, a[1], "1001");
            if (v != null) {
                item(list, soft, v);
            }
        }
        return r;
    }

    /** Whether the soft softId is bought for the serial number. */
    static boolean bought(Element serial, String softId) {
        return (" " + serial.getAttribute("softs") + " ").contains(" " + softId + " ");
    }

    /** Whether the serial number may download the soft: bought for it, or free. */
    static boolean mayDownload(Element serial, Element soft) {
        boolean free = false;
        for (Element p : StandIn.kids(soft, "price")) {
            free |= Double.parseDouble(p.getAttribute("price")) == 0;
        }
        return bought(serial, soft.getAttribute("id")) || free;
    }

    /**
     * The latest version of the soft package softPackageId (any case) when the serial number may
     * download it; 401 if there is none.
     */
    static StandIn.Reply getSpecifiedDiagSoftLatestInfo(StandIn.Call c) throws StandIn.Refused {
        String[] a = c.args("serialNo", "softPackageId", "lanId", "softPackageStatus");
        Element serial = c.serial(a[0]);
        if (serial == null) {
            return StandIn.Reply.code(653);
        }
        for (Element soft : StandIn.all("soft", null, null)) {
            if (soft.getAttribute("packageId").equalsIgnoreCase(a[1]) && mayDownload(serial, soft)) {
                return one(soft, a[2], "1001");
            }
        }
        return StandIn.Reply.code(401);
    }

    /** The soft ids of a product type (607 if it has none). */
    static StandIn.Reply getDiagSoftIdList(StandIn.Call c) throws StandIn.Refused {
        c.user();
        List<Element> softs = StandIn.all("soft", "productType", c.args("productType")[0]);
        StandIn.Reply r = StandIn.Reply.code(0);
        StandIn.Reply list = r.list("diagSoftIdList");
        for (Element soft : softs) {
            list.list("item").put("softId", soft.getAttribute("id")).put("softPackageId", soft.getAttribute("packageId"));
        }
        return softs.isEmpty() ? StandIn.Reply.code(607) : r;
    }

    /** The latest version of soft softId in lanId, else defaultLanId (607 unknown soft id). */
    static StandIn.Reply getDiagSoftInfoBySoftId(StandIn.Call c) throws StandIn.Refused {
        String[] a = c.args("serialNo", "softId", "lanId", "defaultLanId");
        if (c.serial(a[0]) == null) {
            return StandIn.Reply.code(653);
        }
        Element soft = StandIn.find("soft", "id", a[1]);
        return soft == null ? StandIn.Reply.code(607) : one(soft, a[2], a[3]);
    }
}
