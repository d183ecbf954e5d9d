// Stand-in for the app's web services (see StandIn): the user service, login and profiles.
package standin;

import org.w3c.dom.Element;

class UserService {
    static final String[] PATHS = {"accounts.example/services/userService"};

    /** 384 unknown user, 383 wrong password; else the user's cc, token and name. */
    static StandIn.Reply userLogin(StandIn.Call c) {
        String[] a = c.args("loginKey", "mobileAppVersion", "password");
        Element user = StandIn.find("user", "loginKey", a[0]);
        if (user == null) {
            return StandIn.Reply.code(384);
        }
        if (!user.getAttribute("password").equals(a[2])) {
            return StandIn.Reply.code(383);
        }
        return StandIn.Reply.code(0).put("cc", user.getAttribute("cc")).put("token", user.getAttribute("token"))
                .put("userName", user.getAttribute("userName"));
    }

    /** The profile of the user cc, or of the caller if it names none (401 if none); an attribute the data lacks is nil. */
    static StandIn.Reply getEndUserFullOne(StandIn.Call c) throws StandIn.Refused {
        Element me = c.user();
        String cc = c.args("cc")[0];
        Element user = cc == null || cc.isEmpty() ? me : StandIn.find("user", "cc", cc);
        if (user == null) {
            return StandIn.Reply.code(401);
        }
        StandIn.Reply r = StandIn.Reply.code(0);
        for (String field : new String[] {"userName", "address", "birthday", "mobile", "sex"}) {
            r.put(field, user.hasAttribute(field) ? user.getAttribute(field) : null);
        }
        return r;
    }

    /** Another user's profile, as the user's own. */
    static StandIn.Reply getEndUserFull(StandIn.Call c) throws StandIn.Refused {
        return getEndUserFullOne(c);
    }
}
