// Stand-in for the app's web services (see StandIn): the circles (circle, public circle and online
// count services). Codes: 723 no such circle, 725 not a member, 720 no circle of the user, 401 no
// such user or message; a CC parameter other than the signed-in user's is refused (-1). A circle
// name in use is answered with code 500.
package standin;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

class CircleService {
    static final String[] PATHS = {"service.example/services/pubCircleService",
            "service.example/services/circleService", "online.example/services/countService"};
    /** The users who have called a circle service since the start: the online ones. */
    private static final Set<String> online = new HashSet<String>();

    /** The signed-in user's cc, who is then online; refused when cc is given and is another. */
    private static String me(StandIn.Call c, String cc) throws StandIn.Refused {
        String mine = c.user().getAttribute("cc");
        if (cc != null && !cc.equals(mine)) {
            throw new StandIn.Refused(-1);
        }
        online.add(mine);
        return mine;
    }

    private static boolean member(Element circle, String cc) {
        for (Element m : StandIn.kids(circle, "member")) {
            if (m.getAttribute("cc").equals(cc)) {
                return true;
            }
        }
        return false;
    }

    /** 723 when there is no such circle, 725 when cc is not in a user circle; else null. */
    private static StandIn.Reply refused(Element circle, String cc) {
        if (circle == null) {
            return StandIn.Reply.code(723);
        }
        return circle.getAttribute("typeId").equals("2") && !member(circle, cc) ? StandIn.Reply.code(725) : null;
    }

    private static Element member(String cc) {
        Element m = StandIn.data.createElement("member");
        m.setAttribute("cc", cc);
        return m;
    }

    private static StandIn.Reply list(List<Element> circles, boolean withDesc) {
        StandIn.Reply r = StandIn.Reply.code(0);
        StandIn.Reply list = r.list("circleInfoList");
        for (Element e : circles) {
            StandIn.Reply item = list.list("item").put("circleAdmin", e.getAttribute("admin"))
                    .put("circleId", e.getAttribute("id")).put("circleName", e.getAttribute("name"))
                    .put("circleTypeId", e.getAttribute("typeId")).put("circleTypeName", e.getAttribute("typeName"))
                    .put("createTime", e.getAttribute("createTime"));
            if (withDesc) {
                item.put("circleDesc", e.getAttribute("desc"));
            }
        }
        return r;
    }

    /** The public circles (type 1) of a language. */
    static StandIn.Reply getPublicCircleList(StandIn.Call c) throws StandIn.Refused {
        String lanId = c.args("lanId")[0];
        me(c, null);
        List<Element> circles = StandIn.all("circle", "typeId", "1");
        circles.removeIf(e -> !e.getAttribute("lanId").equals(lanId));
        return list(circles, false);
    }

    /** The user's circles; 720 when there is none. */
    static StandIn.Reply getPrivateCircleList(StandIn.Call c) throws StandIn.Refused {
        String cc = me(c, c.args("CC")[0]);
        List<Element> circles = StandIn.all("circle", null, null);
        circles.removeIf(e -> !member(e, cc));
        return circles.isEmpty() ? StandIn.Reply.code(720) : list(circles, true);
    }

    /** The user circles (type 2) the user is not in whose name holds the keyword (any case). */
    static StandIn.Reply searchCircleByKeyWord(StandIn.Call c) throws StandIn.Refused {
        String[] a = c.args("CC", "keyword", "lanId");
        String cc = me(c, a[0]);
        List<Element> circles = StandIn.all("circle", "typeId", "2");
        circles.removeIf(e -> member(e, cc) || !e.getAttribute("name").toLowerCase().contains(a[1].toLowerCase()));
        return list(circles, false);
    }

    /** A request to join, left for the circle's admin (one per user and circle). */
    static StandIn.Reply sendJoinCirlceMessage(StandIn.Call c) throws StandIn.Refused {
        String[] a = c.args("CC", "circleId", "messageType");
        String cc = me(c, a[0]);
        Element circle = StandIn.find("circle", "id", a[1]);
        if (circle == null) {
            return StandIn.Reply.code(723);
        }
        for (Element m : StandIn.all("message", "sender", cc)) {
            if (m.getAttribute("circleId").equals(a[1]) && m.getAttribute("type").equals(a[2])) {
                return StandIn.Reply.code(0);
            }
        }
        Element m = StandIn.data.createElement("message");
        m.setAttribute("id", String.valueOf(StandIn.nextId("message")));
        m.setAttribute("circleId", a[1]);
        m.setAttribute("type", a[2]);
        m.setAttribute("sender", cc);
        m.setAttribute("receiver", circle.getAttribute("admin"));
        m.setAttribute("isRead", "0");
        m.setAttribute("sendTime", StandIn.now());
        StandIn.data.getDocumentElement().appendChild(m);
        return StandIn.Reply.code(0);
    }

