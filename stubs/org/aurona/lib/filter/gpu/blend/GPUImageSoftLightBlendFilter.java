/* Stand-in (stubs/) for the GPU renderer's org.aurona.lib.filter.gpu.blend.GPUImageSoftLightBlendFilter: the second
 * picture drawn over the first with BlendMode.SOFT_LIGHT on the CPU. */
package org.aurona.lib.filter.gpu.blend;

import android.graphics.BlendMode;

import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;

public class GPUImageSoftLightBlendFilter extends GPUImageTwoInputFilter {
    public GPUImageSoftLightBlendFilter() {
        super(BlendMode.SOFT_LIGHT);
    }
}
