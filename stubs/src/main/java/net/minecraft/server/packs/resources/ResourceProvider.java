// Stand-in for Minecraft's ResourceProvider: opens a resource of the packs by its location.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import net.minecraft.resources.ResourceLocation;

public interface ResourceProvider {
    /** Opens the resource; FileNotFoundException when there is none. */
    InputStream open(ResourceLocation location) throws IOException;

    /** The resources on the classpath: location ns:path is the file assets/ns/path. */
    static ResourceProvider classpath() {
        return location -> {
            String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
            InputStream in = ResourceProvider.class.getClassLoader().getResourceAsStream(path);
            if (in == null) throw new FileNotFoundException(path);
            return in;
        };
    }
}
