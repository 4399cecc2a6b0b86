/*
 * Holds the details and outcome of one payment: type, amount, URLs and codes, result and error
 * data, balance, discount, token, order and trade numbers, plus free-form extras. The map
 * constructor reads string pairs into these fields, parsing the numeric ones, and keeps any pair
 * it does not recognise in the extras map. toMap goes the other way, writing every field as a
 * string and then copying the extras on top. Changing the result code can also replace the error
 * message, so the order in which those two are set decides which message survives.
 */
package app.dialog.service;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;
import com.payment.sdk.channel.BasePayChannel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PayConfig {
    public int version;
    public int payType;
    public int payAttribute;
    public int orderStatus;
    public int payAmount;
    public String payUrl;
    public String payCode;
    /**
     * Starts at -4, which setResultCode's switch leaves alone; -1, -2 and -3 also set a fixed
     * error message.
     */
    public int resultCode;
    public String payDescription;
    public String errorMessage;
    public String tradeNo;
    public int errorCode;
    /**
     * A float, so toMap writes it through String.valueOf, e.g. 12.5F becomes "12.5".
     */
    public float balance;
    /**
     * Defaults to 1.0F rather than 0.
     */
    public float discount;
    public String payToken;
    public String orderNo;
    /**
     * Holds pairs the map constructor did not match, plus whatever addExtra adds; toMap merges
     * them into its output after the named fields.
     */
    public HashMap<String, String> extrasMap;

    /**
     * Strings start as "" rather than null, so getters return empty text on a fresh object; the
     * map constructor repeats these same defaults.
     */
    public PayConfig() {
        this.version = 1;
        this.payType = 0;
        this.payAttribute = -1;
        this.orderStatus = -1;
        this.payAmount = 0;
        this.payUrl = "";
        this.payCode = "";
        this.resultCode = -4;
        this.payDescription = "";
        this.errorMessage = "";
        this.tradeNo = "";
        this.errorCode = 0;
        this.balance = 0.0F;
        this.discount = 1.0F;
        this.payToken = "";
        this.orderNo = "";
        this.extrasMap = new HashMap<>();
    }

    /**
     * Any field whose key is absent from config keeps its default. A numeric value that does not
     * parse throws NumberFormatException out of the constructor, so no object is produced.
     */
    public PayConfig(HashMap<String, String> config) {
        this.version = 1;
        this.payType = 0;
        this.payAttribute = -1;
        this.orderStatus = -1;
        this.payAmount = 0;
        this.payUrl = "";
        this.payCode = "";
        this.resultCode = -4;
        this.payDescription = "";
        this.errorMessage = "";
        this.tradeNo = "";
        this.errorCode = 0;
        this.balance = 0.0F;
        this.discount = 1.0F;
        this.payToken = "";
        this.orderNo = "";
        this.extrasMap = new HashMap<>();
        // HashMap iteration order is unspecified, so when several keys touch the same field, the
        // last write is not predictable. For example, a result code of -1 can replace a supplied
        // error message, or the reverse.
        Set<Map.Entry<String, String>> entries = config.entrySet();
        for (Map.Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            // A pair with a null key or value is dropped completely: it sets no field and is not
            // stored as an extra.
            if (key == null || value == null) {
                continue;
            }
            // match the key by its hash first, then confirm against the decoded key text
            int index;
            // A key whose hash matches a case but whose text differs gets index -1, just like an
            // unknown hash, and so ends up in the extras.
            switch (key.hashCode()) {
                case -1349088399:
                    index = key.equals(StringDecoder2.decode(new byte[]{}, 154)) ? 0 : -1;
                    break;
                case -1067372129:
                    index = key.equals(StringDecoder.decode(new byte[]{}, 1)) ? 1 : -1;
                    break;
                case -934964668:
                    index = key.equals(StringDecoder.decode(new byte[]{}, 81)) ? 2 : -1;
                    break;
                case -859355419:
                    index = key.equals(StringDecoder.decode(new byte[]{}, 163)) ? 3 : -1;
                    break;
                case -787923275:
                    index = key.equals(StringDecoder2.decode(new byte[]{}, 13)) ? 4 : -1;
                    break;
                case -787902631:
                    index = key.equals(StringDecoder2.decode(new byte[]{}, 53)) ? 5 : -1;
                    break;
                case -787406846:
                    index = key.equals(StringDecoder.decode(new byte[]{}, 60)) ? 6 : -1;
                    break;
                case -619304987:
                    index = key.equals(StringDecoder.decode(new byte[]{}, 163)) ? 7 : -1;
                    break;
                case -516318940:
                    index = key.equals(StringDecoder.decode(new byte[]{}, 64)) ? 8 : -1;
                    break;
                case -266011147:
                    index = key.equals(StringDecoder2.decode(new byte[]{}, 20)) ? 9 : -1;
                    break;
                case 106442723:
                    index = key.equals(StringDecoder2.decode(new byte[]{}, 53)) ? 10 : -1;
                    break;
                case 273184065:
                    index = key.equals(StringDecoder.decode(new byte[]{}, 204)) ? 11 : -1;
                    break;
                case 722137681:
                    index = key.equals(StringDecoder2.decode(new byte[]{}, 249)) ? 12 : -1;
                    break;
                case 1356282241:
                    index = key.equals(StringDecoder.decode(new byte[]{}, 169)) ? 13 : -1;
                    break;
                case 1359712126:
                    index = key.equals(StringDecoder2.decode(new byte[]{}, 236)) ? 14 : -1;
                    break;
                default:
                    index = -1;
                    break;
            }
            // Each index calls exactly one setter. Index 13 with "250" sets payAmount to 250, but
            // "2.5" throws because Integer.parseInt accepts only whole numbers.
            switch (index) {
                case 0:
                    setOrderNo(value);
                    break;
                case 1:
                    setPayDescription(value);
                    break;
                case 2:
                    setErrorMessage(value);
                    break;
                case 3:
                    setResultCode(Integer.parseInt(value));
                    break;
                case 4:
                    setPayUrl(value);
                    break;
                case 5:
                    setPayCode(value);
                    break;
                case 6:
                    setPayType(Integer.parseInt(value));
                    break;
                case 7:
                    setErrorCode(Integer.parseInt(value));
                    break;
                case 8:
                    // Float.parseFloat accepts forms such as "3", "3.5" or "1e2" (100.0), with
                    // surrounding whitespace allowed.
                    setBalance(Float.parseFloat(value));
                    break;
                case 9:
                    setPayToken(value);
                    break;
                case 10:
                    setOrderStatus(Integer.parseInt(value));
                    break;
                case 11:
                    setDiscount(Float.parseFloat(value));
                    break;
                case 12:
                    setTradeNo(value);
                    break;
                case 13:
                    setPayAmount(Integer.parseInt(value));
                    break;
                case 14:
                    setVersion(Integer.parseInt(value));
                    break;
                default:
                    // Unmatched keys are stored with their original text and value, so toMap
                    // writes them back unchanged.
                    this.addExtra(key, value);
                    break;
            }
        }
    }

    /**
     * Named fields passed through String.valueOf become the text "null" if they are null. Those
     * put directly keep a null value in the map.
     */
    public static HashMap<String, String> toMap(PayConfig config) {
        // The double-brace form builds an anonymous HashMap subclass whose initializer runs once
        // here. The returned map is an instance of that subclass and holds a reference to config.
        HashMap<String, String> map = new HashMap<String, String>() {
            {
                this.put(StringDecoder.decode(new byte[]{}, 1), String.valueOf(config.getVersion()));
                this.put(StringDecoder2.decode(new byte[]{}, 74), String.valueOf(config.getPayType()));
                this.put(StringDecoder.decode(new byte[]{}, 8), String.valueOf(config.getPayAttribute()));
                this.put(StringDecoder.decode(new byte[]{}, 20), String.valueOf(config.getOrderStatus()));
                this.put(StringDecoder2.decode(new byte[]{}, 75), String.valueOf(config.getPayAmount()));
                this.put(StringDecoder.decode(new byte[]{}, 83), String.valueOf(config.getPayUrl()));
                this.put(StringDecoder2.decode(new byte[]{}, 203), config.getPayCode());
                this.put(StringDecoder.decode(new byte[]{}, 19), String.valueOf(config.getResultCode()));
                this.put(StringDecoder.decode(new byte[]{}, 239), config.getPayDescription());
                this.put(StringDecoder.decode(new byte[]{}, 20), String.valueOf(config.getErrorMessage()));
                this.put(StringDecoder2.decode(new byte[]{}, 52), config.getTradeNo());
                this.put(StringDecoder2.decode(new byte[]{}, 179), String.valueOf(config.getErrorCode()));
                this.put(StringDecoder2.decode(new byte[]{}, 14), String.valueOf(config.getBalance()));
                this.put(StringDecoder.decode(new byte[]{}, 190), String.valueOf(config.getDiscount()));
                this.put(StringDecoder.decode(new byte[]{}, 141), config.getPayToken());
                this.put(StringDecoder.decode(new byte[]{}, 23), config.getOrderNo());
            }
        };
        // A raw Iterator, so each entry is cast back to Map.Entry<String, String> below.
        Iterator iterator = config.getExtras().entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            // Null or empty keys and null values are skipped. Because extras are put after the
            // named fields, an extra that uses the same key as a field replaces that field's
            // value.
            if (key != null && !key.equals("") && value != null) {
                map.put(key, value);
            }
        }

        return map;
    }

    /**
     * Stores the pair as given, replacing any earlier value for the key. Nulls are kept here and
     * only filtered out later by toMap.
     */
    public void addExtra(String key, String value) {
        this.extrasMap.put(key, value);
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    public int getPayAmount() {
        return this.payAmount;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    /**
     * Returns the live map itself, so a caller's changes alter this object's extras.
     */
    public HashMap<String, String> getExtras() {
        return this.extrasMap;
    }

    public String getTradeNo() {
        return this.tradeNo;
    }

    public int getPayType() {
        return this.payType;
    }

    public float getBalance() {
        return this.balance;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public float getDiscount() {
        return this.discount;
    }

    public String getPayDescription() {
        return this.payDescription;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getPayCode() {
        return this.payCode;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getOrderStatus() {
        return this.orderStatus;
    }

    /**
     * A null trade number is stored as "" so that getTradeNo never returns null.
     */
    public void setTradeNo(String transactionId) {
        this.tradeNo = transactionId == null ? "" : transactionId;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getVersion() {
        return this.version;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Stores the code first, then for -1, -2 and -3 overwrites errorMessage with a fixed text; 0
     * and every other value leave the message as it is. A message set before this call can
     * therefore be lost, while one set afterwards is kept. The last case needs no break because it
     * ends the switch.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
        switch (resultCode) {
            case 0:
            default:
                break;
            case -1:
                this.errorMessage = StringDecoder.decode(new byte[]{}, 201);
                break;
            case -2:
                this.errorMessage = StringDecoder2.decode(new byte[]{}, 98);
                break;
            case -3:
                this.errorMessage = StringDecoder.decode(new byte[]{}, 154);
        }

    }

    public String getPayToken() {
        return this.payToken;
    }

    public void setErrorMessage(String errorMessage) {
        // A null message is stored as "".
        this.errorMessage = errorMessage == null ? "" : errorMessage;
    }

    /**
     * Copies only payType and payAttribute from the channel and leaves the other fields untouched.
     * Within this class, this is the only way payAttribute changes after construction. A null
     * channel throws NullPointerException.
     */
    public void copyPayInfo(BasePayChannel payChannel) {
        this.payType = payChannel.getPayType();
        this.payAttribute = payChannel.getPayAttribute();
    }

    public void setPayDescription(String payDescription) {
        // A null description is stored as "".
        this.payDescription = payDescription == null ? "" : payDescription;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public String getPayUrl() {
        return this.payUrl;
    }

    public int getPayAttribute() {
        return this.payAttribute;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }
}
