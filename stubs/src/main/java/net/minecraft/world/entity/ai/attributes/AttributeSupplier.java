// Stand-in for Minecraft's AttributeSupplier: the base attribute values an entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    // Host: each attribute with its base value.
    public Map<Attribute, Double> values() { return values; }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        public Builder() { }

        public Builder m_22268_(Attribute attribute, double value) { values.put(attribute, value); return this; }

        public Builder m_22266_(Attribute attribute) { return m_22268_(attribute, attribute.defaultValue()); }

        public AttributeSupplier m_22265_() { return new AttributeSupplier(values); }
    }
}
