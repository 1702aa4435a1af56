// Stand-in for Forge's CapabilityManager: hands out one Capability per type named by a token.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.util.HashMap;
import java.util.Map;

public class CapabilityManager {
    private static final Map<String, Capability<?>> CAPABILITIES = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Capability<T> get(CapabilityToken<T> token) {
        ParameterizedType type = (ParameterizedType) token.getClass().getGenericSuperclass();
        String name = type.getActualTypeArguments()[0].getTypeName();
        synchronized (CAPABILITIES) {
            return (Capability<T>) CAPABILITIES.computeIfAbsent(name, Capability::new);
        }
    }
}
