/*
 * Contract for a host that takes a GL renderer, effect filter, MVP matrix and render mode, and
 * exposes its View.
 */
package app.render;

import android.view.View;

import render.GlSurfaceRenderer;

public interface GLRenderHost
{
    void setGLEffectFilter(GLEffectFilter gleffectfilter);

	void setGLMVPMatrix(float af[]);

    void setGLRenderer(GlSurfaceRenderer GLSurfaceRenderer);

    void setRenderMode(int i);

    View getRenderView();
}
