// Stand-in for Mojang's DefaultVertexFormat: the vertex formats the mod builds with.
package com.mojang.blaze3d.vertex;

/**
 * Holds only one format, unlike Mojang's class, which defines many.
 */
public class DefaultVertexFormat {
    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");
}
