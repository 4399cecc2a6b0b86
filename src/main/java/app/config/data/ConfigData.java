/*
 * Parses a JSON configuration object into public fields: a version and size, two optional Limits
 * blocks, an optional KeyedItemList, and a list of ItemRecord entries that is also indexed by
 * name. The ConfigData constructor drives all parsing and builds the inner-class objects, which
 * need an enclosing ConfigData instance. The getters only return the stored fields. Parse errors
 * are printed and swallowed, so callers may see partly filled state with null members.
 */
package app.config.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.base.impl.transport.log.Logger;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ConfigData {
    public String name;
    public KeyedItemList entries;
    public Limits defaults;

    public HashMap<String, ItemRecord> itemsByName;
    public int version;
    public int maxSize;
    public Limits limits;
    public List<ItemRecord> items;

    /**
     * On null input it logs and returns at once, so every reference field except name (including
     * items) stays null and the ints stay at zero; callers must null-check before using them.
     */
    public ConfigData(JSONObject jsonObject) {
        name = ConfigData.class.getSimpleName();
        if (jsonObject == null) {
            Logger.log(name, StringDecoder.decode(new byte[]{}, 12));
            return;
        }
        try {
            // optInt yields 0 when the key is missing or not numeric, so version and maxSize read
            // 0 rather than failing.
            version = jsonObject.optInt(StringDecoder2.decode(new byte[]{82, 121, 116, 67, 73, 85, 111, 86, 101, 66, 108, 104, 10}, 36));
            maxSize = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 234));
            // read but not stored
            jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 82));
            jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 100));
            // limits stays null when the lookup gives no object, and the same holds for defaults
            // and entries below, so their getters may return null.
            if (jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 71)) != null) {
                limits = new Limits(jsonObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 99)));
            }
            if (jsonObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 80)) != null) {
                defaults = new Limits(jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, 154)));
            }
            if (jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, 138)) != null) {
                entries = new KeyedItemList(jsonObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 103)));
            }
            JSONArray jsonArray = jsonObject.optJSONArray(StringDecoder2.decode(new byte[]{}, 48));
            // Both collections are created before the loop, so once this point is reached they are
            // non-null even when the array is absent or empty.
            items = new ArrayList<>();
            itemsByName = new HashMap<>();
            if (jsonArray != null && jsonArray.length() > 0) {
                ItemRecord itemRecord;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws for a non-object element, and the outer catch then ends
                    // the loop, keeping only the records parsed before it.
                    jsonObject = jsonArray.getJSONObject(i);
                    itemRecord = new ItemRecord(jsonObject);
                    // Records with equal names all stay in items, but only the last one stays in
                    // itemsByName. A record with no name maps under the empty string, since
                    // optString returns that for a missing key.
                    itemsByName.put(ItemRecord.nameOf(itemRecord), itemRecord);
                    items.add(itemRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getMaxSize() {
        return maxSize;
    }

    public Limits getDefaults() {
        return defaults;
    }

    public KeyedItemList getEntries() {
        return entries;
    }

    public int getVersion() {
        return version;
    }

    public Limits getLimits() {
        return limits;
    }

    public class Limits {
        public int maxHealth;
        public int minHealth;
        public int minMana;
        public int maxMana;
        public int minStamina;
        public int maxStamina;
        public int limitLevel;

        /**
         * Missing keys give 0 for minHealth, maxStamina and limitLevel but -1 for the other four,
         * so -1 marks an absent value only for those four fields.
         */
        public Limits(JSONObject jsonObject) {
            minHealth = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 116));
            maxHealth = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 106), -1);
            minMana = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 118), -1);
            maxMana = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 65), -1);
            minStamina = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 148), -1);
            maxStamina = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 150));
            limitLevel = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 15));
        }
    }

    public class ItemRecord {
        public int level;
        public String name;
        public int rank;
        public int damage;
        public int minCount;
        public int maxCount;
        public int itemId;
        public int price;
        public int tier;
        public int slot;
        public int cooldown;
        public int range;
        public int weight;

        /**
         * Fields read with a -1 default let callers tell a missing value from 0. damage and range
         * have no such default and read 0 when absent.
         */
        public ItemRecord(JSONObject jsonObject) {
            name = jsonObject.optString(StringDecoder2.decode(new byte[]{}, 60));
            itemId = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 60));
            maxCount = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 139), -1);
            minCount = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 157), -1);
            price = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 47), -1);
            weight = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 66), -1);
            level = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 90), -1);
            rank = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 9), -1);
            tier = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 167), -1);
            slot = jsonObject.optInt(StringDecoder2.decode(new byte[]{}, 30), -1);
            cooldown = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 166), -1);
            damage = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 52));
            range = jsonObject.optInt(StringDecoder.decode(new byte[]{}, 210));
        }

        /**
         * Supplies the itemsByName key; passing null throws NullPointerException.
         */
        public static String nameOf(ItemRecord itemRecord) {
            return itemRecord.name;
        }
    }

    public class KeyedItem {
        public ItemRecord item;
        public String key;

        /**
         * The same object supplies both the key and all ItemRecord fields, so a keyed entry
         * carries its item data inline.
         */
        public KeyedItem(JSONObject jsonObject) {
            key = jsonObject.optString(StringDecoder.decode(new byte[]{}, 217));
            item = new ItemRecord(jsonObject);
        }
    }

    public class KeyedItemList {
        public List<KeyedItem> keyedItems = new ArrayList<>();
        public HashMap<String, KeyedItem> keyedItemIndex = new HashMap<>();

        /**
         * A failing element, or a null array, ends parsing through the catch and keeps the entries
         * read so far. With duplicate keys, keyedItemIndex keeps the last one while keyedItems
         * keeps all of them.
         */
        public KeyedItemList(JSONArray jsonArray) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    KeyedItem keyedItem = new KeyedItem(jsonObject);
                    keyedItems.add(keyedItem);
                    keyedItemIndex.put(keyedItem.key, keyedItem);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