    private static void message(StandIn.Reply r, Element m) {
        r.put("circleId", m.getAttribute("circleId")).put("isRead", m.getAttribute("isRead"))
                .put("messageId", m.getAttribute("id")).put("messageType", m.getAttribute("type"))
                .put("receiver", m.getAttribute("receiver")).put("sender", m.getAttribute("sender"))
                .put("sendTime", m.getAttribute("sendTime"));
    }

    /** The messages of a type sent to the user, in one page. */
    static StandIn.Reply getMessageListByPage(StandIn.Call c) throws StandIn.Refused {
        String[] a = c.args("CC", "type");
        List<Element> messages = StandIn.all("message", "receiver", me(c, a[0]));
        messages.removeIf(m -> !m.getAttribute("type").equals(a[1]));
        StandIn.Reply r = StandIn.Reply.code(0);
        StandIn.Reply page = r.list("page").put("size", messages.size()).put("pageSize", Math.max(1, messages.size()))
                .put("pageNo", 1);
        StandIn.Reply list = page.list("dataList");
        for (Element m : messages) {
            message(list.list("item"), m);
        }
        return r;
    }

    /** One of the user's messages, now read. */
    static StandIn.Reply readMessage(StandIn.Call c) throws StandIn.Refused {
        String[] a = c.args("CC", "messageId");
        Element m = StandIn.find("message", "id", a[1]);
        if (m == null || !m.getAttribute("receiver").equals(me(c, a[0]))) {
            return StandIn.Reply.code(401);
        }
        m.setAttribute("isRead", "1");
        StandIn.Reply r = StandIn.Reply.code(0);
        message(r.list("circleMessage"), m);
        return r;
    }

    /** The circle's admin (the signed-in user) lets the user CC in. */
    static StandIn.Reply joinCircle(StandIn.Call c) throws StandIn.Refused {
        String[] a = c.args("CC", "circleId");
        Element circle = StandIn.find("circle", "id", a[1]);
        if (circle == null) {
            return StandIn.Reply.code(723);
        }
        if (!circle.getAttribute("admin").equals(me(c, null))) {
            return StandIn.Reply.code(725);
        }
        if (StandIn.find("user", "cc", a[0]) == null) {
            return StandIn.Reply.code(401);
        }
        if (!member(circle, a[0])) {
            circle.appendChild(member(a[0]));
        }
        return StandIn.Reply.code(0);
    }

    /** A new circle of the user, its admin and first member; a name in use is code 500. */
    static StandIn.Reply createPrivateCircle(StandIn.Call c) throws StandIn.Refused {
        String[] a = c.args("CC", "circleType", "circleName", "circleDesc");
        String cc = me(c, a[0]);
        if (StandIn.find("circle", "name", a[2]) != null) {
            return StandIn.Reply.code(500); // the name is in use
        }
        Element circle = StandIn.data.createElement("circle");
        circle.setAttribute("id", String.valueOf(StandIn.nextId("circle")));
        circle.setAttribute("name", a[2]);
        circle.setAttribute("typeId", a[1]);
        circle.setAttribute("typeName", "Private");
        circle.setAttribute("admin", cc);
        circle.setAttribute("desc", a[3]);
        circle.setAttribute("createTime", StandIn.now());
        circle.appendChild(member(cc));
        StandIn.data.getDocumentElement().appendChild(circle);
        return StandIn.Reply.code(0);
    }

    /** The members' cc of a public circle or of a circle the user is in. */
    static StandIn.Reply getPrivateCircleMemberList(StandIn.Call c) throws StandIn.Refused {
        String[] a = c.args("CC", "circleId");
        Element circle = StandIn.find("circle", "id", a[1]);
        StandIn.Reply no = refused(circle, me(c, a[0]));
        if (no != null) {
            return no;
        }
        StandIn.Reply r = StandIn.Reply.code(0);
        StandIn.Reply list = r.list("cclist");
        for (Element m : StandIn.kids(circle, "member")) {
            list.put("cc", m.getAttribute("cc"));
        }
        return r;
    }

    /** Those of the given users who are online, after the code. */
    static StandIn.Reply getOnlineUser(StandIn.Call c) throws StandIn.Refused {
        me(c, null);
        StandIn.Reply r = StandIn.Reply.code(0);
        for (Element p : c.params) {
            if (!p.getLocalName().equals("ccList")) {
                throw new IllegalArgumentException("expected ccList");
            }
            if (online.contains(StandIn.text(p))) {
                r.put("cc", StandIn.text(p));
            }
        }
        return r;
    }

    /** The user leaves the circle; its admin dissolves it. */
    static StandIn.Reply exitCircle(StandIn.Call c) throws StandIn.Refused {
        String[] a = c.args("CC", "circleId");
        String cc = me(c, a[0]);
        Element circle = StandIn.find("circle", "id", a[1]);
        StandIn.Reply no = refused(circle, cc);
        if (no != null) {
            return no;
        }
        for (Element m : StandIn.kids(circle, "member")) {
            if (m.getAttribute("cc").equals(cc)) {
                circle.removeChild(m);
            }
        }
        if (circle.getAttribute("admin").equals(cc)) {
            circle.getParentNode().removeChild(circle);
        }
        return StandIn.Reply.code(0);
    }
}
