package si.zennonex.bean;

import java.math.BigDecimal;

import si.zennonex.utils.MoneyUtil;

/**
 * A label and its value, as a report lists them.
 */
public class KeyValue<K, V> {

    private final K key;
    private final V value;

    public KeyValue(K key, V value) {
        this.key = key;
        this.value = value;
    }

    /**
     * The label with the amount printed as money.
     */
    public static KeyValue<String, String> createMoneyValue(String key, BigDecimal amount) {
        return new KeyValue<>(key, MoneyUtil.print(amount));
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
