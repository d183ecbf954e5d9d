// Stand-in for the app's web services (see StandIn): the document service.
package standin;

import org.w3c.dom.Element;

class DocumentService {
    static final String[] PATHS = {"service.example/services/documentService"};

    /** The document id of a software version (610 when it has none). */
    static StandIn.Reply getDiagSoftDoc(StandIn.Call c) throws StandIn.Refused {
        c.user();
        String[] a = c.args("versionDetailId", "lanId");
        Element version = StandIn.find("version", "detailId", a[0]);
        if (version == null || !version.hasAttribute("docId")) {
            return StandIn.Reply.code(610);
        }
        return StandIn.Reply.code(0).put("docId", version.getAttribute("docId"));
    }
}
