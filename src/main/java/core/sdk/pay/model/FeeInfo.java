/*
 * Parses a pay channel's fee XML into Item objects, one per item element, keeping document order.
 * The parse either returns every item or throws, because any bad price aborts the whole read.
 * Items are immutable, but the list is handed out as is.
 */
package core.sdk.pay.model;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The products a pay channel sells, read from its fee file:
 * {@code <feeinfo><item payCode=".." name=".." price="cents" desc=".."/>...</feeinfo>}.
 */
public class FeeInfo {
    private final List<Item> items = new ArrayList<>();

    public static FeeInfo parse(InputStream in) throws Exception {
        FeeInfo info = new FeeInfo();
        // getElementsByTagName matches item elements at any depth below the root, not only its
        // direct children.
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                .getDocumentElement().getElementsByTagName("item");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            // A missing attribute reads as "", so a missing or non-numeric price throws
            // NumberFormatException and fails the parse; price="600" stores 600 cents.
            info.items.add(new Item(e.getAttribute("payCode"), e.getAttribute("name"),
                    Integer.parseInt(e.getAttribute("price").trim()), e.getAttribute("desc")));
        }
        return info;
    }

    public List<Item> getItems() {
        // Returns the internal list itself, so changes made by callers show up in this FeeInfo.
        return items;
    }

    public static class Item {
        private final String payCode;
        private final String name;
        private final int price;
        private final String desc;

        public Item(String payCode, String name, int price, String desc) {
            this.payCode = payCode;
            this.name = name;
            this.price = price;
            this.desc = desc;
        }

        public String getPayCode() {
            return payCode;
        }

        public String getName() {
            return name;
        }

        public int getPrice() {
            return price;
        }

        public String getDesc() {
            return desc;
        }
    }
}
