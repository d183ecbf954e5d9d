// Stand-in for the app's web services (see StandIn): the product service, prices, packages, orders.
package standin;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Element;

class ProductService {
    static final String[] PATHS = {"portal.example/services/productService"};

    /** The user's serial numbers of a product type. */
    static StandIn.Reply getRegisteredProductsForPad(StandIn.Call c) throws StandIn.Refused {
        String productType = c.args("productType")[0];
        StandIn.Reply r = StandIn.Reply.code(0);
        StandIn.Reply list = r.list("productDTOs");
        for (Element serial : StandIn.kids(c.user(), "serial")) {
            if (serial.getAttribute("productType").equals(productType)) {
                list.list("item").put("serialNo", serial.getAttribute("no"));
            }
        }
        return r;
    }

    /** The prices of a soft (653 serial number not the user's, 401 unknown soft). */
    static StandIn.Reply getSoftPrice(StandIn.Call c) throws StandIn.Refused {
        String[] a = c.args("serialNo", "softId", "languageId");
        if (c.serial(a[0]) == null) {
            return StandIn.Reply.code(653);
        }
        Element soft = StandIn.find("soft", "id", a[1]);
        if (soft == null) {
            return StandIn.Reply.code(401);
        }
        StandIn.Reply r = StandIn.Reply.code(0);
        StandIn.Reply list = r.list("diagSoftPriceList");
        for (Element p : StandIn.kids(soft, "price")) {
            list.list("item").put("currencyId", p.getAttribute("currencyId")).put("price", p.getAttribute("price"));
        }
        return r;
    }

    /** The packages of one of the user's serial numbers (658 if it has none). */
    static StandIn.Reply getSoftPackageInfo(StandIn.Call c) throws StandIn.Refused {
        String[] a = c.args("lanId", "serialNo");
        if (c.serial(a[1]) == null) {
            return StandIn.Reply.code(653);
        }
        List<Element> packs = StandIn.all("package", "serialNo", a[1]);
        StandIn.Reply r = StandIn.Reply.code(0);
        StandIn.Reply list = r.list("softPackageList");
        for (Element pack : packs) {
            StandIn.Reply p = list.list("item").put("softPackageId", pack.getAttribute("id"))
                    .put("packageFlag", pack.getAttribute("flag")).put("amount", pack.getAttribute("amount"))
                    .put("totalPrice", pack.getAttribute("totalPrice"));
            StandIn.Reply details = p.list("packageDetailList");
            for (Element item : StandIn.kids(pack, "item")) {
                Element soft = StandIn.find("soft", "id", item.getAttribute("soft"));
                details.list("item").put("softPackageID", soft.getAttribute("packageId")).put("softId", soft.getAttribute("id"))
                        .put("softName", soft.getAttribute("name"))
                        .put("version", X431PadDiagSoftService.latest(soft, a[0], "1001").getAttribute("no"))
                        .put("price", item.getAttribute("price")).put("currencyId", pack.getAttribute("currencyId"));
            }
        }
        return packs.isEmpty() ? StandIn.Reply.code(658) : r;
    }

    /** A package order: as a cart order, but the package must be one of the serial number's (658). */
    static StandIn.Reply createDiagSoftOrders(StandIn.Call c) throws StandIn.Refused {
        return createDiagSoftOrder(c);
    }

