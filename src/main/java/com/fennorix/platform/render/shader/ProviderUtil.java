/*
 * Builds a shader program from a named vertex file and a named fragment file under shaders/. It
 * throws with the compile log on failure, so any program it returns has compiled.
 */
package com.fennorix.platform.render.shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Builds shader programs from the files shaders/NAME.vert and shaders/NAME.frag.
 */
public final class ProviderUtil {
    private ProviderUtil() {
    }

    public static ShaderProgram createShader(String vertex, String fragment) {
        // The two names are separate, so one vertex shader can pair with different fragment
        // shaders.
        ShaderProgram shader = new ShaderProgram(Gdx.files.internal("shaders/" + vertex + ".vert"), Gdx.files.internal("shaders/" + fragment + ".frag"));
        if (!shader.isCompiled()) {
            throw new IllegalStateException("Shader " + vertex + "/" + fragment + ": " + shader.getLog());
        }
        return shader;
    }
}
