/* Stand-in (stubs/) for the GPU renderer's org.aurona.lib.filter.gpu.GPUFilterType: the filter kinds the filter and
 * overlay lists name. NOFILTER is a one-input type (a copy); each BLEND_ type is a two-input blend, drawn by
 * GPUFilter with the android.graphics.BlendMode of the same name. */
package org.aurona.lib.filter.gpu;

public enum GPUFilterType {
    NOFILTER,
    BLEND_SOFT_LIGHT,
    BLEND_SCREEN,
    BLEND_OVERLAY,
    BLEND_MULTIPLY,
    BLEND_LIGHTEN,
    BLEND_DARKEN
}