    /**
     * Records an unpaid order of the user for one of their serial numbers (653) and known softs (401),
     * priced from the data: a soft at its price in the order's currency (794 if it has none); a
     * package's items at the package's prices in its currency (793 if the order's is another), all of
     * them (flag 0) or its amount (flag 1). An order whose items or total do not match is refused (778).
     */
    static StandIn.Reply createDiagSoftOrder(StandIn.Call c) throws StandIn.Refused {
        c.args("order");
        Element order = c.params.get(0);
        String cc = field(order, "cc");
        String serialNo = field(order, "serialNo");
        String packageId = field(order, "packageId");
        if (!cc.equals(c.user().getAttribute("cc"))) {
            throw new IllegalArgumentException("order of another user: " + cc);
        }
        if (c.serial(serialNo) == null) {
            return StandIn.Reply.code(653);
        }
        Element pack = StandIn.find("package", "id", packageId);
        if (!packageId.equals("0") && (pack == null || !pack.getAttribute("serialNo").equals(serialNo))) {
            return StandIn.Reply.code(658);
        }
        String currencyId = field(order, "currencyId");
        if (pack != null && !pack.getAttribute("currencyId").equals(currencyId)) {
            return StandIn.Reply.code(793);
        }
        List<Element> left = pack == null ? null : StandIn.kids(pack, "item");
        List<Element> infos = StandIn.kids(StandIn.first(order, "softOrderList"), "softOrderInfo");
        BigDecimal total = BigDecimal.ZERO;
        int id = StandIn.nextId("order");
        Element o = StandIn.data.createElement("order");
        StringBuilder name = new StringBuilder();
        for (Element info : infos) {
            Element soft = StandIn.find("soft", "id", field(info, "softId"));
            if (soft == null) {
                return StandIn.Reply.code(401);
            }
            Element priced = pack == null ? match(StandIn.kids(soft, "price"), "currencyId", currencyId)
                    : match(left, "soft", soft.getAttribute("id"));
            if (priced == null) {
                return StandIn.Reply.code(pack == null ? 794 : 778);
            }
            if (pack != null) {
                left.remove(priced);
            }
            BigDecimal price = new BigDecimal(priced.getAttribute("price"));
            if (new BigDecimal(field(info, "price")).compareTo(price) != 0) {
                return StandIn.Reply.code(778);
            }
            total = total.add(price);
            Element item = StandIn.data.createElement("item");
            item.setAttribute("soft", soft.getAttribute("id"));
            item.setAttribute("version", field(info, "version"));
            item.setAttribute("price", priced.getAttribute("price"));
            o.appendChild(item);
            name.append(name.length() == 0 ? "" : ", ").append(soft.getAttribute("name"));
        }
        boolean counted = pack == null || (pack.getAttribute("flag").equals("0") ? left.isEmpty()
                : infos.size() == Integer.parseInt(pack.getAttribute("amount")));
        if (!counted || new BigDecimal(field(order, "totalPrice")).compareTo(total) != 0) {
            return StandIn.Reply.code(778);
        }
        o.setAttribute("id", String.valueOf(id));
        o.setAttribute("sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id));
        o.setAttribute("cc", cc);
        o.setAttribute("serialNo", serialNo);
        o.setAttribute("name", name.toString());
        o.setAttribute("time", StandIn.now());
        o.setAttribute("totalPrice", total.toPlainString());
        o.setAttribute("currencyId", currencyId);
        o.setAttribute("status", "0");
        StandIn.data.getDocumentElement().appendChild(o);
        return StandIn.Reply.code(0);
    }

    /** The first of elements whose attr is value, null if none is. */
    private static Element match(List<Element> elements, String attr, String value) {
        for (Element e : elements) {
            if (e.getAttribute(attr).equals(value)) {
                return e;
            }
        }
        return null;
    }

    private static String field(Element e, String name) {
        return StandIn.text(StandIn.first(e, name));
    }

    /** The user's orders. */
    static StandIn.Reply getUserOrderList(StandIn.Call c) throws StandIn.Refused {
        String cc = c.args("cc")[0];
        if (!cc.equals(c.user().getAttribute("cc"))) {
            throw new IllegalArgumentException("orders of another user: " + cc);
        }
        StandIn.Reply r = StandIn.Reply.code(0);
        StandIn.Reply list = r.list("userOrderList");
        for (Element o : StandIn.all("order", "cc", cc)) {
            list.list("item").put("orderId", o.getAttribute("id")).put("orderSN", o.getAttribute("sn"))
                    .put("orderName", o.getAttribute("name")).put("serialNo", o.getAttribute("serialNo"))
                    .put("orderTime", o.getAttribute("time")).put("totalPrice", o.getAttribute("totalPrice"))
                    .put("currencyId", o.getAttribute("currencyId")).put("status", o.getAttribute("status"));
        }
        return r;
    }

    /** One of the user's orders, null if it is not theirs. */
    static Element order(StandIn.Call c, String id) throws StandIn.Refused {
        Element o = StandIn.find("order", "id", id);
        return o != null && o.getAttribute("cc").equals(c.user().getAttribute("cc")) ? o : null;
    }

    /** Removes an unpaid order of the user (401 if there is none). */
    static StandIn.Reply cancelUserOrder(StandIn.Call c) throws StandIn.Refused {
        Element o = order(c, c.args("orderId")[0]);
        if (o == null || !o.getAttribute("status").equals("0")) {
            return StandIn.Reply.code(401);
        }
        o.getParentNode().removeChild(o);
        return StandIn.Reply.code(0);
    }

    /** The items of one of the user's orders (401 if there is none). */
    static StandIn.Reply getUserOrderDetailInfo(StandIn.Call c) throws StandIn.Refused {
        Element o = order(c, c.args("orderId")[0]);
        if (o == null) {
            return StandIn.Reply.code(401);
        }
        StandIn.Reply r = StandIn.Reply.code(0);
        StandIn.Reply list = r.list("orderDetailList");
        for (Element item : StandIn.kids(o, "item")) {
            Element soft = StandIn.find("soft", "id", item.getAttribute("soft"));
            list.list("item").put("softPackageId", soft.getAttribute("packageId")).put("softName", soft.getAttribute("name"))
                    .put("version", item.getAttribute("version")).put("price", item.getAttribute("price"));
        }
        return r;
    }

    /**
     * Completes an order that costs nothing: paid, and its software bought for the serial number.
     * An order with a price is not paid by this call (500 with a message).
     */
    static StandIn.Reply completePay(StandIn.Call c) throws StandIn.Refused {
        Element o = order(c, c.args("orderId", "payType")[0]);
        if (o == null) {
            return StandIn.Reply.code(401).put("message", "No such order");
        }
        if (new BigDecimal(o.getAttribute("totalPrice")).signum() != 0) {
            return StandIn.Reply.code(500).put("message", "The order is not paid");
        }
        o.setAttribute("status", "1");
        Element serial = c.serial(o.getAttribute("serialNo"));
        for (Element item : StandIn.kids(o, "item")) {
            if (!X431PadDiagSoftService.bought(serial, item.getAttribute("soft"))) {
                serial.setAttribute("softs", (serial.getAttribute("softs") + " " + item.getAttribute("soft")).trim());
            }
        }
        return StandIn.Reply.code(0);
    }

    /** The Alipay trade of an unpaid order of the user, signed (401 if there is none). */
    static StandIn.Reply queryAlipayRSATrade(StandIn.Call c) throws Exception {
        String[] a = c.args("basePath", "orderId");
        Element o = order(c, a[1]);
        if (o == null || !o.getAttribute("status").equals("0")) {
            return StandIn.Reply.code(401);
        }
        String signData = "out_trade_no=\"" + o.getAttribute("sn") + "\"&subject=\"" + o.getAttribute("name")
                + "\"&total_fee=\"" + o.getAttribute("totalPrice") + "\"&notify_url=\"" + a[0] + "\"";
        StandIn.Reply r = StandIn.Reply.code(0);
        r.list("alipayRSATradeDTO").put("signData", signData).put("signType", "RSA").put("sign", StandIn.md5(signData));
        return r;
    }
}
