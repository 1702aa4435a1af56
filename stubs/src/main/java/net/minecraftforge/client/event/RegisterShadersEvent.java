// Stand-in for Forge's RegisterShadersEvent: the mod loads its shaders through the resource provider (mod bus).
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
    private final ResourceProvider resourceProvider;
    private final List<ShaderInstance> shaders = new ArrayList<>();

    public RegisterShadersEvent(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    public ResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        shaders.add(shader);
        // Calls back at once here; Forge calls back only after every shader is registered.
        onLoaded.accept(shader);
    }

    /** Host: the shaders registered, in order. */
    public List<ShaderInstance> getShaders() {
        return Collections.unmodifiableList(shaders);
    }
}
