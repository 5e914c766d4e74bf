// Stand-in for Google Play services analytics, not the real library: builders of hit maps.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    static class Builder<T extends Builder<T>> {
        final Map<String, String> map = new HashMap<>();

        @SuppressWarnings("unchecked")
        public T set(String key, String value) {
            map.put(key, value);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class TimingBuilder extends Builder<TimingBuilder> {
        /**
         * These maps use plain keys such as hitType. The real HitBuilders writes Measurement
         * Protocol parameter keys such as &t, so maps built here do not match real ones.
         */
        public TimingBuilder() { set("hitType", "timing"); }
        public TimingBuilder setCategory(String category) { return set("timingCategory", category); }
        public TimingBuilder setValue(long value) { return set("timingValue", String.valueOf(value)); }
    }

    public static class ItemBuilder extends Builder<ItemBuilder> {
        public ItemBuilder() { set("hitType", "item"); }
        public ItemBuilder setTransactionId(String id) { return set("transactionId", id); }
        public ItemBuilder setName(String name) { return set("itemName", name); }
        public ItemBuilder setSku(String sku) { return set("itemSku", sku); }
        public ItemBuilder setPrice(double price) { return set("itemPrice", String.valueOf(price)); }
        public ItemBuilder setQuantity(long quantity) { return set("itemQuantity", String.valueOf(quantity)); }
        public ItemBuilder setCurrencyCode(String code) { return set("currencyCode", code); }
    }

    public static class TransactionBuilder extends Builder<TransactionBuilder> {
        public TransactionBuilder() { set("hitType", "transaction"); }
        public TransactionBuilder setTransactionId(String id) { return set("transactionId", id); }
        public TransactionBuilder setAffiliation(String affiliation) { return set("transactionAffiliation", affiliation); }
        public TransactionBuilder setRevenue(double revenue) { return set("transactionRevenue", String.valueOf(revenue)); }
        public TransactionBuilder setTax(double tax) { return set("transactionTax", String.valueOf(tax)); }
        public TransactionBuilder setShipping(double shipping) { return set("transactionShipping", String.valueOf(shipping)); }
        public TransactionBuilder setCurrencyCode(String code) { return set("currencyCode", code); }
    }
}
