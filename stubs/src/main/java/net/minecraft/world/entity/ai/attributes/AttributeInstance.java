// Stand-in for Minecraft's AttributeInstance: one entity's value of an attribute (no modifiers).
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.defaultValue();
    }

    public Attribute attribute() { return attribute; }

    public void m_22100_(double value) { baseValue = value; }
    public double m_22115_() { return baseValue; }
    public double m_22135_() { return baseValue; }
}
