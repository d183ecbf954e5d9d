// Stand-in for the app's web services (see StandIn): the bill service, PayPal check and invoices.
package standin;

import org.w3c.dom.Element;

class BillService {
    static final String[] PATHS = {"portal.example/services/billService"};

    /** The PayPal payment payKey of a user's order: 0 paid, 787 not complete, 789 no such order. */
    static StandIn.Reply checkMobilePaypalPayment(StandIn.Call c) throws StandIn.Refused {
        String cc = c.user().getAttribute("cc");
        Element o = StandIn.find("order", "payKey", c.args("payKey")[0]);
        if (o == null || !o.getAttribute("cc").equals(cc)) {
            return StandIn.Reply.code(789);
        }
        return StandIn.Reply.code(o.getAttribute("status").equals("1") ? 0 : 787);
    }

    /** Whether an invoice of the user's order orderSN was posted: 0 yes, 792 not yet, 401 no such order. */
    static StandIn.Reply getOrderBillPostInfo(StandIn.Call c) throws StandIn.Refused {
        String cc = c.user().getAttribute("cc");
        Element o = StandIn.find("order", "sn", c.args("orderSN")[0]);
        if (o == null || !o.getAttribute("cc").equals(cc)) {
            return StandIn.Reply.code(401);
        }
        return StandIn.Reply.code(o.hasAttribute("invoice") ? 0 : 792);
    }
}
